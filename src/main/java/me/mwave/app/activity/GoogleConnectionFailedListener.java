/*
 * Connection-failure listener for the main activity's Google API client; its handler is empty, so
 * a failed connection shows no message and starts no retry.
 */
package me.mwave.app.activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MainActivity activity;

    GoogleConnectionFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
