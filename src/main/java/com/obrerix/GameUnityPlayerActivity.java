/*
 * Receives notification taps for the Unity game and hands their data to Unity as one JSON string.
 * Each launch or relaunch intent goes through queueFrom, which flattens the extras, merges a
 * stored payload and ids, and stores the result in the static sPendingJson. The public static
 * methods let Unity mark itself ready and pull the buffered tap, while a later onNewIntent pushes
 * it with UnitySendMessage once ready is set. The buffer holds only the latest tap: a newer one
 * overwrites an undelivered older one.
 */
package com.obrerix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GameUnityPlayerActivity extends MessagingUnityPlayerActivity {

    private static final String TAG = "GameUnityPlayerActivity";
    /**
     * UnitySendMessage targets a GameObject by this exact name, clone suffix included.
     */
    private static final String UNITY_OBJECT = "NotificationsController(Clone)";
    private static final String UNITY_METHOD = "OnNotificationTapped";
    private static final boolean DEBUG = false;

    // Cold-start buffer (so the JSON survives until Unity is ready)
    private static volatile String sPendingJson = null;
    /**
     * Only ever set to true, so once Unity reports ready it stays ready for the life of the
     * process.
     */
    private static volatile boolean sUnityReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreate");
        }
        super.onCreate(savedInstanceState);
        // A cold start only queues; nothing is pushed, so the JSON waits for
        // getAndClearPendingTap.
        queueFrom(getIntent(), "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "onNewIntent");
        }
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which flushToUnity later copies when
        // clearing the extras.
        setIntent(intent);
        queueFrom(intent, "onNewIntent");
        // On a warm relaunch Unity may already be ready, so the new tap is pushed at once;
        // otherwise it stays buffered.
        flushToUnity();
    }

    // --- PUBLIC STATIC BRIDGE ---
    public static void setUnityReady() {
        sUnityReady = true;
        if (DEBUG) {
            Log.d(TAG, "setUnityReady");
        }
    }

    /**
     * Read and clear are two steps, not atomic; a buffered tap is returned once, and later calls
     * get null until another tap is queued.
     */
    public static String getAndClearPendingTap() {
        String out = sPendingJson;
        sPendingJson = null;
        if (DEBUG) {
            Log.d(TAG, "getAndClearPendingTap: payload=" + out);
        }
        return out;
    }

    // --- INTERNAL ---

    // Build JSON from the intent extras, then stash the JSON string
    private void queueFrom(Intent intent, String why) {
        if (intent == null) {
            if (DEBUG) {
                Log.d(TAG, "queueFrom: intent is null");
            }
            return;
        }
        Bundle extras = intent.getExtras();
        // An intent without extras, such as a plain launcher start, leaves any earlier buffered
        // JSON untouched.
        if (extras == null || extras.isEmpty()) {
            if (DEBUG) {
                Log.d(TAG, "queueFrom: no tap extras");
            }
            return;
        }

        try {
            JSONObject out = new JSONObject();

            // Pass-through of all extras as strings
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                // Numbers and booleans arrive in Unity as text, and null values as empty strings.
                out.put(k, v == null ? "" : String.valueOf(v));
            }
            int notificationID = -1;
            // Only set NotificationId if the key is present
            if (extras.containsKey("com.unity.NotificationID")) {
                // A value that is not an int makes getInt return the default -1, which skips the
                // stored-payload lookup below.
                notificationID = extras.getInt("com.unity.NotificationID", -1);
                out.put("NotificationId", notificationID);
            }
            if (notificationID != -1) {
                // A payload saved in notif_payloads under the id's decimal string becomes Payload
                // and is then removed, so a second tap with the same id finds nothing.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("notif_payloads", MODE_PRIVATE);
                String payloadJson = prefs.getString(String.valueOf(notificationID), null);
                if (payloadJson != null) {
                    out.put("Payload", payloadJson);
                    prefs.edit().remove(String.valueOf(notificationID)).apply(); // cleanup
                }
            }

            // Best-effort MessageId
            if (!out.has("MessageId")) {
                // MessageId is usually present already from the pass-through loop; only otherwise
                // does the google.message_id extra fill it.
                if (extras.containsKey("google.message_id")) {
                    out.put("MessageId", String.valueOf(extras.get("google.message_id")));
                }
            }
            // Use the raw "payload" extra unless a DeepLink is present
            if (!out.has("DeepLink")) {
                // A raw payload extra overrides both the pass-through and the stored Payload; the
                // lower-case key payload is distinct from Payload.
                if (extras.containsKey("payload")) {
                    out.put("Payload", String.valueOf(extras.get("payload")));
                }
            }
            // Source is always overwritten, so an intent carrying android:fcm-foreground still
            // reaches Unity marked android:tap.
            out.put("Source", "android:tap");
            sPendingJson = out.toString();

            if (DEBUG) {
                Log.d(TAG, "queueFrom(" + why + ") queued: " + sPendingJson);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "queueFrom error: " + e);
            }
        }
    }

    private void flushToUnity() {
        // Pushing needs both readiness and a buffered tap; otherwise the JSON waits to be pulled.
        if (!sUnityReady || sPendingJson == null) {
            return;
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, sPendingJson);
        if (DEBUG) {
            Log.d(TAG, "flushToUnity: sent to Unity");
        }

        // Clearing after sending keeps getAndClearPendingTap from returning the same tap again.
        sPendingJson = null;

        // Clear the intent extras to avoid duplicate delivery
        Intent clean = new Intent(getIntent());
        // With empty extras, a later queueFrom on this intent returns early instead of queuing the
        // tap twice.
        clean.replaceExtras(new Bundle());
        setIntent(clean);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch is reported to DetectTouchUtils before normal dispatch; the result comes
        // from the superclass alone.
        DetectTouchUtils.activityOnTouch(this, "com.google.firebase.messaging", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
