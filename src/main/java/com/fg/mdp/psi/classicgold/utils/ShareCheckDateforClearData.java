/*
 * Stores one integer, a day-of-year value, under DATE_USING in the private preferences file
 * DATE_USING_TABLE. Reading it returns 0 when nothing is stored. Every method needs a main
 * activity to reach the preferences.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mdp.core.system.systemInfo;

public class ShareCheckDateforClearData {

    private static SharedPreferences getCheckDateforClearData() {
        Context context = systemInfo.getMainActivity().getApplicationContext();
        return context.getSharedPreferences("DATE_USING_TABLE", Context.MODE_PRIVATE);
    }

    public static void UpdateCheckDateforClearData(int DAY_OF_YEAR) {
        // First removes the key, then writes it, each step with its own synchronous commit. The
        // value left at the end is the same as after a single put.
        RemoveCheckDateforClearData();
        SharedPreferences sharedPreferences = getCheckDateforClearData();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DATE_USING", DAY_OF_YEAR);
        editor.commit();
    }

    public static void RemoveCheckDateforClearData() {

        SharedPreferences sharedPreferences = getCheckDateforClearData();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("DATE_USING");
        editor.commit();
    }

    public static int ReadCheckDateforClearData() {
        SharedPreferences sharePreference = getCheckDateforClearData();
        return sharePreference.getInt("DATE_USING", 0);
    }
}
