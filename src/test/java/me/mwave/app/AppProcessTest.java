/*
 * Robolectric tests that drive the app through its manifest: services and the link-handling
 * activity are found by intent action rather than by class name, then run. Assertions read the
 * shadow NotificationManager, shared preferences, the log and the started intents. setUp calls
 * AppRun.reset and fetches the notification manager before each test. tearDown clears
 * MainApplication.initialized, which the token test sets, so the flag does not carry into later
 * tests.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import me.mwave.app.activity.IntroActivity;
import me.mwave.app.activity.MainActivity;
import me.mwave.app.activity.OpenSourceActivity;
import me.mwave.app.application.MainApplication;
import me.mwave.app.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Push messages, the token refresh, the application's start and stop, and the link gate. */
@RunWith(RobolectricTestRunner.class)
public class AppProcessTest {

    /**
     * The Robolectric application, which one test requires to be a MainApplication.
     */
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        MainApplication.initialized = false;
    }

    /** Starts the service the manifest declares for the action, as the push stand-in delivers it. */
    private void deliver(String action, Intent intent) throws Exception {
        // Resolves the service this package declares for the action. A missing declaration leaves
        // info null and fails on the next line with a NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        AppRun.idle();
    }

    private Intent push(String title, String body) {
        // The gcm.notification keys make the message carry a notification payload with a title and
        // a body.
        return new Intent().putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
    }

    @Test
    public void pushShowsNotificationOnlyWithMarketingConsent() throws Exception {
        // With marketing consent set to N the push is dropped, so no notification exists.
        AppPreferences.getInstance(app).setInitMarketing("N");
        deliver("com.google.firebase.MESSAGING_EVENT", push("Ignored", "Not shown"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        AppPreferences.getInstance(app).setInitMarketing("Y");
        // After consent becomes Y, the push yields exactly one notification on the named channel.
        // Tapping it opens MainActivity with pushYN set to Y.
        deliver("com.google.firebase.MESSAGING_EVENT", push("New vote", "The vote opens today"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("noti_channel_id_01", shown.getChannelId());
        assertEquals("New vote", shadowOf(shown).getContentTitle().toString());
        assertEquals("The vote opens today", shadowOf(shown).getContentText().toString());
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Y", opens.getStringExtra("pushYN"));

        // A push with a data payload only: its own title and body.
        deliver("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("pTitle", "Vote news").putExtra("pContent", "From the data"));
        // anyMatch is used because the earlier notification is still present. String.valueOf turns
        // a null title into the text null instead of throwing.
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> "Vote news".equals(String.valueOf(shadowOf(n).getContentTitle())) && "From the data".equals(String.valueOf(shadowOf(n).getContentText()))));
    }

    @Test
    public void tokenRefreshReachesOnTokenRefresh() throws Exception {
        MainApplication.initialized = true;
        deliver("com.google.firebase.INSTANCE_ID_EVENT", new Intent());
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("Mwave").stream().anyMatch(log -> log.msg.endsWith("PUSH:::TOKEN:::" + token)));
    }

    @Test
    public void applicationMakesChannelAndStoresStartTimeWhenLastScreenStops() {
        assertTrue(app instanceof MainApplication);
        // The channel must already exist before any activity starts, so application startup
        // creates it.
        assertNotNull(notifications.getNotificationChannel("noti_channel_id_01"));

        SharedPreferences main = app.getSharedPreferences("main", Context.MODE_PRIVATE);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<OpenSourceActivity> second = Robolectric.buildActivity(OpenSourceActivity.class).setup();
        // Stopping the first of two started screens must not store startTime; only the stop of the
        // last one does.
        first.pause().stop();
        assertFalse(main.contains("startTime"));
        // before is taken just ahead of the final stop, so the stored time must fall between it
        // and the current time read afterwards.
        long before = System.currentTimeMillis();
        second.pause().stop();
        long stored = main.getLong("startTime", 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
    }

    @Test
    public void linkGateOpensMainWhileItRunsElseIntro() throws Exception {
        // With no MainActivity running the link opens IntroActivity. While one is set up it opens
        // MainActivity, and after it is destroyed it opens the intro again.
        assertEquals(IntroActivity.class.getName(), openLink());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MainActivity.class.getName(), openLink());

        main.pause().stop().destroy();
        assertEquals(IntroActivity.class.getName(), openLink());
    }

    /** Opens the app's link as a browser does; returns the screen the gate opened, checking it closed. */
    private String openLink() throws Exception {
        // The BROWSABLE category and the package limit resolution to this app's link handler, as a
        // browser tap would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mwave://open"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(link, 0);
        link.setClassName(app, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity gate = Robolectric.buildActivity(type, link).setup().get();
        // The gate must finish itself after redirecting.
        assertTrue(gate.isFinishing());
        Intent next = shadowOf(gate).getNextStartedActivity();
        // A second poll returning null shows that the gate started exactly one screen.
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
        return next.getComponent().getClassName();
    }
}
