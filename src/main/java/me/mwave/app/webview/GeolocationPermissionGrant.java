/*
 * Passes a runtime permission result back to WebView: when the location permission request ends,
 * it answers the page's geolocation prompt for the stored origin.
 */
package me.mwave.app.webview;

import android.webkit.GeolocationPermissions;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

class GeolocationPermissionGrant implements PermissionListener {

	final MainWebChromeClient chromeClient;
	final GeolocationPermissions.Callback callback;
	final String origin;
	
	GeolocationPermissionGrant(MainWebChromeClient chromeClient, GeolocationPermissions.Callback callback, String origin) {
		this.chromeClient = chromeClient;
		this.callback = callback;
		this.origin = origin;
	}
	
	// Called once the location permissions are granted
	@Override
	public void onPermissionGranted() {
		// Grants geolocation to this origin and asks WebView to retain the decision, so the page
		// is not prompted again.
		callback.invoke(origin, true, true);
	}

	@Override
	public void onPermissionDenied(ArrayList<String> deniedPermissions) {
		// Denies without retaining, so a later request from the same origin prompts again.
		callback.invoke(origin, false, false);
	}

}
