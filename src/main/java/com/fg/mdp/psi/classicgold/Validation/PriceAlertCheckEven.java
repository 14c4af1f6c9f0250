/*
 * Checks a price-alert request, held in a Bundle, against the current price and the market status,
 * then checks the existing alert rows before sending an add request through Service. comparePrice
 * extracts and parses the values and decides, by side and status, whether to pass the request on
 * to chkDuplicateRow. chkDuplicateRow rejects a duplicate, applies the count limit through
 * chkErrorRow, and on success sends the alert, dismisses the given dialog and shows ECx0054.
 */
package com.fg.mdp.psi.classicgold.Validation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.PriceAlertInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.util.ArrayList;

public class PriceAlertCheckEven {
private Context mContext;


    public PriceAlertCheckEven(Context mContext) {
        this.mContext = mContext;
    }

    public void comparePrice(Bundle hmData, ArrayList<PriceAlertInfo> listRowCD, Dialog pDialog) {

        String inputPrice;
        String DateEXP;
        String CurrentPrice;
        String Side;
        String mSymbol;
        int max_Condition;

        // A null Bundle returns without any message.
        if (hmData != null) {
            inputPrice = hmData.getString("InputPrice", null);
            DateEXP = hmData.getString("DateEXP");
            CurrentPrice = hmData.getString("CurrentPrice");
            Side = hmData.getString("Side");
            mSymbol = hmData.getString("Symbol");
            max_Condition = hmData.getInt("MAX_CONDITION");

        } else {
            return;
        }

        String marketStatus = msgMK.Instance().Market_Status;
        inputPrice = GenaralFunction.deleteCommaNotDecimail(inputPrice);
        CurrentPrice = GenaralFunction.deleteCommaNotDecimail(CurrentPrice);

        // A price that is not numeric after comma removal stays 0. For example, a non-numeric
        // current price makes any positive sell alert pass the open-market test.
        int mCurrentPrice = 0;
        if (NumberUtil.IsNumber(CurrentPrice)) {
            mCurrentPrice = NumberUtil.parseInteger(CurrentPrice);
        }

        int mInputPrice = 0;
        if (NumberUtil.IsNumber(inputPrice)) {
            mInputPrice = NumberUtil.parseInteger(inputPrice);
        }

        // A missing input price is reported with ECx0053 regardless of side or status.
        if (inputPrice != null) {

            // The comparison is case-sensitive: only an exact "S" uses the sell rules, and every
            // other value uses the buy rules.
            if (Side.equals("S")) {
                // open market: alert price must be above the current price;
                // status P or H: any positive price is accepted
                if ((mInputPrice > mCurrentPrice) && (marketStatus.equalsIgnoreCase("O"))) {

                    chkDuplicateRow(mSymbol, Side, inputPrice, max_Condition, DateEXP, listRowCD, pDialog);

                } else if (marketStatus.equalsIgnoreCase("P") || marketStatus.equalsIgnoreCase("H")) { // pre open  mktstatus = P

                    // An input of 0 or an unparsable input is silently ignored here, with no
                    // message.
                    if (mInputPrice > 0) {

                        chkDuplicateRow(mSymbol, Side, inputPrice, max_Condition, DateEXP, listRowCD, pDialog);
                    }
                } else if ((mInputPrice <= mCurrentPrice)) {
                    if (marketStatus.equalsIgnoreCase("O")) {
                        PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0059));
                    }
                }


            } else {

                // open market: alert price must be below the current price;
                // status P or H: any positive price is accepted
                if ((mInputPrice < mCurrentPrice) && (marketStatus.equalsIgnoreCase("O"))) {

                    chkDuplicateRow(mSymbol, Side, inputPrice, max_Condition, DateEXP, listRowCD, pDialog);

                } else if (marketStatus.equalsIgnoreCase("P") || marketStatus.equalsIgnoreCase("H")) {

                    if (mInputPrice > 0) {

                        chkDuplicateRow(mSymbol, Side, inputPrice, max_Condition, DateEXP, listRowCD, pDialog);
                    }
                } else if (mInputPrice >= mCurrentPrice) {
                    if (marketStatus.equalsIgnoreCase("O")) {
                        PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0060));
                    }
                }
            }
        } else {

            PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0053));
        }


    }


    /**
     * An alert is a duplicate when symbol and side match, ignoring case, and the integer price is
     * equal. Rows whose Stock_Price, without its thousands commas, is not numeric are skipped. With an empty list the alert is
     * sent without the maximum-count check.
     */
    private void chkDuplicateRow(String Symbol, String side, String Price, int MAX_CONDITION, String dateExp, ArrayList<PriceAlertInfo> listRowCD, Dialog pDialog) {
        // The price is compared as an integer parsed from the comma-stripped text, so the same
        // conversion must apply to both the input and the rows.
        int mPrice = NumberUtil.parseInteger(Price);
        NumberUtil.parseInteger(dateExp);
        String userId = msgVA.Instance().Account_ID; // receive number account login
        // If the list, side or price is null, nothing is sent and no message is shown, so the
        // dialog stays open.
        if (listRowCD != null && side != null && Price != null) {

            int duplicateCount = 0;
            if (listRowCD.size() > 0) {
                for (PriceAlertInfo mModel : listRowCD)
                {
                    if (NumberUtil.IsNumber(GenaralFunction.deleteCommaNotDecimail(mModel.Stock_Price))) {
                        int rowPrice = NumberUtil.parseInteger(GenaralFunction.deleteCommaNotDecimail(mModel.Stock_Price));
                        if (Symbol.equalsIgnoreCase(mModel.Stock_Symbol) && side.equalsIgnoreCase(mModel.Order_Side)) {
                            if (mPrice == rowPrice)
                            {
                                duplicateCount = duplicateCount + 1;
                            }
                        }
                    }

                }


                // Any matching row blocks the request. The count limit is checked only when there
                // is no duplicate.
                if (duplicateCount > 0) {
                    // List that find already Alert Price
                    PopupUtil.AlertMessage(mContext, mContext.getString(R.string.ECx0055));
                } else {
                    // Send Conditional Symbol

                    if (chkErrorRow(MAX_CONDITION, listRowCD)) {
                        // The dialog is dismissed only after the add request has been handed to
                        // Service.
                        Service.callSendCDadd(userId, Symbol, side, Price, dateExp);
                        pDialog.dismiss();
                        PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0054));
                    }

                }

            } else {

                // This empty-list path sends the request without consulting chkErrorRow.
                Service.callSendCDadd(userId, Symbol, side, Price, dateExp);
                pDialog.dismiss();
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0054));

            }

        }

    }


    /**
     * Returns true only for a non-null list with fewer rows than the limit. For example, with a
     * limit of 10 and 10 rows it shows ECx0052 and returns false, and a null list returns false
     * with no message.
     */
    public boolean chkErrorRow(int MAX_CONDITION, ArrayList<PriceAlertInfo> listCondition) {
        if (listCondition != null) {
            if (listCondition.size() >= MAX_CONDITION) {
                PopupUtil.AlertMessage(mContext, mContext.getString(R.string.ECx0052));
                return false;
            } else {
                return true;
            }

        }

        return false;
    }
}
