/*
 * Receives the result of the Google sign-out started once the connection is made. Only a
 * successful sign-out starts a new Google sign-in, while the loading indicator is hidden in both
 * cases, so a failed sign-out does not leave it showing.
 */
package me.mwave.app.activity;

import android.view.View;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;


class SignOutResultCallback implements ResultCallback<Status> {
    final GoogleConnectionCallbacks connectionCallbacks;

    SignOutResultCallback(GoogleConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            connectionCallbacks.activity.startGoogleSignIn();
        }

        connectionCallbacks.activity.binding.pbLoading.setVisibility(View.GONE);
    }
}
