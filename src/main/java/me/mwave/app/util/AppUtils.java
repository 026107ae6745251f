/*
 * Static helpers that read the app version, open the store page, check the stored login flag, trim
 * text, build a web-app query suffix and read one value out of AppConfig.cookie.
 */
package me.mwave.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import me.mwave.app.api.AppConfig;
import me.mwave.app.pref.AppPreferences;

public class AppUtils {

	/**
	 * Returns an empty string when the package info cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logError(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static void openMarket(Context context){
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName())));
	}

	public static boolean isLoggedIn(Context context) {
		String isLoginYn = AppPreferences.getInstance(context).getLoginYN();
		// True only for exactly "Y".
		return isLoginYn.equals("Y");
	}

	public static String trimText(String str){

		str = str.replace("\u200b","");
		str = str.replaceAll("(^\\p{Z}+|\\p{Z}+$)","");

		return str;
	}

	/**
	 * Returns only the suffix, not the whole URL: "a?b=1" gives "&webappType=moapp", and "a" gives
	 * "?webappType=moapp".
	 */
	public static String appendWebAppType(String url) {
		if (url.contains("?"))
			return "&webappType=moapp";
		else
			return "?webappType=moapp";
	}

	public static String getCookieValue(String cookieName) {
		String cookieValue = "";

		// The trailing ";" lets the last pair end the same way as the others. For example, cookie
		// "a=1; lang=en" with name "lang" gives the slice "lang=en;" and the value "en". An absent
		// name returns an empty string.
		String cookieVal = AppConfig.cookie + ";";
		int cookieSize = cookieVal.length();

		int from = cookieVal.indexOf(cookieName, 0);
		if(from != -1) {
			cookieVal = cookieVal.substring(from, cookieSize);
			int start = cookieVal.indexOf("=", 0) + 1;
			int end   = cookieVal.indexOf(";", start);
			cookieValue = cookieVal.substring(start, end);
		}

		return cookieValue;
	}
}
