/*
 * Runs a two-step flow for turning on fingerprint sign-in. dialogSet asks for the stored user's
 * password and compares it with the Base64-decoded password from ShareFingerPrint. On a match,
 * setDialogTouch shows a scan dialog and starts fingerprint authentication on Android 6.0 and
 * later. A success callback through ListenerFingerPrint closes both dialogs and sets both
 * ShareFingerPrint flags to true. Cancelling either step unchecks the static
 * ScreenSettingAccount.switchTouchId.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrint;
import com.fg.mdp.psi.classicgold.listener.ListenerFingerPrint;
import com.fg.mdp.psi.classicgold.screen.ScreenSettingAccount;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

import java.io.UnsupportedEncodingException;

public class TouchIdDialog {
    private Context mContext;
    private  Dialog dialog;
    private  Dialog touchDialog;
    private  Button btnConfirm ;
    private  Button btnCancel ;
    private  Button btnCancelTouch;
    private EditText edtPassword;
    private  TextView txtUser;
    private FingerPrint mFingerPrint;
    /**
     * Built from the main activity rather than mContext, and read once per instance. The username
     * shown is the one saved when this object was created.
     */
    private final  ShareFingerPrint sf = new ShareFingerPrint(systemInfo.getMainActivity());
    private final  String user = sf.getUSERNAME();
    public TouchIdDialog(Context mContext){
        this.mContext = mContext;
        // Both dialogs are created here but get their content only in dialogSet and
        // setDialogTouch.
        dialog = new Dialog(mContext, R.style.DialogCustomThemeMessage);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        touchDialog = new Dialog(mContext, R.style.DialogCustomThemeMessage);
    }
    public  void dialogSet(){
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_touch_id);
            dialog.setCancelable(false);
            btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
            btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            edtPassword = (EditText) dialog.findViewById(R.id.edt_password);
            txtUser = (TextView)  dialog.findViewById(R.id.txt_user);
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }catch (Exception e){
            e.printStackTrace();
        }

        txtUser.setText(user);
        // The stored password is decoded once when the prompt opens. The click handler compares
        // against this copy, so a password saved while the prompt is open is not seen.
        String password = sf.getPASSWORD();
        byte[] data = Base64.decode(password, Base64.DEFAULT);
        String decodePassword = "";
        try {
            decodePassword = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.show();
        // The keyboard's Done action runs the same check as the confirm button. Returning false
        // lets the default IME handling continue.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    btnConfirm.callOnClick();
                }
                return false;
            }
        });

        // decodePassword is reassigned inside the try block, so the anonymous listener needs this
        // final copy to capture.
        final String finalDecodePassword = decodePassword;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPass = edtPassword.getText().toString();
                // An exact, case-sensitive match is required; any other input only shows a short
                // toast and keeps the prompt open.
                if(strPass.equals(finalDecodePassword)){
                    setDialogTouch();
                }else{
                    Toast.makeText(mContext,mContext.getText(R.string.invalid_password),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancelling the password step turns the finger status off, clears the field and unchecks
        // the settings switch.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                sf.setSTATUSFINGER(false);
                edtPassword.setText("");
                ScreenSettingAccount.switchTouchId.setChecked(false);
            }
        });

    }
    private void closeDialog()
    {
        dialog.dismiss();
    }
    private void closeTouchDialog()
    {
        touchDialog.dismiss();
    }
    /**
     * requestWindowFeature has to come before setContentView. Both sit in the same try block, so a
     * failure in either skips the rest of the layout setup.
     */
    private void setDialogTouch(){
        try {
            touchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            touchDialog.setContentView(R.layout.dialog_touch_scan);
            touchDialog.setCancelable(false);
            btnCancelTouch = (Button) touchDialog.findViewById(R.id.btn_cancel);
        }catch (Exception e){
            e.printStackTrace();
        }

        touchDialog.show();

        try {
            mFingerPrint = new FingerPrint(systemInfo.getMainActivity());
            mFingerPrint.CheckPermission();
            mFingerPrint.CheckFingerPrint();
            // Android 6.0 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerPrint = new FingerPrint(systemInfo.getMainActivity());
                mFingerPrint.CheckPermission();
                mFingerPrint.CheckFingerPrint();
            }else{
                closeDialog();
                closeTouchDialog();
                edtPassword.setText("");
                sf.setSTATUSCHECK(true);
                ScreenSettingAccount.switchTouchId.setChecked(false);
                Toast.makeText(mContext,"ไม่สามารถใช้งาน Touch ID ได้",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try{
            // Authentication starts only on Android 6.0 and later. A NullPointerException from
            // missing helper, manager or crypto parts is caught, so the scan dialog stays open
            // without listening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerPrint.getmFingerPrintHelper().startAuth(mFingerPrint.getmFingerprintManager(), mFingerPrint.getmCryptoObject());
                Log.d("Finger", "Finger = " + mFingerPrint);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // The success callback is registered on the ListenerFingerPrint class after authentication
        // starts. The username and pass it receives are not used.
        ListenerFingerPrint.setOnReciveSuccessFingerPrint(new ListenerFingerPrint.OnReciveSuccessFingerPrint() {
            @Override
            public void onReciveAuthenSuccess(String username, String pass) {
                closeDialog();
                closeTouchDialog();
                sf.setSTATUSFINGER(true);
                sf.setSTATUSCHECK(true);
                edtPassword.setText("");
                PopupUtil.AlertMessage(systemInfo.getMainActivity(),mContext.getText(R.string.touch_id_open));
            }
        });
        // Cancelling the scan stops listening and unchecks the switch. Unlike the first cancel
        // button, it leaves the finger status unchanged.
        btnCancelTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                closeTouchDialog();
                try {
                    mFingerPrint.getmFingerPrintHelper().stopListening();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                edtPassword.setText("");
                ScreenSettingAccount.switchTouchId.setChecked(false);
            }
        });

    }

}
