/*
 * Receives Firebase Instance ID token refreshes and writes the current push token to the error log
 * through DebugLog, which only prints once the application is initialized.
 */
package me.mwave.app.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import me.mwave.app.util.DebugLog;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        logToken(pushToken);
    }

    private void logToken(String token) {
        DebugLog.logError("PUSH:::TOKEN:::" + token);
    }
}
