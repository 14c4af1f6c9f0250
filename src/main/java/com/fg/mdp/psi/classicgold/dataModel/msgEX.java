/*
 * Keeps the exchange-rate fields from the first row of the latest "detail" message as strings and
 * logs them. String.valueOf turns a missing key into the text "null", which also keeps the concat
 * chain in the log call from meeting a null. An empty detail list makes get(0) throw. getEX and
 * setEX hold a separate object that setMessageBody never touches.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class msgEX extends MsgModel {

    private static msgEX instance;

    /**
     * Lazily created shared instance; ReleaseInstance clears it, so the next call starts with null
     * rate fields.
     */
    public static msgEX Instance() {
        if (instance == null) {
            instance = new msgEX();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    public String FACTOR_DISCOUNT_CURRENCY;
    public String FACTOR_PREMIUM_CURRENCY;
    public String Market_BidRate;
    public String Market_CurrencyCode;
    public String Market_FrcurrencyCode;
    public String Market_OfferRate;

    @Override
    public void setMessageBody(HashMap detail) {
        super.setMessageBody(detail);
        if ((null != detail) && (!detail.isEmpty())) {

            if (detail.containsKey("detail")) {

                java.lang.reflect.Type hashMapType1;
                ArrayList<HashMap> arrDetail;

                arrDetail = (ArrayList<HashMap>) detail.get("detail");
                hashMapType1 = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap hmData = (new Gson()).fromJson((new Gson()).toJson(arrDetail.get(0)), hashMapType1);

                FACTOR_DISCOUNT_CURRENCY = String.valueOf(hmData.get("FACTOR_DISCOUNT_CURRENCY"));
                FACTOR_PREMIUM_CURRENCY = String.valueOf(hmData.get("FACTOR_PREMIUM_CURRENCY"));
                Market_BidRate = String.valueOf(hmData.get("Market_BidRate"));
                Market_CurrencyCode = String.valueOf(hmData.get("Market_CurrencyCode"));
                Market_FrcurrencyCode = String.valueOf(hmData.get("Market_FrcurrencyCode"));
                Market_OfferRate = String.valueOf(hmData.get("Market_OfferRate"));


                // Every value joined here comes from String.valueOf, so concat always receives a
                // non-null string.
                Logging.LogDebug("MSG_EX", "Data ".concat(String.valueOf(hmData)).concat(" Market_OfferRate ").concat(Market_OfferRate).concat(" Market_BidRate ").concat(Market_BidRate));


            }

        }

    }

    private Object mEX = null;

    public Object getEX() {
        return mEX;
    }

    public void setEX(Object EX) {
        this.mEX = EX;
    }
}
