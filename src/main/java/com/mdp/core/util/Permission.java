/*
 * Relaxes StrictMode for the calling thread so that network and disk access there raise no policy
 * violation.
 */
package com.mdp.core.util;

import android.os.StrictMode;

public class Permission {

    public Permission() {
    }

    /**
     * Allows network calls on the UI thread, which the app makes when loading news and error codes.
     */
    public void AllowUseNetwork() {
        // The thread policy belongs only to the thread that calls this, so it has to run on the UI
        // thread to take effect there.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
