/*
 * Turns incoming Firebase Cloud Messaging messages into Android notifications and saves each
 * refreshed push token to the app's private shared preferences. onMessageReceived logs the sender
 * and any data payload. It passes only the notification body to mostrarNotification, so data-only
 * messages never show anything. mostrarNotification makes sure the channel exists, builds a tap
 * intent that opens InterrupcionesProgramadasActivity, and posts the notification.
 */
package gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import sv.com.delsur.ovm.InterrupcionesProgramadasActivity;
import sv.com.delsur.ovm.R;

import utils.MyConfig;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            mostrarNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * FCM hands over a new push id of this phone; LoginActivity registers it with the server at
     * the next sign-in.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        getSharedPreferences(MyConfig.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(MyConfig.SHARED_DEVICE_ID, token).apply();
    }

    private void mostrarNotification(String body) {
        String NOTIFICATION_CHANNEL_ID = "Delsur_01";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0. Calling createNotificationChannel on
        // every message is harmless because a channel with an existing id is kept. On older
        // versions NotificationCompat ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "DelsurChannel", importance);
            notificationChannel.setDescription("DelsurChannel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The cast keeps the low 32 bits of the millisecond clock, so the value may be negative.
        // As a PendingIntent request code, it keeps each call's intent distinct instead of reusing
        // the previous one.
        int NOTIFY_ID = (int) System.currentTimeMillis();

        Intent resultIntent = new Intent(this, InterrupcionesProgramadasActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an InterrupcionesProgramadasActivity already in the
        // task instead of stacking a new copy, and closes anything above it.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, NOTIFY_ID, resultIntent,
                PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).
                setContentTitle("DelSur").setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        // The fixed id 0 makes each new notification replace the one posted before. setAutoCancel
        // dismisses it once tapped.
        notificationManager.notify(0, mBuilder.build());
    }

}
