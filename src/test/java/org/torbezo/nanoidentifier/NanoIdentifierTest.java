/*
 * Checks NanoIdentifier. getUDID returns the Settings.Secure.ANDROID_ID read after an activity
 * launch, and keeps it in the static sAndroidID, so the @After hook resets that field between
 * tests. getIFA is asked for off the main thread and, with no Play services on this host, fails
 * with GooglePlayServicesNotAvailableException. TestIdentifier returns a fixed value.
 */
package org.torbezo.nanoidentifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.obrerix.GameUnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NanoIdentifierTest {

    @After
    public void resetCachedId() throws Exception {
        Field id = NanoIdentifier.class.getDeclaredField("sAndroidID");
        id.setAccessible(true);
        id.set(null, "");
    }

    private static String udidFor(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        // The activity is launched before getUDID is called.
        Robolectric.buildActivity(GameUnityPlayerActivity.class).setup();
        return NanoIdentifier.getUDID();
    }

    @Test
    public void udidIsTheAndroidIdComputedOnce() {
        assertEquals("0123456789abcdef", udidFor("0123456789abcdef"));
        // The second launch sees a different ANDROID_ID, yet the first value is returned, because
        // the id is kept after the first read.
        assertEquals("0123456789abcdef", udidFor("fedcba9876543210"));
    }

    @Test
    public void genericAndroidIdIsReplacedWithRandomHex() {
        String udid = udidFor("9774d56d682e549c");

        // This ANDROID_ID is replaced by 1 to 16 lower-case hex digits that differ from it.
        assertTrue(udid, udid.matches("[0-9a-f]{1,16}") && !udid.equals("9774d56d682e549c"));
    }

    @Test
    public void ifaIsLookedUpInPlayServices() {
        Robolectric.buildActivity(GameUnityPlayerActivity.class).setup();

        // Unity calls it off the main thread; this host has no Play services to answer.
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> Executors.newSingleThreadExecutor().submit(NanoIdentifier::getIFA).get());
        // get() wraps the failure from the worker thread, so the Play services exception is the
        // cause of the ExecutionException.
        assertTrue(e.getCause() instanceof GooglePlayServicesNotAvailableException);
    }

    @Test
    public void testIdentifierIsFixed() {
        assertEquals("testUdid", TestIdentifier.getUdid());
    }
}
