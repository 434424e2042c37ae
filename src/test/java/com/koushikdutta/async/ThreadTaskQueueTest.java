/*
 * Tests the per-thread task queues: forThread gives each thread its own queue, the queue hands
 * tasks out first in, first out, and wakeServer releases a permit only on queues whose server
 * field matches.
 */
package com.koushikdutta.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ThreadTaskQueueTest {

    @Test
    public void queuePerThreadHandsTasksOutInOrderAndNullWhenEmpty() throws Exception {
        // A one-element array lets the anonymous Runnable hand its queue back, and join makes that
        // write visible before it is read.
        final ThreadTaskQueue[] other = new ThreadTaskQueue[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                other[0] = ThreadTaskQueue.forThread(Thread.currentThread());
            }
        });
        thread.start();
        thread.join();
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        assertSame(queue, ThreadTaskQueue.forThread(Thread.currentThread()));
        assertNotSame(queue, other[0]);

        Runnable first = new Runnable() { public void run() { } };
        Runnable second = new Runnable() { public void run() { } };
        queue.add(first);
        queue.addTask(second);
        // add and addTask feed the same queue, and remove and pollTask both take from its head, so
        // the order is first, then second.
        assertSame(first, queue.remove());
        assertSame(second, queue.pollTask());
        // On an empty queue remove returns null rather than throwing.
        assertNull(queue.remove());
    }

    @Test
    public void wakeServerReleasesOnlyQueuesOfThatServer() throws Exception {
        AsyncServer server = new AsyncServer();
        ThreadTaskQueue mine = ThreadTaskQueue.forThread(Thread.currentThread());
        mine.server = server;
        final ThreadTaskQueue[] other = new ThreadTaskQueue[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                other[0] = ThreadTaskQueue.forThread(Thread.currentThread());
                other[0].server = new AsyncServer();
            }
        });
        thread.start();
        thread.join();

        // Only mine has this server, so it alone gains one permit; the other thread's queue, bound
        // to a different AsyncServer, stays at zero.
        ThreadTaskQueue.wakeServer(server);
        assertEquals(1, mine.wakeup.availablePermits());
        assertEquals(0, other[0].wakeup.availablePermits());
    }
}
