/*
 * Validates an edit to an existing order and, when the checks pass, sends it to the server.
 * checkAllCaseBeforeComfirm shows a popup through PopupUtil for the first failed check and returns
 * null; otherwise it hands off to parseArgumentToService, which builds the request map and returns
 * the result of Service.callSendHO. Account data is read from the shared msgVA, msgVO and msgDP
 * singletons.
 */
package com.fg.mdp.psi.classicgold.Validation;

import android.content.Context;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgDP;
import com.fg.mdp.psi.classicgold.dataModel.msgLD;
import com.fg.mdp.psi.classicgold.dataModel.msgLS;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.util.HashMap;

public class EditOrderCheckEven {
    public EditOrderCheckEven() {
    }

    /**
     * volumn, pin and price must be non-null, because equals is called on them; a return of null
     * means a popup has already been shown to the user.
     */
    public String checkAllCaseBeforeComfirm(Context context, OrderListInfo orderListInfo, String itemCode, String side, String volumn, String price, String pin, String Amount, String priceLimit, String priceAlt) {
        msgVA acc = msgVA.Instance();
        double buyCredit = 0.0D;
        if (acc.Account_BuyCredit != null) {
            buyCredit = NumberUtil.parseDouble(acc.Account_BuyCredit).doubleValue();
        }

        double sellCredit = 0.0D;
        if (acc.Account_SellCredit != null) {
            sellCredit = NumberUtil.parseDouble(acc.Account_SellCredit).doubleValue();
        }

        double Volume4Order = NumberUtil.parseDouble(GenaralFunction.deleteComma(volumn)).doubleValue();
        int minVolume = msgLS.Instance().getMinVolume(itemCode);
        double Price4Order = NumberUtil.parseDouble(GenaralFunction.deleteComma(price)).doubleValue();
        double AmountLimit = NumberUtil.parseDouble(GenaralFunction.deleteComma(Amount)).doubleValue();
        double priceFron = NumberUtil.parseDouble(GenaralFunction.deleteComma(priceLimit)).doubleValue();
        double Credit4Sent = itemCode.equalsIgnoreCase("G9999KG") ? NumberUtil.parseDouble(String.valueOf(msgDP.Instance().getAvailabel(Symbol.getG9999KG_Symbol()))).doubleValue() : NumberUtil.parseDouble(String.valueOf(msgDP.Instance().getAvailabel(Symbol.getG965_Symbol()))).doubleValue();
        String resultPram = null;
        // Any empty volume, PIN or price stops here with ECx004 before the volume or price checks.
        if (!volumn.equals("") && !pin.equals("") && !price.equals("")) {
            if (Volume4Order >= (double)minVolume) {
                // Only G965B is held to whole lots; a volume off the lot size shows ECx0013 and
                // returns at once.
                if (itemCode.equalsIgnoreCase("G965B")) {
                    final double LotSize = msgLD.Instance().getLotGoldString(itemCode);
                    if (Volume4Order % LotSize != 0.0D) {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx0013));
                        return null;
                    }
                }

                // For G9999G and G965G the price bound comes from priceAlt instead of priceLimit.
                if (itemCode.equals("G9999G") || itemCode.equals("G965G")) {
                    priceFron = NumberUtil.parseDouble(GenaralFunction.deleteComma(priceAlt)).doubleValue();
                }

                // A buy needs a price strictly below the bound and a sell, meaning any other side,
                // strictly above it. For example, a buy at 30000 with bound 30100 goes on, while a
                // buy at 30100 shows ECx001.
                if (side.equalsIgnoreCase("B")) {
                    if (Price4Order < priceFron) {
                        resultPram = this.parseArgumentToService(orderListInfo, price, volumn, pin, priceLimit);
                    } else {
                        PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx001));
                    }
                } else if (Price4Order > priceFron) {
                    resultPram = this.parseArgumentToService(orderListInfo, price, volumn, pin, priceLimit);
                } else {
                    PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx0029));
                }
            } else if (itemCode.equalsIgnoreCase("G965B")) {
                PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx0013));
            } else {
                PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx0012));
            }
        } else {
            PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx004));
        }

        return resultPram;
    }

    /**
     * The product here is taken from orderListInfo.typeSymbol, not from the itemCode the caller
     * validated.
     */
    private String parseArgumentToService(OrderListInfo orderListInfo, String price, String volumn, String pin, String priceLimit) {
        HashMap<String, String> calOuter = new HashMap<>();
        // The logged-in account ID from msgVO is preferred, and the order's own account ID is used
        // only when that is null.
        String accountID = msgVO.Instance().Account_ID != null ? msgVO.Instance().Account_ID : orderListInfo.accountID;
        String orderNo = orderListInfo.orderNo;
        String orderDate = orderListInfo.orderDate;
        double perKgPrice = GenaralFunction.summation99placeOrder("1", price);
        // priceKG is the converted per-kg price only for G9999KG and is "0" for every other
        // product.
        String priceKG = orderListInfo.typeSymbol.equalsIgnoreCase("G9999KG") ? String.valueOf(perKgPrice) : "0";
        calOuter.put("Username", accountID);
        calOuter.put("Order_Number", orderNo);
        calOuter.put("Order_Date", orderDate);
        calOuter.put("newOrder_Volumn", volumn);
        calOuter.put("PIN", pin);
        // newPrice carries the per-kg figure for G9999KG and the entered price otherwise, with
        // commas removed.
        calOuter.put("newPrice", GenaralFunction.deleteComma(orderListInfo.typeSymbol.equalsIgnoreCase("G9999KG") ? priceKG : price));
        // priceBaht is taken from priceLimit for G9999G and G965G and from the entered price
        // otherwise.
        String priceBaht = GenaralFunction.deleteComma(orderListInfo.typeSymbol.equalsIgnoreCase("G9999G") || orderListInfo.typeSymbol.equalsIgnoreCase("G965G") ? priceLimit : price);
        calOuter.put("priceBaht", priceBaht);
        calOuter.put("priceKG", priceKG);
        calOuter.put("SellStockFlag", String.valueOf(false));
        return Service.callSendHO(calOuter);
    }
}
