/*
 * Keeps the latest gold price quotes from the server and answers price lookups for a customer
 * group. setMessageBody parses a message body: it sets two foreign price strings, and for each
 * detail entry it updates the PriceModel kept in PriceTable under that entry's Stock_Symbol.
 * getBid, getOffer, getBidKG and getOfferKG each read one field of a stored PriceModel, chosen by
 * a substring of the symbol and by the customer group code. getPriceMarket gathers their results
 * into a list. Lookups read this object's own table, so bodies must be set on, and prices read
 * from, the same instance, normally the one from Instance().
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class msgMP extends MsgModel {

    /**
     * Shared instance returned by Instance(), created on the first call.
     */
    private static msgMP instance = null;

    /**
     * Filled with String.valueOf from the body key of the same name, so a key present with a null
     * value is stored as the text "null". The field is left unchanged when the key is absent.
     */
    public String Foreign_Bid_US;
    public String Foreign_Offer_US;
    public String Symbol_G965B;
    public String Symbol_G9999KG;

    /**
     * Price models keyed by the exact Stock_Symbol of detail entries. A model is created the first
     * time a symbol arrives and is then updated in place, so a reference returned by getPriceModel
     * sees later updates.
     */
    private final HashMap<String, PriceModel> PriceTable = new HashMap<>();

    /**
     * Returns the same instance on every call, creating it on the first.
     */
    public static msgMP Instance() {
        if (instance == null) {
            instance = new msgMP();
        }
        return instance;
    }

    public void setMessageBody(HashMap mapBodyData) {
        // super is called before the empty check below, so the base class sees null and empty
        // bodies too.
        super.setMessageBody(mapBodyData);
        // The whole body is logged as pretty-printed JSON for every message.
        Log.i("MsgModel", "setMessageBody PriceData  : " +  new GsonBuilder().setPrettyPrinting().create().toJson(mapBodyData));
        // A null or empty body leaves the foreign prices and the table unchanged.
        if (null == mapBodyData || mapBodyData.isEmpty()) {
            return;
        }

        if (mapBodyData.containsKey("Foreign_Bid_US")) {
            this.Foreign_Bid_US = String.valueOf(mapBodyData.get("Foreign_Bid_US"));
        }
        if (mapBodyData.containsKey("Foreign_Offer_US")) {
            this.Foreign_Offer_US = String.valueOf(mapBodyData.get("Foreign_Offer_US"));
        }
        if (mapBodyData.containsKey("detail")) {
            // The detail value must be a list of maps, each one quote for one symbol.
            ArrayList<HashMap> arrDetail = (ArrayList<HashMap>) mapBodyData.get("detail");
            for (int index = 0; index < arrDetail.size(); index++) {
                // Each element is serialised to JSON and parsed back into a HashMap<String,
                // Object>, so JSON strings come back as String. The price values are cast to
                // String below, so each price field must arrive as a JSON string or be missing.
                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                HashMap<String , Object> entry = new Gson().fromJson(new Gson().toJson(arrDetail.get(index)), type);

                if (entry != null) {
                    String PriceName = null;
                    // Entries with no Stock_Symbol are skipped, and so are null elements, which
                    // the JSON round trip turns back into null.
                    if (entry.containsKey("Stock_Symbol")) {
                        PriceName = (String) entry.get("Stock_Symbol");
                    }

                    if (PriceName != null) {
                        Log.e("MsgModel", "setMessageBody PriceName  : " + new GsonBuilder().setPrettyPrinting().create().toJson(PriceName));
                        PriceModel info;
                        // Reuse the model already stored for this symbol so its identity stays
                        // stable; otherwise create one and register it.
                        if (this.PriceTable.containsKey(PriceName)) {
                            Log.d("MsgModel", "setMessageBody PriceName  : " + new GsonBuilder().setPrettyPrinting().create().toJson(PriceName));
                            info = this.PriceTable.get(PriceName);
                        } else {
                            info = new PriceModel(PriceName);
                            this.PriceTable.put(PriceName, info);
                        }

                        // Every field is overwritten from this entry, so a key missing from it
                        // sets the field to null instead of keeping the previous quote. For
                        // example, an update carrying only RETAIL_BID for G965G leaves Firm_CurBid
                        // null, and getBid then returns "0" for group "3".
                        info.Market_CurBid = (String) entry.get("Market_CurBid");
                        info.GROUP7_BID_BATH = (String) entry.get("GROUP7_BID_BATH");
                        info.Foreign_CurBid = (String) entry.get("Foreign_CurBid");
                        info.GROUP9_OFFER_BATH = (String) entry.get("GROUP9_OFFER_BATH");
                        info.GROUP5_BID_BATH = (String) entry.get("GROUP5_BID_BATH");
                        info.Foreign_CurBid_Bath = (String) entry.get("Foreign_CurBid_Bath");
                        info.GROUP5_OFFER = (String) entry.get("GROUP5_OFFER");
                        info.RETAIL_OFFER_BATH = (String) entry.get("RETAIL_OFFER_BATH");
                        info.Market_CurOffer_Bath = (String) entry.get("Market_CurOffer_Bath");
                        info.Firm_CurOffer_Bath = (String) entry.get("Firm_CurOffer_Bath");
                        info.Market_CurOffer = (String) entry.get("Market_CurOffer");
                        info.GROUP9_BID_BATH = (String) entry.get("GROUP9_BID_BATH");
                        info.GROUP8_OFFER = (String) entry.get("GROUP8_OFFER");
                        info.GROUP6_OFFER_BATH = (String) entry.get("GROUP6_OFFER_BATH");
                        info.GROUP5_OFFER_BATH = (String) entry.get("GROUP5_OFFER_BATH");
                        info.GROUP9_BID = (String) entry.get("GROUP9_BID");
                        info.GROUP6_BID_BATH = (String) entry.get("GROUP6_BID_BATH");
                        info.GROUP7_OFFER = (String) entry.get("GROUP7_OFFER");
                        info.GROUP6_OFFER = (String) entry.get("GROUP6_OFFER");
                        info.GROUP9_OFFER = (String) entry.get("GROUP9_OFFER");
                        info.RETAIL_BID = (String) entry.get("RETAIL_BID");
                        info.Firm_CurBid = (String) entry.get("Firm_CurBid");
                        info.Market_CurBid_Bath = (String) entry.get("Market_CurBid_Bath");
                        info.GROUP6_BID = (String) entry.get("GROUP6_BID");
                        info.Firm_CurOffer = (String) entry.get("Firm_CurOffer");
                        info.GROUP8_OFFER_BATH = (String) entry.get("GROUP8_OFFER_BATH");
                        info.GROUP7_BID = (String) entry.get("GROUP7_BID");
                        info.GROUP5_BID = (String) entry.get("GROUP5_BID");
                        info.GROUP8_BID_BATH = (String) entry.get("GROUP8_BID_BATH");
                        info.Foreign_CurOffer = (String) entry.get("Foreign_CurOffer");
                        info.GROUP7_OFFER_BATH = (String) entry.get("GROUP7_OFFER_BATH");
                        info.RETAIL_BID_BATH = (String) entry.get("RETAIL_BID_BATH");
                        info.Firm_CurBid_Bath = (String) entry.get("Firm_CurBid_Bath");
                        info.RETAIL_OFFER = (String) entry.get("RETAIL_OFFER");
                        info.Foreign_CurOffer_Bath = (String) entry.get("Foreign_CurOffer_Bath");
                        info.GROUP8_BID = (String) entry.get("GROUP8_BID");
                    }
                }
            }
        }
    }

    /**
     * Returns the stored price model for the given name.
     *
     * @param PriceName Price Name
     * @return the price model, or null if none is stored
     */
    public PriceModel getPriceModel(String PriceName) {
        // The lookup is by exact key, so "g965b" does not find "G965B". A null name returns null,
        // because entries without a symbol are never stored.
        PriceModel model = null;
        if (this.PriceTable.containsKey(PriceName)) {
            model = this.PriceTable.get(PriceName);
        }
        return model;
    }

    /**
     * Reads ServerTime from the model passed in, not from this object. The argument must be a
     * msgMP, or the cast throws ClassCastException.
     */
    public String getServerTime(MsgModel msgModel) {
        msgMP msgmp = (msgMP) msgModel;
        return msgmp.ServerTime;
    }

    /**
     * Returns a bid as text for a customer group and symbol, or "0" when none is found. The family
     * is picked by substring, tested in the order G965B, G9999KG, G965G, G9999G, but the table is
     * queried with the whole symbol. G965B and G9999KG read the *_BATH fields; G965G and G9999G
     * read the plain ones. Group "2" reads RETAIL, "3" Firm_Cur, "5" GROUP5 and "6" GROUP6; any
     * other code, "7" to "9" included, reads RETAIL. Example: group "3" with "G965B" returns
     * Firm_CurBid_Bath.
     */
    public String getBid(String CustGroup, String Symbol) {
        String value = "0";
        Log.i("EASYCLICK", "UPDATE PRICE CustGroup : " + CustGroup + " symbol : " +Symbol);
        // A null group or symbol, or a symbol matching no family, returns "0".
        if (CustGroup != null && Symbol != null) {
            try {
                if (Symbol.contains("G965B")) {
                    // getPriceModel returns null for an unstored symbol. The field read then
                    // throws NullPointerException, which is caught below, so an unknown symbol
                    // also yields "0".
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        // A null field keeps the "0" default, so callers never receive null.
                        if (modelG9999.RETAIL_BID_BATH != null) {
                            value = modelG9999.RETAIL_BID_BATH;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurBid_Bath != null) {
                            value = modelG9999.Firm_CurBid_Bath;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_BID_BATH != null) {
                            value = modelG9999.GROUP5_BID_BATH;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_BID_BATH != null) {
                            value = modelG9999.GROUP6_BID_BATH;
                        }
                    } else {
                        if (modelG9999.RETAIL_BID_BATH != null) {
                            value = modelG9999.RETAIL_BID_BATH;
                        }
                    }
                } else if (Symbol.contains("G9999KG")) {
                    // Same group mapping and bath fields as the G965B branch.
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_BID_BATH != null) {
                            value = modelG9999.RETAIL_BID_BATH;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurBid_Bath != null) {
                            value = modelG9999.Firm_CurBid_Bath;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_BID_BATH != null) {
                            value = modelG9999.GROUP5_BID_BATH;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_BID_BATH != null) {
                            value = modelG9999.GROUP6_BID_BATH;
                        }
                    } else {
                        if (modelG9999.RETAIL_BID_BATH != null) {
                            value = modelG9999.RETAIL_BID_BATH;
                        }
                    }
                } else if (Symbol.contains("G965G")) {
                    // From this family on, the plain (non-BATH) bid fields are read.
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_BID != null) {
                            value = modelG9999.RETAIL_BID;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurBid != null) {
                            value = modelG9999.Firm_CurBid;
                        }
                    } else if (CustGroup.equals("5")) {
                        // Only this branch logs the value it is about to read.
                        Log.e("EASYCLICK", "GROUP5_BID_BATH " + "G965G " + modelG9999.GROUP5_BID);
                        if (modelG9999.GROUP5_BID != null) {
                            value = modelG9999.GROUP5_BID;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_BID != null) {
                            value = modelG9999.GROUP6_BID;
                        }
                    } else {
                        if (modelG9999.RETAIL_BID != null) {
                            value = modelG9999.RETAIL_BID;
                        }
                    }
                } else if (Symbol.contains("G9999G")) {
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_BID != null) {
                            value = modelG9999.RETAIL_BID;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurBid != null) {
                            value = modelG9999.Firm_CurBid;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_BID != null) {
                            value = modelG9999.GROUP5_BID;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_BID != null) {
                            value = modelG9999.GROUP6_BID;
                        }
                    } else {
                        if (modelG9999.RETAIL_BID != null) {
                            value = modelG9999.RETAIL_BID;
                        }
                    }
                }
            } catch (NullPointerException e) {
            }
        }

        return value;
    }

    /**
     * Offer side of getBid, with the same family order, group mapping and "0" default. It reads
     * the *_OFFER_BATH and Firm_CurOffer_Bath fields for G965B and G9999KG, and the plain offer
     * fields for G965G and G9999G. Example: group "6" with "G9999G" returns GROUP6_OFFER, or "0"
     * if that field is null.
     */
    public String getOffer(String CustGroup, String Symbol) {
        String value = "0";
        if (CustGroup != null && Symbol != null) {
            try {
                if (Symbol.contains("G965B")) {
                    // An unstored symbol makes this null, and the resulting NullPointerException
                    // is caught below, leaving "0".
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_OFFER_BATH != null) {
                            value = modelG9999.RETAIL_OFFER_BATH;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurOffer_Bath != null) {
                            value = modelG9999.Firm_CurOffer_Bath;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_OFFER_BATH != null) {
                            value = modelG9999.GROUP5_OFFER_BATH;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_OFFER_BATH != null) {
                            value = modelG9999.GROUP6_OFFER_BATH;
                        }
                    } else {
                        if (modelG9999.RETAIL_OFFER_BATH != null) {
                            value = modelG9999.RETAIL_OFFER_BATH;
                        }
                    }
                } else if (Symbol.contains("G9999KG")) {
                    // G9999KG reads the same bath offer fields as G965B.
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_OFFER_BATH != null) {
                            value = modelG9999.RETAIL_OFFER_BATH;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurOffer_Bath != null) {
                            value = modelG9999.Firm_CurOffer_Bath;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_OFFER_BATH != null) {
                            value = modelG9999.GROUP5_OFFER_BATH;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_OFFER_BATH != null) {
                            value = modelG9999.GROUP6_OFFER_BATH;
                        }
                    } else {
                        if (modelG9999.RETAIL_OFFER_BATH != null) {
                            value = modelG9999.RETAIL_OFFER_BATH;
                        }
                    }
                } else if (Symbol.contains("G965G")) {
                    // Plain offer fields from here on.
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_OFFER != null) {
                            value = modelG9999.RETAIL_OFFER;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurOffer != null) {
                            value = modelG9999.Firm_CurOffer;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_OFFER != null) {
                            value = modelG9999.GROUP5_OFFER;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_OFFER != null) {
                            value = modelG9999.GROUP6_OFFER;
                        }
                    } else {
                        if (modelG9999.RETAIL_OFFER != null) {
                            value = modelG9999.RETAIL_OFFER;
                        }
                    }
                } else if (Symbol.contains("G9999G")) {
                    PriceModel modelG9999 = getPriceModel(Symbol);
                    if (CustGroup.equals("2")) {
                        if (modelG9999.RETAIL_OFFER != null) {
                            value = modelG9999.RETAIL_OFFER;
                        }
                    } else if (CustGroup.equals("3")) {
                        if (modelG9999.Firm_CurOffer != null) {
                            value = modelG9999.Firm_CurOffer;
                        }
                    } else if (CustGroup.equals("5")) {
                        if (modelG9999.GROUP5_OFFER != null) {
                            value = modelG9999.GROUP5_OFFER;
                        }
                    } else if (CustGroup.equals("6")) {
                        if (modelG9999.GROUP6_OFFER != null) {
                            value = modelG9999.GROUP6_OFFER;
                        }
                    } else {
                        if (modelG9999.RETAIL_OFFER != null) {
                            value = modelG9999.RETAIL_OFFER;
                        }
                    }
                }
            } catch (NullPointerException e) {
            }
        }

        return value;
    }

    /**
     * Bid for the two 9999 families only, read from the plain fields RETAIL_BID, Firm_CurBid,
     * GROUP5_BID and GROUP6_BID, even for G9999KG, where getBid reads the bath fields. Null
     * arguments, and symbols containing neither G9999KG nor G9999G, return an empty string. A
     * known family with a missing model or field still returns "0". Example: "G965G" gives "", and
     * an unstored "G9999G" gives "0".
     */
    public String getBidKG(String CustGroup, String Symbol) {
        String value = "0";
        if (CustGroup == null || Symbol == null) {
            return "";
        }

        try {
            // Group mapping matches getBid: "2" RETAIL, "3" Firm_Cur, "5" GROUP5, "6" GROUP6,
            // anything else RETAIL.
            if (Symbol.contains("G9999KG")) {
                PriceModel modelG9999 = getPriceModel(Symbol);
                if (CustGroup.equals("2")) {
                    if (modelG9999.RETAIL_BID != null) {
                        value = modelG9999.RETAIL_BID;
                    }
                } else if (CustGroup.equals("3")) {
                    if (modelG9999.Firm_CurBid != null) {
                        value = modelG9999.Firm_CurBid;
                    }
                } else if (CustGroup.equals("5")) {
                    if (modelG9999.GROUP5_BID != null) {
                        value = modelG9999.GROUP5_BID;
                    }
                } else if (CustGroup.equals("6")) {
                    if (modelG9999.GROUP6_BID != null) {
                        value = modelG9999.GROUP6_BID;
                    }
                } else {
                    if (modelG9999.RETAIL_BID != null) {
                        value = modelG9999.RETAIL_BID;
                    }
                }
            } else if (Symbol.contains("G9999G")) {
                PriceModel modelG9999 = getPriceModel(Symbol);
                if (CustGroup.equals("2")) {
                    if (modelG9999.RETAIL_BID != null) {
                        value = modelG9999.RETAIL_BID;
                    }
                } else if (CustGroup.equals("3")) {
                    if (modelG9999.Firm_CurBid != null) {
                        value = modelG9999.Firm_CurBid;
                    }
                } else if (CustGroup.equals("5")) {
                    if (modelG9999.GROUP5_BID != null) {
                        value = modelG9999.GROUP5_BID;
                    }
                } else if (CustGroup.equals("6")) {
                    if (modelG9999.GROUP6_BID != null) {
                        value = modelG9999.GROUP6_BID;
                    }
                } else {
                    if (modelG9999.RETAIL_BID != null) {
                        value = modelG9999.RETAIL_BID;
                    }
                }
            } else {
                // This return happens inside the try, so other symbols get "" rather than the "0"
                // default.
                return "";
            }
        } catch (NullPointerException e) {
        }

        return value;
    }

    /**
     * Offer counterpart of getBidKG. It reads the plain offer fields for both 9999 families,
     * returns "" for null arguments or other symbols, and "0" when the model or field is missing.
     */
    public String getOfferKG(String CustGroup, String Symbol) {
        String value = "0";
        if (CustGroup == null || Symbol == null) {
            return "";
        }

        try {
            if (Symbol.contains("G9999KG")) {
                PriceModel modelG9999 = getPriceModel(Symbol);
                if (CustGroup.equals("2")) {
                    if (modelG9999.RETAIL_OFFER != null) {
                        value = modelG9999.RETAIL_OFFER;
                    }
                } else if (CustGroup.equals("3")) {
                    if (modelG9999.Firm_CurOffer != null) {
                        value = modelG9999.Firm_CurOffer;
                    }
                } else if (CustGroup.equals("5")) {
                    if (modelG9999.GROUP5_OFFER != null) {
                        value = modelG9999.GROUP5_OFFER;
                    }
                } else if (CustGroup.equals("6")) {
                    if (modelG9999.GROUP6_OFFER != null) {
                        value = modelG9999.GROUP6_OFFER;
                    }
                } else {
                    if (modelG9999.RETAIL_OFFER != null) {
                        value = modelG9999.RETAIL_OFFER;
                    }
                }
            } else if (Symbol.contains("G9999G")) {
                PriceModel modelG9999 = getPriceModel(Symbol);
                if (CustGroup.equals("2")) {
                    if (modelG9999.RETAIL_OFFER != null) {
                        value = modelG9999.RETAIL_OFFER;
                    }
                } else if (CustGroup.equals("3")) {
                    if (modelG9999.Firm_CurOffer != null) {
                        value = modelG9999.Firm_CurOffer;
                    }
                } else if (CustGroup.equals("5")) {
                    if (modelG9999.GROUP5_OFFER != null) {
                        value = modelG9999.GROUP5_OFFER;
                    }
                } else if (CustGroup.equals("6")) {
                    if (modelG9999.GROUP6_OFFER != null) {
                        value = modelG9999.GROUP6_OFFER;
                    }
                } else {
                    if (modelG9999.RETAIL_OFFER != null) {
                        value = modelG9999.RETAIL_OFFER;
                    }
                }
            } else {
                // Symbols outside the two 9999 families return "" here, before any lookup.
                return "";
            }
        } catch (NullPointerException e) {
        }

        return value;
    }

    /**
     * Builds a list of price strings for the group returned by Symbol.getCustGroupNumber(). A
     * symbol equal to G965B, ignoring case, gives [bid, offer]; any other non-null symbol gives
     * [bid, offer, bidKG, offerKG]; null gives an empty list. Example: "G9999KG" gives the bath
     * bid and offer, then the plain bid and offer. "G965G" ends with two empty strings, because
     * the KG lookups cover only the 9999 families.
     */
    public Object getPriceMarket(String symbolName) {
        ArrayList Price = new ArrayList();

        if (symbolName != null) {
            if (symbolName.equalsIgnoreCase("G965B")) {
                // Symbol here is a class, not the parameter, and each lookup fetches the group
                // number anew.
                Price.add(getBid(Symbol.getCustGroupNumber(), symbolName));
                Price.add(getOffer(Symbol.getCustGroupNumber(), symbolName));
            } else {
                Price.add(getBid(Symbol.getCustGroupNumber(), symbolName));
                Price.add(getOffer(Symbol.getCustGroupNumber(), symbolName));
                Price.add(getBidKG(Symbol.getCustGroupNumber(), symbolName));
                Price.add(getOfferKG(Symbol.getCustGroupNumber(), symbolName));
            }
        }
        // Returned as Object; callers must cast it to a list to read the prices.
        return Price;
    }
}
