/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived takes the
 * title and body from the notification part when there is one, or else from the pTitle and
 * pContent data keys, and writes them back into the data map. It then normalizes the map and calls
 * showNotification only when the stored marketing flag is "Y". showNotification builds a
 * notification that opens MainActivity with pushYN=Y, creates the notification channel on Android
 * O and later, wakes the screen for five seconds and posts the notification under a random id.
 */
package me.mwave.app.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import me.mwave.app.R;
import me.mwave.app.activity.MainActivity;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.DebugLog;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Fetched again at the start of every message, before it is read.
     */
    AppPreferences prefs;
    Bitmap largeIcon;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        prefs = AppPreferences.getInstance(getApplicationContext());
        DebugLog.logError("FirebaseMessagingService:::onMessageReceived");
        DebugLog.logError("::hh::푸시 시작");

        largeIcon  = BitmapFactory.decodeResource(getResources(),
                R.mipmap.app_icon);

        Map<String, String> data = remoteMessage.getData();

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // When a notification part exists, its title is used even if it is null; otherwise pTitle
        // from the data is used, which is null if that key is absent.
        String title = notification != null ? notification.getTitle() : data.get("pTitle"); // 푸시메시지 제목
        String body = notification != null ? notification.getBody() : data.get("pContent"); // 푸시메시지 내용

        DebugLog.logError("::hh!!!!!"+title+"::"+body);

        // The title and body are stored under pTitle and pContent, which showNotification reads.
        // A notification part overwrites payload keys with the same names.
        data.put("pTitle", title);
        data.put("pContent", body);

        DebugLog.logDebug("::hh_PUSH:::"+remoteMessage.getData().toString());

        normalizeData(data); //널 예외처리 하기

        DebugLog.logError("::hh_getPREF_APP_INIT_MARKETING::"+prefs.getInitMarketing());

        // Only the exact string "Y" shows the notification; any other value, including null, drops
        // the message without showing anything.
        if ("Y".equals(prefs.getInitMarketing())) {
            showNotification(data);
        }

    }

    /**
     * Puts an empty string in place of a null or empty pTitle, or else in place of an empty
     * pContent. The given map is changed in place and also returned. Any exception is printed and
     * swallowed.
     */
    private Map<String, String> normalizeData(Map<String, String> map) {
        try {
            if (TextUtils.isEmpty(map.get("pTitle"))) {
                map.put("pTitle", "");
            } else if (TextUtils.isEmpty(map.get("pContent"))) {
                map.put("pContent", "");
            }
            DebugLog.logError("pTitle:" + map.get("pTitle") + "\n" + "pContent:" + map.get("pContent") + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 푸시알림 화면 처리
     */
    private void showNotification(Map<String,String> data) {
        DebugLog.logError("::hh_push::푸시메소드 시작");
        try{
            Random rand = new Random();

            // A value from 0 to 499 serves as both the PendingIntent request code and the
            // notification id, so messages usually get separate notifications. Two messages that
            // draw the same number replace each other.
            int n = rand.nextInt(500);

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("pushYN", "Y");
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code keeps
            // its identity but takes this intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), n, intent,PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later, the channel with this id decides lights, vibration and
            // importance; the builder's own light and vibration settings only matter on older
            // versions.
            String NOTIFICATION_CHANNEL_ID = "noti_channel_id_01";

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID);

            // createNotificationChannel with an existing id does not reset that channel, so it can
            // be called on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "General notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // The pattern alternates wait and vibrate durations in milliseconds: wait 0,
                // vibrate 1000, pause 500, vibrate 1000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000}); //부르르~ 특정주기로 발생하는 패턴
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder.setSmallIcon(R.mipmap.app_icon);
                notificationBuilder.setContentTitle(data.get("pTitle"));
                notificationBuilder.setContentText(data.get("pContent"));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(pendingIntent);

            } else {
                notificationBuilder.setSmallIcon(R.mipmap.app_icon);
                notificationBuilder.setContentTitle(data.get("pTitle"));
                notificationBuilder.setContentText(data.get("pContent"));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                // The light blinks on for 500 ms and off for 2000 ms.
                notificationBuilder.setLights(173, 500, 2000);
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                notificationBuilder.setContentIntent(pendingIntent);
            }

            // BigTextStyle shows the full pContent when the notification is expanded, instead of a
            // single truncated line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(data.get("pContent"));
            bigTextStyle.setBigContentTitle(data.get("pTitle"));
            notificationBuilder.setStyle(bigTextStyle);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // Turns the screen on so the notification is seen. The 5000 ms timeout releases the
            // lock without an explicit release call.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "myapp:tag");
            wakeLock.acquire(5000);
            notificationManager.notify(n, notificationBuilder.build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
