/*
 * Once the main activity's Google API client connects, this signs out of Firebase and then, if the
 * client is still connected, out of Google Sign-In. The sign-out result goes to
 * SignOutResultCallback, which starts a fresh Google sign-in.
 */
package me.mwave.app.activity;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import me.mwave.app.util.DebugLog;

class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final MainActivity activity;

    GoogleConnectionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        DebugLog.logVerbose("tester ... GoogleApiClient ...");
        FirebaseAuth.getInstance().signOut();

        if (activity.googleApiClient.isConnected()) {
            DebugLog.logDebug("SignInActivity:::onConnected2");

            Auth.GoogleSignInApi.signOut(activity.googleApiClient).setResultCallback(new SignOutResultCallback(this));
        }
    }

    /**
     * A suspended connection is ignored; nothing reconnects from here.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }
}
