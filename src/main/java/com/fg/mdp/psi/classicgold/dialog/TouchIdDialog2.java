/*
 * Runs a two-step confirmation from the account settings screen before the stored fingerprint
 * flags are cleared. dialogSet shows a password dialog and compares the entry with the
 * Base64-decoded password in ShareFingerPrint. On a match, setDialogTouch opens a scan dialog,
 * prepares FingerPrint and starts FingerPrintHelper, and registers a success callback through
 * ListenerFingerPrint. That callback closes both dialogs and sets STATUSFINGER and STATUSCHECK to
 * false. Cancel in either dialog closes it and sets the static ScreenSettingAccount.switchTouchId
 * back to checked. Call the constructor first, then dialogSet; setDialogTouch is reached only
 * through the confirm button.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrint;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrintHelper;
import com.fg.mdp.psi.classicgold.listener.ListenerFingerPrint;
import com.fg.mdp.psi.classicgold.screen.ScreenSettingAccount;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

import java.io.UnsupportedEncodingException;

public class TouchIdDialog2 {
    private Dialog dialog, touchDialog;
    private Context mContext;
    private Button btnConfirm, btnCancel, btnCancelTouch;
    private EditText edtPassword;
    private TextView txtUser;
    //fingerPrint
    private FingerPrint mFingerPrint;
    FingerPrintHelper mFingerPrintHelper;
    /**
     * The preferences and the username are read from the main activity once, when the object is
     * built, so a later change to the stored name is not shown by this instance.
     */
    private final ShareFingerPrint sf = new ShareFingerPrint(systemInfo.getMainActivity());
    private final String user = sf.getUSERNAME();
    private final String pass = sf.getPASSWORD();

    public TouchIdDialog2(Context context) {
        mContext = context;
        dialog = new Dialog(mContext, R.style.DialogCustomThemeMessage);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Only the dialog is created here; its layout and cancel button are set in setDialogTouch.
        touchDialog = new Dialog(mContext, R.style.DialogCustomThemeMessage);
    }

    public void dialogSet() {

        try {
            // Android requires window features to be requested before setContentView adds content,
            // so this call must stay first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_touch_id);
            dialog.setCancelable(false);

            btnConfirm = dialog.findViewById(R.id.btn_confirm);
            btnCancel = dialog.findViewById(R.id.btn_cancel);

            edtPassword = dialog.findViewById(R.id.edt_password);
            txtUser = dialog.findViewById(R.id.txt_user);

            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }

        txtUser.setText(user);

        // The stored password is kept as Base64 text and decoded as UTF-8 before comparison, so a
        // stored "YWJj" is checked against a typed "abc".
        byte[] data = Base64.decode(sf.getPASSWORD(), Base64.DEFAULT);
        String decodePassword;
        try {
            decodePassword = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Android always provides the UTF-8 charset, so this branch is not expected to run.
            decodePassword = "";
            e.printStackTrace();
        }

        dialog.show();

        // The keyboard's Done action runs the same check as the confirm button; returning false
        // lets the default editor handling continue.
        edtPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnConfirm.callOnClick();
            }
            return false;
        });

        // The lambda can only capture an effectively final local, so the result is copied here.
        String finalDecodePassword = decodePassword;
        btnConfirm.setOnClickListener(v -> {
            // The comparison is exact and case-sensitive, with no trimming of the typed text.
            if (edtPassword.getText().toString().equals(finalDecodePassword)) {
                setDialogTouch();
            } else {
                Toast.makeText(mContext, mContext.getText(R.string.invalid_password), Toast.LENGTH_SHORT).show();
            }
        });

        // Cancelling leaves fingerprint login on: the flag is set to true and the settings switch
        // is checked again.
        btnCancel.setOnClickListener(v -> {
            closeDialog();
            sf.setSTATUSFINGER(true);
            edtPassword.setText("");
            ScreenSettingAccount.switchTouchId.setChecked(true);
        });
    }

    private void closeDialog() {
        dialog.dismiss();
    }

    private void closeTouchDialog() {
        touchDialog.dismiss();
    }

    private void setDialogTouch() {
        try {
            touchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            touchDialog.setContentView(R.layout.dialog_touch_scan);
            touchDialog.setCancelable(false);

            btnCancelTouch = touchDialog.findViewById(R.id.btn_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        touchDialog.show();

        //fingerprint
        try {
            //check permission
            mFingerPrint = new FingerPrint(systemInfo.getMainActivity());
            mFingerPrint.CheckPermission();
            // check fingerprint and set cryptoobject
            mFingerPrint.CheckFingerPrint();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //startAuth FingerPrintHelper
        try {
            // Below Android 6.0 no scan is started, and the scan dialog stays open until its
            // cancel button is pressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If key or cipher set-up failed, the helper is null and the NullPointerException
                // is caught below, leaving the dialog open with no scan running.
                mFingerPrint.getmFingerPrintHelper().startAuth(mFingerPrint.getmFingerprintManager(), mFingerPrint.getmCryptoObject());
                Log.d("Finger", "Finger = " + mFingerPrint);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // FingerPrintHelper reads this callback back from ListenerFingerPrint after a successful
        // scan with stored credentials.
        ListenerFingerPrint.setOnReciveSuccessFingerPrint(new ListenerFingerPrint.OnReciveSuccessFingerPrint() {
            @Override
            public void onReciveAuthenSuccess(String username, String password) {
                closeDialog();
                closeTouchDialog();
                // A false STATUSFINGER also keeps FingerPrintHelper's restart timer from starting
                // another scan.
                sf.setSTATUSFINGER(false);
                sf.setSTATUSCHECK(false);
                edtPassword.setText("");
                PopupUtil.AlertMessage(systemInfo.getMainActivity(), mContext.getText(R.string.touch_id_close));
            }
        });

        btnCancelTouch.setOnClickListener(v -> {
            closeDialog();
            closeTouchDialog();
            try {
                // This cancels the running scan and any pending restart timer.
                mFingerPrint.getmFingerPrintHelper().stopListening();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            edtPassword.setText("");
            ScreenSettingAccount.switchTouchId.setChecked(true);
        });
    }
}
