/*
 * Keeps per-id boolean flags, keyed by the id string, in a private preference file named "Click".
 * An id is first written as false and later flipped to true. It can be removed alone, or all ids
 * can be cleared together. The context comes from the caller or, if that is null, from the main
 * activity's application context.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mdp.core.system.systemInfo;

public class ShareOnclickNoti {
    public static void WriteOnClick(String id, Context mContext) {

        if(id != null){
            // Catches the NullPointerException raised when both the given context and the main
            // activity are missing, so the write silently does nothing.
            try {
                SharedPreferences pref = getShareOnClick(mContext);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(id, false);
                editor.commit();
            }catch (NullPointerException n){
                n.printStackTrace();
            }
        }


    }

    public static boolean ReadOnClick(String id, Context mContext) {
        SharedPreferences pref = getShareOnClick(mContext);
        // An id that was never written reads false, the same as one written by WriteOnClick.
        return pref.getBoolean(id, false);
    }

    //Update to true
    public static void UpdateOnClick(String id, Context mContext) {
        SharedPreferences pref = getShareOnClick(mContext);
        SharedPreferences.Editor editor = pref.edit();
        // Null or empty ids are skipped, although an editor has already been opened.
        if(id != null && !id.isEmpty()) {
            editor.putBoolean(id, true);
            editor.commit();
        }

    }

    //Remove
    public static void RemoveOnClick(String id, Context mContext) {
        SharedPreferences pref = getShareOnClick(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(id);

        editor.commit();
    }

    public static void ClearOnClick(Context mContext) {
        SharedPreferences pref = getShareOnClick(mContext);

        SharedPreferences.Editor editor = pref.edit();

        editor.clear();
        editor.commit();
    }

    private static SharedPreferences getShareOnClick(Context mContext) {
        systemInfo.getMainActivity();
        Context context = mContext;
        if (mContext == null && systemInfo.getMainActivity() != null) {
            context = systemInfo.getMainActivity().getApplicationContext();
        }
        return context.getSharedPreferences("Click", Context.MODE_PRIVATE);
    }
}
