package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

// Stand-in for the Facebook SDK's CallbackManager: the activity hands it every onActivityResult,
// and it passes the ones for a registered request code (LoginManager.LOGIN_REQUEST_CODE) on.
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
