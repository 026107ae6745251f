package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

// Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts FacebookActivity
// for a result with request code LOGIN_REQUEST_CODE (0xface = 64206), the permissions in the
// string-list extra "permissions" (EXTRA_PERMISSIONS). Whoever answers (a run or test playing the
// user) returns: RESULT_OK with the account in the extras "facebookUserId" (EXTRA_USER_ID) and
// "facebookUserName" (EXTRA_USER_NAME) -> a new random token for that user becomes current and the
// callback gets onSuccess; RESULT_CANCELED -> onCancel; any other answer (RESULT_OK without a user
// id) -> onError. logOut clears the current token.
public final class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "facebookUserId";
    public static final String EXTRA_USER_NAME = "facebookUserName";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_USER_ID) != null) {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                    data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_USER_NAME));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("The sign-in result carries no account"));
        }
        return true;
    }
}
