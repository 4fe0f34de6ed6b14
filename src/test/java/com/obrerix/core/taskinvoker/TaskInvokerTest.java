/*
 * Checks TaskInvoker's repeating tasks on Robolectric's main looper. StartTask(delay) returns an
 * id, and the callback receives that id once per delay until StopTask or StopAllTasks removes the
 * task. Tasks is a static registry shared by every invoker, so it is cleared after each test. Time
 * moves only when advance idles the looper.
 */
package com.obrerix.core.taskinvoker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskInvokerTest {

    private final List<Integer> fired = new ArrayList<>();
    private final TaskInvoker invoker = new TaskInvoker(fired::add);

    @After
    public void resetStaticState() {
        TaskInvoker.Tasks.clear();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void taskFiresOncePerDelayUntilStopped() {
        int id = invoker.StartTask(100);

        // With a 100 ms delay, advancing 350 ms fires at 100, 200 and 300 ms, which gives three
        // calls.
        advance(350);
        assertEquals(Arrays.asList(id, id, id), fired);
        invoker.StopTask(id);
        advance(500);
        assertEquals(3, fired.size());
    }

    @Test
    public void taskStoppedInsideItsOwnHandlerFiresOnce() {
        // The array holder lets the lambda reach the invoker before the invoker is assigned.
        TaskInvoker[] self = new TaskInvoker[1];
        self[0] = new TaskInvoker(id -> {
            fired.add(id);
            self[0].StopTask(id);
        });
        self[0].StartTask(10);

        advance(100);
        assertEquals(1, fired.size());
        assertEquals(0, TaskInvoker.Tasks.size());
    }

    @Test
    public void taskRestartedInsideItsOwnHandlerFiresOncePerDelay() {
        TaskInvoker[] self = new TaskInvoker[1];
        self[0] = new TaskInvoker(id -> {
            fired.add(id);
            // At the first firing the task stops itself and starts a new 100 ms task. The calls
            // come at 100, 200 and 300 ms, so 350 ms still gives three firings, with no doubling.
            if (fired.size() == 1) {
                self[0].StopTask(id);
                self[0].StartTask(100);
            }
        });
        self[0].StartTask(100);

        advance(350);
        assertEquals(3, fired.size());
    }

    @Test
    public void nextIdIsTheHighestPlusOne() {
        assertEquals(0, invoker.StartTask(100));
        assertEquals(1, invoker.StartTask(100));
        assertEquals(2, invoker.StartTask(100));
        invoker.StopTask(0);
        invoker.StopTask(1);

        // After ids 0 and 1 are stopped, id 2 is still running, so the next id is 2 + 1 = 3 and
        // freed ids are not reused.
        assertEquals(3, invoker.StartTask(100));
    }

    @Test
    public void stopAllTasksStopsEveryTask() {
        invoker.StartTask(100);
        invoker.StartTask(150);

        invoker.StopAllTasks();
        advance(500);
        assertEquals(0, fired.size());
        assertEquals(0, TaskInvoker.Tasks.size());
    }

    @Test
    public void delayOfZeroFiresAfterOneMillisecond() {
        invoker.StartTask(0);

        // A delay of 0 is stored as 1 ms, so the task still waits one looper tick.
        assertEquals(1, TaskInvoker.Tasks.get(0).Delay);
        advance(1);
        assertEquals(1, fired.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullCallbackThrows() {
        // A null callback is rejected when the invoker is constructed, not when a task first
        // fires.
        new TaskInvoker(null);
    }
}
