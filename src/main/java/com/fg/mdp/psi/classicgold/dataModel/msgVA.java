/*
 * Holds one account's details, parsed from a message body, as a lazily created shared instance.
 * setMessageBody passes the map to MsgModel first, then reads the first entry of its "detail" list
 * into the account fields and finally asks the msgCP instance to set its symbol. ReleaseInstance
 * drops the shared object, so the next Instance call builds a fresh one with the account fields
 * back at MsgProperties.NULL.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.listener.ReciveCustGruopAndMenu;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgVA extends MsgModel {

    private static msgVA instance;
    private String _Menu;
    public ReciveCustGruopAndMenu _reciveCustGruopAndMenu;
    public String Account_CreditLimit = MsgProperties.NULL;
    public String Account_Name = MsgProperties.NULL;
    public String Account_SellCredit = MsgProperties.NULL;
    public String Account_CashBalance = MsgProperties.NULL;
    public String Account_CustGroup = MsgProperties.NULL;
    public String Account_BuyCredit = MsgProperties.NULL;
    public String Account_ID = MsgProperties.NULL;
    public String AccountFlag = MsgProperties.NULL;
    public String AccountAPT1 = MsgProperties.NULL;
    public String Account_LimitValuePreOrder = MsgProperties.NULL;
    public String AccountAPT2 = MsgProperties.NULL;

    /**
     * Creates the object on the first call; later calls return that same object until
     * ReleaseInstance clears it.
     */
    public static msgVA Instance() {
        if (instance == null) {
            instance = new msgVA();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    void setReciveCustGruopAndMenu(ReciveCustGruopAndMenu listener) {
        this._reciveCustGruopAndMenu = listener;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        // A message without a "detail" key leaves every field at its previous value and does not
        // touch msgCP.
        if (values != null && !values.isEmpty() && values.containsKey("detail")) {
            ArrayList arrDetail = (ArrayList) values.get("detail");
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Only entry zero is read, and an empty detail list makes get(0) throw. The JSON round
            // trip turns the entry into a HashMap keyed by string, whatever its own type is. A key
            // missing from the entry sets its field to null, not to MsgProperties.NULL.
            HashMap objMap = new Gson().fromJson(new Gson().toJson(arrDetail.get(0)), type);
            Account_CashBalance = (String) objMap.get("Account_CashBalance");
            // The field and message key names differ here and on the Account_LimitValuePreOrder
            // line, which reads Account_LimitValuePerOrder.
            AccountFlag = (String) objMap.get("ACCOUNT_VAT_FLAG");
            Account_Name = (String) objMap.get("Account_Name");
            AccountAPT1 = (String) objMap.get("Account_APT1");
            Account_CustGroup = (String) objMap.get("Account_CustGroup");
            Account_ID = (String) objMap.get("Account_ID");
            Account_LimitValuePreOrder = (String) objMap.get("Account_LimitValuePerOrder");
            Account_CreditLimit = (String) objMap.get("Account_CreditLimit");
            Account_SellCredit = (String) objMap.get("Account_SellCredit");
            Account_BuyCredit = (String) objMap.get("Account_BuyCredit");
            AccountAPT2 = (String) objMap.get("Account_APT2");

            // Runs only after a detail entry was parsed and all fields were assigned.
            msgCP.Instance().setSymbol();
        }
    }

}
