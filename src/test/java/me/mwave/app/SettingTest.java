/*
 * Exercises the settings screen under Robolectric against a local backend started from a temporary
 * JSON file holding one member, whose key and type match the login the tests store. Each test
 * writes its sign-in state to AppPreferences before building the screen. Rows are reached by their
 * position under the auto-login row's parent, and dialogs through the latest one still showing.
 * Outcomes are checked through the result Intent's "type" extra and the preferences, cookies and
 * AppConfig.cookie left behind. Steps that go over HTTP use awaitHttp, which drains the activity's
 * own OkHttpClient before running the work it posted.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import me.mwave.app.activity.OpenSourceActivity;
import me.mwave.app.activity.SettingActivity;
import me.mwave.app.api.AppConfig;
import me.mwave.app.pref.AppPreferences;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (auto-login, push, version, sign out, delete account, licences). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * The same preferences store the screen reads; written before open and read back after
     * actions.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // A fresh data file per test holds one member with snsKey k-77 and type G, so the
        // delete-account test's removal of that member never carries into another test.
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"platforms\":{},\"members\":[{\"snsKey\":\"k-77\",\"snsTypeCd\":\"G\"}],"
                + "\"wechat\":{\"appid\":\"a\",\"secret\":\"s\",\"users\":[]}}").getBytes(StandardCharsets.UTF_8));
        server = AppRun.backend(data.getPath());
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as the bridge's SettingView does, with the sign-in state stored first. */
    private ActivityController<SettingActivity> open(String loginYN) {
        // The login flag is written before setup() so the screen sees it when it is built.
        prefs.setLoginYN(loginYN);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        AppRun.idle();
        return controller;
    }

    /** The rows in the list under the title bar: 2 version, 3 update, 4 terms, 5 privacy, 6 youth, 7 licences, 8 sign out. */
    private static View row(SettingActivity activity, int index) {
        return ((ViewGroup) activity.binding.autoLoginLayout.getParent()).getChildAt(index);
    }

    /**
     * Returns null when the latest dialog was dismissed, so a closed dialog counts as no dialog;
     * tests use this to assert that nothing is on screen.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Presses a button of the shown AppCompat AlertDialog, then runs posted work so the click's
     * effects are visible on return; with no dialog showing, the cast yields null and getButton
     * throws NullPointerException.
     */
    private static void answer(int which) {
        ((android.support.v7.app.AlertDialog) shownDialog()).getButton(which).performClick();
        AppRun.idle();
    }

    /**
     * A finished screen must have set RESULT_OK with a "type" extra naming what the caller does
     * next, such as "logout" or "signin".
     */
    private static void assertResult(Activity activity, String type) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(type, shadowOf(activity).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void showsVersionUpdateRowAndSignInState() throws Exception {
        // With the update flag Y, the update row shows and opens the market page for this package;
        // the version row shows the package's versionName.
        prefs.setUpdYN("Y");
        SettingActivity in = open("Y").get();
        String versionName = in.getPackageManager().getPackageInfo(in.getPackageName(), 0).versionName;
        assertEquals("1.2.0", versionName);
        assertEquals(versionName, in.binding.tvVersion.getText().toString());
        assertEquals(View.VISIBLE, in.binding.moveStoreLayout.getVisibility());
        assertEquals(View.VISIBLE, in.binding.autoLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, in.binding.rlAutoUnder.getVisibility());
        assertEquals(in.getString(R.string.MA_ST_00_00_00_001), in.binding.tvSignout.getText().toString());
        assertEquals(View.VISIBLE, in.binding.deleteAccountText.getVisibility());
        in.binding.moveStoreLayout.performClick();
        Intent store = shadowOf(in).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=me.mwave.app", store.getDataString());

        // Signed out: the update and auto-login rows are gone, the sign-out row shows the sign-in
        // text, and delete-account becomes INVISIBLE rather than GONE.
        prefs.setUpdYN("N");
        SettingActivity out = open("N").get();
        assertEquals(View.GONE, out.binding.moveStoreLayout.getVisibility());
        assertEquals(View.GONE, out.binding.autoLoginLayout.getVisibility());
        assertEquals(View.GONE, out.binding.rlAutoUnder.getVisibility());
        assertEquals(out.getString(R.string.MA_RE_00_00_01_001), out.binding.tvSignout.getText().toString());
        assertEquals(View.INVISIBLE, out.binding.deleteAccountText.getVisibility());
    }

    @Test
    public void switchesFollowAndStoreTheSettings() {
        // Auto-login starts on and marketing push off, so the switches can be seen to mirror the
        // stored values.
        prefs.setAutologinYN("Y");
        prefs.setInitMarketing("N");
        ActivityController<SettingActivity> controller = open("Y");
        SettingActivity activity = controller.get();
        assertTrue(activity.binding.autoLoginSwitch.isChecked());
        assertFalse(activity.binding.mobilePushSwitch.isChecked());

        // Clicking the area around each switch toggles it too: both values flip and are stored.
        activity.binding.autoLoginLayout.performClick();
        activity.binding.rlAutoUnder.getChildAt(0).performClick();
        AppRun.idle();
        assertEquals("N", prefs.getAutologinYN());
        assertEquals("Y", prefs.getInitMarketing());
        assertFalse(activity.binding.autoLoginSwitch.isChecked());
        assertTrue(activity.binding.mobilePushSwitch.isChecked());

        // Clicking the switches themselves flips both back.
        activity.binding.autoLoginSwitch.performClick();
        activity.binding.mobilePushSwitch.performClick();
        AppRun.idle();
        assertEquals("Y", prefs.getAutologinYN());
        assertEquals("N", prefs.getInitMarketing());
        assertTrue(activity.binding.autoLoginSwitch.isChecked());
        assertFalse(activity.binding.mobilePushSwitch.isChecked());

        // Values stored elsewhere while the screen was away show when it comes back.
        controller.pause();
        prefs.setAutologinYN("N");
        prefs.setInitMarketing("Y");
        controller.resume();
        AppRun.idle();
        assertFalse(activity.binding.autoLoginSwitch.isChecked());
        assertTrue(activity.binding.mobilePushSwitch.isChecked());
        assertEquals("N", prefs.getAutologinYN());
        assertEquals("Y", prefs.getInitMarketing());
    }

    @Test
    public void signOutAsksThenClearsTheLogin() {
        // Seeds every piece of sign-in state the sign-out must clear: a WebView cookie, the API
        // cookie, the stored token and type, and auto-login.
        CookieManager.getInstance().setCookie("https://mobile.portal.example", "sid=1");
        AppConfig.cookie = "sid=1";
        prefs.setLoginToken("k-77");
        prefs.setLoginType("G");
        prefs.setAutologinYN("Y");
        SettingActivity in = open("Y").get();
        // Row 8 is the sign-out row.
        View signOut = row(in, 8);

        // The first ask is refused: the negative button closes the dialog and leaves the screen
        // and the login as they were.
        signOut.performClick();
        assertEquals(in.getString(R.string.MA_M_Alert_003), AppRun.dialogMessage(shownDialog()));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shownDialog());
        assertFalse(in.isFinishing());
        assertEquals("Y", prefs.getLoginYN());

        // Confirming finishes with type logout; the WebView cookie is gone, AppConfig.cookie, the
        // token and the type become empty strings, and both flags become N.
        signOut.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertResult(in, "logout");
        assertNull(CookieManager.getInstance().getCookie("https://mobile.portal.example"));
        assertEquals("", AppConfig.cookie);
        assertEquals("N", prefs.getLoginYN());
        assertEquals("N", prefs.getAutologinYN());
        assertEquals("", prefs.getLoginToken());
        assertEquals("", prefs.getLoginType());

        // When signed out, the same row asks nothing and returns type signin.
        SettingActivity out = open("N").get();
        row(out, 8).performClick();
        assertNull(shownDialog());
        assertResult(out, "signin");
    }

    @Test
    public void deleteAccountPostsTheStoredLogin() throws Exception {
        // The stored token and type name the member in the backend file, so the delete request
        // finds it.
        prefs.setLoginToken("k-77");
        prefs.setLoginType("G");
        SettingActivity activity = open("Y").get();

        // The confirm dialog has two ways out without deleting: the negative and exit controls
        // each close it and leave the screen open.
        for (int button : new int[] {R.id.rl_nagative, R.id.rl_exit}) {
            activity.binding.deleteAccountText.performClick();
            Dialog dialog = shownDialog();
            assertEquals(activity.getString(R.string.MA_MY_01_01_03_001), text(dialog, R.id.tv_subject));
            assertEquals(activity.getString(R.string.dialog_my_delete_account_sure), text(dialog, R.id.tv_title));
            dialog.findViewById(button).performClick();
            AppRun.idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
        // awaitHttp drains any request that might have gone out, and still no dialog appears, so
        // neither way out reached the server with a result.
        awaitHttp(activity);
        assertNull(shownDialog());

        activity.binding.deleteAccountText.performClick();
        Dialog common = shownDialog();
        // Confirming closes the custom dialog at once, but the request runs on OkHttp's threads,
        // so the test waits for the result alert before answering it.
        common.findViewById(R.id.rl_positive).performClick();
        assertFalse(common.isShowing());
        AppRun.waitUntil(() -> shownDialog() != null);
        assertEquals(activity.getString(R.string.setting_delete_account_alert), AppRun.dialogMessage(shownDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertResult(activity, "logout");
        assertEquals("N", prefs.getLoginYN());
        assertEquals("", prefs.getLoginToken());

        // The member is gone now: the same login again gets 404, and nothing shows.
        prefs.setLoginToken("k-77");
        prefs.setLoginType("G");
        // The screen treats that failure by leaving everything as it was: no dialog, no finish,
        // and the login flag still Y.
        SettingActivity again = open("Y").get();
        again.binding.deleteAccountText.performClick();
        shownDialog().findViewById(R.id.rl_positive).performClick();
        awaitHttp(again);
        assertNull(shownDialog());
        assertFalse(again.isFinishing());
        assertEquals("Y", prefs.getLoginYN());
    }

    @Test
    public void licencesOpenAndCloseAndCloseAreaClosesSettings() {
        SettingActivity settings = open("N").get();
        // Row 7 opens the licence screen.
        row(settings, 7).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenSourceActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started Intent, it must show non-blank licence text.
        OpenSourceActivity notices = Robolectric.buildActivity(OpenSourceActivity.class, intent).setup().get();
        AppRun.idle();
        assertNotEquals("", notices.binding.tvOpensourceContent.getText().toString().trim());
        ((View) notices.binding.ivMoveLeft.getParent()).performClick();
        assertTrue(notices.isFinishing());

        OpenSourceActivity second = Robolectric.buildActivity(OpenSourceActivity.class, intent).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());

        // Closing the licence screen leaves settings open; the settings screen's own close area
        // then finishes it.
        assertFalse(settings.isFinishing());
        settings.binding.closeLayout.performClick();
        assertTrue(settings.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's HTTP client has no call left, then runs what it posted to the main looper. */
    private static void awaitHttp(SettingActivity activity) throws Exception {
        // okHttpClient is private to SettingActivity, so reflection reads the instance the screen
        // actually uses; renaming that field breaks this helper.
        Field field = SettingActivity.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(activity);
        // Running plus queued calls reaching zero means every request has returned; idle() then
        // runs the callbacks the responses posted, such as dialogs.
        AppRun.waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        AppRun.idle();
    }
}
