/*
 * Dialog button handler that answers a WebView SSL error by proceeding, which lets the page keep
 * loading even though its certificate check failed.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final SignInWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(SignInWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
