/*
 * One named background looper thread with a handler that runs queued tasks; systemInfo creates it
 * and posts to it.
 */
package com.mdp.core.executor;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background "logic" thread: one looper thread that runs posted tasks in order. It starts as
 * soon as it is created.
 */
public class LogicThread extends HandlerThread {

    private final Handler handler;

    public LogicThread(Activity activity) {
        super("LogicThread");
        // start must come before getLooper, which waits until the new thread's looper exists; the
        // handler is then bound to this thread.
        start();
        handler = new Handler(getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
