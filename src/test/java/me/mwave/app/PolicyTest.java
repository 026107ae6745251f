/*
 * Drives the policy web screen under Robolectric: each test builds a PolicyActivity from an Intent
 * whose "url" extra picks the page, then inspects its title bar, loading bar and WebView. The open
 * helpers start the activity and run pending work before any assertion. The client helper fetches
 * the WebViewClient the screen installed, so tests can call its callbacks directly as the engine
 * would. Tests cover the settings rows that launch the screen, which URLs are loaded or refused,
 * link handling with back navigation, and the loading bar with the SSL error dialog.
 */
package me.mwave.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.mwave.app.activity.PolicyActivity;
import me.mwave.app.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The policy pages that the settings screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * The terms page, shared by the row test and the navigation tests; its https scheme and portal
     * host are what let the screen load it and show its title.
     */
    private static final String TERMS = "https://mobile.portal.example/cmm/terms?webappType=app";

    /**
     * Every test opens fresh activities, so the shared run state is reset first.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * setup() takes the activity through create, start and resume, and AppRun.idle() then lets
     * work the screen posted, such as the first page load, finish, so callers can assert on the
     * WebView at once.
     */
    private static PolicyActivity open(Intent intent) {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        AppRun.idle();
        return policy;
    }

    /**
     * The common case; the missing-url path is tested by passing a bare Intent to the other
     * overload.
     */
    private static PolicyActivity open(String url) {
        return open(new Intent().putExtra("url", url));
    }

    /**
     * Reads the client back from the shadow WebView on every call rather than keeping a reference,
     * so it is always the one the activity currently has installed.
     */
    private static WebViewClient client(PolicyActivity policy) {
        return shadowOf(policy.binding.wbContent).getWebViewClient();
    }

    /** A link the page follows, as WebView hands it to the client. */
    private static WebResourceRequest link(String url) {
        // getUrl carries the target; the other answers describe an ordinary main-frame GET tapped
        // by the user, with no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void settingRowsOpenTheirPolicyWithTitle() {
        // Rows are found by position under autoLoginLayout's parent: children 4, 5 and 6 are the
        // three policy rows.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppRun.idle();
        ViewGroup rows = (ViewGroup) settings.binding.autoLoginLayout.getParent();
        // terms, privacy and youth rows, in the list's order
        int[] titles = {R.string.MA_SI_00_00_01_001, R.string.MA_ST_01_00_02_001, R.string.MA_ST_01_00_03_001};
        String[] urls = {TERMS, "https://mobile.portal.example/cmm/privacy?webappType=app",
                "https://mobile.portal.example/cmm/youth?webappType=app"};
        // For each row, the click must start PolicyActivity with that row's url, and opening that
        // same Intent must show the matching title and load the url unchanged; for example, i = 0
        // clicks child 4 and expects TERMS.
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(4 + i).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
            PolicyActivity policy = open(intent);
            assertEquals(View.VISIBLE, policy.binding.tvTitle.getVisibility());
            assertEquals(policy.getString(titles[i]), policy.binding.tvTitle.getText().toString());
            assertEquals(urls[i], AppRun.loadedUrl(policy.binding.wbContent));
        }
    }

    @Test
    public void loadsOnlyPortalHttpsUrls() {
        // Plain http on the portal host and https on another host are both refused: no title and
        // nothing loaded.
        for (String url : new String[] {"http://mobile.portal.example/cmm/terms?webappType=app",
                "https://evil.example/cmm/terms?webappType=app"}) {
            PolicyActivity policy = open(url);
            assertEquals(url, View.GONE, policy.binding.tvTitle.getVisibility());
            assertNull(url, AppRun.loadedUrl(policy.binding.wbContent));
        }
        // An Intent without the "url" extra behaves the same way rather than failing.
        PolicyActivity none = open(new Intent());
        assertEquals(View.GONE, none.binding.tvTitle.getVisibility());
        assertNull(AppRun.loadedUrl(none.binding.wbContent));

        // a portal page with no title of its own: loaded, title hidden
        PolicyActivity other = open("https://mobile.portal.example/cmm/notice");
        assertEquals(View.GONE, other.binding.tvTitle.getVisibility());
        assertEquals("https://mobile.portal.example/cmm/notice", AppRun.loadedUrl(other.binding.wbContent));
    }

    @Test
    public void linksLoadInPlaceAndBackGoesThroughHistory() {
        PolicyActivity policy = open(TERMS);
        WebView web = policy.binding.wbContent;
        shadowOf(web).pushEntryToHistory(TERMS); // the engine keeps the page history
        // Returning true means the client took over: an https portal link is loaded into the same
        // WebView.
        assertTrue(client(policy).shouldOverrideUrlLoading(web, link("https://mobile.portal.example/cmm/terms/old")));
        assertEquals("https://mobile.portal.example/cmm/terms/old", AppRun.loadedUrl(web));
        assertTrue(client(policy).shouldOverrideUrlLoading(web, link("tel:0101234"))); // the dialer, not the page
        // The tel: link becomes an ACTION_DIAL intent that keeps the number as its data, while the
        // page stays where it was.
        Intent dial = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0101234", dial.getDataString());
        assertEquals("https://mobile.portal.example/cmm/terms/old", AppRun.loadedUrl(web));
        // With two entries recorded, the first back press steps back in the WebView (one goBack)
        // instead of closing; the second press closes the screen.
        shadowOf(web).pushEntryToHistory("https://mobile.portal.example/cmm/terms/old");

        policy.onBackPressed();
        assertFalse(policy.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());

        PolicyActivity second = open(TERMS);
        // On a fresh screen, the title-bar back area alone also finishes it.
        second.binding.llLayout.performClick(); // ll_back
        assertTrue(second.isFinishing());
    }

    @Test
    public void loadingBarFollowsThePageAndSslErrorCancels() {
        PolicyActivity policy = open(TERMS);
        WebView web = policy.binding.wbContent;
        // The WebView refuses mixed content, so an https page cannot pull in http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The client's callbacks are called as the engine would call them: onPageStarted shows
        // pbLoading and onPageFinished hides it again.
        client(policy).onPageStarted(web, TERMS, null);
        assertEquals(View.VISIBLE, policy.binding.pbLoading.getVisibility());
        client(policy).onPageFinished(web, TERMS);
        assertEquals(View.GONE, policy.binding.pbLoading.getVisibility());

        // The handler records each answer the screen gives, so the dialog's buttons can be
        // checked.
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, TERMS);
        // The positive and the negative button are each pressed after a fresh error; both must end
        // in cancel, so answers becomes [cancel, cancel] and the page never proceeds past an
        // untrusted certificate.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            client(policy).onReceivedSslError(web, handler, error);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(policy.getString(R.string.notification_error_ssl_cert_invalid), AppRun.dialogMessage(dialog));
            dialog.getButton(button).performClick();
            AppRun.idle();
        }
        assertEquals(List.of("cancel", "cancel"), answers);
    }
}
