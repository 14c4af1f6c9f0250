package com.fg.mdp.psi.classicgold.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.fg.mdp.psi.classicgold.listener.ListenerFingerPrint;
import com.fg.mdp.psi.classicgold.screen.ScreenLogin;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;

/**
 * Handles the callbacks of a fingerprint scan. startAuth stores the manager and CryptoObject and
 * starts authentication. On success, the username and password stored in ShareFingerPrint are
 * passed to the callback registered in ListenerFingerPrint. On any error except cancellation, a
 * 10-second timer restarts the scan if STATUSFINGER is still true when it fires. stopListening
 * cancels both the scan and a pending restart.
 */
public class FingerPrintHelper extends FingerprintManager.AuthenticationCallback {
  private Context mContext;
  private FingerprintManager.CryptoObject cryptoObjectInit;
  private CancellationSignal cancellationSignal;
  private FingerprintManager managerInit;
  private CountDownTimer restartTimer;

  ScreenLogin screenLogin = new ScreenLogin();

  public FingerPrintHelper(Context context) {
    mContext = context;
  }

  public void startAuth(FingerprintManager manager,
                        FingerprintManager.CryptoObject cryptoObject) {
    // A fresh signal is created on each start because a cancelled CancellationSignal stays
    // cancelled.
    cancellationSignal = new CancellationSignal();

    //assign parameters for a later restart
    managerInit = manager;
    cryptoObjectInit = cryptoObject;

    // Without the permission the method returns silently: no scan starts and no callback arrives.
    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    // With a null handler, FingerprintManager delivers the callbacks on the main thread's looper.
    managerInit.authenticate(cryptoObjectInit, cancellationSignal, 0 /* flags */, this, null);

    //cancel pending restart timer
    if (restartTimer != null) {
      restartTimer.cancel();
    }
  }

  public void stopListening() {
    if (cancellationSignal != null) {
      cancellationSignal.cancel();
    }
    //cancel pending restart timer
    if (restartTimer != null) {
      restartTimer.cancel();
    }
  }

  @Override
  public void onAuthenticationError(int errMsgId, CharSequence errString) {
    super.onAuthenticationError(errMsgId, errString);
    Log.e("FingerprintHelper", "onAuthenticationError:" + errString);

    // restart authentication after 10 seconds while fingerprint is still enabled, unless it was cancelled
    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
      return;
    }
    if (restartTimer != null) {
      restartTimer.cancel();
    }
    // The total is 10,000 ms; the 1,000 ms ticks do nothing, and only onFinish acts.
    restartTimer = new CountDownTimer(10000, 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        ShareFingerPrint sharedPreferences = new ShareFingerPrint(mContext);
        // The flag is re-read when the timer fires, so clearing STATUSFINGER during the 10 seconds
        // prevents the restart.
        if (sharedPreferences.getSTATUSFINGER()) {
          stopListening();
          startAuth(managerInit, cryptoObjectInit);
        }
      }
    }.start();
  }

  @Override
  public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    super.onAuthenticationHelp(helpMsgId, helpString);
    Toast.makeText(mContext, "" + helpString, Toast.LENGTH_SHORT).show();

  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    super.onAuthenticationSucceeded(result);

    ShareFingerPrint sf = new ShareFingerPrint(mContext);
    String username = sf.getUSERNAME();
    String password = sf.getPASSWORD();

    // The prompt is shown only when both values are empty; if only one is empty, the values are
    // still passed on.
    if (username.equals("") && password.equals("")) {
      Toast.makeText(mContext, "กรุณากรอกข้อมูล", Toast.LENGTH_SHORT).show();
    } else {
      // This relies on a callback having been registered first, as TouchIdDialog2 does before it
      // starts the scan.
      ListenerFingerPrint.getOnReciveSuccessFingerPrint().onReciveAuthenSuccess(username, password);
      Toast.makeText(mContext, "Authentication succeeded.", Toast.LENGTH_SHORT).show();
    }
    Log.d("Status", "OK");
    Log.d("result", "result = " + result);


  }

  @Override
  public void onAuthenticationFailed() {
    super.onAuthenticationFailed();
    // This callback means the finger was not recognised; the scan itself keeps running.
    Toast.makeText(mContext, "Authentication failed.", Toast.LENGTH_SHORT).show();
    Log.d("Status", "NO");

  }
}
