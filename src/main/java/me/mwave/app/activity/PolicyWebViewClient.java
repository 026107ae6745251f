/*
 * Web view client for PolicyActivity that shows the activity's loading bar while a page loads and
 * hides it when loading finishes. Every link the page tries to open goes to
 * PolicyActivity.handleUri, whose answer decides whether WebView loads it. An SSL certificate
 * error is answered with an alert whose OK and cancel buttons each get a PolicySslCancelListener
 * built with this client and the error's handler.
 */
package me.mwave.app.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.mwave.app.R;
import me.mwave.app.util.DebugLog;

class PolicyWebViewClient extends WebViewClient {
    final PolicyActivity activity;

    PolicyWebViewClient(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.binding.pbLoading.setVisibility(View.VISIBLE);
        DebugLog.logVerbose("PolicyActivity:::webViewClient:::onPageStarted:::url=" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLog.logVerbose("PolicyActivity:::webViewClient:::onPageFinished:::url=" + url);
        activity.binding.pbLoading.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        DebugLog.logVerbose("PolicyActivity:::webViewClient:::shouldOverrideUrlLoading:::url=" + url);
        return activity.handleUri(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.logVerbose("PolicyActivity:::webViewClient:::shouldOverrideUrlLoading:::url=" + url);
        return activity.handleUri(view, url);
    }

    // SSL 인증서 오류에 대한 처리를 재정의합니다.
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Neither proceed nor cancel is called here; that decision is left to the button
        // listeners, and a failure to build or show the alert is only logged.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", new PolicySslCancelListener(this, handler));
            builder.setNegativeButton("cancel", new PolicySslCancelListener(this, handler));

            builder.create().show();
        }
        catch (Exception e) {
            DebugLog.logError("PolicyActivity:::webViewClient:::onReceivedSslError:::Exception");
        }
    }
}
