/*
 * Converts raw order maps into OrderListInfo display objects and keeps running buy and sell money
 * totals. createList(ArrayList) copies each map through a Gson round trip, builds one
 * OrderListInfo per map with createList(HashMap), hands the list to the shared listInfo and
 * returns it sorted by sortDateAndNumber. While each item is built, orders whose status code is 1
 * or 2 add their Order_Total_Amount to the static UsedMoneyBuy or UsedMoneySell. These totals are
 * shared by all instances and nothing here resets them, so they grow with each call.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class OrderxecuteData {
    private ArrayList<Date> sortDate = new ArrayList<Date>();
    /**
     * Helper instance used for its orderIs status codes and to receive the built list;
     * createList(HashMap) shadows it with a local, so status checks there go through
     * this.listInfo.
     */
    private OrderListInfo listInfo = new OrderListInfo();
    /**
     * Static, so every instance shares these totals and they persist across createList calls; they
     * are read back through the getters below.
     */
    public static double UsedMoneyBuy, UsedMoneySell;
    private Context mContext;

    public OrderxecuteData(Context context) {
        this.mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Maps orderIs codes 1, 2 and 3 to the matched, wait and cancel drawables; any other code
     * returns 0, meaning no image resource.
     */
    private int setImageStatus(HashMap value) {
        if (listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 1) {
            return R.drawable.status_matched;
        } else if (listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 2) {
            return R.drawable.status_wait;
        } else if (listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 3) {
            return R.drawable.status_cancel;
        }
        return 0;
    }

    public ArrayList<OrderListInfo> createList(ArrayList<HashMap> mapOrder) {
        ArrayList<OrderListInfo> mList = new ArrayList<OrderListInfo>();
        // A null input skips building, leaves listInfo's stored list untouched and returns an
        // empty list.
        if (mapOrder != null) {

            for (int i = 0; i < mapOrder.size(); i++) {
                // Serializing and deserializing each map gives the builder a fresh HashMap<String,
                // Object> copy; Gson reads JSON numbers back into it as Double.
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                mList.add(createList((HashMap) new Gson().fromJson(new Gson().toJson(mapOrder.get(i)), type)));
            }

            listInfo.setArrayExpanInfo(mList);
        }
        return sortDateAndNumber(mList);
    }

    public OrderListInfo createList(HashMap value) {
        OrderListInfo listInfo = new OrderListInfo();

        listInfo.sideOrder = String.valueOf(GenaralFunction.getOrderside(value));

        listInfo.orderDate = String.valueOf(value.get("Order_Date"));

        listInfo.accountID = String.valueOf(value.get("Account_ID"));
        listInfo.orderNo = String.valueOf(value.get("Order_No"));

        listInfo.entryDate = DateFunction.changeNumberToNumberFormat(String.valueOf(value.get("Order_Date")));

        listInfo.entryTime = String.valueOf(value.get("ENTRY_TIME"));

        listInfo.orderVolumn = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(value.get("Order_Volume"))).doubleValue());

        // Prices default to the Baht fields; for G9999G and G965G the plain Order_Price and
        // Order_Deal_Price values replace them.
        listInfo.pricePerOrder = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(value.get("Order_Price_Baht"))).doubleValue());

        String stockSymbol = String.valueOf(value.get("Stock_Symbol"));
        if (stockSymbol.equals("G9999G") || stockSymbol.equals("G965G")) {
            listInfo.pricePerOrder = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(value.get("Order_Price"))).doubleValue());
        }


        listInfo.pricePerOrderDeal = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(value.get("Order_Deal_Price_Baht"))).doubleValue());
        if (stockSymbol.equals("G9999G") || stockSymbol.equals("G965G")) {
            listInfo.pricePerOrderDeal = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(value.get("Order_Deal_Price"))).doubleValue());
        }

        // ENTRY_DATE goes through a different converter from the other dates, which use
        // changeNumberToNumberFormat.
        listInfo.ENTRY_DATE = DateFunction.changeFormatDateENGtoNumberFomat(String.valueOf(value.get("ENTRY_DATE")));
        listInfo.Order_Deal_Date = DateFunction.changeNumberToNumberFormat(String.valueOf(value.get("Order_Deal_Date")));

        listInfo.Show_Order_Deal_Time = String.valueOf(value.get("Show_Order_Deal_Time"));

        listInfo.orderExpireDate = String.valueOf(value.get("Show_Order_ExpireDate"));

        listInfo.SESSION_TAG = NumberUtil.parseInteger(String.valueOf(value.get("MARKET_SESSION")));

        // Order_Total_Amount is truncated by decimalDown, then parsed and formatted; for G9999KG
        // orders outside status 1 it is overwritten below by total.
        listInfo.orderTotalAmount = GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(value.get("Order_Total_Amount")))).doubleValue());


        listInfo.orderStatus = String.valueOf(value.get("Order_Status"));

        listInfo.stockSymbol = GenaralFunction.getTypeGold(String.valueOf(value.get("Stock_Symbol")));

        listInfo.typeSymbol = String.valueOf(value.get("Stock_Symbol"));

        listInfo.orderPriceKG = String.valueOf(value.get("Order_Price_KG"));


        listInfo.imgSideOrder = setImageStatus(value);
        // Recomputes the amount as volume times Order_Price_KG, truncated by decimalDown; for
        // example, volume 2 and price 1500 give 3000. It is used only for G9999KG orders outside
        // status 1.
        double total = NumberUtil.parseDouble(GenaralFunction.decimalDown(NumberUtil.parseDouble(String.valueOf(listInfo.orderVolumn)).doubleValue() * NumberUtil.parseDouble(String.valueOf(listInfo.orderPriceKG)).doubleValue()));

        listInfo.dueDate = String.valueOf(value.get("Show_Order_RevDate"));

        // Both the word and the letter form of the side are accepted; a side that is neither
        // leaves the buy/sell icon and text unset and adds nothing to the totals.
        if (value.get("Order_Side").equals("Buy") || value.get("Order_Side").equals("B")) {
            listInfo.imgBuySellOrder = R.drawable.ic_buy;
            listInfo.orderSideTHtxt = mContext.getResources().getString(R.string.price_buy);
            if (this.listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 1) {

                // Totals add the raw Order_Total_Amount through Double.parseDouble, not the
                // formatted or recomputed value, so it must be numeric text.
                UsedMoneyBuy += Double.parseDouble(String.valueOf(value.get("Order_Total_Amount")));

            } else if (this.listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 2) {

                if (listInfo.typeSymbol.equals("G9999KG")) {
                    listInfo.orderTotalAmount = GenaralFunction.comma(total);
                }

                UsedMoneyBuy += Double.parseDouble(String.valueOf(value.get("Order_Total_Amount")));

            } else {
                if (listInfo.typeSymbol.equals("G9999KG")) {
                    listInfo.orderTotalAmount = GenaralFunction.comma(total);
                }
            }

        } else if (value.get("Order_Side").equals("Sell") || value.get("Order_Side").equals("S")) {
            listInfo.imgBuySellOrder = R.drawable.ic_sell;
            listInfo.orderSideTHtxt = mContext.getResources().getString(R.string.price_sell);
            if (this.listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 1) {
                UsedMoneySell += Double.parseDouble(String.valueOf(value.get("Order_Total_Amount")));
            } else if (this.listInfo.orderIs(String.valueOf(value.get("Order_Status"))) == 2) {
                if (listInfo.typeSymbol.equals("G9999KG")) {
                    listInfo.orderTotalAmount = GenaralFunction.comma(total);
                }

                UsedMoneySell += Double.parseDouble(String.valueOf(value.get("Order_Total_Amount")));
            } else {
                if (listInfo.typeSymbol.equals("G9999KG")) {
                    listInfo.orderTotalAmount = GenaralFunction.comma(total);
                }
            }
        }


        Logging.LogDebug("CAL-OUT-SELL", "Payment mapOrder: [" + value + "]");


        return listInfo;
    }

    public ArrayList<OrderListInfo> sortDateAndNumber(ArrayList<OrderListInfo> mList) {

        Collections.sort(mList, new Comparator<OrderListInfo>() {
            @Override
            public int compare(OrderListInfo lhs, OrderListInfo rhs) {
                double lhsKey, rhsKey;
                // The key is orderNo left-padded with zeros to three characters, followed by
                // orderDate, read as one number; Double.compare(rhsKey, lhsKey) sorts it
                // descending. For example, orderNo "5" with date "101" gives 5101 and "12" with
                // "099" gives 12099, which comes first: the order number dominates and the date
                // breaks ties.
                lhsKey = NumberUtil.parseDouble(StringUtil.PaddingLeft(lhs.orderNo, 3, "0") + lhs.orderDate);
                rhsKey = NumberUtil.parseDouble(StringUtil.PaddingLeft(rhs.orderNo, 3, "0") + rhs.orderDate);
                return Double.compare(rhsKey, lhsKey);
            }
        });
        return mList;
    }

    public ArrayList<OrderListInfo> sortDate(ArrayList<OrderListInfo> mList) {

        Collections.sort(mList, new Comparator<OrderListInfo>() {
            @Override
            public int compare(OrderListInfo lhs, OrderListInfo rhs) {

                // Plain ascending string comparison; a missing date appears as "null" and sorts as
                // that text.
                return String.valueOf(lhs.orderDate).compareTo(String.valueOf(rhs.orderDate));
            }
        });
        return mList;
    }

    private ArrayList<OrderListInfo> sortNumberOrder(ArrayList<OrderListInfo> mList) {

        Collections.sort(mList, new Comparator<OrderListInfo>() {
            @Override
            public int compare(OrderListInfo lhs, OrderListInfo rhs) {

                // Lexical order, so "10" sorts before "9".
                return String.valueOf(lhs.orderNo).compareTo(String.valueOf(rhs.orderNo));
            }
        });
        return mList;
    }


    /**
     * Returns the shared static total, so every instance reports the same value.
     */
    public double getUsedMoneyBuy() {
        return UsedMoneyBuy;
    }

    public double getUsedMoneySell() {
        return UsedMoneySell;
    }
}
