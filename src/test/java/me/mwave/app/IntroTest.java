/*
 * Drives the manifest's launcher activity under Robolectric against a local backend whose JSON
 * data each test writes or picks, then checks what the intro leaves behind: preferences in the
 * "main" store, AppConfig.cookie, WebView cookies, its dialogs and the next started activity.
 * Every test begins with AppRun.reset and stops its server in tearDown. A test that runs the intro
 * more than once calls again() between runs, so that singletons, preferences and queued activity
 * starts from one run cannot reach the next. start() waits for the stored device id, afterSplash
 * advances the looper past the 2 s splash and waits for the next activity, and dialog() polls
 * shown dialogs for one owned by the intro with a given message.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import me.mwave.app.activity.IntroActivity;
import me.mwave.app.activity.MainActivity;
import me.mwave.app.api.AppConfig;
import me.mwave.app.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The intro's startup jobs: version check, auto-login, root warning, device id, push, and the gate to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * The update note the backend sends in each language; forcedUpdateAlertInUserLanguage expects
     * the Korean one once the language is set to "kr", and the English one otherwise.
     */
    private static final String NOTE_ENG = "Version 1.3.0 is out.";
    private static final String NOTE_KOR = "1.3.0 버전이 나왔습니다.";

    /**
     * The Robolectric application, used for the preferences, the package manager and the queue of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the backend helpers and null while no server runs, which tearDown and backend(String)
     * both check.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @After
    public void tearDown() {
        // The failing-call case in the first test stops and nulls the server itself, hence the
        // null check.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void versionCheckGoesOnToMainWhenNothingToUpdateOrNoAnswer() throws Exception {
        // Taken before the first start, so appLocDate, which the version check stores, must be at
        // least this value.
        long before = System.currentTimeMillis();
        // the app's own version (1.2.0): no alert even with both flags set; the answer's dates are kept
        backend("android", "1.2.0", true, true, "https://store.example/mwave");
        // afterSplash waits for the next started activity, and assertMain checks that it is
        // MainActivity.
        assertMain(afterSplash(start()));
        assertEquals("N", prefs().getString("updYN", ""));
        // Only the format yyyy-MM-dd HH:mm:ss is checked, because the date comes from the
        // backend's answer.
        assertTrue(prefs().getString("appSysDate", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(prefs().getLong("appLocDate", 0) >= before);

        again(); // older, with a two-digit part
        // Expected to be older: the middle part 1 is below 2, whatever the width of the last part.
        backend("android", "1.1.15", true, true, "https://store.example/mwave");
        assertMain(afterSplash(start()));
        assertEquals("N", prefs().getString("updYN", ""));

        again(); // newer, but asking for neither an update nor a notice
        backend("android", "1.3.0", false, false, "https://store.example/mwave");
        assertMain(afterSplash(start()));
        // updYN becomes Y because the version is newer, even though neither alert is asked for.
        assertEquals("Y", prefs().getString("updYN", ""));

        again();
        // Preset to Y so that the assertion below proves the check writes N, rather than just
        // leaving the value alone.
        prefs().edit().putString("updYN", "Y").commit(); // updVer not of three parts
        backend("android", "1.3", true, false, "https://store.example/mwave");
        assertMain(afterSplash(start()));
        assertEquals("N", prefs().getString("updYN", ""));

        again();
        backend("ios", "1.3.0", true, false, "https://store.example/mwave"); // no entry for android: result 404
        assertMain(afterSplash(start()));

        again();
        server.stop(); // the call fails: nothing listens on api.url
        // Nulled so that tearDown does not stop the server a second time.
        server = null;
        // Binding port 0 yields a free port, and nothing listens on it once the try block closes
        // the socket.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // Even with no answer at all, the intro must still go on to the main screen.
        assertMain(afterSplash(start()));
    }

    @Test
    public void forcedUpdateAlertInUserLanguageOpensUpdateUrlOrStore() throws Exception {
        // Newer version with both updYn and notiYn set: the alert is the forced-update kind.
        backend("android", "1.3.0", true, true, "https://store.example/mwave");
        AppPreferences.getInstance(app).setLanguage("kr");
        IntroActivity intro = start();
        // Moves past the 2 s splash, after which the version check's alert can appear.
        AppRun.idleFor(2000);
        AlertDialog alert = dialog(intro, NOTE_KOR);
        assertEquals("Y", prefs().getString("updYN", ""));
        // A forced update offers no way to skip it, so the negative button is not visible.
        assertNotEquals(View.VISIBLE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Confirming finishes the intro and opens updUrl in a VIEW intent; the final null check
        // proves that exactly one activity was started.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(intro.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://store.example/mwave", opened.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        again(); // newer, with a two-digit part; updUrl not a valid URL: the store page
        backend("android", "1.10.0", true, false, "not a url");
        intro = start();
        AppRun.idleFor(2000);
        dialog(intro, NOTE_ENG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(intro.isFinishing());
        // An updUrl that is not a URL falls back to the market page for the app's own package.
        assertEquals("market://details?id=me.mwave.app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeAlertCancelGoesOnToMain() throws Exception {
        // Notice only (updYn false): the alert shows, and nothing starts until the user answers
        // it.
        backend("android", "1.3.0", false, true, "https://store.example/mwave");
        IntroActivity intro = start();
        AppRun.idleFor(2000);
        AlertDialog alert = dialog(intro, NOTE_ENG);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Cancelling the notice goes on to the main screen.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertMain(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void autoLoginOffClearsCookiesAndLogin() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Auto-login is off and the date is old; storeLogin also marks the user as signed in, with
        // a token and a grade, so that the clearing is visible.
        storeLogin("N", "2000-01-01");
        // A cookie and AppConfig.cookie are both set, so the test can see both of them cleared.
        CookieManager.getInstance().setCookie("https://mobile.portal.example", "SESSION=abc");
        AppConfig.cookie = "SESSION=abc";
        // start() returns once the device id is stored, and the clearing is expected to have
        // happened by then.
        start();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertLoginCleared();
    }

    @Test
    public void autoLoginInDateLoadsSessionPageAndCopiesItsCookie() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Today's date keeps the auto-login within its date.
        storeLogin("Y", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The session URL the intro is expected to load into wbSession, built from the stored
        // login type and token.
        String session = "https://mobile.portal.example/appLoginSession?webappType=app&snsTypeCd=G&snsKey=g-1001";
        // Seeded for that URL, so the test can check that the intro copies this URL's cookie
        // string into AppConfig.cookie.
        CookieManager.getInstance().setCookie(session, "SESSION=abc");
        IntroActivity intro = start();
        assertEquals(session, AppRun.loadedUrl(intro.binding.wbSession));
        assertEquals(CookieManager.getInstance().getCookie(session), AppConfig.cookie);
        assertTrue(AppConfig.cookie.contains("SESSION=abc"));
        assertMain(afterSplash(intro));
        // The stored token survives a successful auto-login.
        assertEquals("g-1001", AppPreferences.getInstance(app).getLoginToken());
    }

    @Test
    public void autoLoginExpiredClearsLoginAndAsksThenGoesOnToMain() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Runs once for each button: either answer to the failed-login alert must lead to the main
        // screen and to nothing else.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            again();
            // A date in the past, so the auto-login has expired.
            storeLogin("Y", "2000-01-01");
            AppConfig.cookie = "SESSION=abc";
            IntroActivity intro = start();
            AlertDialog alert = dialog(intro, app.getString(R.string.autoLogin_fail));
            // The login is cleared before the user answers the alert.
            assertLoginCleared();
            alert.getButton(button).performClick();
            AppRun.idle();
            // Answering starts nothing by itself; the main screen follows only the splash, and
            // opens only once.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertMain(afterSplash(intro));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void rootedDeviceAlertOkClosesIntro() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Registers a launcher activity for the package named here; the test expects the root
        // warning when it is installed.
        ComponentName root = new ComponentName("eu.chainfire.supersu", "eu.chainfire.supersu.MainActivity");
        // The activity must be registered before a filter can be added for it; the MAIN/LAUNCHER
        // filter makes it visible to a launcher query.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(root);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(root, launcher);
        IntroActivity intro = start();
        dialog(intro, app.getString(R.string.MA_M_Alert_015)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // OK on the root warning finishes the intro.
        assertTrue(intro.isFinishing());
        AppRun.idleFor(2000); // the splash's version check still answers, but nothing opens
        // Waiting for appSysDate proves that the version check did answer; the null check then
        // shows that it started nothing after the intro finished.
        AppRun.waitUntil(() -> prefs().contains("appSysDate"));
        AppRun.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deviceIdIsDigestOfAndroidId() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Stored before start, so the device-id task reads this value.
        String androidId = "9774d56d682e549c";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        start();
        // Expected id: MD5 of the id's bytes, and each of the first 15 digest bytes adds one
        // base-32 digit, the byte's value mod 32. Adding 0x100 makes every value two digits long
        // in base 32, and substring(1) drops the first digit. For example byte 0x05 gives 261,
        // which is "85", kept as "5"; byte 0xff gives 511, which is "fv", kept as "v".
        byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            expected.append(Integer.toString((digest[i] & 0xff) + 0x100, 32).substring(1));
        }
        assertEquals(expected.toString(), prefs().getString("androidId", ""));
    }

    @Test
    public void pushTopicsSubscribedAndTokenStored() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        // Through reflection, empties the topic set held by the FirebaseMessaging instance, so the
        // assertion sees only what this start subscribes to.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();
        start();
        // Exactly these two topics, in any order.
        assertEquals(new HashSet<>(Arrays.asList("mwave-notice-all", "test-notice-all")),
                new HashSet<>(FirebaseMessaging.getInstance().getSubscribedTopics()));
        // The stored push token must equal the one the instance id reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppPreferences.getInstance(app).getPushToken());
    }

    @Test
    public void mainOpensOnceAndOnlyAfterVersionCheck() throws Exception {
        backend(BackendServer.DEFAULT_DATA_FILE);
        IntroActivity intro = start();
        // Just short of the 2 s splash: nothing may start yet, even if the version check has
        // already answered.
        AppRun.idleFor(1900);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertMain(afterSplash(intro));
        // Runs well past the splash and gives the HTTP threads time to post a late callback, then
        // checks that no second MainActivity is started.
        AppRun.idleFor(5000);
        Thread.sleep(300);
        AppRun.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the manifest's launcher activity and waits until its device-id task has stored the id. */
    private IntroActivity start() throws Exception {
        // The launcher comes from the manifest rather than being named; asSubclass fails the test
        // if it is not an IntroActivity. setup() takes the activity through create, start and
        // resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends IntroActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(IntroActivity.class);
        IntroActivity intro = Robolectric.buildActivity(launcher, launch).setup().get();
        // Returns only after androidId is stored, so callers can assert on the preferences right
        // away.
        AppRun.waitUntil(() -> prefs().contains("androidId"));
        return intro;
    }

    /** Runs the 2 s splash and waits for the activity the intro starts next. */
    private Intent afterSplash(IntroActivity intro) throws Exception {
        AppRun.idleFor(2000);
        // peek leaves the intent in the queue, so the get on the next line returns that same
        // intent.
        AppRun.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private AlertDialog dialog(IntroActivity intro, String message) throws Exception {
        // A one-element array, so the lambda can hand back the dialog it finds.
        AlertDialog[] found = new AlertDialog[1];
        AppRun.waitUntil(() -> {
            // Keeps the last match among all shown dialogs; the owner check excludes dialogs from
            // an earlier intro in the same test.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppRun.ownerOf(d) == intro && message.equals(AppRun.dialogMessage(d))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void assertMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Fills every login preference with values that assertLoginCleared can tell apart from the
     * cleared ones.
     */
    private void storeLogin(String autoLogin, String date) {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setAutologinYN(autoLogin);
        prefs.setAutologinDate(date);
        prefs.setLoginYN("Y");
        prefs.setLoginType("G");
        prefs.setLoginToken("g-1001");
        prefs.setUserGrade("1");
        prefs.setLoginDate("2000-01-01-10-00");
    }

    private void assertLoginCleared() {
        // Blank rather than removed: each key must exist with an empty string, which the null
        // default detects.
        for (String key : new String[] {"userGrade", "loginToken", "loginType", "loginDate"}) {
            assertEquals(key, "", prefs().getString(key, null));
        }
        assertEquals("N", prefs().getString("autologinYN", null));
        assertEquals("N", prefs().getString("loginYN", null));
        assertEquals("", AppConfig.cookie);
    }

    private SharedPreferences prefs() {
        // Reads the "main" store directly, so the assertions do not go through AppPreferences.
        return app.getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    /** A second run in one test: fresh singletons and preferences, nothing left of the last run's starts. */
    private void again() throws Exception {
        AppRun.reset();
        // commit rather than apply, so the store is empty before the next start.
        prefs().edit().clear().commit();
        // Drains the started-activity queue, so the next afterSplash sees only this run's starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop it
        }
    }

    private void backend(String platform, String updVer, boolean updYn, boolean notiYn, String updUrl) throws Exception {
        // Builds a data file with one platform entry. The values are pasted in without escaping,
        // so updUrl and the notes must hold no quotes.
        String json = "{\"platforms\": {\"" + platform + "\": {\"updVer\": \"" + updVer + "\", \"updYn\": " + updYn
                + ", \"notiYn\": " + notiYn + ", \"updUrl\": \"" + updUrl + "\", \"updNoti\": {\"eng\": \"" + NOTE_ENG
                + "\", \"kor\": \"" + NOTE_KOR + "\"}}}}";
        // One temp file per call, removed when the JVM exits.
        Path file = Files.createTempFile("intro", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        backend(file.toString());
    }

    private void backend(String dataFile) throws Exception {
        // Replaces any running server, so only one answers on api.url.
        if (server != null) {
            server.stop();
        }
        server = AppRun.backend(dataFile);
    }
}
