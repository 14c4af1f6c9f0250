/*
 * Holds the customer-group symbol table from the latest message and turns it into the symbols the
 * app shows. setMessageBody stores the "detail" rows in AccountData and a copy of the first row in
 * HaspmapCP. setSymbol() then reads the account group from msgVA and the menu from msgME, and
 * groups the rows by CustGroup through compressDataCP and unionArrays. It pushes the chosen
 * group's symbols into Symbol and keeps their display names in arrSymbol, which getSymbol hands
 * out. setMessageBody must run before setSymbol() for server rows to be used; otherwise
 * compressDataCP falls back to a built-in four-symbol set.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.config.CustomMenu;
import com.fg.mdp.psi.classicgold.listener.ReciveCustGruopAndMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class msgCP extends MsgModel{

    public String _CustGroup;
    public String _Menu = "";
    public String SymbolDisplay = "";
    private static msgCP instance;

    ReciveCustGruopAndMenu _reciveCustGruopAndMenu;
    void  setReciveCustGruopAndMenu(ReciveCustGruopAndMenu rec){
        this. _reciveCustGruopAndMenu = rec;
    }
    /**
     * Created lazily on the first call and shared afterwards; ReleaseInstance drops it, so the
     * next call starts again with empty AccountData, arrSymbol and HaspmapCP.
     */
    public static msgCP Instance(){
        if(instance == null) {
            instance = new msgCP();
        }

        return instance;
    }

    public static void ReleaseInstance(){
        instance = null;
    }




    /**
     * Rows from the last message. The list starts empty, and while it is empty compressDataCP
     * builds its built-in default rows instead.
     */
    public ArrayList<HashMap> AccountData = new ArrayList<>();

    @Override
    public void setMessageBody(HashMap detail) {
        super.setMessageBody(detail);


        if ((null != detail)&&(!detail.isEmpty())) {

            if (detail.containsKey("detail")) {

                // An empty list is kept as well; HaspmapCP is then empty.
                AccountData  = (ArrayList<HashMap>)detail.get("detail");

                // The pretty-printed JSON is built only for the log line below.
                Gson g1 = new GsonBuilder().setPrettyPrinting().create();
                String _msgCP = g1.toJson(AccountData);

                Log.e("setMessageBodyData","msgCP Data : "+_msgCP);
                java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                // The Gson round trip builds a new HashMap<String, Object> from the first row, so
                // HaspmapCP does not share the row object held in AccountData.
                HaspmapCP =  AccountData.isEmpty() ? new HashMap<String,String>() : (new Gson()).fromJson((new Gson()).toJson(AccountData.get(0)),hashMapType1);

            }
        }
    }

    /**
     * Display names from the last setSymbol() call; getSymbol returns this list object itself when
     * it is non-empty and the custom-menu flag is on.
     */
    public ArrayList<String> arrSymbol  = new ArrayList<String>();
    public HashMap<String,String> HaspmapCP  = new HashMap<String,String>();

    /**
     * The local arrSymbol shadows the field, so each fallback returns a fresh two-entry list
     * ["G965B", "G9999KG"], while the filled field is returned as is and shared with the caller.
     */
    public Object getSymbol(String CustGroup,String _Menu) {


        ArrayList<String> arrSymbol = new ArrayList<>();

        if(CustomMenu.getServiceCustomMenu()) {

            if (this.arrSymbol.isEmpty() || this.arrSymbol.size() <= 0) {

                arrSymbol.add("G965B");
                arrSymbol.add("G9999KG");
                Log.d("Msg_CP", "arrSymbol flase: " + arrSymbol);

                return arrSymbol;

            } else {

                Log.d("Msg_CP", "arrSymbol ture: " + this.arrSymbol);

                return this.arrSymbol;
            }


        }else {
                arrSymbol.add("G965B");
                arrSymbol.add("G9999KG");
                Log.d("Msg_CP", "arrSymbol empty: " + arrSymbol);

                return arrSymbol;

        }
    }

    public void setSymbol(){

        // The group string is parsed to an int only for msgME's menu lookup; setSymbol receives
        // the string unchanged.
        String custGroup = msgVA.Instance().Account_CustGroup;
        String _menu = msgME.Instance().getMenuHardCode(NumberUtil.parseInteger(custGroup));

        // An empty result, when the chosen group has no rows, leaves arrSymbol empty, so getSymbol
        // goes back to its two defaults.
        arrSymbol = setSymbol(custGroup, _menu, AccountData);

    }

    public String   _Symbol = "";
    /**
     * The group becomes "2" when the menu is null or the group is null or empty. This is checked
     * before the menu falls back to "Standard", so a null menu also forces group "2". A chosen group
     * with fewer than four entries passes null for the missing gram symbols, which Symbol's getters
     * turn into their defaults.
     */
    public ArrayList<String>  setSymbol(String CustGroup, String _Menu, ArrayList<HashMap> _AccountData) {
        ArrayList<String> listSymbolDisplay = new ArrayList<>();
        ArrayList<String> listSymbolSymbol = new ArrayList<>();

        this._CustGroup = (_Menu == null || CustGroup == null || CustGroup.isEmpty()) ? "2" : CustGroup;
        if (_Menu == null || _Menu.isEmpty()) {
            _Menu = "Standard";
        }
        this._Menu = _Menu;



        // After the defaults above, both values are non-null here, so this block always runs.
        if ((_Menu != null) && (_CustGroup != null)) {



                ArrayList<HashMap> arrlDataSymbol = new ArrayList<>();

                HashMap<String, ArrayList> hmKeyCustgroup = compressDataCP(_AccountData);

                Gson g =  new GsonBuilder().setPrettyPrinting().create();
                String _msgCP = g.toJson(hmKeyCustgroup);
                Log.w("setMessageBodyData","msgCP _AccountData : "+_msgCP);

                if (hmKeyCustgroup.size() > 0){

                    // Lookup by the normalised group. No match, for example a forced "2" while the
                    // table is keyed only by other groups, leaves both lists empty, so Symbol is
                    // not updated and an empty list is returned.
                    arrlDataSymbol = hmKeyCustgroup.get(this._CustGroup);

                    if (arrlDataSymbol != null && arrlDataSymbol.size() > 0) {
                        for (HashMap hm : arrlDataSymbol) {

                            // String.valueOf turns a missing key into the text "null" rather than
                            // a null entry.
                            listSymbolSymbol.add(String.valueOf(hm.get("Symbol")));
                            listSymbolDisplay.add(String.valueOf(hm.get("SymbolDisplay")));

                        }
                    }
                }



               // compressDataCP pads a one-row group to two rows, so any non-empty group yields at
               // least two entries and get(1) below has a value. For example, a group holding only
               // G965B gives symbols [G965B, "0", null, null] and displays [its display, "NOT
               // SYMBOL"].
               if(listSymbolDisplay.size() > 0 && listSymbolSymbol.size() > 0) {

                   // Entries 0 and 1 supply both a symbol and a display name. Entries 2 and 3
                   // supply symbols only, null when the group has fewer entries.
                   while (listSymbolSymbol.size() < 4) {
                       listSymbolSymbol.add(null);
                   }
                   Symbol.setSymbol(this._CustGroup,this._Menu,
                           listSymbolSymbol.get(0),listSymbolDisplay.get(0),
                           listSymbolSymbol.get(1),listSymbolDisplay.get(1),
                           listSymbolSymbol.get(2),listSymbolSymbol.get(3));

                   Log.d("Msg_CP", "SymbolDisplay 965 : " + listSymbolDisplay.get(0)
                           + " SymbolDisplay 9999 :  " + listSymbolDisplay.get(1)
                           + " SymbolDisplay G965G :  " + listSymbolSymbol.get(2)
                           + " SymbolDisplay G9999G :  " + listSymbolSymbol.get(3));

                }



        }
        return  listSymbolDisplay;

    }

    /**
     * Builds a map from CustGroup string to that group's rows, in input order, each row copied
     * through a Gson round trip. The branch is chosen by the field AccountData being non-empty
     * rather than by data; setSymbol() passes AccountData itself, so the two agree there. Null
     * data gives an empty map.
     */
    private HashMap<String, ArrayList> compressDataCP(ArrayList<HashMap> data) {

        HashMap<String, ArrayList> hmKeyCustgroup = new HashMap<String, ArrayList>();
        ArrayList<HashMap> arrCustGroup = new ArrayList<HashMap>();
        // One slot per entry and one more, so a 0 always trails for unionArrays to drop.
        int arrkeyCustgrou[] = new int[data != null ? data.size() + 1 : 0];


        if (data != null) {

            if (this.AccountData.size() > 0){

                for (int dt_i = 0; dt_i < data.size(); dt_i++) {
                    java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                    HashMap hmData  = (new Gson()).fromJson((new Gson()).toJson(data.get(dt_i)),hashMapType1);
                    // Each row must carry a CustGroup value, since toString is called on it.
                    arrkeyCustgrou[dt_i] = NumberUtil.parseInteger(hmData.get("CustGroup").toString());
                    arrCustGroup.add(hmData);

                }

                // The last slot becomes one trailing "0". unionArrays then removes it: [2,3,2,0]
                // gives ["2","3"].
                ArrayList<String> arrkeyCustgroup = unionArrays(arrkeyCustgrou);

                Log.d("arrkeyCustgroup", "DATA [" + arrkeyCustgroup + "]");


                for (int ii = 0; ii < arrkeyCustgroup.size(); ii++) {

                    String keyCustgroup = arrkeyCustgroup.get(ii);

                    // Each key gets a fresh list, so groups do not share row lists.
                    arrCustGroup = new ArrayList<HashMap>();


                    for (int kk = 0; kk < data.size(); kk++) {
                        java.lang.reflect.Type hashMapType1 = new TypeToken<HashMap<String, Object>>(){}.getType();
                        HashMap  hmData  = (new Gson()).fromJson((new Gson()).toJson(data.get(kk)),hashMapType1);

                        // Rows are matched with equals against the key string, so only rows whose
                        // CustGroup value is that same text are collected.
                        if (keyCustgroup.equals(hmData.get("CustGroup"))){
                            arrCustGroup.add(hmData);
                        }
                    }



                    // a group with a single symbol gets a placeholder second entry
                    if (arrCustGroup.size() == 1){
                        // Adds exactly one row, since the size is 1 on entry. The padding row
                        // takes the account group from msgVA, not the key it is stored under.
                        while (arrCustGroup.size() !=  2) {

                            HashMap hmData = new HashMap();
                            hmData.put("CustGroup", msgVA.Instance().Account_CustGroup);
                            hmData.put("SymbolDisplay","NOT SYMBOL");
                            hmData.put("Symbol","0");
                            hmData.put("Menu",null);

                            arrCustGroup.add(hmData);
                        }
                    }


                    hmKeyCustgroup.put(keyCustgroup, arrCustGroup);

                }




            }else{

                // With no server rows, four fixed rows are built: two under menu "Standard" and
                // two under "Gram". They are keyed only by msgVA's account group, so setSymbol
                // finds them only when its normalised group equals that value.
                HashMap hmData_1 = new HashMap();
                hmData_1.put("CustGroup", msgVA.Instance().Account_CustGroup);
                hmData_1.put("SymbolDisplay","G965B");
                hmData_1.put("Symbol","G965B");
                hmData_1.put("Menu","Standard");
                arrCustGroup.add(0,hmData_1);

                HashMap hmData_2 = new HashMap();
                hmData_2.put("CustGroup", msgVA.Instance().Account_CustGroup);
                hmData_2.put("SymbolDisplay","G9999KG");
                hmData_2.put("Symbol","G9999KG");
                hmData_2.put("Menu","Standard");
                arrCustGroup.add(1,hmData_2);

                HashMap hmData_3 = new HashMap();
                hmData_3.put("CustGroup", msgVA.Instance().Account_CustGroup);
                hmData_3.put("SymbolDisplay","G965G");
                hmData_3.put("Symbol","G965G");
                hmData_3.put("Menu","Gram");
                arrCustGroup.add(2,hmData_3);

                HashMap hmData_4 = new HashMap();
                hmData_4.put("CustGroup", msgVA.Instance().Account_CustGroup);
                hmData_4.put("SymbolDisplay","G9999G");
                hmData_4.put("Symbol","G9999G");
                hmData_4.put("Menu","Gram");
                arrCustGroup.add(3,hmData_4);

                hmKeyCustgroup.put(msgVA.Instance().Account_CustGroup, arrCustGroup);
            }

        }


        // arrCustGroup here is the last list built, so the logged size is that of the last group
        // or of the default set.
        Log.d("arrkeyCustgroup", " hmKeyCustgroup DATA [" + hmKeyCustgroup + "]arrCustGroup size"+arrCustGroup.size());

        return hmKeyCustgroup;

    }


    /**
     * Merges the given arrays into distinct values kept in first-seen order, converts them to
     * strings and drops the last one. With one array [5, 5, 7, 0], the distinct values are [5, 7,
     * 0] and the result is ["5", "7"]. Each element is checked against every value kept so far, so
     * the cost grows with the square of the total length.
     */
    public  ArrayList<String> unionArrays(int[]... arrays) {

        ArrayList<String> arrayList = new ArrayList<String>();
        int totalLength = 0;
        for (int[] array : arrays) {
            totalLength += array.length;
        }

        int[] result = new int[totalLength];
        int currentIndex = 0;

        for (int[] array : arrays) {
            for (int element : array) {

                if (!isDuplicated(result, currentIndex, element)) {
                    result[currentIndex] = element;
                    ++currentIndex;
                }
            }
        }

        int[] finalResult = new int[currentIndex];

        for (int i = 0; i < currentIndex; i++) {

            finalResult[i] = result[i];
            arrayList.add(String.valueOf(finalResult[i]));

        }

        arrayList.remove(arrayList.size() - 1);
        return arrayList;
    }

    /**
     * Only the first n slots, the part filled so far, are checked, so the zeros still sitting in
     * the unused tail of the result array never count as matches.
     */
    public boolean isDuplicated(int[] arr, int n, int m) {

        for (int i = 0; i < n; i++) {

            if (arr[i] == m) {

                return true;
            }

        }

        return false;
    }

    /**
     * Fills missing symbol entries with "0".
     */
    private ArrayList<String> setArraySymbol(ArrayList<String> array) {

        // The list passed in is changed in place and returned, not copied.
        if (array.size() == 0) {

            array.add(0, "0");
            array.add(1, "0");

        } else if (array.size() == 1) {

            // A one-entry list gets its null replaced and a second "0" appended, so [null] becomes
            // ["0", "0"].
            String gold = array.get(0) == null ? "0" : array.get(0);
            array.set(0, gold);
            array.add(1, "0");

        } else if (array.size() > 1) {

            // With two or more entries only index 1 is checked; a null at index 0 stays, so [null,
            // null] becomes [null, "0"], and entries past index 1 are untouched.
            String silver = array.get(1) != null ? array.get(1) : "0";
            array.set(1, silver);
        }

        return array;

    }

    /**
     * Fills missing symbol display entries with "NOT SYMBOL".
     */
    private ArrayList<String> setArrayDisplay(ArrayList<String> array) {

        // Follows the same rules as setArraySymbol with "NOT SYMBOL" in place of "0", changing the
        // given list in place; index 0 is left as is once there are two entries.
        if (array.size() == 0) {

            array.add(0, "NOT SYMBOL");
            array.add(1, "NOT SYMBOL");

        } else if (array.size() == 1) {

            String gold = array.get(0) == null ? "NOT SYMBOL" : array.get(0);
            array.set(0, gold);
            array.add(1, "NOT SYMBOL");

        } else if (array.size() > 1) {

            String silver = array.get(1) != null ? array.get(1) : "NOT SYMBOL";
            array.set(1, silver);

        }

        return array;

    }


}
