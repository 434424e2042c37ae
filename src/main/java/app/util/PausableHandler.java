package app.util;

import android.os.Handler;

import java.util.Vector;

/**
 * Handler whose resume posts the runnables held in pending, oldest first.
 */
public class PausableHandler extends Handler {
    private boolean paused;
    final Vector<Runnable> pending = new Vector<Runnable>();

    final public void pause() {
        paused = true;
    }

    // Posts every runnable that was queued while paused.
    final public void resume() {
        paused = false;
        while (pending.size() > 0) {
            Runnable r = pending.elementAt(0);
            // Each runnable is removed before it is posted, so none is posted twice.
            pending.removeElementAt(0);
            post(r);
        }
    }
}
