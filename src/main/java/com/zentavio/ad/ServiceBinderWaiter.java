/*
 * ServiceConnection that lets one caller block until the service's binder arrives.
 * onServiceConnected puts the binder into a one-slot queue, and takeBinder waits on that queue.
 */
package com.zentavio.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderWaiter implements ServiceConnection {
    private final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    boolean bound = false;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Do nothing
    }

    public final IBinder takeBinder() throws InterruptedException {
        // takeBinder works only once. A second call throws IllegalStateException, even if the
        // first call was interrupted, because bound is set before the wait.
        if (bound)
            throw new IllegalStateException();
        bound = true;
        return (IBinder) binderQueue.take();
    }
}
