/*
 * Keeps per-symbol volume limits from a body's "detail" list in a static table and answers minimum
 * and maximum order volume lookups from it. setMessageBody replaces the table only when the body
 * has "detail", and the static lookups fall back to defaults while no entry matches.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgLS extends MsgModel {
    private static msgLS instance = null;

    public static msgLS Instance() {
        if (instance == null) {
            instance = new msgLS();
        }
        return instance;
    }

    private static ArrayList<HashMap<String, String>> ListLotGold = new ArrayList<>();

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if ((values != null) && !values.isEmpty()) {
            if (values.containsKey("detail")) {
                ListLotGold = (ArrayList<HashMap<String, String>>) values.get("detail");
            }
        }
    }

    /**
     * Defaults to 5 for symbols containing "G965B" and 1 otherwise, then takes Stock_MinUnit from
     * the last entry whose Stock_Symbol equals the symbol ignoring case, since the loop does not
     * break. Example: with a G965B entry whose Stock_MinUnit is "10", getMinVolume("g965b")
     * returns 10.
     */
    public static int getMinVolume(String Symbol) {
        String MinUnit;
        if (Symbol.contains("G965B")) {
            MinUnit = "5";
        } else {
            MinUnit = "1";
        }

        if ((ListLotGold.size() > 0) && (ListLotGold != null)) {
            for (int i = 0; i < ListLotGold.size(); i++) {
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                Gson gson = new Gson();
                String json = gson.toJson(ListLotGold.get(i));
                HashMap<String, Object> map = gson.fromJson(json, type);
                Log.i("getMinVolume", String.valueOf(ListLotGold));
                if (String.valueOf(map.get("Stock_Symbol")).equalsIgnoreCase(Symbol)) {
                    MinUnit = String.valueOf(map.get("Stock_MinUnit"));
                }
            }

            Log.e("getMinVolume", String.valueOf(MinUnit));
        }
        return NumberUtil.parseInteger(MinUnit);

    }

    /**
     * Unlike getMinVolume, this stops at the first matching entry and reads it without a Gson
     * copy; it returns "0" when no entry matches.
     */
    public static String getMaxVolume(String Symbol) {
        String maxValume = "0";
        for (HashMap<String, String> detail : ListLotGold) {
            if (String.valueOf(detail.get("Stock_Symbol")).equalsIgnoreCase(Symbol)) {
                maxValume = String.valueOf(detail.get("Stock_MaxUnit"));
                break;
            }
        }
        return maxValume;
    }
}
