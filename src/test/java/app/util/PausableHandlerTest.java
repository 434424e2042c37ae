package app.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PausableHandlerTest {

    @Test
    public void resumePostsPendingRunnablesOldestFirst() {
        final List<String> ran = new ArrayList<String>();
        PausableHandler handler = new PausableHandler();
        handler.pause();
        handler.pending.add(new Runnable() { public void run() { ran.add("first"); } });
        handler.pending.add(new Runnable() { public void run() { ran.add("second"); } });

        handler.resume();
        assertEquals(0, handler.pending.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second]", ran.toString());
    }
}
