/*
 * Process-wide registry of the main activity and the single logic thread. The activity is read
 * from any thread through a volatile field; the logic thread is created lazily on first use or
 * swapped by setLogicThread, both under the class lock, so two threads never create two logic
 * threads.
 */
package com.mdp.core.system;

import android.os.Handler;
import android.os.Looper;

import com.mdp.core.activity.AppCompatCore;
import com.mdp.core.executor.LogicThread;

/**
 * Holds the main activity and the logic thread. UI work is always posted to the main looper, so
 * it also works before an activity exists or from a screen that was never attached.
 */
public final class systemInfo {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so an activity set on the UI thread is seen by the logic thread without locking.
     */
    private static volatile AppCompatCore mainActivity;
    /**
     * Guarded by the class lock, which both setLogicThread and runOnLogicThread take.
     */
    private static LogicThread logicThread;

    private systemInfo() {
    }

    public static void setMainActivity(AppCompatCore activity) {
        mainActivity = activity;
    }

    /**
     * Null until setMainActivity.
     */
    public static AppCompatCore getMainActivity() {
        return mainActivity;
    }

    /**
     * Replaces the running logic thread; tasks still queued on the old one are finished first.
     */
    public static synchronized void setLogicThread(LogicThread thread) {
        if (logicThread != null && logicThread != thread) {
            // quitSafely runs the tasks already due and drops delayed ones; tasks posted to the
            // old thread after this do not run.
            logicThread.quitSafely();
        }
        logicThread = thread;
    }

    /**
     * Queues the task on the single logic thread; tasks run one at a time in posting order.
     */
    public static void runOnLogicThread(Runnable task) {
        LogicThread thread;
        synchronized (systemInfo.class) {
            if (logicThread == null) {
                // Created on demand with whatever activity is set at that moment, which may be
                // null.
                logicThread = new LogicThread(mainActivity);
            }
            thread = logicThread;
        }
        thread.post(task);
    }

    /**
     * Posts the task to the main thread, even when called from it.
     */
    public static void runOnUIThread(Runnable task) {
        uiHandler.post(task);
    }
}
