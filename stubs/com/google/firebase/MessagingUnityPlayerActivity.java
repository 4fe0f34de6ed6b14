// Stand-in for Firebase's Unity activity (com.google.firebase.MessagingUnityPlayerActivity), which
// ships in Firebase's Unity package and no registry serves: a plain Activity that, as Unity's
// player does, makes itself UnityPlayer.currentActivity.
package com.google.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MessagingUnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
