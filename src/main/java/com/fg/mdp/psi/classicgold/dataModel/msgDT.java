/*
 * Keeps the first row of the latest "detail" message as string fields, with the whole row list in
 * mArrObjDetail_DT. Each field goes through String.valueOf, so a missing key becomes the text
 * "null" rather than null. The detail list needs at least one row, since get(0) on an empty list
 * throws. getDT and setDT hold a separate object that setMessageBody never touches.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class msgDT extends MsgModel {

    private static msgDT instance;
    /**
     * Lazily created shared instance; ReleaseInstance clears it, so the next message starts from
     * null fields and an empty row list.
     */
    public static msgDT Instance(){
        if(instance == null){
            instance = new msgDT();
        }
        return instance;
    }

    public static void ReleaseInstance(){
        instance = null;
    }

   public String  MAINTENANCE_UPDATE_TIME;
   public String  MESSAGE_EVENT;
   public String  Order_Volume;

   public String  Stock_Symbol;


   public String  Account_ID;
   public String  Stock_Type;


    public ArrayList<HashMap> mArrObjDetail_DT = new ArrayList<>();
    private Object mDT =null;

    public Object getDT() {
        return mDT;
    }

    public void setDT(Object dT) {
        this.mDT = dT;
    }

    @Override
    public void setMessageBody(HashMap detail) {

        // The raw map is logged before the base class handles it.
        Log.w("LOAD_NEWS", "Data DT >> [" + detail + "]");

        super.setMessageBody(detail);
        if ((null != detail)&&(!detail.isEmpty()))
        {

            if (detail.containsKey("detail") ) {

                mArrObjDetail_DT = (ArrayList<HashMap>)detail.get("detail");


                java.lang.reflect.Type hashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap hm  = (new Gson()).fromJson((new Gson()).toJson(mArrObjDetail_DT.get(0)),hashMapType);


                    Account_ID                  =    String.valueOf(hm.get("Account_ID"));
                    MAINTENANCE_UPDATE_TIME     =    String.valueOf(hm.get("MAINTENANCE_UPDATE_TIME"));
                    MESSAGE_EVENT               =    String.valueOf(hm.get("MESSAGE_EVENT"));
                    Order_Volume                =    String.valueOf(hm.get("Order_Volume"));

                    Stock_Symbol                =    String.valueOf(hm.get("Stock_Symbol"));
                    Stock_Type                  =    String.valueOf(hm.get("Stock_Type"));



            }
        }
    }
}
