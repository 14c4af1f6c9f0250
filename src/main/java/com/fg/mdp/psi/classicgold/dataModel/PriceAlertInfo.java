/*
 * Turns a list of raw HashMap rows into PriceAlertInfo objects, one per non-null row, copying
 * seven keyed values into public string fields. setArr stores the list on the instance it is
 * called on and then delegates to setDataPriceAlert. setDataPriceAlert builds new objects rather
 * than filling the caller, so the caller's own alert fields stay untouched.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceAlertInfo{
    private ArrayList<HashMap> mArrayList;

    public ArrayList<PriceAlertInfo> setArr(ArrayList<HashMap> iArrayList) {
        this.mArrayList = iArrayList;
        return setDataPriceAlert(iArrayList);
    }

    public ArrayList<PriceAlertInfo> setDataPriceAlert(ArrayList<HashMap> hArrayList) {
        ArrayList<PriceAlertInfo> dataAlertList = new ArrayList<PriceAlertInfo>();

        // A null or empty list yields an empty, non-null result.
        if(hArrayList != null && hArrayList.size() > 0){
            for (int iCount = 0; iCount < hArrayList.size(); iCount++) {
                HashMap hMapPriceAlert = hArrayList.get(iCount);
                // Null rows are skipped, so the result can be shorter than the input.
                if (hMapPriceAlert != null) {
                    PriceAlertInfo stockInfo = new PriceAlertInfo();
                    // String.valueOf turns a missing key or a null value into the text "null", so
                    // these fields are never left null.
                    stockInfo.Account_ID = String.valueOf(hMapPriceAlert.get("Account_ID"));
                    stockInfo.Stock_Symbol = String.valueOf(hMapPriceAlert.get("Stock_Symbol"));
                    stockInfo.Order_Side = String.valueOf(hMapPriceAlert.get("Order_Side"));
                    stockInfo.Order_ExpireDate = String.valueOf(hMapPriceAlert.get("Order_ExpireDate"));
                    stockInfo.Stock_Price = String.valueOf(hMapPriceAlert.get("Stock_Price"));
                    stockInfo.Condition_Flag = String.valueOf(hMapPriceAlert.get("Condition_Flag"));
                    stockInfo.Condition_ID = String.valueOf(hMapPriceAlert.get("Condition_ID"));
                    dataAlertList.add(stockInfo);
                }
            }
        }
        return dataAlertList;
    }

    public String Account_ID;
    public String Stock_Symbol;
    public String Order_Side;
    public String Order_ExpireDate;
    public String Stock_Price;
    public String Condition_Flag;
    public String Condition_ID;
}
