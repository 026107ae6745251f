/*
 * Receives the result of a Facebook login for the main activity. Cancel and error are only logged.
 * Success starts an asynchronous profile request whose reply goes to FacebookProfileCallback,
 * which reaches the activity back through this object's activity field.
 */
package me.mwave.app.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import me.mwave.app.util.DebugLog;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final MainActivity activity;

    FacebookLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DebugLog.logDebug("SignInActivity:::signInFacebook:::onCancel");
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        try {
            DebugLog.logDebug("SignInActivity:::signInFacebook:::onSuccess");

            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
            Bundle parameters = new Bundle();
            // Only id and name are requested; the profile callback reads exactly these two keys
            // and throws on either one missing.
            parameters.putString("fields", "id, name");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            // Failures while building or sending the request are logged only, so the user sees no
            // error.
            DebugLog.logDebug("SignInActivity:::signInFacebook:::onSuccess:::" + e.getMessage());
        }
    }

    @Override
    public void onError(FacebookException error) {
        DebugLog.logDebug("SignInActivity:::signInFacebook:::onError:::" + error.getMessage());
    }
}
