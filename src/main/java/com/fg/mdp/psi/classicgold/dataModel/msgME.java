/*
 * Maps customer groups to menu settings. Each body's "detail" rows are copied through Gson into
 * String-to-Object maps and stored in mapkeyMenu under their CustGroup value, so getMenu can look
 * up a row's Menu by customer type.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgME extends MsgModel {
    private static msgME instance = null;
    private ArrayList<HashMap<String, String>> AccountData = new ArrayList<>();
    /**
     * Not cleared between messages: a later row with the same CustGroup overwrites the earlier
     * one, and groups absent from a new body keep their old rows.
     */
    public HashMap<Object, HashMap> mapkeyMenu = new HashMap<>();
    public String Menu = "";
    public String CustGroup = "";

    public static msgME Instance() {
        if (instance == null) {
            instance = new msgME();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if ((values != null) && !values.isEmpty()) {
            if (values.containsKey("detail")) {
                AccountData = (ArrayList<HashMap<String, String>>) values.get("detail");
                for (int i = 0; i < AccountData.size(); i++) {
                    Type type = new TypeToken<HashMap<String , Object>>() {
                    }.getType();
                    Gson gson = new Gson();
                    String json = gson.toJson(AccountData.get(i));
                    HashMap<String , Object> map = gson.fromJson(json, type);
                    Object key = map.get("CustGroup");
                    mapkeyMenu.put(key, map);
                }
            }
        }
    }

    /**
     * Returns null for a null type, before any rows are loaded, or when no row is stored under
     * that exact key; the Menu value is cast to String.
     */
    public Object getMenu(String custType) {
        if (custType == null || mapkeyMenu.isEmpty()) {
            return null;
        }
        HashMap map = mapkeyMenu.get(custType);
        if (map != null) {
            return (String) map.get("Menu");
        }
       return null;
    }

    /**
     * Ignores its argument and returns "Standard" for every input.
     */
    public String getMenuHardCode(int custVal){
        return "Standard";
    }
}
