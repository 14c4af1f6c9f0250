/*
 * Keeps a saved member-user string and a Firebase token in one private preference file. Every
 * accessor goes through getShareMemUserEveryThing. When the given context is null, it falls back
 * to the main activity's application context. If both are null, getSharedPreferences is called on
 * null and throws. Token writes use apply, which returns before the value reaches disk.
 * Member-user writes use commit, which writes synchronously.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mdp.core.system.systemInfo;

public class ShareMemUserEveryThing {
    /**
     * Despite its name, this is a key inside the SHARE_NAME_FILE file, not a file name.
     */
    private static String SHARE_NAME = "Mem_User";
    private static String SHARE_NAME_FILE = "Mem_User_EveryThing";
    private static String TOKEN_FIREBASE="TOKEN_FIREBASE";
    private static SharedPreferences getShareMemUserEveryThing(Context mContext){
        Context context = mContext;
        if(mContext == null && systemInfo.getMainActivity() != null){
            context = systemInfo.getMainActivity().getApplicationContext();
        }
        return context.getSharedPreferences(SHARE_NAME_FILE, Context.MODE_PRIVATE);
    }
    public static void RemoveFireBaseToken(Context mContext){
        SharedPreferences pref = getShareMemUserEveryThing(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(TOKEN_FIREBASE);
        editor.apply();
    }
    public static String ReadTokenFirebase(Context mContext){
        return getShareMemUserEveryThing(mContext).getString(TOKEN_FIREBASE,"");
    }
    public static void AddTokenFirebase(String mToken, Context mContext){
        SharedPreferences pref =getShareMemUserEveryThing(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TOKEN_FIREBASE, mToken);
        editor.apply();
    }

    /// Remove
    public static void RemoveMemUserEveryThing(Context mContext){
        SharedPreferences pref = getShareMemUserEveryThing(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(SHARE_NAME);
        editor.commit();
    }
    /// Read
    public static String ReadMemUserEveryThing(Context mContext){
        // Repeats the fallback that getShareMemUserEveryThing already applies, so the file opened
        // is the same.
        Context context = mContext;
        if(mContext == null && systemInfo.getMainActivity() != null){
            context = systemInfo.getMainActivity().getApplicationContext();
        }
        SharedPreferences pref = getShareMemUserEveryThing(context);

        return  pref.getString(SHARE_NAME, "");
    }
    /// Add
    public static void AddMemUserEveryThing(String mShareMemUser, Context mContext){
        SharedPreferences pref =getShareMemUserEveryThing(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SHARE_NAME, mShareMemUser);
        editor.commit();
    }

}
