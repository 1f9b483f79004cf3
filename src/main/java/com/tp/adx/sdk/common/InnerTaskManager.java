/*
 * Lazily creates one shared manager. It holds a main-thread Handler and, on the first request, a
 * single HandlerThread worker that then lives for the process; tasks posted to the worker run one
 * at a time in post order.
 */
package com.tp.adx.sdk.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The module's two threads: the main thread for views and callbacks, and one worker for network
 * and delayed checks.
 */
public class InnerTaskManager {
    private static InnerTaskManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler threadHandler;

    public static synchronized InnerTaskManager getInstance() {
        if (instance == null) {
            instance = new InnerTaskManager();
        }
        return instance;
    }

    /** Runs at once when called on the main thread, else posts there. */
    public void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells which thread is running: on the main thread the runnable
        // finishes before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public synchronized Handler getThreadHandler() {
        // Synchronized so that concurrent first calls start only one worker thread.
        if (threadHandler == null) {
            HandlerThread thread = new HandlerThread("InnerSDK-worker");
            thread.start();
            threadHandler = new Handler(thread.getLooper());
        }
        return threadHandler;
    }
}
