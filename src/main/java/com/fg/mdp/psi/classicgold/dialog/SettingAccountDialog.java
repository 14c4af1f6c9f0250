/*
 * Builds full-screen dialogs for changing an account's password or PIN. Each dialog checks the
 * three typed values with chkIsEmtry, which also calls chkWhiteSpace. When the values pass, it
 * sends the old and new values through Service and keeps the returned value in a static field. A
 * password change also keeps the new password Base64-encoded in changePassBase64. A PIN change
 * also updates the remembered PIN when Logon has RememberPin on. The listener must be set with
 * setChangePassClickListner before either dialog opens, because confirm and cancel always call it.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.PopupUtil;

import java.io.UnsupportedEncodingException;

public class SettingAccountDialog extends ScreenFragment {
    private Context mContext;

    /**
     * Hold what Service.doChangePassword and Service.doChangPin returned for the latest request.
     * They are static, so a request from any instance overwrites the value left by an earlier one.
     */
    public static String changePassFilterID = "";
    public static String changePinFilterID = "";
    /** The new password (Base64) of the pending change, kept for fingerprint sign-in once the server takes it. */
    public static String changePassBase64 = "";
    /**
     * Only the one-argument constructor creates this dialog; the two-argument constructor leaves
     * it null.
     */
    public Dialog dialogChangePassExpire;

    private String strOldPin;
    private String strNewPin;
    private String strOldPass;
    private String strNewPass;

    /**
     * Slots 0, 1 and 2 hold the old, new and confirmed values. Both dialogs write here, so the
     * latest dialog's values replace the others.
     */
    private String[] etdChangeSetting = new String[3];

    /**
     * Called on every confirm and cancel of both dialogs with no null check, so it has to be set
     * before a button is pressed.
     */
    private OnChangePassClickListner OnChangePassClickListner;

    public void setChangePassClickListner(OnChangePassClickListner listner){

        this.OnChangePassClickListner = listner;

    }

    public interface OnChangePassClickListner{

        void PassClickListner();

    }

    public SettingAccountDialog(Context mContext) {
        this.mContext = mContext;
        dialogChangePassExpire = new Dialog(mContext, R.style.DialogFullScreen);
    }


    /**
     * The message argument is not stored, and dialogChangePassExpire stays null with this
     * constructor.
     */
    public SettingAccountDialog(Context mContext,String message) {
        this.mContext = mContext;
    }



    // dialog change password
    public  boolean dialogPasswordSet(final String account) {
        // A null account shows nothing and returns false. Otherwise a new dialog is built on every
        // call and true is returned at once, before the user answers.
        if(account != null) {
            final Dialog dialogChange = new Dialog(mContext, R.style.DialogFullScreen);
            dialogChange.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogChange.setContentView(R.layout.cg_dialog_change_password);

            // The layout is set after setContentView so the window fills the whole screen, not
            // just the content's wrap size.
            dialogChange.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogChange.setCancelable(true);

            final EditText edtConfirmPass = (EditText) dialogChange.findViewById(R.id.edt_change_pass3);
            final EditText edtNewPass = (EditText) dialogChange.findViewById(R.id.edt_change_pass2);
            final EditText edtOldPass = (EditText) dialogChange.findViewById(R.id.edt_change_pass1);
            Button btnConfirmPass = (Button)dialogChange.findViewById(R.id.btn_change_pass1);
            Button btnCancelPass = (Button)dialogChange.findViewById(R.id.btn_change_pass2);


            btnConfirmPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String confirmPass = edtConfirmPass.getText().toString();
                    String newPass = edtNewPass.getText().toString();
                    String oldPass = edtOldPass.getText().toString();

                    // On failure chkIsEmtry has already shown its alert, and the dialog stays open
                    // so the user can correct the fields.
                    if(chkIsEmtry(oldPass, newPass, confirmPass,false)) {
                        etdChangeSetting[0] = oldPass.toString();
                        etdChangeSetting[1] = newPass.toString();
                        etdChangeSetting[2] = confirmPass.toString();

                        strOldPass = oldPass.toString();
                        strNewPass = newPass.toString();

                        // The request is sent before the dialog closes, and its return value
                        // replaces any earlier value in the static field.
                        changePassFilterID = Service.doChangePassword(account, strOldPass, strNewPass);

                        // The empty array is the fallback that gets encoded if the UTF-8 lookup
                        // throws.
                        byte[] data = new byte[0];
                        try {
                            data = strNewPass.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Base64.DEFAULT wraps long output and ends it with a line break, so the
                        // stored text has a trailing newline.
                        changePassBase64 = Base64.encodeToString(data, Base64.DEFAULT);


                        dialogChange.dismiss();
                        OnChangePassClickListner.PassClickListner();


                    }

                }
            });

            // The dialog is shown before the cancel handler is attached. Both steps run on the
            // same thread, so no click can arrive between them.
            dialogChange.show();


            btnCancelPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogChange.dismiss();
                    OnChangePassClickListner.PassClickListner();

                }
            });



            return true;
        }else{
            return false;
        }
    }



    // dialog change pin
    public  boolean dialogPinSet(final String account) {
        // Same null-account rule as the password dialog: no dialog and a false result.
        if(account != null) {
            final Dialog dialogChange = new Dialog(mContext, R.style.DialogFullScreen);
            dialogChange.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogChange.setContentView(R.layout.cg_dialog_change_pin);

            dialogChange.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogChange.setCancelable(true);

            final EditText edtConfirmPin = (EditText) dialogChange.findViewById(R.id.edt_change_pin3);
            final EditText edtNewPin = (EditText) dialogChange.findViewById(R.id.edt_change_pin2);
            final EditText edtOldPin = (EditText) dialogChange.findViewById(R.id.edt_change_pin1);
            Button btnConfirmPin = (Button)dialogChange.findViewById(R.id.btn_change_pin1);
            Button btnCancelPin = (Button)dialogChange.findViewById(R.id.btn_change_pin2);

            btnConfirmPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String confirmPin = edtConfirmPin.getText().toString();
                    String newPin = edtNewPin.getText().toString();
                    String oldPin = edtOldPin.getText().toString();

                    // Unlike the password path, the PIN values are recorded before validation, so
                    // these fields also keep input that is then rejected.
                    etdChangeSetting[0] = oldPin;
                    etdChangeSetting[1] = newPin;
                    etdChangeSetting[2] = confirmPin;

                    strOldPin = oldPin;
                    strNewPin = newPin;

                    // Passing true makes the mismatch and whitespace checks show their
                    // PIN-specific alerts.
                    if(chkIsEmtry(oldPin, newPin, confirmPin,true)) {
                        changePinFilterID = Service.doChangPin(account, strOldPin, strNewPin);

                        // The remembered PIN is replaced only when remembering is already on, and
                        // only after validation passed and the request was sent.
                        if(Logon.Instance().RememberPin)
                            Logon.Instance().RememberPin(strNewPin,null);

                        dialogChange.dismiss();
                        OnChangePassClickListner.PassClickListner();


                    }

                }
            });

            dialogChange.show();

            // The listener also fires here, right after the PIN dialog appears. It therefore runs
            // once on opening and again on confirm or cancel.
            OnChangePassClickListner.PassClickListner();


            btnCancelPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogChange.dismiss();
                    OnChangePassClickListner.PassClickListner();

                }
            });

            return true;
        }else{
            return false;
        }
    }


    // Validates old, new and confirmed values; shows an alert and returns false when invalid
    public boolean chkIsEmtry(String oldPass, String newPass, String reNewPass,boolean isPin) {

        // Checks run in a fixed order: any empty field, then new not matching confirm, then old
        // equal to new, then spaces. For example old "1234", new "5678", confirm "5679" stops at
        // the mismatch alert.
        if (oldPass.equals("") || newPass.equals("") || reNewPass.equals(""))
        {
            PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx004));
            return false;
        }
        else if(newPass.equals(reNewPass))
        {
            // This is reached only when new and confirm match. Reusing the old value is rejected
            // before the space check runs.
            if(oldPass.equals(newPass)){
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0030));
                return false;
            }
            else if(chkWhiteSpace(oldPass, newPass, reNewPass,isPin))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else {
            // The mismatch alert text depends on isPin: a PIN message or a password message.
            if(isPin){
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx00222));
            }else{
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0022));
            }
            return false;
        }
    }

    private boolean chkWhiteSpace(String oldPass, String newPass, String reNewPass,boolean isPin)
    {
        // Only the space character is tested, so tabs and other whitespace pass. For example "ab
        // cd" in any of the three fields shows the alert and returns false.
        if (oldPass.contains(" ") || newPass.contains(" ") || reNewPass.contains(" "))
        {
            if(isPin){
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0050));
            }else{
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0049));
            }
            return false;
        }
        else {
            return true;
        }
    }
}
