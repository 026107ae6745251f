/*
 * Boots the app as a launcher would: it looks up the package's launch intent and builds whatever
 * activity that intent names. It then waits until that activity has started another one and shows
 * its splash image. The started intent must name MainActivity, which is built from that same
 * intent and must load the portal page in its web view. A BackendServer made from the default data
 * file is set up before each test and stopped after it.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import backend.BackendServer;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import me.mwave.app.activity.IntroActivity;
import me.mwave.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher activity runs the splash, version check and device id, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = AppRun.backend(BackendServer.DEFAULT_DATA_FILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherReachesMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fixes the ANDROID_ID before any activity exists, so anything that reads it during the
        // start sees this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than being named here, so the
        // test follows whichever activity is the launcher; the later cast to IntroActivity assumes
        // it is one.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();
        AppRun.screen(intro);

        AppRun.idleFor(2000);
        // peekNextStartedActivity leaves the intent queued, so it can still be taken below.
        AppRun.waitUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
        AppRun.screen(intro);
        // the splash image, decoded by Glide off the main thread (the layout gives the view none)
        AppRun.waitUntil(() -> ((IntroActivity) intro).binding.ivBackground.getDrawable() instanceof GlideBitmapDrawable);

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the intro sent, so any extras it carries
        // reach the new screen as in a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRun.screen(main);
        assertEquals("https://mobile.portal.example?webappType=moapp", AppRun.loadedUrl(main.binding.wbMain));
        // The earlier getNextStartedActivity took the queued intent off, so null here means the
        // intro started no second activity.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }
}
