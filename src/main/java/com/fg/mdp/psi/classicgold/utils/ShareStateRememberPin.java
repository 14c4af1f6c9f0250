/*
 * Stores a single remember-PIN flag under the key "PIN" in the "REMEMBER_PIN" file. The file is
 * always opened through the main activity's application context, so every method throws if
 * systemInfo has no main activity.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mdp.core.system.systemInfo;

public class ShareStateRememberPin {
    private static SharedPreferences getStateRememberPin(){
       Context  context = systemInfo.getMainActivity().getApplicationContext();
        return context.getSharedPreferences("REMEMBER_PIN", Context.MODE_PRIVATE);
    }
    public static void SavePin(){
        // The removal and the new value are two separate commits. The put that follows decides the
        // final value, true here.
        RemovePin();
        SharedPreferences pref = getStateRememberPin();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("PIN", true);
        editor.commit();
    }
    public static void NotSavePin(){
        RemovePin();
        SharedPreferences pref = getStateRememberPin();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("PIN", false);
        editor.commit();
    }
    public static void RemovePin(){
        SharedPreferences pref = getStateRememberPin();
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("PIN");
        editor.commit();
    }
    public static boolean ReadPin(){
        SharedPreferences pref = getStateRememberPin();
        // Reads false when the flag was never saved or has been removed.
        return pref.getBoolean("PIN",false);
    }
}
