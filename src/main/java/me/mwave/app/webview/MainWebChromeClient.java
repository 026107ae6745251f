/*
 * Chrome client for the app's WebViews that handles popup windows, JavaScript dialogs, geolocation
 * prompts and full-screen custom views. When a page asks for a new window, a full-screen Dialog
 * hosting a second WebView is created; that WebView uses this same client and the one
 * UrlHandlingWebViewClient, so popups opened from a popup land here again. The dialog field holds
 * the latest popup and is also read by the URL client, which dismisses it after login commands.
 * Full-screen views are tracked in customView, customViewContainer and customViewCallback, filled
 * by onShowCustomView and cleared by onHideCustomView.
 */
package me.mwave.app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import me.mwave.app.R;
import me.mwave.app.activity.MainActivity;
import me.mwave.app.device.PermissionHelper;
import me.mwave.app.util.DebugLog;

public class MainWebChromeClient extends WebChromeClient {

	/**
	 * The latest popup dialog, or null before the first popup; dismissal does not reset it, so
	 * callers check isShowing before dismissing.
	 */
	Dialog dialog = null;
	/**
	 * One URL client shared by every popup WebView; it is built before the constructor body runs
	 * but only reads activity later, at navigation time.
	 */
	WebViewClient urlClient = new UrlHandlingWebViewClient(this);
	Activity activity;
	MainActivity mainActivity;
	
	public MainWebChromeClient(Activity activity) {
		this.activity = activity;
		// The cast throws ClassCastException unless the activity is a MainActivity, which the URL
		// client needs for reloads and sign-ins.
		mainActivity = (MainActivity) activity;		
		// Wraps the activity for the runtime permission requests made by geolocation prompts.
		permissionHelper = new PermissionHelper(activity);
	}
		
	@Override
	public void onCloseWindow(WebView webView) {
		super.onCloseWindow(webView);
		DebugLog.logError("onCloseWindow");		
		// Only popups are torn down: with no dialog nothing happens, otherwise the popup WebView
		// passed in is destroyed before its dialog is dismissed.
		if (dialog != null) {
			DebugLog.logError("onCloseWindow:::dialog != null");
			webView.destroy();
			dialog.dismiss();
		}
	}
	
	@Override
	public boolean onCreateWindow(final WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
		DebugLog.logError("onCreateWindow!!!");
	
		// Only one popup is kept: a visible earlier popup is dismissed and its reference replaced
		// below.
		if (dialog != null && dialog.isShowing()) {
			DebugLog.logError("onCreateWindow:::dialog != null && dialog.isShowing()");
			dialog.dismiss();
		}

		// The translucent, title-less theme and the MATCH_PARENT layout below make the popup cover
		// the screen; it is not cancelable, so back handling goes through the key listener
		// instead.
		dialog = new Dialog(view.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_webview);

		final WebView dialogWebView = (WebView) dialog.findViewById(R.id.dialog_webview);

		// webview setting ...
		WebSettings webSetting = dialogWebView.getSettings();
		// JavaScript and multiple windows are enabled so nested popups also reach onCreateWindow;
		// caching is off and text zoom is fixed at 100 percent.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportMultipleWindows(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setDomStorageEnabled(true); // HTML5 LocalStorage
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setTextZoom(100);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setAppCacheEnabled(false);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);

		// The back icon closes this popup through the same path as a page closing its own window.
		dialog.findViewById(R.id.iv_back).setOnClickListener(new CloseWindowListener(this, dialogWebView));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		if (dialog.getWindow() != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Back is consumed on both key-down and key-up so it never reaches the activity, but the
		// popup is closed only on key-up, once per press.
		dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
			{
				onCloseWindow(dialogWebView);
			}

			return keyCode == KeyEvent.KEYCODE_BACK;
		});

		dialog.show();

		dialogWebView.setWebViewClient(urlClient);
		// This chrome client is set on the popup too, so a popup opening another window replaces
		// the current dialog.
		dialogWebView.setWebChromeClient(this);
		dialogWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		dialogWebView.setVerticalScrollBarEnabled(false);
		dialogWebView.setHorizontalScrollBarEnabled(false);

		// Add Cookies...
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Cookies, including third-party ones for this popup WebView, are accepted on API 21
			// and above.
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(dialogWebView.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(dialogWebView, true);
			cookieSyncManager.sync();
		}

		// Hands the new WebView to the WebView that asked for the window and sends the message
		// back; returning true tells WebView a window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(dialogWebView);
		resultMsg.sendToTarget();

		return true;
	}

	/* JavaScript alert dialog */
	@Override
	public boolean onJsAlert(WebView view, String url, String msg, final android.webkit.JsResult result) {
		// Shows the page's alert as a native dialog; returning true keeps the page waiting until
		// OK confirms the result.
		new AlertDialog.Builder(activity).setCancelable(false)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
			.create()
			.show();
		return true;
	}

	/* JavaScript confirm dialog */
	@Override
	public boolean onJsConfirm(WebView view, String url, String msg, final android.webkit.JsResult result) {
		// Not cancelable, so the page's confirm gets an answer only from OK or Cancel.
		new AlertDialog.Builder(activity).setCancelable(false)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
			.setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
			.create()
			.show();
		return true;
	}
	
	PermissionHelper permissionHelper;
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Asks for fine and coarse location at runtime; the page's prompt is answered only when
		// the permission listener fires.
		GeolocationPermissionGrant permissionListener = new GeolocationPermissionGrant(this, callback, origin);
		permissionHelper.requestPermissions(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}
	
	private View customView;
    private FrameLayout customViewContainer;
    private CustomViewCallback customViewCallback;
     
    /**
     * Shared params that stretch both the custom view and its container over the whole decor view.
     */
    private static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    
    @Override
    public void onHideCustomView() {    	
    	// Guards against a hide without a matching show, when there is no container to remove and
    	// no callback to notify.
    	if (this.customView == null) {
    		return;
    	}    	
    	
    	setFullscreen(false);	     
    	FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
    	decorView.removeView(this.customViewContainer);
    	this.customViewContainer = null;
    	this.customView = null;
    	// WebView is notified only after the container has been removed from the window.
    	this.customViewCallback.onCustomViewHidden();
    	// Locks portrait after setFullscreen had switched orientation to sensor.
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    // Payment app schemes that are sent to the store when the app is missing
    boolean handleSpecialScheme(String intentScheme) {
    	// Matching ignores case; returns true after opening the store page, false for any other
    	// scheme so handleUrl falls back to the intent's package.
    	if ("ispmobile".equalsIgnoreCase(intentScheme)) {
    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
			activity.startActivity(i);
    		return true;
    	}
    	
    	if ("kftc-bankpay".equalsIgnoreCase(intentScheme)) {
    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android"));
			activity.startActivity(i);
			return true;
    	}
    	
    	return false;
    }
    
  	private void setFullscreen(boolean enabled) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Both directions first allow sensor-driven rotation; onHideCustomView then locks portrait
        // after calling this with false.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        
        if (enabled) {        	
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            // Clears only the full-screen bit and keeps other window flags; onHideCustomView calls
            // this before nulling customView, so the system UI reset reaches the view still on
            // screen.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null) {
            	customView.setSystemUiVisibility(0);
            }
        }
        win.setAttributes(winParams);
    }
    
	// Black container that swallows touches while a custom view is shown
	private static class FullscreenFrame extends FrameLayout {
		public FullscreenFrame(Context context) {
			super(context);
			this.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
		}
	
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// Consumes every touch so nothing reaches the page or views behind the custom view.
			return true;
		}
	}
	   
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// A second show while one is active is refused by reporting it hidden at once.
			if (this.customView != null) {
				callback.onCustomViewHidden();
				return ;
			}
					
			// The container is added straight onto the activity's decor view, above all its
			// content, so no layout in the activity needs a placeholder.
			FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();		
			this.customViewContainer = new FullscreenFrame(activity);
			this.customViewContainer.addView(view, fullscreenParams);
			decorView.addView(this.customViewContainer, fullscreenParams);			
			this.customView = view;
			setFullscreen(true);
			
			this.customViewCallback = callback;     
	    }
		
    	// The superclass call runs on every API level, after the view is attached on API 14 and
    	// above.
    	super.onShowCustomView(view, callback);
    }
    
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored; this overload takes the same path as the
		// two-argument one.
		onShowCustomView(view, callback);
	}	
}
