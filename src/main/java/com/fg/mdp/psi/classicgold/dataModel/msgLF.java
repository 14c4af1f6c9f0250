/*
 * Singleton that copies a fixed set of trading configuration values from a message body into
 * public fields. Each field is set with String.valueOf, so a key absent from the body becomes the
 * text "null", not a Java null. Fields stay null until the first non-empty body, and a null or
 * empty body leaves earlier values in place.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.mdp.core.util.NumberUtil;

import java.util.HashMap;

public class msgLF extends MsgModel {

    private static msgLF instance = null;

    public static msgLF Instance() {
        if (instance == null) {
            instance = new msgLF();
        }
        return instance;
    }

    /**
     * Clearing the singleton makes the next Instance() return a new object whose fields are all
     * unset.
     */
    public static void ReleaseInstance() {
        instance = null;
    }
    public String Deliver_Date_Buy;
    public String URL_Smartauthen;
    public String Settlement_Date_Buy;
    public String SELL_STOCK_QUEUE;
    public String Vat_Rate_Percent;
    public String RequestTimer;
    /**
     * Holds milliseconds after setMessageBody, derived from a value given in seconds.
     */
    public int Countdown_Time;
    public String Current_Time;
    public String Cnf_MaxExpireDays;
    public String Current_Date;
    public String Deliver_Date_Sell;
    public String Cnf_MinDueDay;
    public String CAN_SELL_STOCK;
    public String Cnf_MaxDueDay;
    public String Settlement_Date_Sell;
    public String MIN_CONDITION_DATE;
    public String MAX_CONDITION_DATE;
    public String MAX_CONDITION;

    public msgLF() {
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if (values != null && !values.isEmpty()) {
            Deliver_Date_Buy = String.valueOf(values.get("Deliver_Date_Buy"));
            URL_Smartauthen = String.valueOf(values.get("URL_Smartauthen"));
            Settlement_Date_Buy = String.valueOf(values.get("Settlement_Date_Buy"));
            SELL_STOCK_QUEUE = String.valueOf(values.get("SELL_STOCK_QUEUE"));
            Vat_Rate_Percent = String.valueOf(values.get("Vat_Rate_Percent"));
            RequestTimer = String.valueOf(values.get("RequestTimer"));

            String Countdown_Text = String.valueOf(values.get("Countdown_Time"));
            // countdown in seconds, defaults to 5, stored in milliseconds
            if ( NumberUtil.parseInteger(Countdown_Text) < 1) {
                Countdown_Time = 5;
            } else Countdown_Time = NumberUtil.parseInteger(Countdown_Text);
            Countdown_Time = Countdown_Time*1000;

            Deliver_Date_Sell = String.valueOf(values.get("Deliver_Date_Sell"));
            Current_Time = String.valueOf(values.get("Current_Time"));
            Cnf_MaxExpireDays = String.valueOf(values.get("Cnf_MaxExpireDays"));
            Current_Date = String.valueOf(values.get("Current_Date"));
            Cnf_MinDueDay = String.valueOf(values.get("Cnf_MinDueDay"));
            CAN_SELL_STOCK = String.valueOf(values.get("CAN_SELL_STOCK"));
            Cnf_MaxDueDay = String.valueOf(values.get("Cnf_MaxDueDay"));
            Settlement_Date_Sell = String.valueOf(values.get("Settlement_Date_Sell"));
            MIN_CONDITION_DATE = String.valueOf(values.get("MIN_CONDITION_DATE"));
            MAX_CONDITION_DATE = String.valueOf(values.get("MAX_CONDITION_DATE"));
            MAX_CONDITION = String.valueOf(values.get("MAX_CONDITION"));

            Log.d("MESSAGE_LF", "Message : [" + values + "]");
        }
    }
}
