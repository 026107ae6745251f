/*
 * Dialog click listener that calls proceed on the held SslErrorHandler, letting the WebView
 * continue the request that raised the SSL error; the clicked button index is not checked.
 */
package me.mwave.app.activity;

import android.webkit.SslErrorHandler;

class PolicySslProceedListener implements android.content.DialogInterface.OnClickListener {
    final PolicyWebViewClient policyClient;
    final SslErrorHandler errorHandler;

    PolicySslProceedListener(PolicyWebViewClient client, SslErrorHandler handler) {
        this.policyClient = client;
        this.errorHandler = handler;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        errorHandler.proceed();
    }
}
