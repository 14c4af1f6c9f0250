/*
 * Shows a full-screen waiting dialog with optional text. The dialog, context and inflater are
 * static, so each newInstant call replaces them for every instance, and all methods act on the
 * most recently created dialog. Call dialogSet before setTxtWaiting, because the text view exists
 * only after dialogSet sets the content.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;

public class WaitingDalog {
    static Dialog dialog;
    static Context mContext;
    private static LayoutInflater mInflater;
    TextView txtWaiting;

    public static WaitingDalog newInstant(Context context) {
        WaitingDalog dalog = new WaitingDalog();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        return dalog;
    }

    public void dialogSet() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // FLAG_NOT_FOCUSABLE stops the waiting window from taking key input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        View view = mInflater.inflate(R.layout.cg_dialog_waiting, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void setTxtWaiting(String txt) {
        if (dialog != null) {
            // The view is looked up on each call, so it is found only after dialogSet has inflated
            // the layout.
            txtWaiting = dialog.findViewById(R.id.txt_waiting);
            if (txt != null) {
                txtWaiting.setText(txt);
            }
        }
    }

    public void dialogDimiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
