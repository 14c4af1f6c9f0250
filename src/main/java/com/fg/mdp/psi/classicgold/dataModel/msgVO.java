/*
 * Keeps the most recent order message as a lazily created shared instance. setMessageBody passes
 * the map to MsgModel, stores the whole "detail" list in both list fields and logs it. It then
 * copies the first detail entry's values into the single-order string fields. Those fields
 * therefore describe entry zero only, while the lists hold every entry. ReleaseInstance drops the
 * shared object, so the next Instance call starts with empty lists and null string fields.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgVO extends MsgModel {
    private static msgVO instance;


    /**
     * Starts as its own empty list, then holds the detail list of the last message that had one.
     */
    public ArrayList<HashMap> arrObjVO = new ArrayList<HashMap>();
    public String Show_Order_Date;
    public String Order_Price;
    public String Account_ID;
    public String Show_Order_Time;
    public String Order_Date;
    public String ENTRY_TIME;
    public String Order_Status;
    public String Order_Side;
    public String Stock_Symbol;
    public String Show_Order_ExpireDate;
    public String Order_Price_Baht;
    public String Order_No;
    public String Order_RevDate;
    public String Show_Order_Deal_Date;
    public String Order_Deal_Date;
    public String Order_Deal_Price_Baht;
    public String Order_Time;
    public String Order_Total_Amount;
    public String MARKET_SESSION;
    public String Order_ExpireDate;
    public String Order_Price_KG;
    public String Order_Approve_Status;
    public String Order_Deal_Price_KG;
    public String Show_Order_RevDate;
    public String ORDER_CONDITION;
    public String Order_Volume;
    public String ENTRY_DATE;
    public String Order_Deal_Time;
    public String Order_Deal_Price;
    public String Show_Order_Deal_Time;
    /**
     * Starts as a separate empty list from arrObjVO; after any message with a detail key it holds
     * the same content.
     */
    public ArrayList<HashMap> mArrObjDetail_VO = new ArrayList<HashMap>();

    /**
     * Creates the object on the first call; later calls return that same object until
     * ReleaseInstance clears it.
     */
    public static msgVO Instance() {
        if (instance == null) {

            instance = new msgVO();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        // A message without "detail" leaves the lists and fields from the previous message in
        // place.
        if (values != null && !values.isEmpty() && values.containsKey("detail")) {
            ArrayList arrDetail = (ArrayList) values.get("detail");
            Logging.LogDebug("DataView", "" + arrDetail);
            // This list and arrObjVO both refer to the same list object stored in values, so a
            // change made through one shows in the other and in values.
            mArrObjDetail_VO = (ArrayList) values.get("detail");
            Logging.LogDebug("Message msgVO", "mArrObjDetail_VO" + mArrObjDetail_VO);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Only entry zero is converted, and an empty detail list makes get(0) throw. The JSON
            // round trip gives a HashMap keyed by string whatever the entry's own type is.
            HashMap objMap = new Gson().fromJson(new Gson().toJson(arrDetail.get(0)), type);

            arrObjVO = (ArrayList) values.get("detail");
            // Each cast gives null for a missing key. A value that Gson reads back as a number or
            // a nested object would make the String cast throw.
            Show_Order_Date = (String) objMap.get("Show_Order_Date");
            Order_Price = (String) objMap.get("Order_Price");
            Account_ID = (String) objMap.get("Account_ID");
            Show_Order_Time = (String) objMap.get("Show_Order_Time");
            Order_Date = (String) objMap.get("Order_Date");
            ENTRY_TIME = (String) objMap.get("ENTRY_TIME");
            Order_Status = (String) objMap.get("Order_Status");
            Order_Side = (String) objMap.get("Order_Side");
            Stock_Symbol = (String) objMap.get("Stock_Symbol");
            Show_Order_ExpireDate = (String) objMap.get("Show_Order_ExpireDate");
            Order_Price_Baht = (String) objMap.get("Order_Price_Baht");
            Order_No = (String) objMap.get("Order_No");
            Order_RevDate = (String) objMap.get("Order_RevDate");
            Show_Order_Deal_Date = (String) objMap.get("Show_Order_Deal_Date");
            Order_Deal_Date = (String) objMap.get("Order_Deal_Date");
            Order_Deal_Price_Baht = (String) objMap.get("Order_Deal_Price_Baht");
            Order_Time = (String) objMap.get("Order_Time");
            Order_Total_Amount = (String) objMap.get("Order_Total_Amount");
            MARKET_SESSION = (String) objMap.get("MARKET_SESSION");
            Order_ExpireDate = (String) objMap.get("Order_ExpireDate");
            Order_Price_KG = (String) objMap.get("Order_Price_KG");
            Order_Approve_Status = (String) objMap.get("Order_Approve_Status");
            Order_Deal_Price_KG = (String) objMap.get("Order_Deal_Price_KG");
            Show_Order_RevDate = (String) objMap.get("Show_Order_RevDate");
            ORDER_CONDITION = (String) objMap.get("ORDER_CONDITION");
            Order_Volume = (String) objMap.get("Order_Volume");
            ENTRY_DATE = (String) objMap.get("ENTRY_DATE");
            Order_Deal_Time = (String) objMap.get("Order_Deal_Time");
            Order_Deal_Price = (String) objMap.get("Order_Deal_Price");
            Show_Order_Deal_Time = (String) objMap.get("Show_Order_Deal_Time");
        }
    }
}
