/*
 * Drives social sign-in from MainActivity's web page under Robolectric. pageAsks feeds the
 * installed WebViewClient a toapp:::AppFunction::: link, checks that exactly one activity was
 * started for a result with the expected request code, and returns that Intent. Each test then
 * plays the provider's answer back with receiveResult and reads what the WebView loaded: the home
 * URL after a cancel, or a javascript:window.open call for the sign-up page with the account's key
 * and name URL-encoded. The WeChat test also runs WeChatGateActivity and WXEntryActivity against a
 * local backend for the code exchange.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebViewClient;

import java.net.ServerSocket;

import backend.BackendServer;
import com.facebook.AccessToken;
import me.mwave.app.activity.MainActivity;
import me.mwave.app.wxapi.WXEntryActivity;
import me.mwave.app.wxapi.WeChatGateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Google, Facebook and WeChat sign-in, started from the page, reach the sign-up page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * What the WebView shows after a cancelled or refused sign-in.
     */
    private static final String HOME = "https://mobile.portal.example?webappType=moapp";

    /**
     * Only the WeChat test starts a backend, so tearDown stops it only when set; that test nulls
     * the field after stopping the server itself.
     */
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // A single MainActivity per test, whose WebView and result handling serve every sign-in in
        // that test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The page asks for a sign-in the way it does: a toapp link through the installed WebViewClient. */
    private Intent pageAsks(String function, String startedClass, int requestCode) {
        // Earlier starts are cleared so the next started activity is the one this link caused.
        shadowOf(main).clearNextStartedActivities();
        WebViewClient client = shadowOf(main.binding.wbMain).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(main.binding.wbMain, "toapp:::AppFunction:::" + function));
        AppRun.idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(startedClass, started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // A second started activity would mean the link launched more than one flow.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        return started.intent;
    }

    private String url() {
        return AppRun.loadedUrl(main.binding.wbMain);
    }

    @Test
    public void googleSignInReachesSignUp() {
        // Google's sign-in hub activity, launched with request code 1111.
        String hub = "com.google.android.gms.auth.api.signin.SignInHubActivity";
        Intent started = pageAsks("GoogleLogin", hub, 1111);
        assertEquals(View.GONE, main.binding.pbLoading.getVisibility());
        // A cancelled result leaves the page on HOME with no sign-up.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(HOME, url());

        started = pageAsks("GoogleLogin", hub, 1111);
        // The account arrives as extras; the space in the name becomes + in the sign-up query.
        Intent account = new Intent().putExtra("googleSignInAccountId", "g-1001").putExtra("googleSignInAccountName", "Ha Na");
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, account);
        assertEquals("javascript:window.open('https://mobile.portal.example/signup?googleFlag=true"
                + "&googleSnsKey=g-1001&googleAliasNm=Ha+Na')", url());
    }

    @Test
    public void facebookSignInReachesSignUpAndLogsOut() {
        // Facebook's own activity, launched with request code 64206.
        Intent started = pageAsks("FacebookLogin", "com.facebook.FacebookActivity", 64206);
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        assertEquals(HOME, url());

        started = pageAsks("FacebookLogin", "com.facebook.FacebookActivity", 64206);
        Intent account = new Intent().putExtra("facebookUserId", "f-2002").putExtra("facebookUserName", "Jo Kim");
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, account);
        AppRun.idle();
        // Facebook sign-up goes to a different host but uses the same googleSnsKey and
        // googleAliasNm parameter names.
        assertEquals("javascript:window.open('https://m.service.example/signup?facebookFlag=true"
                + "&googleSnsKey=f-2002&googleAliasNm=Jo+Kim')", url());
        // No Facebook access token is left current after the sign-in.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void weChatSignInReachesSignUp() throws Exception {
        // The default data backs the exchange below, which turns code-3003 into key w-union-3003
        // and turns code-9999 down.
        server = AppRun.backend(BackendServer.DEFAULT_DATA_FILE);

        // WeChat missing: the gate opens its store page and closes.
        Intent started = pageAsks("WechatLogin", WeChatGateActivity.class.getName(), 5555);
        // Unlike the Google flow, the loading bar stays visible while the gate runs.
        assertEquals(View.VISIBLE, main.binding.pbLoading.getVisibility());
        WeChatGateActivity gate = Robolectric.buildActivity(WeChatGateActivity.class, started).setup().get();
        Intent store = shadowOf(gate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.tencent.mm", store.getDataString());
        assertTrue(gate.isFinishing());

        // Installing a package named com.tencent.mm makes the gate treat WeChat as present from
        // here on.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        // The user turns the request down in WeChat (errCode -2): the gate closes, nothing loads.
        ActivityController<WeChatGateActivity> refused = Robolectric.buildActivity(WeChatGateActivity.class, started).setup();
        weChatAnswers(refused.get(), -2, null);
        assertTrue(refused.get().isFinishing());
        // The gate's result is handed to MainActivity by hand, as the framework would deliver it,
        // and the gate is then torn down.
        shadowOf(main).receiveResult(started, shadowOf(refused.get()).getResultCode(), shadowOf(refused.get()).getResultIntent());
        refused.pause().stop().destroy();
        assertEquals(HOME, url());
        assertEquals(View.GONE, main.binding.pbLoading.getVisibility());

        // The user agrees: code -> access_token -> userinfo -> sign-up page.
        started = pageAsks("WechatLogin", WeChatGateActivity.class.getName(), 5555);
        gate = Robolectric.buildActivity(WeChatGateActivity.class, started).setup().get();
        weChatAnswers(gate, 0, "code-3003");
        WeChatGateActivity done = gate;
        // The exchange completes off the main thread, so the test waits for the gate to finish.
        AppRun.waitUntil(done::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(gate).getResultIntent());
        assertEquals("javascript:window.open('https://mobile.portal.example/signup?googleFlag=true"
                + "&googleSnsKey=w-union-3003&googleAliasNm=Mina')", url());
        assertEquals(View.GONE, main.binding.pbLoading.getVisibility());

        // A code the server turns down, then no server at all: the gate closes and signs nobody in.
        gate = Robolectric.buildActivity(WeChatGateActivity.class, started).setup().get();
        weChatAnswers(gate, 0, "code-9999");
        WeChatGateActivity turnedDown = gate;
        AppRun.waitUntil(turnedDown::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(turnedDown).getResultCode());
        server.stop();
        server = null;
        // With the server stopped, api.url points at a port freed by the just-closed socket, so
        // the next exchange cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        gate = Robolectric.buildActivity(WeChatGateActivity.class, started).setup().get();
        weChatAnswers(gate, 0, "code-3003");
        WeChatGateActivity unanswered = gate;
        AppRun.waitUntil(unanswered::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unanswered).getResultCode());
    }

    /** Checks the auth request the gate sent to WeChat, then answers it as the WeChat app does. */
    private void weChatAnswers(WeChatGateActivity gate, int errCode, String code) {
        // The request must target the WeChat package and carry the userinfo scope, the fixed state
        // and this app's package.
        Intent request = shadowOf(gate).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("wx.req.scope"));
        assertEquals("wechat_sdk_demo_test", request.getStringExtra("wx.req.state"));
        assertEquals("me.mwave.app", request.getStringExtra("wx.req.package"));
        // The answer echoes the request's state and is delivered to WXEntryActivity, which must
        // finish at once; idle() then lets the gate receive the answer.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx.resp.errCode", errCode).putExtra("wx.resp.code", code)
                .putExtra("wx.resp.state", request.getStringExtra("wx.req.state"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        AppRun.idle();
    }
}
