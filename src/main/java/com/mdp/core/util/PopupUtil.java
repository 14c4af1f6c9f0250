/*
 * Shows simple message dialogs from any thread, choosing an owning activity and posting the dialog
 * build to the UI thread.
 */
package com.mdp.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.mdp.core.system.systemInfo;

public class PopupUtil {

    /**
     * Shows the message in a dialog with one OK button, posted to the UI thread. A context that is
     * not an activity (e.g. an application context) is replaced by the main activity.
     */
    public static void AlertMessage(Context context, final CharSequence message) {
        // An AlertDialog needs an activity context for its window, so other contexts fall back to
        // the main activity; with neither, nothing is shown.
        final Context owner = context instanceof Activity ? context : systemInfo.getMainActivity();
        if (owner == null) {
            return;
        }
        // Posted so callers on the logic or network threads can use it; the dialog is built when
        // the main looper reaches the task.
        systemInfo.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A null listener on the OK button just dismisses the dialog.
                new AlertDialog.Builder(owner)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    public static void AlertMessage(Context context, int messageId) {
        // The owner is used only to look up the string; the original context is passed on, so the
        // text resolves even when context is null, and the other overload chooses the dialog's
        // owner again.
        Context owner = context != null ? context : systemInfo.getMainActivity();
        if (owner != null) {
            AlertMessage(context, owner.getText(messageId));
        }
    }
}
