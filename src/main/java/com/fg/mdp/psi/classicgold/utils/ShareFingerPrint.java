/*
 * Persists login and fingerprint settings in private shared preferences, with one getter and one
 * setter per key. Every method reopens the preference file by name and writes synchronously with
 * commit, so the sharedPreferences field only holds the file opened last. The password is passed
 * through encrypt before it is stored and through decrypt after it is read. Both use an AES key
 * that passwordKey creates once in the Android keystore and then reuses. The server time lives in
 * its own file, named by the SERVERTIME constant, not in FILE_NAME.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class ShareFingerPrint {
    private static String FILE_NAME = "filename";
    private static String USERNAME = "username";
    private static String PASSWORD = "password";
    private static String STATUS = "status";
    private static String STATUSFINGER= "statusfinger";
    private static String STATUSCHECK = "statuscheck";
    private static String SERVERTIME= "servertime";
    private static final String PASSWORD_KEY = "password_key";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    SharedPreferences sharedPreferences;
    Context mContext;
    public ShareFingerPrint(Context context){
        mContext = context;

    }
    public boolean getSTATUSCHECK(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATUSCHECK, false);
    }

    public void setSTATUSCHECK(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUSCHECK,value);
        editor.commit();
    }

    public boolean getSTATUS(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Unlike the other flags, an unset status reads as true.
        return sharedPreferences.getBoolean(STATUS, true);
    }

    public void setSTATUS(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUS,value);
        editor.commit();
    }

    public boolean getSTATUSFINGER(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATUSFINGER, false);
    }

    public void setSTATUSFINGER(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUSFINGER,value);
        editor.commit();
    }
    public String getUSERNAME(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERNAME, "");
    }

    public void setUSERNAME(String mUserName){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERNAME, mUserName);
        editor.commit();
    }

    public String getPASSWORD(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing password reads as "", which decrypt turns back into "" through its exception
        // path.
        return decrypt(sharedPreferences.getString(PASSWORD, ""));
    }

    public void setPASSWORD(String mPassword){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The encrypt result is what gets stored, so a failure, or an API level below 23,
        // overwrites any earlier password with "".
        editor.putString(PASSWORD, encrypt(mPassword));
        editor.commit();
    }

    /**
     * The password is kept encrypted with a key of the Android keystore, as "iv:data" in Base64;
     * where there is no keystore it is not kept ("").
     */
    private static String encrypt(String value) {
        // Keystore-backed AES keys need API 23 (M), so earlier versions neither store nor read a
        // password.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // No IV is passed, so the cipher picks a fresh one on each call. It must be read back
            // with getIV and saved, or the data could never be decrypted.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            // IV bytes encoded as A and ciphertext encoded as B give "A:B". NO_WRAP keeps line
            // breaks out, and Base64 never contains ':', so the colon splits the two parts
            // unambiguously.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String decrypt(String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            // A value without ':', "" included, yields one part, so parts[1] throws and the catch
            // returns "".
            String[] parts = value.split(":");
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // GCM checks the authentication tag in doFinal, so altered data, a wrong IV or a
            // different key throws and ends in "".
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the AES key under PASSWORD_KEY and creates it on first use. Reusing the alias
     * matters, because a newly generated key could not decrypt passwords saved earlier.
     */
    private static SecretKey passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore must be loaded, with null as the parameter, before aliases can be
        // queried.
        keyStore.load(null);
        if (keyStore.containsAlias(PASSWORD_KEY)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY, null);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is restricted to GCM with no padding, which matches PASSWORD_CIPHER.
        keyGenerator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    public void setSERVERTIME(String mServerTime){
        // Uses a separate file whose name equals its key.
        sharedPreferences = mContext.getSharedPreferences(SERVERTIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SERVERTIME, mServerTime);
        editor.commit();
    }

    public String getSERVERTIME(){
        sharedPreferences = mContext.getSharedPreferences(SERVERTIME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SERVERTIME, "");
    }

}
