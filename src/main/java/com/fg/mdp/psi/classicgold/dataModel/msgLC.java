/*
 * Holds the price-alert list and a count from the latest message body. The "detail" value is
 * copied through a Gson JSON round trip into new maps, so numbers arrive as Gson's types; CountTag
 * stays -1 until a body carries it, and that value must then be an Integer.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class msgLC extends MsgModel {
    public int CountTag = -1;
    public ArrayList<HashMap> arrPiceAlert;

    private static msgLC instance = null;

    public static msgLC Instance() {
        if (instance == null) {
            instance = new msgLC();
        }
        return instance;
    }

    /**
     * Dropping the singleton makes the next Instance() build a fresh one with CountTag back at -1.
     */
    public static void ReleaseInstance() {
        instance = null;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if(values != null && !values.isEmpty()) {
            if(values.containsKey("detail")){
              arrPiceAlert = new Gson().fromJson(new Gson().toJson(values.get("detail")), new TypeToken<ArrayList<HashMap>>(){}.getType());
            }
            if(values.containsKey("CountTag")){
                CountTag = (Integer)values.get("CountTag");
            }
        }
    }
}
