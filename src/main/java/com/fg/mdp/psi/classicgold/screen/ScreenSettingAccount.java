/*
 * Account settings screen with switches for remembering the user ID, remembering the PIN and
 * fingerprint login, plus buttons to change the PIN or password. Switch states are loaded from
 * stored values before listeners are attached, so loading does not trigger their actions. A change
 * button opens SettingAccountDialog and records in IsPinChange which operation is pending.
 * receiveData then sends the matching "LI" reply to CheckChangePin or CheckChangePassword.
 * oneClick blocks a second change until the dialog calls PassClickListner. A successful password
 * change also stores the dialog's encoded password in ShareFingerPrint.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dialog.SettingAccountDialog;
import com.fg.mdp.psi.classicgold.dialog.TouchIdDialog;
import com.fg.mdp.psi.classicgold.dialog.TouchIdDialog2;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrint;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.fg.mdp.psi.classicgold.utils.ShareStateRememberPin;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

public class ScreenSettingAccount extends ScreenFragment implements CompoundButton.OnCheckedChangeListener, SettingAccountDialog.OnChangePassClickListner, View.OnClickListener {

    Toolbar mToolBar;
    View rootView;
    private TextView txtTouchID;
    /**
     * Static, so it is visible outside this instance; setVlue reassigns it each time the view is
     * built.
     */
    public static SwitchCompat switchTouchId;
    private SwitchCompat switchUser;
    private SwitchCompat switchPin;
    private TextView userRemen;
    private TextView btnChangePin;
    private TextView btnChangePass;
    private boolean status_pin = false;
    private TouchIdDialog touchIdDialog;
    private TouchIdDialog2 touchIdDialog2;
    private FingerPrint mFingerPrint;
    /**
     * Obtained from the main activity when the field is initialised; every use checks for null
     * first.
     */
    private FingerprintManager mFingerprintManager = (FingerprintManager) systemInfo.getMainActivity().getSystemService(Context.FINGERPRINT_SERVICE);
    /**
     * Selects which reply handler receiveData uses; onClick sets it before opening the dialog.
     */
    private boolean IsPinChange = true;
    private Context context = getLifecycleActivity();

    SettingAccountDialog settingAccountDialog;
    /**
     * Blocks a second change dialog until PassClickListner clears it.
     */
    private boolean oneClick = false;


    private static final int READ_BLOCK_SIZE = 100;


    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView = InflateView(R.layout.cg_screen_setting);
        if (rootView != null) {
            setCurrentView(rootView);
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);
            // Binds txtTouchID and switchTouchId, which the hardware check below hides.
            setVlue();
            mFingerPrint = new FingerPrint(getLifecycleActivity());
            mFingerPrint.CheckPermission();
            mFingerPrint.CheckFingerPrint();

            // Without a fingerprint manager or detected hardware, the Touch ID label and switch
            // are removed.
            boolean hasFingerprintHardware = mFingerprintManager != null && mFingerprintManager.isHardwareDetected() ;
            if(!hasFingerprintHardware) {
                txtTouchID.setVisibility(View.GONE);
                switchTouchId.setVisibility(View.GONE);
            }

        }

        return rootView;
    }

    private void setVlue() {
        userRemen = (TextView) rootView.findViewById(R.id.user_id);
        btnChangePass = (TextView) rootView.findViewById(R.id.btn_chg_pass);
        btnChangePin = (TextView) rootView.findViewById(R.id.btn_chg_pin);
        switchUser = (SwitchCompat) rootView.findViewById(R.id.switch1);
        switchPin = (SwitchCompat) rootView.findViewById(R.id.switch2);
        switchTouchId = (SwitchCompat) rootView.findViewById(R.id.switch3);
        txtTouchID = (TextView) rootView.findViewById(R.id.touch_id);



        Log.d("Pin_Remember","State = ["+ ShareStateRememberPin.ReadPin()+"]");


        // LoadSwitch needs switchPin, switchUser and userRemen, all bound above.
        LoadSwitch();
        touchIdDialog = new TouchIdDialog(getContext());
        touchIdDialog2 = new TouchIdDialog2(getContext());

        settingAccountDialog = new SettingAccountDialog(getLifecycleActivity());
        // The dialog reports back through PassClickListner, which re-enables the buttons.
        settingAccountDialog.setChangePassClickListner(this);

        btnChangePass.setOnClickListener(this);
        btnChangePin.setOnClickListener(this);

        ShareFingerPrint shareFinger = new ShareFingerPrint(getLifecycleActivity());
        // Set before the click listener is attached; setChecked does not fire an OnClickListener,
        // so this opens no dialog.
        if (shareFinger.getSTATUSFINGER()) {
            switchTouchId.setChecked(true);
        } else {
            switchTouchId.setChecked(false);
        }

        // Attached after LoadSwitch set the initial state, so loading does not call RememberUser
        // or notRememberUser.
        switchUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchUser.isChecked()) {
                    Logon.Instance().RememberUser(msgVA.Instance().Account_ID);
                } else {
                    Logon.Instance().notRememberUser();
                }
            }
        });
        switchPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After SetSwitchRepin, if RememberPin ended up false, every PassTable field is
                // cleared and a message is shown.
                Logon.Instance().SetSwitchRepin(switchPin);
                Log.d("Pin_Remember","State = ["+ ShareStateRememberPin.ReadPin()+"]");

                if (!Logon.Instance().RememberPin) {
                    for (EditText e : GenaralFunction.PassTable) {
                        e.setText("");
                    }

                    PopupUtil.AlertMessage(getLifecycleActivity(), getResources().getString(R.string.ECx0048));
                }
            }
        });
        switchTouchId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fingerprint permission and enrolment are checked again on every tap.
                mFingerPrint = new FingerPrint(getLifecycleActivity());
                mFingerPrint.CheckPermission();
                mFingerPrint.CheckFingerPrint();

                if (mFingerprintManager != null && mFingerprintManager.isHardwareDetected()) {

                     // The click has already toggled the switch: checked opens touchIdDialog,
                     // unchecked opens touchIdDialog2.
                     if (switchTouchId.isChecked()) {
                        touchIdDialog.dialogSet();
                    } else {
                        touchIdDialog2.dialogSet();
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar is shared, so its title and back action are restored each time this screen
        // becomes visible.
        if (!hidden) {
            setGoBack(mToolBar);
        }
    }

    //Set Switch
    public void LoadSwitch() {



        // Logon's RememberPin flag is kept in step with the stored flag, and the switch shows it.
        if (ShareStateRememberPin.ReadPin()) {
            Logon.Instance().RememberPin =true;
            switchPin.setChecked(true);
        } else {
            Logon.Instance().RememberPin =false;
            switchPin.setChecked(false);
        }


        String sUser = Logon.Instance().ReadFileRemember();
        // With no stored user, the current Account_ID is shown and the switch is off; otherwise
        // the stored ID is shown and the switch is on.
        if (sUser.isEmpty() || sUser.equalsIgnoreCase("")) {
            userRemen.setText(msgVA.Instance().Account_ID);
            switchUser.setChecked(false);
        } else {
            userRemen.setText(sUser);
            switchUser.setChecked(true);
        }
    }


    /**
     * A null reply shows nothing. ErrorCode "0" shows ECx0036 and "307" shows Ecx0024. Any other
     * code, such as "12", shows the ErrorCode_ text followed by 12; a null code appends "null".
     */
    public void CheckChangePin(final MsgModel MsgResult, final Context context) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if (MsgResult != null) {
                    if (MsgResult.ErrorCode != null && MsgResult.ErrorCode.equalsIgnoreCase("0")) {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx0036));

                    } else if (MsgResult.ErrorCode != null && MsgResult.ErrorCode.equalsIgnoreCase("307")) {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.Ecx0024));
                    } else {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ErrorCode_) + MsgResult.ErrorCode);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as CheckChangePin: "0" shows password_compele, "14" shows
     * password_account_fail, and other codes are appended to the ErrorCode_ text.
     */
    public void CheckChangePassword(final MsgModel MsgResult, final Context context) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if (MsgResult != null) {
                    if (MsgResult.ErrorCode != null && MsgResult.ErrorCode.equalsIgnoreCase("0")) {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.password_compele));
                    } else if (MsgResult.ErrorCode != null && MsgResult.ErrorCode.equalsIgnoreCase("14")) {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.password_account_fail));
                    } else {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ErrorCode_) + MsgResult.ErrorCode);
                    }
                }
            }
        });
    }

    /**
     * LI replies are routed by IsPinChange. A reply whose FilterID does not match the pending
     * operation's ID is dropped.
     */
    @Override
    public void receiveData(Object objData) {
        if (objData == null || !(objData instanceof MsgModel))
            return;

        MsgModel DataModel = (MsgModel) objData;

        // Messages other than "LI", and replies with no FilterID, are ignored.
        if (DataModel.MsgType != null && DataModel.MsgType.equalsIgnoreCase("LI")) {
            if (DataModel.FilterID != null) {
                if (IsPinChange) {
                    if (DataModel.FilterID.equalsIgnoreCase(SettingAccountDialog.changePinFilterID)) {
                        CheckChangePin(DataModel, getLifecycleActivity());
                    }
                } else {
                    if (DataModel.FilterID.equalsIgnoreCase(SettingAccountDialog.changePassFilterID)) {
                        CheckChangePassword(DataModel, getLifecycleActivity());
                        // Only an exact "0" stores the new encoded password; the popup itself is
                        // posted separately by CheckChangePassword.
                        if ("0".equals(DataModel.ErrorCode)) {
                            new ShareFingerPrint(getLifecycleActivity()).setPASSWORD(SettingAccountDialog.changePassBase64);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    private void setGoBack(Toolbar toolBar) {
        if (toolBar != null) {
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_setting));
            toolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the shared toolbar's default title and status when this screen's view goes
        // away.
        ToolbarSetting.setTitleDefualt();
        ToolbarSetting.TitleSetLogoMarketStatus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void PassClickListner() {
        btnChangePin.setEnabled(true);
        btnChangePass.setEnabled(true);
        oneClick = false;
        Log.d("PassClickListner",btnChangePin.isEnabled() +" "+ btnChangePass.isEnabled());
    }

    @Override
    public void onClick(View v) {
        // While oneClick is true both cases do nothing. The first click records the operation,
        // opens its dialog and disables the other button.
        switch (v.getId()) {
            case R.id.btn_chg_pass:
                if (!oneClick) {
                    IsPinChange = false;
                    settingAccountDialog.dialogPasswordSet(msgVA.Instance().Account_ID);
                    btnChangePin.setEnabled(false);
                    Log.d("PassClickListner",btnChangePin.isEnabled() +" "+ btnChangePass.isEnabled());
                    oneClick = true;
                }
                break;
            case R.id.btn_chg_pin:
                if (!oneClick) {
                    IsPinChange = true;
                    settingAccountDialog.dialogPinSet(msgVA.Instance().Account_ID);
                    btnChangePass.setEnabled(false);
                    Log.d("PassClickListner",btnChangePin.isEnabled() +" "+ btnChangePass.isEnabled());
                    oneClick = true;
                }
                break;
        }
    }
}
