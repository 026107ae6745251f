/*
 * Click listener that sends a tap on the popup dialog's back icon into the chrome client's
 * window-closing logic for that popup WebView.
 */
package me.mwave.app.webview;

import android.view.View;
import android.webkit.WebView;

class CloseWindowListener implements View.OnClickListener {

	final MainWebChromeClient chromeClient;
	final WebView webView;
	
	CloseWindowListener(MainWebChromeClient chromeClient, WebView webView) {
		this.chromeClient = chromeClient;
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
        chromeClient.onCloseWindow(webView);
	}

}
