/*
 * Holds the latest order message: the detail list from the body, plus its first entry copied into
 * flat order fields such as Order_No, Price and REMAIN_VOLUME. setMessageBody fills both.
 * getArrayListOF and setArrObjDetailOF read and replace the list without touching the flat fields.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class msgOF extends MsgModel {

    private static msgOF instance = null;

    public String Account_Amount;
    public String Order_Date;
    public String Order_Date_Format;
    public String Order_Date_Global;
    public String Order_Date_Noconvert;
    public String Order_No;
    public String Order_Side;
    public String Order_Time;
    public String Price;
    public String REMAIN_VOLUME;
    public String Service_Type;
    public String Stock_Symbol;

    public ArrayList<HashMap> ArrObjDetailOF = new ArrayList<HashMap>();

    public static msgOF Instance() {
        if (instance == null) {
            instance = new msgOF();
        }
        return instance;
    }

    public void setMessageBody(HashMap mapBodyData) {
        super.setMessageBody(mapBodyData);
        // A null or empty body, or one without detail, leaves all previous values in place.
        if (mapBodyData == null || mapBodyData.isEmpty()) {
            return;
        }
        if (mapBodyData.containsKey("detail")) {
            // Round-tripping through Gson turns detail into a list of HashMap<String, Object>.
            // Each order field must be a JSON string or be missing, since the values are cast to
            // String below.
            this.ArrObjDetailOF = new Gson().fromJson(new Gson().toJson(mapBodyData.get("detail")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());

            // Only the first entry feeds the flat fields, so detail must hold at least one entry;
            // fields it lacks become null.
            HashMap Data = this.ArrObjDetailOF.get(0);
            this.Account_Amount = (String) Data.get("Account_Amount");
            this.Order_Date = (String) Data.get("Order_Date");
            this.Order_Date_Format = (String) Data.get("Order_Date_Format");
            this.Order_Date_Global = (String) Data.get("Order_Date_Global");
            this.Order_Date_Noconvert = (String) Data.get("Order_Date_Noconvert");
            this.Order_No = (String) Data.get("Order_No");
            this.Order_Side = (String) Data.get("Order_Side");
            this.Order_Time = (String) Data.get("Order_Time");
            this.Price = (String) Data.get("Price");
            this.REMAIN_VOLUME = (String) Data.get("REMAIN_VOLUME");
            this.Service_Type = (String) Data.get("Service_Type");
            this.Stock_Symbol = (String) Data.get("Stock_Symbol");
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public ArrayList<HashMap> getArrayListOF() {
        return this.ArrObjDetailOF;
    }

    /**
     * Replaces the list only; the flat order fields keep the values from the last body.
     */
    public void setArrObjDetailOF(ArrayList<HashMap> ArrObjDetailOF) {
        this.ArrObjDetailOF = ArrObjDetailOF;
    }

}
