package me.mwave.app.webview;

import android.webkit.GeolocationPermissions;

import com.gun0912.tedpermission.a_2;

class GeolocationPermissionGrant implements a_2 {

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
	public void a() {
		callback.invoke(origin, true, true);
	}

}
