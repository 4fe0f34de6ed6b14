// Stand-in for the Helpshift support SDK's Unity proxy (com.helpshift.unityproxy.HelpshiftUnity),
// which no registry serves: it logs the push that it was handed.
package com.helpshift.unityproxy;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HelpshiftUnity {
    public static void handlePush(Context context, Map<String, String> data) {
        Log.i("Helpshift", "handlePush " + data);
    }
}
