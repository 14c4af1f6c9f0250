/*
 * Hides the soft keyboard, either for an activity or for a given view, through the
 * InputMethodManager.
 */
package com.mdp.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard for the activity's focused view, or its window if nothing has focus.
     */
    public static void HideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view still carries the window token, so the keyboard can be hidden even
            // when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        HideKeyboard(view);
    }

    public static void HideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hides the keyboard whether it was shown explicitly or implicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
