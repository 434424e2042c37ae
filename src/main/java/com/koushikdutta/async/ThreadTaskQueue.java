/*
 * Keeps one task queue per thread in a weakly keyed static map, creating it on first lookup, and
 * lets a server wake every queue tied to it by releasing that queue's semaphore. Queue operations
 * lock on the queue itself, and the untyped add and remove overrides route through the typed
 * methods, so items are handled as Runnables.
 */
package com.koushikdutta.async;

import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

public class ThreadTaskQueue extends LinkedList {
    Semaphore wakeup = new Semaphore(0);
    AsyncServer server;
    private static final WeakHashMap<Thread, ThreadTaskQueue> threadQueues
            = new WeakHashMap<Thread, ThreadTaskQueue>();

    static ThreadTaskQueue forThread(Thread thread) {
        synchronized (threadQueues) {
            ThreadTaskQueue ret = threadQueues.get(thread);
            if (ret == null) {
                ret = new ThreadTaskQueue();
                threadQueues.put(thread, ret);
            }
            return ret;
        }
    }

    static void wakeServer(AsyncServer server) {
        synchronized (threadQueues) {
            for (ThreadTaskQueue tq : threadQueues.values()) {
                // Compares by identity, so only queues whose server field holds this exact
                // instance are woken, and each match gets one permit.
                if (tq.server == server)
                    tq.wakeup.release();
            }
        }
    }

    public boolean addTask(Runnable runnable) {
        synchronized (this) {
            return super.add(runnable);
        }
    }

    public boolean remove(Object object) {
        synchronized (this) {
            return super.remove(object);
        }
    }

    public Runnable pollTask() {
        synchronized (this) {
            // An empty queue yields null instead of the exception LinkedList.remove would throw,
            // and remove() below inherits this.
            if (this.isEmpty())
                return null;
            return (Runnable) super.remove();
        }
    }

    @Override
    public boolean add(Object object) {
        return addTask((Runnable) object);
    }

    @Override
    public Object remove() {
        return pollTask();
    }
}
