package com.obrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obrerix.core.taskinvoker.TaskInvoker;

import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.torbezo.nanoidentifier.NanoIdentifier;
import org.torbezo.nanoidentifier.TestIdentifier;

/**
 * Starts the app under Robolectric, its Android host, and plays the hosts' part: Android launches
 * it, Unity calls into it, Firebase delivers a push, and the user taps the notification.
 * Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Android launches the app with the package's launch intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> app = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        System.out.println("Launched " + app.get().getClass().getName());

        // Unity, once running, calls into the Java side.
        GameUnityPlayerActivity.setUnityReady();
        System.out.println("getUDID: " + NanoIdentifier.getUDID());
        // Unity asks for the advertising id off the main thread; with no Play services here it throws.
        Future<String> ifa = Executors.newSingleThreadExecutor().submit(NanoIdentifier::getIFA);
        try {
            System.out.println("getIFA: " + ifa.get());
        } catch (ExecutionException e) {
            System.out.println("getIFA: " + e.getCause());
        }
        System.out.println("TestIdentifier.getUdid: " + TestIdentifier.getUdid());
        TaskInvoker invoker = new TaskInvoker(id -> System.out.println("tick of task " + id));
        int task = invoker.StartTask(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        invoker.StopTask(task);
        System.out.println("Stopped task " + task);

        // Firebase delivers a push to the service that the manifest registers for MESSAGING_EVENT.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String serviceName = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(serviceName).asSubclass(Service.class)).create().get();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "gcm")
                .putExtra("google.message_id", "0:example-" + System.nanoTime())
                .putExtra("from", "1234567890")
                .putExtra("title", "New episode")
                .putExtra("body", "Chapter 12 is out")
                .putExtra("episode", "12");
        service.handleIntent(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        System.out.println("Notification title: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println("Notification text: " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));

        // The user taps it: its content intent reaches the running activity as a new intent.
        app.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("Unity received " + item.msg);
        }
    }
}
