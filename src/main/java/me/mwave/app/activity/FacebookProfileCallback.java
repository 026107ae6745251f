/*
 * Handles the Facebook profile reply. It reads id and name and opens a signup page in the main
 * activity's web view with them as query parameters, then logs out of Facebook if a valid token
 * remains. Any failure, such as a missing key or a null reply, is caught and only logged.
 */
package me.mwave.app.activity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;

import org.json.JSONObject;

import me.mwave.app.util.DebugLog;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback callback;

    FacebookProfileCallback(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            DebugLog.logDebug("SignInActivity:::signInFacebook:::onSuccess:::" + gsonBuilder.create().toJson(jsonObject));
            String strID = jsonObject.getString("id");
            String strName = jsonObject.getString("name");
            DebugLog.logDebug("SignInActivity:::signInFacebook:::onSuccess:::" + strID + ", " + strName);

            // The id is appended unencoded, while the name is URL-encoded as UTF-8 so spaces or
            // non-ASCII characters survive the query string.
            String strURL = "https://m.service.example/signup?" +
                    "facebookFlag=true" +
                    "&googleSnsKey=" + strID +
                    "&googleAliasNm=" + URLEncoder.encode(strName, "utf-8");

            // URL 이동
            callback.activity.binding.wbMain.loadUrl("javascript:window.open('" + strURL + "')");

            // 페이스북 연결 끊기
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A null or expired token means there is no session to end, so logOut is skipped.
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (isLoggedIn) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            DebugLog.logDebug("SignInActivity:::signInFacebook:::onSuccess:::" + e.getMessage());
        }
    }
}
