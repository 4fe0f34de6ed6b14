// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which ships with a Unity
// build and no registry serves: it holds the current activity and logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
