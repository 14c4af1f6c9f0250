/*
 * Keeps the account's gold balance rows from the latest message and answers per-symbol balance
 * queries. setMessageBody stores the "detail" rows in arrData and copies the first row's volume
 * fields into public strings. getAvailabel, getDeposit and getCollateral each scan arrData for the
 * first row whose Stock_Symbol matches case-insensitively and whose Stock_Type is "02", "50" or
 * "04" respectively. They return that row's ACCOUNT_VOL_REMAIN, or "0" if no row matches. The
 * totalRemain methods take a symbol from Symbol, add the three balances as doubles and format the
 * sum with GenaralFunction.comma.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class msgDP extends MsgModel {

    private static msgDP instance;
    /**
     * Lazily created shared instance; ReleaseInstance clears it, so the next call starts with an
     * empty arrData and null fields.
     */
    public static msgDP Instance(){
        if(instance == null){
            instance = new msgDP();
        }
        return instance;
    }

    public static void ReleaseInstance(){
        instance = null;
    }

    public HashMap<Object, HashMap> mapkeySymbol = new HashMap<>();

      public String  Account_B_Vol_OverDue; // ยอดเสนอซื้อ (ค้าง)
      public String  Account_S_Vol_T1; // จำนวนทองคำขายได้
      public String  Account_Vol_Available; // ยอดทองคำขายได้
      public String  Account_B_Vol_T2;
      public String  ACCOUNT_VOL_REMAIN;
      public String  Account_B_Vol_T1;
      public String  Stock_Type;
      public String  Account_S_Vol_T2;
      public String  Account_S_Vol; // ยอดเสนอขาย
      public String  Account_B_Vol; // ยอดเสนอซื้อ
      public String  Account_S_Vol_OverDue; //  ยอดเสนอขาย (ค้าง)
      public String  Stock_Symbol;

    @Override
    public void setMessageBody(HashMap detail) {
        super.setMessageBody(detail);

        if ((null != detail)&&(!detail.isEmpty()))
        {

            if (detail.containsKey("detail") ) {

                // Only the first row is copied into the fields below; with no rows they are null.
                arrData = (ArrayList<HashMap>)detail.get("detail");

                java.lang.reflect.Type hashMapType = new TypeToken<HashMap<String, Object>>(){}.getType();
                // The Gson round trip copies the first row into a HashMap<String, Object>. The
                // casts below need each value to be a string or absent; an absent key gives null.
                HashMap hmData  = arrData.isEmpty() ? new HashMap() : (new Gson()).fromJson((new Gson()).toJson(arrData.get(0)),hashMapType);

                        Account_B_Vol_OverDue          = (String) hmData.get("Account_B_Vol_OverDue");
                        Account_S_Vol_T1               = (String) hmData.get("Account_S_Vol_T1");
                        Account_Vol_Available          = (String) hmData.get("Account_S_Vol_T1");
                        Account_B_Vol_T2               = (String) hmData.get("Account_B_Vol_T2");
                        ACCOUNT_VOL_REMAIN             = (String) hmData.get("ACCOUNT_VOL_REMAIN");
                        Account_B_Vol_T1               = (String) hmData.get("Account_B_Vol_T1");
                        Stock_Type                     = (String) hmData.get("Stock_Type");
                        Account_S_Vol_T2               = (String) hmData.get("Account_S_Vol_T2");
                        Account_S_Vol                  = (String) hmData.get("Account_S_Vol");
                        Account_B_Vol                  = (String) hmData.get("Account_B_Vol");
                        Account_S_Vol_OverDue          = (String) hmData.get("Account_S_Vol_OverDue");

            }

        }

    }
    /**
     * All rows from the last message; every lookup call scans this list from the start.
     */
    public ArrayList<HashMap> arrData = new ArrayList<>();
    /**
     * Passes an ArrayList through unchanged and maps any other value, including null, to a new
     * empty list.
     */
    private Object ArrList(Object obj) {
        ArrayList<String> arr = new ArrayList<>() ;
        if(obj instanceof ArrayList)
            return obj;
        return arr;
    }

     /**
      * Each row is copied through Gson before it is checked. The first row matching both the
      * symbol, ignoring case, and type "02" ends the scan, so a later row for the same pair is
      * ignored. A matching row without ACCOUNT_VOL_REMAIN yields null rather than "0". For
      * example, rows {G965B, "04", "5"} and {g965b, "02", "10"} give "10" for "G965B".
      */
     public String getAvailabel(String SymbolDisplay){

         ArrayList<HashMap> account = arrData;
         String ACCOUNT_VOL = "0";
         HashMap hmData;
         if ((SymbolDisplay != null)&&(arrData != null)){

             for (int i = 0; i < account.size(); i++) {

                 java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                 hmData  = (new Gson()).fromJson((new Gson()).toJson(account.get(i)),hashMapType1);

                 if ((hmData != null)&&(hmData.containsKey("Stock_Symbol"))) {
                     String Stock_symbol = (String) hmData.get("Stock_Symbol");
                     if (Stock_symbol != null) {
                         if (Stock_symbol.equalsIgnoreCase(SymbolDisplay)) {
                             if (hmData.containsKey("Stock_Type")) {
                                 String Stock_Type = (String) hmData.get("Stock_Type");

                                 if ((Stock_Type != null) && (Stock_Type.equalsIgnoreCase("02"))) {
                                     ACCOUNT_VOL = (String) hmData.get("ACCOUNT_VOL_REMAIN");
                                     break;
                                 }
                             }
                         }
                     }
                 }

             }

         }else{

             ACCOUNT_VOL = "0";

         }

         return ACCOUNT_VOL;

     }

    /**
     * Uses the same scan as getAvailabel for Stock_Type "50"; a null symbol or no matching row
     * gives "0".
     */
    public String getDeposit(String SymbolDisplay){

        ArrayList<HashMap> account = arrData;
        String ACCOUNT_VOL = "0";
        HashMap hmData;
        if ((SymbolDisplay != null)&&(arrData != null)){

            for (int i = 0; i < account.size(); i++) {
                java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                hmData  = (new Gson()).fromJson((new Gson()).toJson(account.get(i)),hashMapType1);
                if ((hmData != null)&&(hmData.containsKey("Stock_Symbol"))) {
                    String  Stock_symbol = (String) hmData.get("Stock_Symbol");
                    if (Stock_symbol != null){
                        if (Stock_symbol.equalsIgnoreCase(SymbolDisplay)){
                            if (hmData.containsKey("Stock_Type")) {
                                String Stock_Type = (String) hmData.get("Stock_Type");

                                if ((Stock_Type != null) && (Stock_Type.equalsIgnoreCase("50"))) {
                                    ACCOUNT_VOL = (String) hmData.get("ACCOUNT_VOL_REMAIN");
                                    break;
                                }
                            }
                        }
                    }

                }

            }
        }else{

            ACCOUNT_VOL = "0";

        }

        return ACCOUNT_VOL;

    }

    /**
     * Uses the same scan for Stock_Type "04"; the first match wins and no match gives "0".
     */
    public String getCollateral(String SymbolDisplay){

        ArrayList<HashMap> account = arrData;
        String ACCOUNT_VOL = "0";
        HashMap hmData;
        if ((SymbolDisplay != null)&&(arrData != null)){

            for (int i = 0; i < account.size(); i++) {
                java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                hmData  = (new Gson()).fromJson((new Gson()).toJson(account.get(i)),hashMapType1);
                if ((hmData != null)&&(hmData.containsKey("Stock_Symbol"))) {
                    String Stock_symbol = (String) hmData.get("Stock_Symbol");
                    if (Stock_symbol != null) {
                        if(Stock_symbol.equalsIgnoreCase(SymbolDisplay)){
                            if (hmData.containsKey("Stock_Type")) {
                                String Stock_Type = (String) hmData.get("Stock_Type");

                                if ((Stock_Type != null) && (Stock_Type.equalsIgnoreCase("04"))) {
                                    ACCOUNT_VOL = (String) hmData.get("ACCOUNT_VOL_REMAIN");
                                    break;
                                }
                            }
                        }
                    }

                }

            }
        }else{

            ACCOUNT_VOL = "0";

        }

        return ACCOUNT_VOL;

    }

    /**
     * All three balances are looked up with Symbol's G9999KG symbol value. For example, collateral
     * "1", deposit "2.5" and available "0" sum to 3.5 before formatting.
     */
    public String totalRemainG999() {

        String Coll_remain = getCollateral(Symbol.getG9999KG_Symbol_only());
        String Depo_remain = getDeposit(Symbol.getG9999KG_Symbol_only());
        String Avai_remain = getAvailabel(Symbol.getG9999KG_Symbol_only());

        double Coll_sum = NumberUtil.parseDouble(Coll_remain);
        double Depo_sum = NumberUtil.parseDouble(Depo_remain);
        double Avai_sum = NumberUtil.parseDouble(Avai_remain);

        Double sum = Double.valueOf(Coll_sum + Depo_sum + Avai_sum);

        return GenaralFunction.comma(sum);

    }

    /**
     * Computes the same sum, keyed by Symbol's G965 symbol value.
     */
    public String totalRemainG965() {

        String Coll_remain = getCollateral(Symbol.getG965_Symbol_only());
        String Depo_remain = getDeposit(Symbol.getG965_Symbol_only());
        String Avai_remain = getAvailabel(Symbol.getG965_Symbol_only());

        double Coll_sum = NumberUtil.parseDouble(Coll_remain);
        double Depo_sum = NumberUtil.parseDouble(Depo_remain);
        double Avai_sum = NumberUtil.parseDouble(Avai_remain);

        Double sum = Coll_sum + Depo_sum + Avai_sum;

        return GenaralFunction.comma(sum);

    }

    /**
     * The gram totals pass Symbol's display values rather than its symbol values, so Stock_Symbol
     * is compared with the display text.
     */
    public String totalRemainG999G() {

        String Coll_remain = getCollateral(Symbol.getG9999G_Display_only());
        String Depo_remain = getDeposit(Symbol.getG9999G_Display_only());
        String Avai_remain = getAvailabel(Symbol.getG9999G_Display_only());

        double Coll_sum = NumberUtil.parseDouble(Coll_remain);
        double Depo_sum = NumberUtil.parseDouble(Depo_remain);
        double Avai_sum = NumberUtil.parseDouble(Avai_remain);

        Double sum = Double.valueOf(Coll_sum + Depo_sum + Avai_sum);

        return GenaralFunction.comma(sum);

    }

    /**
     * Computes the same sum for the G965G display value.
     */
    public String totalRemainG965G() {

        String Coll_remain = getCollateral(Symbol.getG965G_Display_only());
        String Depo_remain = getDeposit(Symbol.getG965G_Display_only());
        String Avai_remain = getAvailabel(Symbol.getG965G_Display_only());

        double Coll_sum = NumberUtil.parseDouble(Coll_remain);
        double Depo_sum = NumberUtil.parseDouble(Depo_remain);
        double Avai_sum = NumberUtil.parseDouble(Avai_remain);

        Double sum = Coll_sum + Depo_sum + Avai_sum;

        return GenaralFunction.comma(sum);

    }

}
