/*
 * Checks how GameUnityPlayerActivity turns a tap intent into a JSON tap record. The record is
 * either kept as pending until Unity pulls it with getAndClearPendingTap, or sent at once through
 * UnitySendMessage, whose calls the tests read back from the UnityPlayer log tag. The pending tap
 * and the sUnityReady flag are static on the activity and outlive a single test, so the @After
 * hook resets both. Other cases restore a payload stored in notif_payloads under a Unity
 * notification id, and check that touches are reported to DetectTouchUtils before the activity's
 * normal dispatch.
 */
package com.obrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameUnityPlayerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the prefs file the activity reads stored payloads from; keys are notification ids
     * written as strings, such as "42".
     */
    private final SharedPreferences prefs = context.getSharedPreferences("notif_payloads", Context.MODE_PRIVATE);

    @After
    public void resetStaticState() throws Exception {
        // Draining the pending tap here keeps one test's tap from leaking into the next.
        GameUnityPlayerActivity.getAndClearPendingTap();
        // sUnityReady is private, so reflection is the only way shown here to set it back to
        // false.
        Field ready = GameUnityPlayerActivity.class.getDeclaredField("sUnityReady");
        ready.setAccessible(true);
        ready.setBoolean(null, false);
    }

    /**
     * setup() takes the activity through create, start and resume, so the launch intent is already
     * handled when this returns.
     */
    private ActivityController<GameUnityPlayerActivity> launch(Intent intent) {
        return Robolectric.buildActivity(GameUnityPlayerActivity.class, intent).setup();
    }

    private static Intent tap() {
        return new Intent(RuntimeEnvironment.getApplication(), GameUnityPlayerActivity.class);
    }

    private static List<ShadowLog.LogItem> sentToUnity() {
        return ShadowLog.getLogsForTag("UnityPlayer");
    }

    @Test
    public void coldStartTapIsPulledOnce() throws Exception {
        launch(tap().putExtra("Payload", "{\"a\":\"1\"}").putExtra("MessageId", "m1")
                .putExtra("Source", "android:fcm-foreground"));

        JSONObject json = new JSONObject(GameUnityPlayerActivity.getAndClearPendingTap());
        assertEquals("{\"a\":\"1\"}", json.getString("Payload"));
        assertEquals("m1", json.getString("MessageId"));
        // The incoming Source "android:fcm-foreground" is not kept: every tap record is tagged
        // android:tap.
        assertEquals("android:tap", json.getString("Source"));
        // The first pull clears the record, so a second pull gets null. Nothing was sent to Unity
        // because it was never marked ready.
        assertNull(GameUnityPlayerActivity.getAndClearPendingTap());
        assertTrue(sentToUnity().isEmpty());
    }

    @Test
    public void tapWhileRunningIsSentOnceUnityIsReady() throws Exception {
        ActivityController<GameUnityPlayerActivity> app = launch(tap());
        // Marking Unity ready before the new intent arrives makes the tap go straight to
        // UnitySendMessage instead of becoming pending.
        GameUnityPlayerActivity.setUnityReady();

        // The google.message_id and lower-case payload extras are mapped to the MessageId and
        // Payload fields of the record.
        app.newIntent(tap().putExtra("google.message_id", "g1").putExtra("payload", "raw"));

        assertEquals(1, sentToUnity().size());
        String msg = sentToUnity().get(0).msg;
        // The logged line has the form gameObject.method: message, so the JSON record starts right
        // after this prefix.
        String prefix = "NotificationsController(Clone).OnNotificationTapped: ";
        assertTrue(msg, msg.startsWith(prefix));
        JSONObject json = new JSONObject(msg.substring(prefix.length()));
        assertEquals("g1", json.getString("MessageId"));
        assertEquals("raw", json.getString("Payload"));
        assertEquals("android:tap", json.getString("Source"));
        // Once a tap is handled, the tap extras are cleared from the activity's current intent.
        assertTrue(app.get().getIntent().getExtras().isEmpty());
        assertNull(GameUnityPlayerActivity.getAndClearPendingTap());
    }

    @Test
    public void tapBeforeUnityIsReadyStaysPendingAndAnIntentWithoutExtrasKeepsIt() throws Exception {
        ActivityController<GameUnityPlayerActivity> app = launch(tap());

        app.newIntent(tap().putExtra("MessageId", "m2"));
        // The second intent has an empty extras bundle, and it leaves the pending m2 tap in place
        // instead of replacing it.
        app.newIntent(tap().replaceExtras(new Bundle()));

        assertTrue(sentToUnity().isEmpty());
        assertEquals("m2", new JSONObject(GameUnityPlayerActivity.getAndClearPendingTap()).getString("MessageId"));
    }

    @Test
    public void unityNotificationIdRestoresItsStoredPayloadOnce() throws Exception {
        // commit() writes synchronously, so the stored payload exists before the launch reads it.
        prefs.edit().putString("42", "{\"stored\":\"yes\"}").commit();

        launch(tap().putExtra("com.unity.NotificationID", 42));

        JSONObject json = new JSONObject(GameUnityPlayerActivity.getAndClearPendingTap());
        assertEquals(42, json.getInt("NotificationId"));
        assertEquals("{\"stored\":\"yes\"}", json.getString("Payload"));
        // The stored entry is removed once it has been restored, so the same notification id
        // cannot restore it twice.
        assertFalse(prefs.contains("42"));
    }

    @Test
    public void rawPayloadExtraWinsOverTheStoredOne() throws Exception {
        prefs.edit().putString("7", "{\"stored\":\"yes\"}").commit();

        launch(tap().putExtra("com.unity.NotificationID", 7).putExtra("payload", "raw"));

        // When both a raw payload extra and a stored payload exist for id 7, the raw extra is
        // used.
        assertEquals("raw", new JSONObject(GameUnityPlayerActivity.getAndClearPendingTap()).getString("Payload"));
    }

    @Test
    public void touchIsReportedThenSuperDecides() {
        GameUnityPlayerActivity activity = launch(tap()).get();
        boolean[] consume = {false};
        View view = new View(activity);
        // The listener's return value decides whether the view consumes the touch, and that in
        // turn decides what dispatchTouchEvent returns.
        view.setOnTouchListener((v, e) -> consume[0]);
        activity.setContentView(view);
        // Idling the main looper lets the activity attach the new content view before events are
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0);

        assertFalse(activity.dispatchTouchEvent(down));
        consume[0] = true;
        assertTrue(activity.dispatchTouchEvent(down));
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("DetectTouchUtils");
        // Both dispatches are reported, including the one nothing consumed, so the report comes
        // before the result of super's dispatch is known.
        assertEquals(2, reports.size());
        assertEquals("com.google.firebase.messaging ACTION_DOWN", reports.get(0).msg);
    }
}
