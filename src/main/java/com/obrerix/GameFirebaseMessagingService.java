/*
 * Turns incoming Firebase Cloud Messaging messages into on-screen notifications while the game is
 * in the foreground, and hands messages from Helpshift to the Helpshift library instead.
 * onMessageReceived routes each message, takes title and body from the data map and then from the
 * notification block, and derives a non-negative request code. postNotification uses that code as
 * both the PendingIntent request code and the notification id. Tapping the notification reopens
 * GameUnityPlayerActivity with the payload JSON and ids as extras, where queueFrom picks them up
 * for Unity.
 */
package com.obrerix;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.unityproxy.HelpshiftUnity;

import java.util.Map;

import org.json.JSONObject;

public class GameFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        final Map<String, String> data = message.getData();
        // A null data map yields a null origin, so only messages whose origin is exactly
        // "helpshift" are diverted, and those skip the foreground check and notification below.
        final String origin = data != null ? data.get("origin") : null;
        if (origin != null && origin.equals("helpshift")) {
            HelpshiftUnity.handlePush(this, data);
            return;
        }

        // When the process is not foreground, the message is not shown by this service at all.
        if (!isAppInForeground(this)) return;

        // Defaults used when neither the data map nor the notification block supplies a value;
        // payload stays "{}" for an empty map.
        String title = "Notification";
        String body = "Tap to open";
        String payload = "{}";

        if (data != null && !data.isEmpty()) {
            try {
                // Serializes the whole data map, title and body included, into one JSON string; if
                // conversion throws, payload keeps "{}".
                payload = new JSONObject(data).toString();
            } catch (Exception ignore) {
            }
            if (data.containsKey("title")) title = data.get("title");
            if (data.containsKey("body"))  body  = data.get("body");
        }

        final RemoteMessage.Notification n = message.getNotification();
        // Notification-block values are applied after the data map, so they win: a data title "A"
        // with a notification title "B" shows "B".
        if (n != null) {
            if (n.getTitle() != null) title = n.getTitle();
            if (n.getBody()  != null) body  = n.getBody();
        }

        final String msgId = message.getMessageId();
        // Masking with 0x7fffffff clears the sign bit, so a hash of -5 (0xFFFFFFFB) becomes
        // 2147483643. The same message id always maps to the same code, so a redelivered message
        // replaces its earlier notification; without an id, the low 31 bits of the current time
        // are used.
        final int requestCode = (msgId != null ? (msgId.hashCode() & 0x7fffffff) : (int)(System.currentTimeMillis() & 0x7fffffff));

        postNotification(this, title, body, payload, requestCode, msgId);
    }

    @Override public void onNewToken(String token) { }

    /**
     * Reads this process's own importance through getMyMemoryState and reports true only for
     * IMPORTANCE_FOREGROUND.
     */
    private static boolean isAppInForeground(Context ctx) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Picks the small icon in order: the manifest meta-data default_notification_icon, then the
     * application icon, then the platform info drawable if both are 0 or the lookup throws.
     */
    private static int resolveDefaultSmallIcon(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                int id = ai.metaData.getInt("com.google.firebase.messaging.default_notification_icon", 0);
                if (id != 0) return id;
            }
            if (ai.icon != 0) return ai.icon;
        } catch (Exception ignore) { }
        return android.R.drawable.ic_dialog_info;
    }

    // Shows a notification while the app is in the foreground: Title/Body/Payload + tap extras
    private void postNotification(Context ctx, String title, String body, String payloadJson, int requestCode, String messageId) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        final String channelId = "fcm_default";
        // The channel is created on each post, before the builder below refers to channelId.
        NotificationChannel ch = new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_HIGH);
        nm.createNotificationChannel(ch);

        // Tap opens GameUnityPlayerActivity with these extras
        Intent i = new Intent(ctx, GameUnityPlayerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extras become fields of the JSON that GameUnityPlayerActivity.queueFrom builds,
        // each turned into a string, so NotificationId reaches Unity as text.
        i.putExtra("Payload", payloadJson);
        i.putExtra("NotificationId", requestCode);
        if (messageId != null) i.putExtra("MessageId", messageId);
        i.putExtra("Source", "android:fcm-foreground");

        // Distinct request codes keep each notification's pending intent separate; with
        // FLAG_UPDATE_CURRENT, a repeat of the same code updates the extras of the earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(
                ctx,
                requestCode,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        int smallIcon = resolveDefaultSmallIcon(this);
        Notification notif = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // Using requestCode as the id replaces any shown notification with the same id.
        nm.notify(requestCode, notif);
    }
}
