/*
 * Dialog button handler that answers a WebView SSL error by cancelling, which stops loading the
 * page whose certificate check failed.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final SignInWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelListener(SignInWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
