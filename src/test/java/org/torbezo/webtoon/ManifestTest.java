/*
 * Reads the app manifest through PackageManager. The launch intent must name
 * GameUnityPlayerActivity, and a MESSAGING_EVENT intent limited to this package must resolve to
 * GameFirebaseMessagingService.
 */
package org.torbezo.webtoon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchIntentOpensTheActivityAndMessagingEventReachesTheService() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals("com.obrerix.GameUnityPlayerActivity", launch.getComponent().getClassName());

        // setPackage restricts resolution to this app; if nothing matches, resolveService returns
        // null and the next line fails with a NullPointerException rather than an assertion.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals("com.obrerix.GameFirebaseMessagingService",
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);
    }
}
