/*
 * Builds MainActivity under Robolectric and drives its WebView's client and chrome client
 * directly, the way page navigation and JavaScript would, then checks preferences,
 * AppConfig.cookie, loaded URLs, dialogs and started activities. go() hands a URL to
 * shouldOverrideUrlLoading, so both "toapp:::AppFunction:::" commands and ordinary links reach the
 * activity without a real page. openPopup() plays out window.open through the chrome client and
 * returns the popup WebView, whose own client is driven the same way. Each test resets the
 * singletons before building the activity. tearDown removes the WebView provider that
 * pickerResultParser may have installed.
 */
package me.mwave.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.FrameLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.mwave.app.activity.MainActivity;
import me.mwave.app.activity.SettingActivity;
import me.mwave.app.api.AppConfig;
import me.mwave.app.device.PermissionHelper;
import me.mwave.app.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's web bridge: its WebViewClient and chrome client driven as the page drives them. */
@RunWith(RobolectricTestRunner.class)
public class MainWebTest {

    /**
     * The portal home with the app parameter; goHome, and a sign-in with callback N, are expected
     * to load exactly this URL.
     */
    private static final String HOME = "https://mobile.portal.example?webappType=moapp";

    /**
     * Rebuilt before every test; web is the main WebView taken from the binding.
     */
    private MainActivity main;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.binding.wbMain;
    }

    @After
    public void tearDown() {
        // Clears the proxy provider, so that no later test sees it.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
    }

    private static boolean go(WebView view, String url) {
        // Returns what the client returns: true means the app took the URL instead of letting the
        // view load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private WebChromeClient chrome() {
        return shadowOf(web).getWebChromeClient();
    }

    private Intent started() {
        // Pops the next start from the activity's queue, or null if there is none.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * For the platform AlertDialog, used by the JS dialogs and the permission-denied dialog;
     * clickCompat covers the support-library dialogs used for SSL and network errors. idle lets
     * posted handlers run.
     */
    private static void click(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        AppRun.idle();
    }

    private static void clickCompat(Dialog dialog, int button) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        AppRun.idle();
    }

    /** window.open from the page: the chrome client's popup, handed back through the transport. */
    private WebView openPopup() {
        // An inner-class transport of the main view, which the chrome client must fill with the
        // popup.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // Targets the main looper; the popup is read only after this message has been sent and
        // run.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // isDialog false, isUserGesture true; returning true means a window was made.
        assertTrue(chrome().onCreateWindow(web, false, true, message));
        // Lets the sent message run before the popup is read from the transport.
        AppRun.idle();
        return transport.getWebView();
    }

    @Test
    public void memberInfoStoresTheSignIn() {
        SharedPreferences prefs = main.getSharedPreferences("main", 0);
        CookieManager.getInstance().setCookie("https://mobile.portal.example", "sid=abc");
        // With canGoBack true, accepted sign-ins step the view back, which the goBack count below
        // records.
        shadowOf(web).setCanGoBack(true);

        web.loadUrl("https://other.example/page"); // a page not the portal's: the bridge ignores it
        // Reported as handled even when ignored: a command URL is never loaded as a page.
        assertTrue(go(web, "toapp:::AppFunction:::MeberInfo:::google:::tok1:::1:::N"));
        assertFalse(prefs.contains("loginToken"));
        web.loadUrl(HOME);
        // A portal page, but grade 3: nothing is stored and the cookie is not copied.
        assertTrue(go(web, "toapp:::AppFunction:::MeberInfo:::google:::tok1:::3:::onLogin"));
        assertFalse(prefs.contains("loginToken"));
        assertEquals("", AppConfig.cookie);

        // Grade 1 with callback N loads HOME.
        go(web, "toapp:::AppFunction:::MeberInfo:::google:::tok1:::1:::N");
        assertEquals(HOME, AppRun.loadedUrl(web));
        // Fields after MeberInfo are login type, token, grade and a page function to call. A
        // grade-2 sign-in stores every login field with today's date, turns auto-login on, copies
        // the portal cookie into AppConfig.cookie and calls onLogin on the page.
        go(web, "toapp:::AppFunction:::MeberInfo:::facebook:::tok2:::2:::onLogin");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("tok2", prefs.getString("loginToken", null));
        assertEquals("facebook", prefs.getString("loginType", null));
        assertEquals("2", prefs.getString("userGrade", null));
        assertEquals(today, prefs.getString("autologinDate", null));
        assertTrue(prefs.getString("loginDate", "").startsWith(today + "-"));
        assertEquals("Y", prefs.getString("loginYN", null));
        assertEquals("Y", prefs.getString("autologinYN", null));
        assertEquals("sid=abc", AppConfig.cookie);
        assertEquals("javascript:onLogin()", AppRun.loadedUrl(web));
        // Counts goBack over all four commands above.
        assertEquals(2, shadowOf(web).getGoBackInvocations());

        // Signed in inside a window.open popup: the popup closes and the main page reloads.
        WebView popup = openPopup();
        // A non-portal page in the popup, so openWeb is ignored there and nothing starts.
        popup.loadUrl("https://other.example/pay");
        go(popup, "toapp:::AppFunction:::openWeb:::https://news.example/a");
        assertNull(started());
        // A portal page with the popup's headerHidden parameter, so the sign-in below is accepted.
        popup.loadUrl("https://mobile.portal.example/signin?webappType=moapp&headerHidden=Y");
        // Cleared, so the assertion shows that the sign-in copies the cookie again.
        AppConfig.cookie = "";
        go(popup, "toapp:::AppFunction:::MeberInfo:::wechat:::tok3:::1:::onPopup");
        assertEquals("tok3", prefs.getString("loginToken", null));
        assertEquals("sid=abc", AppConfig.cookie);
        // The popup's dialog is dismissed, the main view reloads once, and the callback runs in
        // the popup rather than in the main view.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals("javascript:onPopup()", AppRun.loadedUrl(popup));
    }

    @Test
    public void settingViewOpensSettingsAndActsOnItsResult() {
        // The lang cookie on the portal domain becomes the app language when the settings screen
        // opens.
        CookieManager.getInstance().setCookie("https://mobile.portal.example", "lang=ja");
        go(web, "toapp:::AppFunction:::SettingView");
        assertEquals("ja", AppPreferences.getInstance(main).getLanguage());
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), next.intent.getComponent().getClassName());
        // The request code is read by reflection from MainActivity's static field.
        assertEquals((int) ReflectionHelpers.getStaticField(MainActivity.class, "requestCodeSignIn"), next.requestCode);

        // A logout result reloads the main page; a signin result asks the page to window.open the
        // sign-in page.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("type", "logout"));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("type", "signin"));
        assertEquals("javascript:window.open('https://mobile.portal.example/signin')", AppRun.loadedUrl(web));
    }

    @Test
    public void goHomeOpenWebAndMemberLeave() {
        web.loadUrl("https://mobile.portal.example/news");
        // goHome loads HOME from any page.
        go(web, "toapp:::AppFunction:::goHome");
        assertEquals(HOME, AppRun.loadedUrl(web));

        // openWeb hands the URL, query included, to a VIEW intent outside the app.
        go(web, "toapp:::AppFunction:::openWeb:::https://news.example/a?b=1");
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/a?b=1", outside.getDataString());

        // MemberLeave starts the intro again with CLEAR_TOP and finishes the main activity.
        go(web, "toapp:::AppFunction:::MemberLeave");
        Intent launcher = started();
        assertEquals("me.mwave.app.activity.IntroActivity", launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void urlsGetTheAppParameterAndSchemesTheirIntents() {
        // Portal links get webappType=moapp appended, after ? or after & depending on whether a
        // query already exists; links to other hosts load as given.
        go(web, "https://mobile.portal.example/signin");
        assertEquals("https://mobile.portal.example/signin?webappType=moapp", AppRun.loadedUrl(web));
        go(web, "https://mobile.portal.example/my/profile/modify?id=7");
        assertEquals("https://mobile.portal.example/my/profile/modify?id=7&webappType=moapp", AppRun.loadedUrl(web));
        go(web, "https://other.example/signout?webappType=moapp");
        assertEquals("https://other.example/signout?webappType=moapp", AppRun.loadedUrl(web));

        // Each scheme URL is reported as handled and goes out as an intent with the paired action
        // and the URL as its data.
        String[][] schemes = {{"market://details?id=a.b", Intent.ACTION_VIEW}, {"mailto:x@y.example", Intent.ACTION_SENDTO},
                {"tel:0101234", Intent.ACTION_DIAL}, {"smsto:0101234", Intent.ACTION_SENDTO}};
        for (String[] scheme : schemes) {
            assertTrue(go(web, scheme[0]));
            Intent intent = started();
            assertEquals(scheme[1], intent.getAction());
            assertEquals(scheme[0], intent.getDataString());
        }

        // Only the store and the shop app can be opened; other targets throw ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        registerViewer("com.store", "market");
        registerViewer("com.shop.app", "shopapp");
        assertTrue(go(web, "intent://open?id=1#Intent;scheme=shopapp;package=com.shop.app;end"));
        assertEquals("shopapp://open?id=1", started().getDataString());
        // No viewer for gameapp, so the store page for the intent's package opens instead.
        assertTrue(go(web, "intent://open#Intent;scheme=gameapp;package=com.game.app;end"));
        assertEquals("market://details?id=com.game.app", started().getDataString());
        // With no package in the URL, each of these payment schemes is expected to map to its own
        // fixed store id.
        go(web, "intent://pay#Intent;scheme=ispmobile;end");
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", started().getDataString());
        go(web, "intent://pay#Intent;scheme=kftc-bankpay;end");
        assertEquals("market://details?id=com.kftc.bankpay.android", started().getDataString());

        WebView popup = openPopup();
        // Popup links also get headerHidden=Y after webappType.
        go(popup, "https://mobile.portal.example/signin");
        assertEquals("https://mobile.portal.example/signin?webappType=moapp&headerHidden=Y", AppRun.loadedUrl(popup));
        // The popup's client applies the same intent fallbacks as the main view.
        go(popup, "intent://pay#Intent;scheme=ispmobile;end");
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", started().getDataString());
        go(popup, "intent://open#Intent;scheme=gameapp;package=com.game.app;end");
        assertEquals("market://details?id=com.game.app", started().getDataString());
    }

    /**
     * Registers an activity that views URLs of the scheme, so it resolves while checkActivities is
     * on.
     */
    private static void registerViewer(String packageName, String scheme) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void loadingBarBackSslAndNetworkErrors() {
        // The client the activity set, taken from the shadow and called directly.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Page start shows the loading bar and page finish hides it.
        client.onPageStarted(web, HOME, null);
        assertEquals(View.VISIBLE, main.binding.pbLoading.getVisibility());
        client.onPageFinished(web, HOME);
        assertEquals(View.GONE, main.binding.pbLoading.getVisibility());

        // The main view never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Both SSL dialog buttons cancel the load, and the positive one must not proceed. The
        // SslError passed is null, so the dialog cannot depend on it.
        SslErrorHandler ok = new SslErrorHandler();
        client.onReceivedSslError(web, ok, null);
        Dialog ssl = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.notification_error_ssl_cert_invalid), AppRun.dialogMessage(ssl));
        clickCompat(ssl, Dialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(ok).wasCancelCalled());
        assertFalse(shadowOf(ok).wasProceedCalled());
        SslErrorHandler cancel = new SslErrorHandler();
        client.onReceivedSslError(web, cancel, null);
        clickCompat(ShadowDialog.getLatestDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancel).wasCancelCalled());

        // With two history entries, the first back press goes back in the WebView. The second
        // finds nothing behind it and finishes the activity, and the goBack count stays at 1.
        shadowOf(web).pushEntryToHistory(HOME);
        shadowOf(web).pushEntryToHistory("https://mobile.portal.example/news");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(main.isFinishing());
        // Reset so that the network-error case can show finishing again.
        shadowOf(main).resetIsFinishing();

        // Cleared, so getLatestDialog can prove that the connect error shows no dialog.
        ShadowDialog.reset();
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "connect", HOME);
        assertNull(ShadowDialog.getLatestDialog());
        // An unsupported scheme shows the network alert, and its OK finishes the activity.
        client.onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "scheme", "foo://x");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.network_alert), AppRun.dialogMessage(alert));
        clickCompat(alert, Dialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void popupOpensClosesAndAnswersJsDialogs() {
        // The popup sits in a dialog; its back icon dismisses the dialog and destroys the popup
        // view.
        WebView popup = openPopup();
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        assertSame(popup, window.findViewById(R.id.dialog_webview));
        window.findViewById(R.id.iv_back).performClick();
        AppRun.idle();
        assertFalse(window.isShowing());
        assertTrue(shadowOf(popup).wasDestroyCalled());

        openPopup();
        Dialog second = ShadowDialog.getLatestDialog();
        // The back key, down and then up, also closes the popup's dialog.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertFalse(second.isShowing());

        // Each popup gets the same mixed-content rule and SSL handling as the main view.
        WebView third = openPopup();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, third.getSettings().getMixedContentMode());
        SslErrorHandler ssl = new SslErrorHandler();
        shadowOf(third).getWebViewClient().onReceivedSslError(third, ssl, null);
        clickCompat(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(ssl).wasCancelCalled());
        assertFalse(shadowOf(ssl).wasProceedCalled());

        List<JsResult> answered = new ArrayList<>();
        // The listener collects the results that are confirmed; a cancelled result is checked
        // through the shadow instead.
        JsResult alert = new JsResult(answered::add);
        // true: the app shows its own dialog with the page's message.
        assertTrue(chrome().onJsAlert(web, HOME, "hello", alert));
        Dialog alertDialog = ShadowDialog.getLatestDialog();
        assertEquals("hello", AppRun.dialogMessage(alertDialog));
        click(alertDialog, Dialog.BUTTON_POSITIVE);
        assertTrue(answered.contains(alert) && alert.getResult());

        JsResult yes = new JsResult(answered::add);
        chrome().onJsConfirm(web, HOME, "sure?", yes);
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(answered.contains(yes) && yes.getResult());
        JsResult no = new JsResult(answered::add);
        chrome().onJsConfirm(web, HOME, "sure?", no);
        // The negative button cancels the confirm rather than confirming it with false.
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(no).wasCancelled());
        assertFalse(answered.contains(no));
    }

    /** The device's WebView provider parses the picker's answer; the host has none: one that does the same. */
    private static void pickerResultParser() {
        // Statics proxy whose every call takes args as the result code and the data intent:
        // RESULT_OK with a data URI gives a one-element array, and anything else gives null.
        WebViewFactoryProvider.Statics statics = (WebViewFactoryProvider.Statics) Proxy.newProxyInstance(
                MainWebTest.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class}, (proxy, method, args) -> {
                    Intent data = (Intent) args[1];
                    return (int) args[0] == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[] {data.getData()} : null;
                });
        // Every method of the provider proxy returns the statics proxy.
        Object provider = Proxy.newProxyInstance(MainWebTest.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.class},
                (proxy, method, args) -> statics);
        // Installed as the provider for the whole process; tearDown removes it.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", provider);
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        pickerResultParser();
        List<Uri[]> values = new ArrayList<>();
        // true: the app keeps the callback and starts a picker.
        assertTrue(chrome().onShowFileChooser(web, values::add, null));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The file chooser uses request code 2.
        assertEquals(2, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The chooser wraps a GET_CONTENT intent for images.
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // The picked URI reaches the page callback as a one-element array.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, values.get(0));

        // A second chooser opened while one is pending answers the older callback with null, hence
        // values[1] is null.
        chrome().onShowFileChooser(web, values::add, null);
        chrome().onShowFileChooser(web, values::add, null);
        assertNull(values.get(1));
        // A cancelled pick answers the callback still pending with null, which makes three answers
        // in all.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, values.size());
        assertNull(values.get(2));
    }

    @Test
    public void geolocationAsksThroughTedPermission() {
        List<Boolean> answers = new ArrayList<>();
        String origin = "https://mobile.portal.example";
        String[] location = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        // The prompt asks for both location permissions through TedPermission's activity; the
        // callback sees the origin allowed once both are granted.
        chrome().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(o.equals(origin) && allow));
        // Building the started intent's activity runs its permission request.
        TedPermissionActivity ask = Robolectric.buildActivity(TedPermissionActivity.class, started()).setup().get();
        assertArrayEquals(location, shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        ask.onRequestPermissionsResult(10, location, new int[] {granted, granted});
        assertEquals(List.of(true), answers);

        chrome().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        TedPermissionActivity refuse = Robolectric.buildActivity(TedPermissionActivity.class, started()).setup().get();
        // When both are denied, a dialog with the location message shows first, and the page gets
        // false only after its negative button.
        refuse.onRequestPermissionsResult(10, location, new int[] {denied, denied});
        Dialog deniedDialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_permission_location), AppRun.dialogMessage(deniedDialog));
        assertEquals(1, answers.size());
        click(deniedDialog, Dialog.BUTTON_NEGATIVE);
        assertEquals(List.of(true, false), answers);

        // Shorter lists have their own denied messages too.
        String[][] lists = {{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, {android.Manifest.permission.ACCESS_FINE_LOCATION},
                {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}};
        // The messages match the lists in order: storage alone, fine location alone, and camera
        // with storage.
        int[] messages = {R.string.alert_permission_filedown, R.string.alert_permission_location, R.string.alert_permission_upload};
        for (int i = 0; i < lists.length; i++) {
            // Called directly with a listener that does nothing; only the denied dialog's message
            // is checked.
            new PermissionHelper(main).requestPermissions(new PermissionListener() {
                public void onPermissionGranted() {}
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {}
            }, lists[i]);
            TedPermissionActivity asked = Robolectric.buildActivity(TedPermissionActivity.class, started()).setup().get();
            asked.onRequestPermissionsResult(10, lists[i], new int[] {denied, denied});
            assertEquals(main.getString(messages[i]), AppRun.dialogMessage(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void fullscreenVideoFillsAndRestoresTheWindow() {
        // The decor is a FrameLayout, and the full-screen view's container is added to it.
        FrameLayout decor = (FrameLayout) main.getWindow().getDecorView();
        View video = new View(main);
        // A one-element counter, so the lambda can change it.
        int[] hidden = {0};
        // Showing a custom view wraps it in a container on the decor view and sets
        // FLAG_FULLSCREEN.
        chrome().onShowCustomView(video, () -> hidden[0]++);
        View container = (View) video.getParent();
        assertSame(decor, container.getParent());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        View other = new View(main);
        int[] otherHidden = {0};
        // A second custom view is refused while one is showing: its hide callback runs at once and
        // the view is never attached.
        chrome().onShowCustomView(other, () -> otherHidden[0]++);
        assertEquals(1, otherHidden[0]);
        assertNull(other.getParent());

        // Hiding removes the container, clears the flag, runs the first view's callback once and
        // requests portrait orientation.
        chrome().onHideCustomView();
        assertNull(container.getParent());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }
}
