/*
 * Base class for views that run a click action defined by a subclass and show a hint text as an
 * alert on long press. The constructor registers the instance as both the click and the long-click
 * listener of the given view, so building the object is enough to wire it.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.graphics.Rect;
import android.view.View;

import com.mdp.core.util.PopupUtil;

abstract public class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {

    private String hint;
    private View view;
    public MyMenuItemStuffListener(View view, String hint) {
        this.view = view;
        this.hint = hint;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override abstract public void onClick(View v);

    /**
     * Always shows the hint for the view given to the constructor, not for v. Returning true marks
     * the long press as handled.
     */
    @Override public boolean onLongClick(View v) {

        int[] screenPos = new int[2];
        Rect displayFrame = new Rect();
        view.getLocationOnScreen(screenPos);
        view.getWindowVisibleDisplayFrame(displayFrame);

        PopupUtil.AlertMessage(view.getContext(), hint);
        return true;
    }

}
