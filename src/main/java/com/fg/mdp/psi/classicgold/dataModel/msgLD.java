/*
 * Keeps the lot table from the latest "detail" list in a static field shared by all callers, and
 * answers two questions about an order symbol: whether a quantity forms whole lots, and what the
 * volume unit is. setMessageBody replaces the whole table; the static helpers read it without
 * locking and return their defaults while it is empty.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgLD extends MsgModel {
    private static msgLD instance = null;

    public static msgLD Instance() {
        if (instance == null) {
            instance = new msgLD();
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
     * Returns true when GenaralFunction.ModLost965 of QTY with "5" for G965B, or "1" for any other
     * symbol, parses to zero. The table is checked only for being non-empty; its entries are not
     * read, and an empty table always gives false.
     */
    public static boolean getLotGold(String Symbol,String QTY) {
        boolean isWholeLot = false;
        if((ListLotGold.size()>0) && (ListLotGold != null))
        {
            String getLost;
            if (Symbol.equalsIgnoreCase("G965B")) {
                getLost = GenaralFunction.ModLost965(QTY,"5");
                if(NumberUtil.parseInteger(getLost) == 0){
                    isWholeLot = true;
                }
            }else {
                getLost = GenaralFunction.ModLost965(QTY,"1");
                if(NumberUtil.parseInteger(getLost) == 0){
                    isWholeLot = true;
                }
            }
        }
        return isWholeLot;
    }

    /**
     * Starts from 5 for any symbol containing "G965B" and 1 otherwise, then overrides that with
     * Stock_VolumeUnitType from the table. Each entry first goes through a Gson round trip to
     * become a String-to-Object map; the loop does not stop at a match, so when several entries
     * equal the symbol, ignoring case, the last one wins.
     */
    public static int getLotGoldString(String Symbol) {
        String VolumeUnitType;
        if (Symbol.contains("G965B")) {
            VolumeUnitType = "5";
        }else {
            VolumeUnitType = "1";
        }

            if((ListLotGold.size()>0) && (ListLotGold != null))
            {
                for (int i = 0; i < ListLotGold.size(); i++)
                {
                    Type type = new TypeToken<HashMap<String , Object>>() {
                    }.getType();
                    Gson gson = new Gson();
                    String json = gson.toJson(ListLotGold.get(i));
                    HashMap<String , Object> map = gson.fromJson(json, type);
                    Log.i("ListLotGold", String.valueOf(ListLotGold));
                    if (String.valueOf(map.get("Stock_Symbol")).equalsIgnoreCase(Symbol)) {
                        VolumeUnitType = String.valueOf(map.get("Stock_VolumeUnitType"));
                    }
                }

                Log.e("VolumeGold", String.valueOf(VolumeUnitType));
            }
            return NumberUtil.parseInteger(VolumeUnitType);

    }
}
