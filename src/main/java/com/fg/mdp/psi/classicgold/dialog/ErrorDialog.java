/*
 * Shows a message dialog with an order-result headline and an error comment. dialogSet must run
 * before showDialogError, because it inflates the layout and finds the comment view and the
 * button. Its side and isComplete arguments pick one of four headline strings, and any side but
 * "S", including null, is treated as buy. showDialogError shows the dialog, fills in the comment
 * and makes the button close it.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.ErrorCode;
import com.mdp.core.screen.ScreenFragment;

public class ErrorDialog extends ScreenFragment {
    private Context mContext;
    public Button btnError;
    /**
     * Set by this dialog's dialogSet, so each dialog shows its text in its own view.
     */
    private TextView txtCommentError;
    private Dialog dialog;

    public ErrorDialog(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);
    }

    /**
     * With no arguments the headline is the buy-side, not-complete text.
     */
    public void dialogSet() {
        dialogSet(null, false);
    }

    public void dialogSet(String side, boolean isComplete) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_error);
        dialog.setCancelable(true);
        TextView txt = (TextView) dialog.findViewById(R.id.txt_fail);
        if (isComplete) {
            if (side != null && side.equals("S")) {
                txt.setText(R.string.complete_order_sell_easy);
            } else {
                txt.setText(R.string.complete_order_buy_easy);
            }
        } else {
            if (side != null && side.equals("S")) {
                txt.setText(R.string.dialog_place_order_sell);
            } else {
                txt.setText(R.string.dialog_place_order_buy);
            }
        }
        txtCommentError = (TextView) dialog.findViewById(R.id.txtCommentError);
        btnError = (Button) dialog.findViewById(R.id.btnError);
    }

    public void showDialogError(String pathErrorCode, String customerMsg) {
        // A null customerMsg shows nothing. When ErrorCode knows customerMsg, its error text is
        // shown in place of pathErrorCode.
        if (customerMsg != null) {
            String errorType = ErrorCode.instance().getError(customerMsg);
            if (errorType != null) {
                showDialogError(errorType);
            } else {
                showDialogError(pathErrorCode);
            }
        }
    }

    public void showDialogError(String commentError) {
        dialog.show();
        txtCommentError.setText(commentError);
        // The click listener is set again on each call, replacing the previous one.
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
