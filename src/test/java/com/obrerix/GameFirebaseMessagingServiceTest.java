/*
 * Drives GameFirebaseMessagingService with raw FCM intents under Robolectric, then checks what
 * ends up in the shadow NotificationManager and in the content intent of the posted notification.
 * deliver hands each intent to the Firebase SDK's own handleIntent, so every test also runs the
 * SDK's conversion of extras into message data. posted reads back every notification the shadow
 * has recorded. The cases cover a foreground push, a notification part overriding data fields, an
 * empty push, a push routed to Helpshift, and a process that reports itself as cached.
 */
package com.obrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager nm =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * create() runs the service's onCreate before any test hands it an intent, and each test
     * instance gets its own service.
     */
    private final GameFirebaseMessagingService service =
            Robolectric.buildService(GameFirebaseMessagingService.class).create().get();

    /** Delivers a raw FCM intent through the SDK's own parsing; extras are key, value pairs. */
    private String deliver(String... extras) {
        // A fresh id on each call keeps deliveries apart, and the returned id is what tests
        // compare with the MessageId extra of the tap intent.
        String id = "0:" + System.nanoTime();
        Intent raw = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "gcm").putExtra("google.message_id", id).putExtra("from", "1");
        // Extras are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException; for
        // example, deliver("title", "Hello") adds the single extra title=Hello.
        for (int i = 0; i < extras.length; i += 2) raw.putExtra(extras[i], extras[i + 1]);
        // The tests assert right after this returns, so posting the notification must complete
        // within handleIntent.
        service.handleIntent(raw);
        return id;
    }

    private List<Notification> posted() {
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void foregroundPushPostsNotificationThatOpensTheActivity() throws Exception {
        String id = deliver("title", "Hello", "body", "World", "episode", "12");

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("fcm_default", n.getChannelId());
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(org.torbezo.webtoon.R.mipmap.app_icon, n.getSmallIcon().getResId());
        // Masking with 0x7fffffff clears the sign bit, so the id is never negative; a hashCode of
        // -5 (0xFFFFFFFB) becomes 0x7FFFFFFB, which is 2147483643.
        int notificationId = id.hashCode() & 0x7fffffff;
        assertEquals(notificationId, nm.getActiveNotifications()[0].getId());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GameUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        JSONObject payload = new JSONObject(tap.getStringExtra("Payload"));
        // A length of 3 means only the data extras title, body and episode reach the payload; the
        // message_type, google.message_id and from extras stay out of it.
        assertEquals(3, payload.length());
        assertEquals("12", payload.getString("episode"));
        assertEquals("Hello", payload.getString("title"));
        assertEquals(notificationId, tap.getIntExtra("NotificationId", -1));
        assertEquals(id, tap.getStringExtra("MessageId"));
        // The tap intent is tagged as coming from a push that was shown while the app was in the
        // foreground.
        assertEquals("android:fcm-foreground", tap.getStringExtra("Source"));
    }

    @Test
    public void notificationPartOverridesOnlyTheFieldsItHas() {
        // gcm.n.e=1 marks the push as carrying a notification part, and gcm.n.title gives that
        // part a title. The notification part sets no body.
        deliver("title", "Data title", "body", "Data body", "gcm.n.e", "1", "gcm.n.title", "Shown title");

        Notification n = posted().get(0);
        assertEquals("Shown title", n.extras.getString(Notification.EXTRA_TITLE));
        // The title comes from the notification part, but the body falls back to the data body
        // because that part has none.
        assertEquals("Data body", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void emptyPushGetsDefaultTextAndEmptyPayload() {
        deliver();

        Notification n = posted().get(0);
        assertEquals("Notification", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to open", n.extras.getString(Notification.EXTRA_TEXT));
        // With no data extras at all, the payload is the empty JSON object rather than missing.
        assertEquals("{}", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("Payload"));
    }

    @Test
    public void helpshiftPushGoesToHelpshiftAndPostsNothing() {
        deliver("origin", "helpshift", "title", "Reply");

        // A push whose origin is helpshift is handed to HelpshiftUnity.handlePush, which logs the
        // data map under the Helpshift tag, and no notification is posted.
        assertTrue(posted().isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("Helpshift").size());
        assertTrue(ShadowLog.getLogsForTag("Helpshift").get(0).msg.contains("title=Reply"));
    }

    @Test
    public void backgroundPushPostsNothing() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = context.getPackageName();
        // With this process as the only one listed, and marked IMPORTANCE_CACHED, the app counts
        // as not in the foreground, and the push posts nothing.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));

        deliver("title", "Hello");

        assertTrue(posted().isEmpty());
    }
}
