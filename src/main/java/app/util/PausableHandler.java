package app.util;

import android.os.Handler;
import android.os.Message;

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

    // While paused, a posted runnable waits in pending instead of running.
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (paused && msg.getCallback() != null) {
            pending.add(msg.getCallback());
            return true;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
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
