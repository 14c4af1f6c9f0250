/*
 * Runs the sign-in screen: it builds the username and password form, and when a username and a
 * Base64 password are stored in ShareFingerPrint it also offers fingerprint sign-in, which fills
 * the password and presses the login button. A login click sends Service.doLogin and starts a
 * 10-second LoginTimer. Replies come back through receiveData as "LI" messages: ErrorCode 0
 * cancels the timer, saves the user and the sent password, and starts preloading under the
 * 60-second LoadInitailTimer. Codes 22 or 23 open the change-password dialog, whose request id is
 * matched against later replies. The loginPasswordBase64 field carries the password from the
 * click, or from the change, to that success branch.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.ErrorCode;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.config.LocalManager;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dialog.AboutDialog;
import com.fg.mdp.psi.classicgold.dialog.SettingAccountDialog;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrint;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrintHelper;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.listener.ListenerFingerPrint;
import com.fg.mdp.psi.classicgold.notification.GCMManager;
import com.fg.mdp.psi.classicgold.utils.DialogUtil;
import com.fg.mdp.psi.classicgold.utils.ShareCountNoti;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.fg.mdp.psi.classicgold.utils.ShareMemUserEveryThing;
import com.fg.mdp.psi.classicgold.utils.ShareOnclickNoti;
import com.fg.mdp.psi.classicgold.utils.ShareStateRememberPin;
import com.mdp.core.connection.Network;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.KeyboardUtil;
import com.mdp.core.util.PopupUtil;
import com.mdp.core.version.info_2;

import java.io.UnsupportedEncodingException;

public class ScreenLogin extends ScreenFragment {

    /**
     * Main activity taken from systemInfo when the screen is created; it carries the
     * IsInitailPreload flag and the connection start and stop calls.
     */
    private GoldSpotActivity MainAct;

    /**
     * Created in onCreateScreen but started only by a successful LI reply; cancelled in onDestroy.
     */
    private CountDownTimer LoadInitailTimer;

    /**
     * A new timer is made on every login click; an LI reply cancels it, and if none arrives its
     * onFinish ends the attempt.
     */
    private CountDownTimer LoginTimer;

    private Button btnLogin;

    private TextView t_about;

    private View progress;

    private EditText etdPassword;

    private EditText etdUser;

    /**
     * Username read back from Logon.ReadFileRemember by RequestUsername.
     */
    private String UserIdRemember;

    /**
     * Holds the latest dialog built by dialogPasswordSetExpire; when it is non-null, a successful
     * login reply dismisses it.
     */
    private Dialog dialogChangePassExpire;

    /**
     * True from a 22 or 23 reply until success or Cancel; it decides which message a MessageCode
     * 14 failure shows.
     */
    private boolean resetPasswordExpire = false;

    private SettingAccountDialog settingAccountDialog;

    /**
     * Id returned by Service.doChangePassword; an LI reply whose FilterID matches it is passed to
     * ScreenSettingAccount. It is null when no change is pending.
     */
    private String changePassFilterID = null;

    private View rootView;

    private RadioGroup langGroup;

    /**
     * Built only when stored fingerprint credentials exist, the same condition that makes
     * mFingerPrint non-null, which onResume and onPause rely on.
     */
    private Dialog touchDialog;

    private Button btnCancelTouch;

    /**
     * Non-null only when a stored username and password were both found at creation.
     */
    FingerPrint mFingerPrint;

    FingerPrintHelper mFingerPrintHelper;

    String requestHttp;

    /** The password sent (Base64), kept for fingerprint sign-in once the server takes it. */
    private String loginPasswordBase64 = "";


    /**
     * Returns null, with no view, when the screen cannot run in portrait or the layout fails to
     * inflate. Fingerprint setup runs before the widgets are bound, and the callbacks it registers
     * reach btnLogin only when they fire, by which time it is assigned.
     */
    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

        // The orientation must be allowed first, or the check below would fail and every call
        // would return null.
        this.setCanUsePortraitOrientation();
        if (!this.IsPortraitOrientation()) {
            return null;
        }

        rootView = this.InflateView(R.layout.cg_activity_login);
        if (rootView == null) {
            return null;
        }
        ShareFingerPrint shareFingerPrint = new ShareFingerPrint(getContext());
        // Must come before getPasswordEditText and getUsernameEditText, which search the current
        // view.
        setCurrentView(rootView);

        etdPassword = this.getPasswordEditText();
        etdUser = this.getUsernameEditText();

        // Both values are read once here, so the fingerprint callback below replays the password
        // stored at creation, not one saved later.
        final String pass = shareFingerPrint.getPASSWORD();
        final String username = shareFingerPrint.getUSERNAME();

        etdUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the username field wipes the stored fingerprint credentials, so the
                // next creation of this screen offers no fingerprint sign-in.
                if (etdUser.getText().toString().length() <= 0) {
                    ShareFingerPrint shareFingerPrint = new ShareFingerPrint(getLifecycleActivity());
                    shareFingerPrint.setUSERNAME("");
                    shareFingerPrint.setPASSWORD("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        if (!username.equals("") && !pass.equals("")) {
            /*check fingerprint*/
            mFingerPrint = new FingerPrint(getLifecycleActivity());
            mFingerPrint.CheckPermission();
            mFingerPrint.CheckFingerPrint();

            try {
                /*show fingerprint dialog*/
                touchDialog = new Dialog(getLifecycleActivity(), R.style.DialogCustomThemeMessage);
                touchDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                touchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                touchDialog.setContentView(R.layout.dialog_touch_scan);
                touchDialog.setCancelable(false);

                btnCancelTouch = (Button) touchDialog.findViewById(R.id.btn_cancel);
                // Below API 23 the dialog is built but never shown, and no scan is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ShareFingerPrint sharedFingerPrint = new ShareFingerPrint(getLifecycleActivity());
                    // STATUSFINGER is the stored on/off choice; when it is off the helper is told
                    // to stop listening and the dialog stays hidden.
                    boolean resultFinger = sharedFingerPrint.getSTATUSFINGER();
                    if (resultFinger) {
                        touchDialog.show();
                        mFingerPrint.getmFingerPrintHelper().startAuth(mFingerPrint.getmFingerprintManager(), mFingerPrint.getmCryptoObject());
                        Log.d("Finger", "Finger = " + mFingerPrint);
                    } else {
                        mFingerPrint.getmFingerPrintHelper().stopListening();
                    }
                }

            } catch (Exception e) {
                // Any failure while building the dialog or starting the scan is printed, and setup
                // carries on.
                e.printStackTrace();
            }

            btnCancelTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeTouchDialog();
                }
            });
        }

        if (!username.equals("") && !pass.equals("")) {
            // Registers a static callback that runs when a scan succeeds: it types the stored
            // password into the field and clicks login, so fingerprint sign-in takes exactly the
            // same path as a manual login.
            ListenerFingerPrint.setOnReciveSuccessFingerPrint(new ListenerFingerPrint.OnReciveSuccessFingerPrint() {
                @Override
                public void onReciveAuthenSuccess(String usernameFingerBack, String passwordFingerBack) {
                    // If the username field was cleared by then, the stored credentials are
                    // removed instead of being used.
                    if (etdUser.getText().toString().length() <= 0) {
                        ShareFingerPrint shareFingerPrint = new ShareFingerPrint(getLifecycleActivity());
                        shareFingerPrint.setUSERNAME("");
                        shareFingerPrint.setPASSWORD("");
                    } else {
                        // Stored as Base64 of UTF-8 bytes, so decoding reverses it: for example
                        // "YWJj" followed by a newline decodes to "abc".
                        byte[] decodedPassword = Base64.decode(pass, Base64.DEFAULT);
                        String passwordFinger = "";
                        try {
                            passwordFinger = new String(decodedPassword, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        etdPassword.setText(passwordFinger);
                        // Puts the cursor after the filled text before the automatic click.
                        etdPassword.setSelection(etdPassword.getText().length());
                        btnLogin.performClick();
                    }
                }

            });
        }

        MainAct = (GoldSpotActivity) systemInfo.getMainActivity();

        t_about = (TextView) rootView.findViewById(R.id.about);
        btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
        // Rebinds to the same view ids as the lookups above, this time through rootView.
        etdUser = (EditText) rootView.findViewById(R.id.etdUser);
        etdPassword = (EditText) rootView.findViewById(R.id.etdPassword);
        etdPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's Done action acts as a login click; returning false still lets the
                // default Done handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.callOnClick();
                }
                return false;
            }
        });

        SpannableString spannableString = new SpannableString(this.getString(R.string.about));
        // The span covers the whole about text, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);

        t_about.setText(spannableString);
        progress = rootView.findViewById(R.id.loadingIndicatorView);

        initLanguage();

        settingAccountDialog = new SettingAccountDialog(this.getLifecycleActivity(), "");

        TextView vTextView = (TextView) rootView.findViewById(R.id.version);

        // Clears the logout flag on the main activity whenever the login screen is built.
        MainAct.statusLogout = false;
        rootView.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AboutDialog about = new AboutDialog(systemInfo.getMainActivity());
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        about.dialogSet();
                    }
                });
            }
        });
        vTextView.setText(info_2.getVersion());

        // Order matters: the text watcher in CheckRememberUsername is attached only if the box is
        // already checked at this point, before RequestUsername may check it. Checking it in
        // RequestUsername then fires the listener attached here, which remembers the restored name
        // again.
        CheckRememberUsername(getRememberUsernameCheckbox());
        RequestUsername(getRememberUsernameCheckbox());
        // Counts 60000 ms in 1000 ms ticks. A tick that finds preloading done cancels the timer,
        // which also stops onFinish, so the failure alert appears only when preloading is still
        // unfinished after 60 seconds.
        LoadInitailTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                if (MainAct.IsInitailPreload) {
                    cancel();
                }
            }

            public void onFinish() {

                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainAct.IsInitailPreload) {
                            PopupUtil.AlertMessage(getContext(), getText(R.string.loading_initail_fail));
                        }
                        // The loading animation is stopped whether or not preloading finished.
                        GoldSpotActivity.stopAnimMainNow();
                    }
                });
            }
        };

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Network net = new Network();
                // With no network the click ends here, before any animation, connection or field
                // clearing.
                if (!net.IsCanUseInternet()) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            PopupUtil.AlertMessage(getContext(), getResources().getString(R.string.network_fail));
                        }
                    });
                    return;
                }

                // Fields are looked up again from the current view at click time.
                etdPassword = getPasswordEditText();
                etdUser = getUsernameEditText();

                final String user = etdUser.getText().toString().trim();
                // Every space in the password becomes "+_" before it is sent and before it is
                // encoded, so "a b" goes out as "a+_b". The stored copy matches what the server
                // received.
                final String userPassword = etdPassword.getText().toString().replace(" ", "+_");
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        GoldSpotActivity.startAnimMain(getString(R.string.loading1));
                        // The password field is cleared even when the empty check below fails, so
                        // the user must type it again.
                        etdPassword.setText("");
                    }
                });

                // The connection is set up before the empty check, so incomplete input still opens
                // it.
                MainAct.InitailConnection();

                KeyboardUtil.HideKeyboard(getCurrentView());
                //Check not empty
                if (userPassword.isEmpty() || user.isEmpty()) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            GoldSpotActivity.stopAnimMainNow();
                            PopupUtil.AlertMessage(getContext(), getResources().getString(R.string.data_not_complete));

                            etdPassword.requestFocus();
                        }
                    });

                } else {
                    if (getRememberUsernameCheckbox().isChecked()) {
                        Logon.Instance().RememberUser(user);
                    }
                    // Logon.Username is what a successful reply later stores as the fingerprint
                    // username.
                    Logon.Instance().Username = user;

                    //Sent login
                    Service.doLogin(user, userPassword, Logon.Instance().DeviceTypeName);

                    byte[] passwordBytes = new byte[0];
                    try {

                        passwordBytes = userPassword.getBytes("UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Base64.DEFAULT adds a trailing newline, so "abc" becomes "YWJj" plus a
                    // newline. The value stays only in the field until an ErrorCode 0 reply writes
                    // it to ShareFingerPrint.
                    loginPasswordBase64 = Base64.encodeToString(passwordBytes, Base64.DEFAULT);

                    // 10000 ms with 1000 ms ticks that only log the time left.
                    LoginTimer = new CountDownTimer(10000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d("LoginTimer", "Time : [" + millisUntilFinished + "]");
                        }

                        @Override
                        public void onFinish() {
                            // Acts only if no logout has already been recorded; it then stops all
                            // connections, marks the user logged out and shows the ECx0046
                            // message.
                            if (!Logon.Instance().IsLogOut) {
                                MainAct.StopAllConnection();
                                Logon.Instance().IsLogOut = true;
                                UpdateUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        GoldSpotActivity.stopAnimMainNow();
                                        PopupUtil.AlertMessage(systemInfo.getMainActivity(), systemInfo.getMainActivity().getString(R.string.ECx0046));
                                    }
                                });
                            }
                        }
                    };

                    LoginTimer.start();
                }
            }
        });

        return rootView;
    }

    /**
     * Preselects Thai when LocalManager reports "th" and English for any other value. The change
     * listener is attached after the preselection, so setting the initial state does not write a
     * language.
     */
    private void initLanguage() {
        if(rootView != null) {
            LocalManager localManager = new LocalManager(getContext());
            langGroup = rootView.findViewById(R.id.rdg_change_lang);
            if(localManager.getCurrentLanguage().equals("th")) {
                langGroup.check(R.id.rdb_th_lang);
            } else {
                langGroup.check(R.id.rdb_en_lang);
            }

            langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    localManager.setLanguage(checkedId == R.id.rdb_th_lang? "th": "en");
                }
            });
        }
    }

    /**
     * Resolves the string resource and hands the text to the String overload.
     */
    private void SendEmail(int email) {

        this.SendEmail(this.getString(email));

    }

    private void SendEmail(String email) {

        // ACTION_SEND with the message/rfc822 type, shown through a chooser; if no app can handle
        // it, the email_client_not_found alert appears instead.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, "Contact From Android Customer");
        i.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            PopupUtil.AlertMessage(getContext(), R.string.email_client_not_found);
        }

    }

    /**
     * Links the remember checkbox to the Logon store; the text watcher is added only when the box
     * is checked at the time of this call.
     */
    private void CheckRememberUsername(CompoundButton checkBox) {

        Log.d("USER_MEM", "User  : " + checkBox);
        if (checkBox.isChecked()) {
            etdUser.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit, including one that empties the field, overwrites the remembered
                    // name.
                    if (s != null) {
                        String user = s.toString();
                        Logon.Instance().RememberUser(user);
                        Log.d("USER_MEM", "User  : " + user);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box with an empty username shows a toast and an alert, then
                // unchecks the box; that re-enters this listener with false, which calls
                // notRememberUser.
                if (isChecked) {
                    EditText usename = (EditText) getCurrentView().findViewById(R.id.etdUser);
                    String username = usename.getText().toString().trim();
                    if (username.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.ECx0025), Toast.LENGTH_LONG).show();
                        PopupUtil.AlertMessage(getContext(), getResources().getString(R.string.ECx0025));
                        buttonView.setChecked(false);
                    } else {
                        Logon.Instance().RememberUser(username);
                    }
                } else {
                    Logon.Instance().notRememberUser();
                }
            }
        });
    }

    private void RequestUsername(CompoundButton checkBox) {

        // Reads the remembered username; when it is non-empty it fills the field, moves focus to
        // the password field and checks the box, which triggers the checkbox listener.
        UserIdRemember = Logon.Instance().ReadFileRemember();

        if(!UserIdRemember.isEmpty() && !UserIdRemember.equalsIgnoreCase("")) {
            etdUser.setText(UserIdRemember);
            etdPassword.requestFocus();
            checkBox.setChecked(true);
        }

    }

    private GoldSpotActivity getGoldSpotActivity() {
        return (GoldSpotActivity) systemInfo.getMainActivity();
    }

    /**
     * Looked up from the current view on every call, so it needs setCurrentView to have run.
     */
    private CheckBox getRememberUsernameCheckbox() {
        return (CheckBox)getCurrentView().findViewById(R.id.checkBox);
    }

    private void MakePhoneCall() {
        // Dials the number held in the broker_phone string resource.
        makePhoneCall(this.getString(R.string.broker_phone));
    }

    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Number kept while the call permission is being asked for; callPhone clears it.
     */
    String waitPhoneNum;

    /**
     * Below API 23 the permission is granted at install time, so the call is placed at once. On
     * later versions it is placed only if the permission is already held; otherwise the number is
     * kept and the request has already been launched by checkPermissionCallPhone.
     */
    public void makePhoneCall(String phoneNumber) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callPhone(phoneNumber);
            return;
        } else {
            if (checkPermissionCallPhone()) {
                callPhone(phoneNumber);
            } else {
                waitPhoneNum = phoneNumber;
            }
        }
    }

    /**
     * Has a side effect: when the permission is missing it also starts the system request, then
     * returns false.
     */
    private boolean checkPermissionCallPhone() {
        final String permission = Manifest.permission.CALL_PHONE;
        int result = PermissionChecker.checkSelfPermission(systemInfo.getMainActivity(), permission);
        boolean hasPermisson = result == PackageManager.PERMISSION_GRANTED;
        if (!hasPermisson) {
            requestPermissionCallPhone();
        }
        return hasPermisson;
    }

    private void requestPermissionCallPhone() {
        ActivityCompat.requestPermissions(systemInfo.getMainActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * Clears the waiting number before anything else; a null number places no call. ACTION_CALL
     * with a "tel:" URI dials directly instead of opening the dialer.
     */
    private void callPhone(String phoneNumber) {
        waitPhoneNum = null;
        if (phoneNumber != null) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    private EditText getPasswordEditText() {
        return (EditText)getCurrentView().findViewById(R.id.etdPassword);
    }

    private EditText getUsernameEditText() {
        return (EditText)getCurrentView().findViewById(R.id.etdUser);
    }

    /**
     * Called after a successful login, before the saved username is overwritten. With no previous
     * user it clears the GCM, notification-count and notification-click data. With a different
     * user it also turns both fingerprint flags off. With the same user it writes both flags back
     * unchanged.
     */
    private void CheckUserOldAndNew(String newUser, String oldUser) {
        //Check user Login
        if (newUser == null || oldUser == null) {
            //User New
            GCMManager.DeleteShareGCM();
            ShareCountNoti.RemoveCountNoti();
            ShareOnclickNoti.ClearOnClick(null);

        } else if (!newUser.equals(oldUser)) {
            // User Diff
            GCMManager.DeleteShareGCM();
            ShareCountNoti.RemoveCountNoti();
            ShareOnclickNoti.ClearOnClick(null);
            final ShareFingerPrint sharedFingerPrint = new ShareFingerPrint(getContext());
            sharedFingerPrint.setSTATUSFINGER(false);
            sharedFingerPrint.setSTATUSCHECK(false);
        } else {
            // User Same
            final ShareFingerPrint sharedFingerPrint = new ShareFingerPrint(getContext());
            boolean statusFinger = sharedFingerPrint.getSTATUSFINGER();
            boolean statusCheck = sharedFingerPrint.getSTATUSCHECK();
            sharedFingerPrint.setSTATUSFINGER(statusFinger);
            sharedFingerPrint.setSTATUSCHECK(statusCheck);
        }
    }

    /**
     * Handles only MsgModel objects whose MsgType is set: "LI" is a reply to a login or password
     * change, and "MK" carries market data for the night-trade popup.
     */
    @Override
    public void receiveData(Object message) {
        if (message != null && message instanceof MsgModel) {
            final MsgModel MsgResult = (MsgModel) message;
            if (MsgResult.MsgType != null) {
                Log.d("Message_loing", MsgResult.MsgType);
                if (MsgResult.MsgType.equalsIgnoreCase("LI")) {
                    // On the UI thread, so a reply that beats the login click's LoginTimer.start() still stops it.
                    UpdateUI(() -> { if(LoginTimer != null)
                        LoginTimer.cancel(); });
                    // A reply to the pending password change goes to ScreenSettingAccount first
                    // and then through the same ErrorCode handling as a login reply.
                    if(changePassFilterID != null && MsgResult.FilterID.equals(changePassFilterID)){
                        ScreenSettingAccount screenSettingAccount = new ScreenSettingAccount();
                        screenSettingAccount.CheckChangePassword(MsgResult, getContext());
                    }
                    // A reply with no ErrorCode stops the login timer and does nothing else.
                    if (MsgResult.ErrorCode != null) {

                        if (MsgResult.ErrorCode.equalsIgnoreCase("0")) {

                            UpdateLogic(new Runnable() {
                                public void run() {
                                    // Skipped if the screen's view is already gone.
                                    if (getCurrentView() != null) {
                                        String newUser = etdUser.getText().toString().trim();
                                        // Read before the save below replaces it, so
                                        // CheckUserOldAndNew compares against the previous user.
                                        String oldUser = ShareMemUserEveryThing.ReadMemUserEveryThing(getContext());

                                        CheckUserOldAndNew(newUser, oldUser);

                                        //Check Remember Pin
                                        Logon.Instance().RememberPin = true;
                                        ShareStateRememberPin.SavePin();

                                        // Save username
                                        ShareMemUserEveryThing.RemoveMemUserEveryThing(getContext());
                                        ShareMemUserEveryThing.AddMemUserEveryThing(etdUser.getText().toString().trim(), getContext());

                                        // The user and the password the server has taken, for fingerprint sign-in
                                        ShareFingerPrint sharedFingerPrint = new ShareFingerPrint(getContext());
                                        sharedFingerPrint.setUSERNAME(Logon.Instance().Username);
                                        // Stores the Base64 password from this login click or from
                                        // the last password change, which the next fingerprint
                                        // sign-in decodes and replays.
                                        sharedFingerPrint.setPASSWORD(loginPasswordBase64);
                                    }
                                }
                            });

                            // Shows the loading animation again and requests the news feed.
                            UpdateUI(new Runnable() {
                                public void run() {
                                    GoldSpotActivity.startAnimMain(getString(R.string.loading1));
                                    Service.loadNews();
                                }
                            });

                            // A success that follows a password change closes its dialog and
                            // clears the pending state, so later replies are not taken for change
                            // results.
                            if (dialogChangePassExpire != null) {
                                resetPasswordExpire = false;
                                dialogChangePassExpire.dismiss();
                                changePassFilterID = null;
                            }

                            Logon.Instance().IsLogon = true;

                            // The reply itself is passed on to start the preload; LoadInitailTimer
                            // then watches for IsInitailPreload.
                            Service.loadAllPreLoad(MsgResult);

                            UpdateLogic(new Runnable() {

                                @Override
                                public void run() {
                                    ErrorCode.instance();
                                }
                            });
                            LoadInitailTimer.start();

                        } else if (MsgResult.ErrorCode.equalsIgnoreCase("23") || MsgResult.ErrorCode.equalsIgnoreCase("22")) {
                            resetPasswordExpire = true;
                            UpdateUI(new Runnable() {
                                public void run() {
                                    Toast.makeText(getContext(), getResources().getString(R.string.password_expire), Toast.LENGTH_LONG).show();
                                    GoldSpotActivity.stopAnimMainNow();
                                    dialogPasswordSetExpire(Logon.Instance().Username);
                                }
                            });
                        } else if (MsgResult.ErrorCode.equalsIgnoreCase("60")) {

                            UpdateUI(new Runnable() {

                                public void run() {
                                    PopupUtil.AlertMessage(getContext(), getText(R.string.break_to_nighttrade));

                                }
                            });

                        } else if (MsgResult.ErrorCode.equalsIgnoreCase("1001")) {

                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.Companion.AlertMessage(getContext(), MsgResult.MessageResponse, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final String appPackageName = systemInfo.getMainActivity().getPackageName(); // getPackageName() from Context or Activity object
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            systemInfo.getMainActivity().ExitProgram();
                                        }
                                    });
                                }
                            });

                        } else {
                            // Every other code counts as a failed login.
                            Logon.Instance().IsLogon = false;
                            UpdateUI(new Runnable() {
                                public void run() {

                                    // MessageCode 14 means a wrong password; after an expiry reply
                                    // the password_account_fail text is shown instead of
                                    // invalid_password.
                                    if (MsgResult.MessageCode.equalsIgnoreCase("14")) {
                                        if (resetPasswordExpire)
                                            PopupUtil.AlertMessage(getContext(), getText(R.string.password_account_fail));
                                        else
                                            PopupUtil.AlertMessage(getContext(), getText(R.string.invalid_password));
                                    } else if (MsgResult.MessageCode.equalsIgnoreCase("1")) {
                                        PopupUtil.AlertMessage(getContext(), getText(R.string.invalid_account));
                                    } else {

                                        String msgError = ErrorCode.instance().getError(MsgResult.ErrorCode);

                                        // Uses the ErrorCode table's text, or the server message
                                        // when the lookup returns null, followed by the code in
                                        // parentheses: a null lookup, message "X" and code "7"
                                        // give "X(7)".
                                        PopupUtil.AlertMessage(getContext(), new StringBuilder().append(msgError != null ? msgError : MsgResult.MessageResponse).append("(").append(MsgResult.MessageCode).append(")").toString());

                                        // After a generic failure the fingerprint scan is
                                        // restarted if it is enabled; any exception, such as no
                                        // fingerprint being set up, is printed.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            try {

                                                ShareFingerPrint sharedFingerPrint = new ShareFingerPrint(getLifecycleActivity());
                                                boolean resultFinger = sharedFingerPrint.getSTATUSFINGER();
                                                if (resultFinger) {
                                                    mFingerPrint.getmFingerPrintHelper().startAuth(mFingerPrint.getmFingerprintManager(), mFingerPrint.getmCryptoObject());
                                                    Log.d("Finger", "Finger = " + mFingerPrint);
                                                } else {
                                                    mFingerPrint.getmFingerPrintHelper().stopListening();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    // Runs on every failure path of this branch, so the loading
                                    // animation always ends.
                                    GoldSpotActivity.stopAnimMainNow();
                                }
                            });
                        }
                    }
                } else if (MsgResult.MsgType.equalsIgnoreCase("MK")) {
                    Log.d("Message_loing", "Mk" + MsgResult.MsgType);
                    // The cast relies on "MK" messages being msgMK instances.
                    final msgMK dataMk = (msgMK) MsgResult;
                    //Check NightTrade Pop Up
                    if (NightTrade.getMarketSeeion() && Logon.Instance().getCheckLogon()) {

                        // Alert Dialog
                        UpdateUI(new Runnable() {
                            public void run() {
                                PopupUtil.AlertMessage(systemInfo.getMainActivity(),
                                        Html.fromHtml("<b>ขณะนี้ระบบอยู่ในช่วง Night Trade </b>"
                                                + "\nOrder Date : " + DateFunction.changeNumberToNumberFormat(dataMk.Market_Date)));
                            }
                        });

                    }
                }
            }
        }
    }

    /*
    Shows the change-password dialog for an expired password
     */
    public boolean dialogPasswordSetExpire(final String account) {

        // Returns false without a dialog when there is no account, and true once the dialog is
        // shown. Each call builds a new dialog and points the field at it.
        if (account == null) {
            return false;
        }

        dialogChangePassExpire = new Dialog(getContext(), R.style.DialogFullScreen);
        dialogChangePassExpire.setContentView(R.layout.cg_dialog_change_password);

        dialogChangePassExpire.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogChangePassExpire.setCancelable(true);

        final EditText edtConfirmPass = (EditText) dialogChangePassExpire.findViewById(R.id.edt_change_pass3);
        final EditText edtNewPass = (EditText) dialogChangePassExpire.findViewById(R.id.edt_change_pass2);
        final EditText edtOldPass = (EditText) dialogChangePassExpire.findViewById(R.id.edt_change_pass1);
        Button btnConfirm = (Button) dialogChangePassExpire.findViewById(R.id.btn_change_pass1);
        Button btnCancel = (Button) dialogChangePassExpire.findViewById(R.id.btn_change_pass2);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String confNewPass = edtConfirmPass.getText().toString();
                final String newPass = edtNewPass.getText().toString();
                final String old = edtOldPass.getText().toString();
                // The change request is sent only when SettingAccountDialog.chkIsEmtry returns
                // true for the three fields.
                if (settingAccountDialog
                        .chkIsEmtry(old, newPass, confNewPass, false)) {
                    // Kept so that receiveData can recognise the reply by its FilterID.
                    changePassFilterID = Service.doChangePassword(account, old, newPass);
                    byte[] passwordBytes = new byte[0];
                    try {
                        // Encodes the confirmation field as typed, with the same Base64.DEFAULT
                        // format as the login click.
                        passwordBytes = confNewPass.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Kept at the login the change makes (its LI reply with ErrorCode 0)
                    loginPasswordBase64 = Base64.encodeToString(passwordBytes, Base64.DEFAULT);
                }
            }
        });
        // The dialog is shown before the Cancel listener is attached; clicks can only arrive
        // afterwards, so the order has no effect.
        dialogChangePassExpire.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the expiry flag but leaves changePassFilterID as it was.
                dialogChangePassExpire.dismiss();
                resetPasswordExpire = false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {

        // Stops the preload timer so its failure alert cannot appear after the screen is
        // destroyed.
        if(LoadInitailTimer != null){
            LoadInitailTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint listening that onPause stopped starts again with its dialog
        if (mFingerPrint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !touchDialog.isShowing() && new ShareFingerPrint(getContext()).getSTATUSFINGER()) {
            try {
                touchDialog.show();
                mFingerPrint.getmFingerPrintHelper().startAuth(mFingerPrint.getmFingerprintManager(), mFingerPrint.getmCryptoObject());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor and hides its dialog while the screen is not in front; onResume starts
        // both again.
        if(mFingerPrint != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                try {
                    mFingerPrint.getmFingerPrintHelper().stopListening();
                    touchDialog.dismiss();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
        }

    }

    private void closeTouchDialog() {
        // Only hides the dialog; fingerprint listening is not stopped here.
        touchDialog.dismiss();
    }

}
