/*
 * IntentService whose handler receives each queued intent on a worker thread and takes no action.
 */
package com.fg.mdp.psi.classicgold.notification;

import android.app.IntentService;
import android.content.Intent;

public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
