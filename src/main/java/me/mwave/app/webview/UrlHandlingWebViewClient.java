/*
 * Decides, for each navigation in the WebViews it serves, whether WebView loads the URL, the app
 * acts on a bridge command, or another app is launched. Both shouldOverrideUrlLoading overloads
 * pass the URL to handleUrl, whose return value tells WebView whether the navigation was taken
 * over. Bridge commands of the form toapp:::AppFunction:::... save login state to AppPreferences,
 * dismiss the chrome client's popup dialog and call into MainActivity. URLs on webapp.example and
 * other web URLs get the app's query parameters added and are loaded again; remaining schemes
 * become intents. SSL errors are answered through a dialog whose buttons hold the error handler.
 */
package me.mwave.app.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.mwave.app.R;
import me.mwave.app.activity.PolicyActivity;
import me.mwave.app.api.AppConfig;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;

/**
 * This view client decides on how to handle URLs that are loaded in a view
 */
class UrlHandlingWebViewClient extends WebViewClient {

	/**
	 * Back reference used for the activity, MainActivity and the shared popup dialog.
	 */
	final MainWebChromeClient chromeClient;	
	
	UrlHandlingWebViewClient(MainWebChromeClient chromeClient) {
		super();
		this.chromeClient = chromeClient;
	}
		
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// Logs the error code after the default handling.
		DebugLog.logVerbose("errorCode : " + errorCode);
	}
		
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		try {
			// WebView holds the load until a button answers the handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton("OK", new SslCancelListener(this, handler));
			builder.setNegativeButton("cancel", new SslCancelListener(this, handler));
			builder.create().show();
		} catch (Exception e) {
			// If building or showing the dialog throws, the failure is only logged and the handler
			// gets no answer.
			DebugLog.logError("SignInActivity:::onReceivedSslError:::Exception");
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		// API 24 and above deliver a request object; its URL string goes through the same
		// handleUrl as the older overload.
		String url = request.getUrl().toString();
		DebugLog.logVerbose(":::shouldOverrideUrlLoading:::url=" + url);
		return handleUrl(webView, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {		
		DebugLog.logVerbose(":::shouldOverrideUrlLoading:::url=" + url);
		return handleUrl(webView, url);
	}	
	
	public boolean handleUrl(WebView webView, String url) {
		// Any exception below, including an index past the end of the split parts, is caught at
		// the end, and the method then returns true so WebView does not load the URL.
		try {
			// App bridge calls from the web page look like toapp:::AppFunction:::<action>:::...
			String[] tmpArray = url.split(":::");
			DebugLog.logVerbose("SignInActivity:::handleUri:::url=" + url);

			// Example: toapp:::AppFunction:::goHome splits into three parts; AppFunction commands
			// run only while the WebView shows a URL accepted by PolicyActivity.isPortalUrl,
			// otherwise the bridge URL is swallowed.
			if (tmpArray[0].equals("toapp")) {
				if (tmpArray[1].equals("AppFunction") && PolicyActivity.isPortalUrl(webView.getUrl())) {
					// Expected parts: index 3 login type, 4 token, 5 user grade, 6 a JavaScript
					// function name or N.
					if (tmpArray[2].equals("MeberInfo")) {
						
						String loginType = tmpArray[3];
						String loginToken = tmpArray[4];
						String userGrade = tmpArray[5];
						// Grade 3 saves nothing and leaves the page as it is.
						if(!userGrade.equals("3")){
							
							String webViewOriginalUrl, webViewUrl, cookies;
							// Keep the page's cookies
							CookieManager cookieManager = CookieManager.getInstance();
							webViewOriginalUrl = webView.getOriginalUrl();
							// Cookies for the current page's original URL are kept in
							// AppConfig.cookie; a null result is stored as null.
							cookies = cookieManager.getCookie(webViewOriginalUrl);
							DebugLog.logError("handleUri:::MemberInfo:::webViewOriginalUrl:::" + webViewOriginalUrl);
							DebugLog.logError("handleUri:::MemberInfo:::webViewUrl:::" + (webViewUrl = webView.getUrl()));
							DebugLog.logError("handleUri:::MemberInfo:::cookies:::" + (cookies == null ? "none" : "set"));
							AppConfig.cookie = cookies;
							
							
							// One timestamp feeds both the day-only auto-login date and the
							// minute-precision login date, so the two agree.
							Date now = new Date(System.currentTimeMillis());
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							String formattedDate = dateFormat.format(now);
	
							AppPreferences.getInstance(chromeClient.activity).setLoginToken(loginToken);
							AppPreferences.getInstance(chromeClient.activity).setLoginType(loginType);
							AppPreferences.getInstance(chromeClient.activity).setUserGrade(userGrade);
							AppPreferences.getInstance(chromeClient.activity).setAutologinDate(formattedDate);
		
							AppPreferences.getInstance(chromeClient.activity).setLoginYN("Y");
							AppPreferences.getInstance(chromeClient.activity).setAutologinYN("Y");
		
							SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
							String formattedDateTime = dateTimeFormat.format(now);
							AppPreferences.getInstance(chromeClient.activity).setLoginDate(formattedDateTime);
		
							// The popup is dismissed before the main page reloads, so a login done
							// inside a popup returns to the main WebView.
							if (chromeClient.dialog != null && chromeClient.dialog.isShowing()) {
								chromeClient.dialog.dismiss();
							}
		
							chromeClient.mainActivity.reloadPage();
							
							// Example: a sixth part done runs javascript:done() in the WebView
							// that sent the command; N skips the callback.
							if (!tmpArray[6].equals("N")) {
								webView.loadUrl("javascript:" + tmpArray[6] + "()");
							}
							
						}

					} else if (tmpArray[2].equals("GoogleLogin")) {
						// Each sign-in command closes a visible popup first, then hands off to
						// MainActivity.
						if (chromeClient.dialog != null && chromeClient.dialog.isShowing()) {
							chromeClient.dialog.dismiss();
						}
						chromeClient.mainActivity.signInGoogle();
						
					} else if (tmpArray[2].equals("FacebookLogin")) {
						if (chromeClient.dialog != null && chromeClient.dialog.isShowing()) {
							chromeClient.dialog.dismiss();
						}
						DebugLog.logVerbose("dev ... chromeClient ... Facebook ...");
						chromeClient.mainActivity.signInFacebook();
						
					} else if (tmpArray[2].equals("WechatLogin")) {
						if (chromeClient.dialog != null && chromeClient.dialog.isShowing()) {
							chromeClient.dialog.dismiss();
						}
						chromeClient.mainActivity.signInWeChat();
						
					} else if (tmpArray[2].equals("goHome")) {
						if (chromeClient.dialog != null && chromeClient.dialog.isShowing()) {
							chromeClient.dialog.dismiss();
						}
						chromeClient.mainActivity.loadHomePage();
						
					} else if (tmpArray[2].equals("openWeb")) {
						// Only a fourth part is opened, as a view intent in another app; openWeb
						// without it does nothing.
						if (tmpArray.length > 3) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmpArray[3]));
	                        webView.getContext().startActivity(intent);
						}
					}
				}
				
			} else if (url.contains("/signin") && url.contains("webapp.example")) {
				DebugLog.logVerbose("dev ... chromeClient ... signin ... url : " + url);
				if (!url.contains("webappType=moapp")) {
					if (url.contains("&headerHidden=Y")) {				
						webView.loadUrl(url + AppUtils.appendWebAppType(url));
					} else {
						webView.loadUrl(url + AppUtils.appendWebAppType(url) + "&headerHidden=Y");
					}
				} else {
					if (url.contains("&headerHidden=Y")) {
						webView.loadUrl(url);
					} else {
						webView.loadUrl(url + "&headerHidden=Y");
					}	
				}
				
			} else if (url.contains("/signout") && url.contains("webapp.example")) {
				if (!url.contains("webappType=moapp")) {
					if (url.contains("&headerHidden=Y")) {				
						webView.loadUrl(url + AppUtils.appendWebAppType(url));
					} else {
						webView.loadUrl(url + AppUtils.appendWebAppType(url) + "&headerHidden=Y");
					}
				} else {
					if (url.contains("&headerHidden=Y")) {
						webView.loadUrl(url);
					} else {
						webView.loadUrl(url + "&headerHidden=Y");
					}
				}
				
			} else if (url.contains("/auth") && url.contains("webapp.example")) {				
				// Auth URLs are loaded unchanged, with no parameters added.
				webView.loadUrl(url);
			} else if (url.contains("/my/profile/modify") && url.contains("webapp.example")) {
				if (!url.contains("webappType=moapp")) {
					if (url.contains("&headerHidden=Y")) {				
						webView.loadUrl(url + AppUtils.appendWebAppType(url));
					} else {
						webView.loadUrl(url + AppUtils.appendWebAppType(url) + "&headerHidden=Y");
					}
				} else {
					if (url.contains("&headerHidden=Y")) {
						webView.loadUrl(url);
					} else {
						webView.loadUrl(url + "&headerHidden=Y");
					}
				}
				
			} else if (url.startsWith("market://")) {
					// Store, mail, dial and SMS links go to other apps; an
					// ActivityNotFoundException from any of them reaches the outer catch and the
					// method still returns true.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                webView.getContext().startActivity(intent);
					
			} else if (url.startsWith("mailto:")) {
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
	            webView.getContext().startActivity(i);
	            
			} else if (url.startsWith("tel:")) {
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	            webView.getContext().startActivity(i);
	            
			} else if (url.startsWith("smsto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
	            webView.getContext().startActivity(intent);
				
			} else {
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
					DebugLog.logVerbose("dev ... chromeClient ... http://, javascript ... url : " + url);
					// Every other web or javascript: URL follows the same parameter rules as the
					// sign-in pages above.
					if (!url.contains("webappType=moapp")) {
						if (url.contains("&headerHidden=Y")) {				
							webView.loadUrl(url + AppUtils.appendWebAppType(url));
						} else {
							webView.loadUrl(url + AppUtils.appendWebAppType(url) + "&headerHidden=Y");
						}
					} else {
						if (url.contains("&headerHidden=Y")) {
							webView.loadUrl(url);
						} else {
							webView.loadUrl(url + "&headerHidden=Y");
						}
					}
					
				} else { // other schemes are opened as intents
					// Declared outside the try so the not-found handler can see whether parsing
					// succeeded.
					Intent intent = null;
					try {
						// Parses intent-scheme URLs; only the data URI is reopened as a plain view
						// intent, so the parsed intent's other fields are not used.
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						Uri uri = Uri.parse(intent.getDataString());
						webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

					} catch (URISyntaxException e) {
						DebugLog.logError(e.getMessage());
						// A URL that cannot be parsed returns false, letting WebView load it
						// itself.
						return false;

					} catch (ActivityNotFoundException e) {
						DebugLog.logError(e.getMessage());
						if (intent == null)
							return false;
						
						// With no app for the data URI, known payment schemes go to their store
						// pages first, then the intent's own package, if it names one, to its
						// store page.
						if (chromeClient.handleSpecialScheme(intent.getScheme()))
							return true;

						String packageName = intent.getPackage();
						if (packageName != null) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
							chromeClient.activity.startActivity(i);
							return true;
						}
						// With no store fallback, returning false lets WebView try the URL.
						return false;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logError("UrlHandlingWebViewClient:::handleUrl:::" + e);
		}
		// Reached after every handled branch and after caught exceptions, so WebView does not load
		// the URL itself.
		return true;
	}
}
