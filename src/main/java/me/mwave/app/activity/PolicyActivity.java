/*
 * Shows one portal policy page, passed as the "url" extra, in a WebView under a matching title.
 * loadContent loads the page only if isPortalUrl accepts it, and records the access time first;
 * otherwise the title is hidden and nothing loads. handleUri sorts a URL by its prefix: "toapp"
 * commands run in the app, store, mail, dial and SMS links go to other apps, and every other URL
 * loads in the same WebView.
 */
package me.mwave.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.mwave.app.R;
import me.mwave.app.binding.PolicyBinding;
import me.mwave.app.util.DebugLog;

public class PolicyActivity extends DataBindingActivity<PolicyBinding> {

    private String url;

    @Override
    protected int getLayoutResId() { return R.layout.activity_policy; }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and closes the screen only at the first page.
        if(binding.wbContent.canGoBack()) {
            binding.wbContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) { if (v.getId() == R.id.ll_back) { finish(); } }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.setActivity(this);

        loadContent();
    }

    private void loadContent() {

        setupWebView(binding.wbContent);

        this.url = getIntent().getStringExtra("url");

        // A missing extra, or any URL that is not https on the portal host, loads nothing.
        if(this.url != null && isPortalUrl(this.url)) {
            updateTitle(this.url);
            saveLastAccessTime();
            binding.wbContent.loadUrl(this.url);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
    }

    public static boolean isPortalUrl(String target) {
        Uri uri = Uri.parse(target);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "mobile.portal.example".equalsIgnoreCase(uri.getHost());
    }

    private void setupWebView(WebView v) {
        v.getSettings().setJavaScriptEnabled(true);
        v.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        v.getSettings().setLoadsImagesAutomatically(true);
        v.getSettings().setUseWideViewPort(true);
        v.getSettings().setSupportZoom(false);
        v.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        v.getSettings().setAppCacheEnabled(false);
        v.getSettings().setDomStorageEnabled(true);
        v.getSettings().setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            v.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // webViewClient is set in a field initializer, which runs at construction, so it already
        // has a value when onCreate reaches this line.
        v.setWebViewClient(webViewClient);
        v.setWebChromeClient(new WebChromeClient());
    }

    WebViewClient webViewClient = new PolicyWebViewClient(this);

    /**
     * Returns true in every case, even after a caught exception, so a caller treats every URL as
     * handled here.
     */
    public boolean handleUri(WebView webView, String url) {
        String toapp;
        try {
            // A command has the form "toapp:::AppViewMove:::AppClose"; a toapp URL with too few
            // parts throws an index exception, which the catch below logs.
            String[] url_list = url.split(":::");
            DebugLog.logVerbose("PolicyActivity:::handleUri:::url=" + url);
            // The prefix test ignores case, but "AppViewMove" and "AppClose" must match exactly;
            // any other toapp command does nothing.
            if (url.toLowerCase().startsWith("toapp")) {
                if (url_list[1].equals("AppViewMove")) {
                    toapp=url_list[2];
                    if (toapp.equals("AppClose")) {
                        // Finishes every activity in this task's affinity, then ends the process.
                        android.support.v4.app.ActivityCompat.finishAffinity((Activity) webView.getContext());
                        System.exit(0);
                    }
                }
            } else if (url.startsWith("market://")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } else if (url.startsWith("mailto:")) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);
            } else if (url.startsWith("tel:")) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(i);
            } else if (url.startsWith("smsto:")) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);
            } else {
                // Any other URL counts as activity: the access time is saved before the URL loads
                // in place.
                saveLastAccessTime();
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            DebugLog.logError("PolicyActivity:::handleUri:::Exception");
        }
        return true;
    }

    private void updateTitle(String thisUrl) {
        // Matches the full string including the query, so only the exact URLs that SettingActivity
        // sends get a title; the same path without "?webappType=app" hides the title.
        if (thisUrl.equals("https://mobile.portal.example/cmm/privacy?webappType=app")) { // 개인정보처리방침
            binding.tvTitle.setText(getString(R.string.MA_ST_01_00_02_001));
        } else if (thisUrl.equals("https://mobile.portal.example/cmm/terms?webappType=app")) { // 서비스 이용약관
            binding.tvTitle.setText(getString(R.string.MA_SI_00_00_01_001));
        } else if (thisUrl.equals("https://mobile.portal.example/cmm/youth?webappType=app")) { // 청소년 보호정책
            binding.tvTitle.setText(getString(R.string.MA_ST_01_00_03_001));
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
    }
}
