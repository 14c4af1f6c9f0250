/*
 * Prepares the objects that Android 6.0+ fingerprint authentication needs. CheckPermission obtains
 * the keyguard and fingerprint managers and shows a toast if the permission is missing.
 * CheckFingerPrint then warns by toast when no lock screen or no enrolled fingerprint exists,
 * generates an AES key in the Android Keystore that requires user authentication, initialises a
 * cipher with it, and wraps the cipher in a CryptoObject for a new FingerPrintHelper. The warnings
 * never stop the set-up. Callers read the manager, CryptoObject and helper through the getters,
 * and CheckPermission must run first because CheckFingerPrint uses the keyguard manager it stores.
 */
package com.fg.mdp.psi.classicgold.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mdp.core.system.systemInfo;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPrint {
  private Context mContext;
  //finger
  private FingerprintManager mFingerprintManager;
  private KeyguardManager mKeyguardManager;
  private FingerPrintHelper mFingerPrintHelper;
  private FingerprintManager.CryptoObject mCryptoObject;
  /**
   * Every CheckFingerPrint call generates a new key under this alias, and initCipher loads the key
   * back by the same alias.
   */
  private static final String KEY_NAME = "key_name";
  private KeyStore mKeyStore;
  private KeyGenerator mKeyGenerator;
  private Cipher cipher;

  public FingerPrint(Context context) {
    mContext = context;
  }

  public void CheckPermission() {


    /**
     * Create Variable Keyguard Manager
     */
    mKeyguardManager = (KeyguardManager) systemInfo.getMainActivity().getSystemService(Context.KEYGUARD_SERVICE);

    /**
     * Check Build Version Greater than or Equal to Android 6.0
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      /**
       * Create Variable Fingerprint Manager
       */
      mFingerprintManager = (FingerprintManager) systemInfo.getMainActivity().getSystemService(Context.FINGERPRINT_SERVICE);
    }


    /**
     * Check Permission
     */
    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
      Toast.makeText(systemInfo.getMainActivity(), "Fingerprint authentication permission not enabled"
              , Toast.LENGTH_LONG).show();

    }
    setmFingerprintManager(mFingerprintManager);
  }

  public void CheckFingerPrint() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      /**
       * Check fingerprint hardware support and setup
       */
      if (mFingerprintManager != null && mFingerprintManager.isHardwareDetected()) {

        // mKeyguardManager is set only by CheckPermission. Here, and in the enrolment check below,
        // the code only shows a toast and then continues with key set-up.
        if (!mKeyguardManager.isKeyguardSecure()) {

          // Show a message that the user hasn't set up a lock screen.
          Toast.makeText(systemInfo.getMainActivity(),
                  "Lock screen security not enabled in Settings",
                  Toast.LENGTH_LONG).show();
        }


        if (!mFingerprintManager.hasEnrolledFingerprints()) {

          // This happens when no fingerprints are registered.
          Toast.makeText(systemInfo.getMainActivity(),
                  "กรุณาเพิ่มลายนิ้วมือ อย่างน้อย 1 ลายนิ้วมือใน Settings",
                  Toast.LENGTH_LONG).show();
        }
      }

    }

    // Any failure in key or cipher set-up, including the RuntimeExceptions thrown below, is caught
    // here. On a fresh instance the helper and CryptoObject then stay null.
    try {
      /**
       * Create generateKey Variable
       */
      generateKey();


        // A false result means the key was permanently invalidated; no CryptoObject or helper is
        // created then.
        if (initCipher()) {
          /**
           * Create Variable Crypto Object
           */
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCryptoObject = new FingerprintManager.CryptoObject(cipher);

          }
          /**
           * Create Variable FingerPrintHelper
           */
          mFingerPrintHelper = new FingerPrintHelper(systemInfo.getMainActivity().getApplicationContext());
        }


      setmFingerPrintHelper(mFingerPrintHelper);
      setmCryptoObject(mCryptoObject);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * init KeyGenerator with androidkeystore
   */

  private void generateKey() {

    // A failure here is only logged, so mKeyStore stays null. The load below then throws a
    // NullPointerException, which is rethrown as a RuntimeException.
    try {
      // Obtain a reference to a Keystore using the standard Android keystore container identifier (“AndroidKeystore”)
      mKeyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore");
      }
    } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
      throw new RuntimeException("Failed to get KeyGenerator instance", e);
    }
    try {
      // The Android Keystore must be loaded, with a null parameter, before it can be used.
      mKeyStore.load(null);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The key is limited to CBC with PKCS7 padding and requires user authentication, so the
        // cipher built from it becomes usable only through the fingerprint scan.
        mKeyGenerator.init(new
                KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
                KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                // Require the user to authenticate with a fingerprint to authorize
                // every use of the key
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        Log.d("key", "KeyGenerator = " + mKeyGenerator);
      }
      // Below Android 6.0, mKeyGenerator is never assigned. This call then throws a
      // NullPointerException, which is wrapped and rethrown, and CheckFingerPrint catches it.
      mKeyGenerator.generateKey();
    } catch (NoSuchAlgorithmException
            | InvalidAlgorithmParameterException
            | CertificateException
            | IOException
            | RuntimeException exc) {
      throw new RuntimeException(exc);
    }
  }

  /**
   * init Cipher with PKCS7Padding
   *
   * @return false if the key was permanently invalidated, true otherwise
   */
  private boolean initCipher() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The transformation matches the key's block mode and padding; a different mode or padding
        // would make cipher.init fail.
        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        Log.d("cipher", "cipher = " + cipher);
      }
    } catch (NoSuchAlgorithmException |
            NoSuchPaddingException e) {
      throw new RuntimeException("Failed to get Cipher", e);
    }

    try {
      mKeyStore.load(null);
      SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME,
              null);
      // The key is read back under the same alias that generateKey used; a missing key would make
      // this init fail.
      cipher.init(Cipher.ENCRYPT_MODE, key);

      return true;
    } catch (KeyPermanentlyInvalidatedException e) {
      return false;
    } catch (KeyStoreException
            | CertificateException
            | UnrecoverableKeyException
            | IOException
            | NoSuchAlgorithmException
            | InvalidKeyException e) {
      throw new RuntimeException("Failed to init Cipher", e);
    }

  }

  public FingerprintManager.CryptoObject getmCryptoObject() {
    return mCryptoObject;
  }


  public void setmCryptoObject(FingerprintManager.CryptoObject mCryptoObject) {
    this.mCryptoObject = mCryptoObject;
  }

  public FingerprintManager getmFingerprintManager() {
    return mFingerprintManager;
  }

  public FingerPrintHelper getmFingerPrintHelper() {
    return mFingerPrintHelper;
  }

  public void setmFingerprintManager(FingerprintManager mFingerprintManager) {
    this.mFingerprintManager = mFingerprintManager;

  }

  public void setmFingerPrintHelper(FingerPrintHelper mFingerPrintHelper) {
    this.mFingerPrintHelper = mFingerPrintHelper;

  }

}
