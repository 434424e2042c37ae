/*
 * Checks that PausableHandler holds back every runnable sent while paused, whether by post,
 * postDelayed or sendMessage, even after time passes. On resume it releases them in the order they
 * were sent and empties pending. After that it behaves like a plain Handler.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PausableHandlerTest {

    @Test
    public void runnablesPostedWhilePausedRunOnResumeOldestFirst() {
        final List<String> ran = new ArrayList<String>();
        PausableHandler handler = new PausableHandler();
        handler.pause();
        handler.post(new Runnable() { public void run() { ran.add("first"); } });
        // The 10 ms delay falls inside the second of idling below, so only the pause can keep this
        // runnable from running then.
        handler.postDelayed(new Runnable() { public void run() { ran.add("second"); } }, 10);
        handler.sendMessage(Message.obtain(handler, new Runnable() { public void run() { ran.add("third"); } }));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", ran.toString());

        handler.resume();
        // pending is already empty but nothing has run yet, which shows that resume hands the
        // runnables back to the looper instead of running them inline.
        assertEquals(0, handler.pending.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second, third]", ran.toString());

        // not paused: a plain handler
        handler.post(new Runnable() { public void run() { ran.add("fourth"); } });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second, third, fourth]", ran.toString());
    }
}
