/*
 * Dialog button listener that cancels the pending SSL error handler, so WebView stops loading the
 * page whose certificate failed.
 */
package me.mwave.app.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

	final UrlHandlingWebViewClient client;
	final SslErrorHandler handler;
	
	SslCancelListener(UrlHandlingWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
	
}
