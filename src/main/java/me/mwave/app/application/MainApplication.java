/*
 * Runs once per process start: resets a static flag, registers a lifecycle observer for every
 * activity, and on API 26 and above creates the app's notification channel. The inner callbacks
 * keep a count of started activities and turn its changes into the shared `state` field. When the
 * count reaches zero, `state` becomes BACKGROUND and the current time is saved through
 * AppPreferences, so later code can tell how long the app was away.
 */
package me.mwave.app.application;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.DebugLog;

public class MainApplication extends Application {

    /**
     * Static, so it is shared across the whole process; onCreate sets it back to false each time
     * the process starts.
     */
    public static boolean initialized = false;

    /**
     * Starts as FOREGROUND before any activity has started; afterwards only LifecycleCallbacks
     * writes it.
     */
    private AppState state = AppState.FOREGROUND;


    @Override
    public void onCreate() {
        super.onCreate();

        initialized = false;

        registerActivityLifecycleCallbacks(new LifecycleCallbacks());

        // Notification channels exist only from API 26 (O), so older devices skip the whole block
        // and post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(
                    "noti_channel_id_01",
                    "General notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            // Alternates off and on durations in milliseconds: wait 100, vibrate 200, wait 100,
            // vibrate 200.
            notificationChannel.setVibrationPattern(new long[] {100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // Re-creating a channel with the same ID on every start does not make a duplicate; the
            // existing channel is kept.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Number of activities between onStart and onStop; one callback instance is registered, so
         * this count covers the whole app.
         */
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityStarted(Activity activity) {

            startedCount++;

            // Worked case: the first activity starts and the count goes 0 to 1, giving
            // RETURNED_TO_FOREGROUND; a second activity starts before the first stops and the
            // count becomes 2, giving FOREGROUND.
            if (startedCount == 1) {

                state = AppState.RETURNED_TO_FOREGROUND;

                DebugLog.logVerbose("MyActivityLifecycleCallbacks:::RETURNED_TO_FOREGROUND");
            }
            else if (startedCount > 1) {

                state = AppState.FOREGROUND;

                DebugLog.logVerbose("MyActivityLifecycleCallbacks:::FOREGROUND");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

            startedCount--;

            // Zero is reached only when the last started activity stops, so a switch between two
            // activities (start before stop) never counts as going to background.
            if (startedCount == 0) {

                state = AppState.BACKGROUND;

                AppPreferences.getInstance(getApplicationContext()).setStartTime(System.currentTimeMillis());

                DebugLog.logVerbose("MyActivityLifecycleCallbacks:::BACKGROUND");
            }
        }
    }

    public enum AppState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }
}
