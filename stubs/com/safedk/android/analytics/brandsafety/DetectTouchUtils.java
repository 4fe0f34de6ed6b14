// Stand-in for an ad SDK's touch detector (com.safedk...DetectTouchUtils), which no registry serves:
// it only logs each touch that it is handed.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(Activity activity, String sdkPackage, MotionEvent event) {
        Log.d("DetectTouchUtils", sdkPackage + " " + MotionEvent.actionToString(event.getAction()));
    }
}
