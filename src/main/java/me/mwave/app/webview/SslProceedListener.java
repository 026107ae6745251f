/*
 * Dialog button listener that tells the pending SSL error handler to proceed, so WebView continues
 * loading despite the certificate error.
 */
package me.mwave.app.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

	final UrlHandlingWebViewClient client;
	final SslErrorHandler handler;
	
	SslProceedListener(UrlHandlingWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
