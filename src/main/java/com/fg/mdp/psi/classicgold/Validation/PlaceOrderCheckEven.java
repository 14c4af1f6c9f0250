/*
 * Validates a gold order entered on the place-order screen, shows a confirmation dialog for it,
 * and sends the order through Service when the user confirms. checkAllCaseBeforeComfirm runs its
 * checks in a fixed order: required fields, minimum volume, the lot multiple for G965B, the price
 * limit for the side, then credit. At the first failure it shows an alert and returns null. On
 * success it calls setHashMapPlaceOrder, which fills a map of display and request values for the
 * symbol and side, opens the dialog through comfirmDialogShow and returns that map. The dialog
 * copies the map into instance fields, and the confirm listener later reads those fields to build
 * the request, so the fields hold the values of the most recently opened dialog.
 */
package com.fg.mdp.psi.classicgold.Validation;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.msgLD;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dataModel.msgLS;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.screen.placeorder.placeorder_main.ScreenPlaceOrderFragment;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.util.HashMap;

public class PlaceOrderCheckEven {
    /**
     * Filled from the order map in comfirmDialogShow and read later by the dialog's button
     * listeners, after checkAllCaseBeforeComfirm has returned.
     */
    String mGoldOrder, mPriceOrder, mSumOrder = null, mPin, mHeader, mColorView, mSymbol, mNumType, mSellStockFlag;
    String mExpdate, mSide, mUserId, mTitleType, mCustGroup, mPerUnit, typeSymbol, typeUnit, priceBath, value2;
    Dialog dialogSuccess;
    /**
     * Only used on cancel, and only when it is a ScreenPlaceOrderFragment, to clear that screen's
     * success data.
     */
    private ScreenFragment mSc;
    private Context mContext;

    public PlaceOrderCheckEven(Context context, ScreenFragment sc) {
        mContext = context;
        mSc = sc;
    }

    public Object checkAllCaseBeforeComfirm(String Symbol, String Side, String GoldOrder, String PriceOrder,
                                            String Pin, String SumPrice, String priceLimit, String dateExp, String altpriceTon) {

        // The total is parsed before any other check, with thousands commas removed (for example
        // "12,500.00" becomes 12500.0). Both sides later compare it with the account's buy credit.
        double checkCredit = NumberUtil.parseDouble(GenaralFunction.deleteComma(SumPrice));

        // A null or whitespace-only volume or PIN stops here with ECx004 and nothing is shown or
        // sent. The price gets the same check just below.
        if (GoldOrder == null || GoldOrder.trim().length() <= 0 || Pin == null || Pin.trim().length() <= 0) {
            PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx004));
            return null;
        }

        if (PriceOrder == null || PriceOrder.trim().length() <= 0) {
            PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx004));
            return null;
        }

        // Trimming comes after the null checks so that it cannot dereference null, and the trimmed
        // volume is the text shown in the dialog and sent.
        GoldOrder = GoldOrder.trim();
        Pin = Pin.trim();
        PriceOrder = PriceOrder.trim();

        // check value

        double goldOder = NumberUtil.parseDouble(GenaralFunction.deleteComma(GoldOrder));

        msgLS Ls = msgLS.Instance();
        // The minimum volume is looked up per symbol from the msgLS singleton. G9999KG gets its
        // own message when the volume is too small, and every other symbol gets ECx0013.
        double intMainMinOrder = Ls.getMinVolume(Symbol);

        if (goldOder < intMainMinOrder) {
            if (Symbol.equalsIgnoreCase("G9999KG")) {
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0012));
            } else {
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0013));
            }
            return null;
        }

        if (Symbol.equalsIgnoreCase("G965B")) {
            msgLD ld = msgLD.Instance();
            int lotGold = ld.getLotGoldString(Symbol);
            Log.e("ListLotGold", "bLotGold : " + lotGold + " typeSymbol : " + Symbol);
            // Only G965B must be an exact multiple of its lot size. For example, with lot 5 an
            // order of 12 leaves 12 % 5 = 2 and is rejected with ECx007. A lot of 0 makes the
            // double remainder NaN, which is never equal to 0, so that case is rejected too.
            if (goldOder % lotGold != 0) {
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx007));
                return null;
            }
        }

        double doublePriceOrder = NumberUtil.parseDouble(GenaralFunction.deleteComma(PriceOrder));
        // G9999G and G965G take the price limit from altpriceTon instead of priceLimit.
        double checkPrice = NumberUtil.parseDouble(GenaralFunction.deleteComma(priceLimit));

        // This comparison is case-sensitive, unlike the equalsIgnoreCase symbol checks used
        // elsewhere in this class.
        if (Symbol.equals("G9999G") || Symbol.equals("G965G")) {
            checkPrice = NumberUtil.parseDouble(GenaralFunction.deleteComma(altpriceTon));
        }

        // Only "B", ignoring case, takes the buy rule, and every other side value takes the sell
        // rule. For example, with a limit of 30,000 a buy at 30,050 fails with ECx001, and a sell
        // at 29,950 fails with ECx0029.
        if (Side.equalsIgnoreCase("B")) {
            if (doublePriceOrder > checkPrice) {
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx001));
                return null;
            } else {
                // The credit check is the last gate. Equal values pass, and a total above
                // Account_BuyCredit shows ECx0039.
                if (checkCredit > NumberUtil.parseDouble(msgVA.Instance().Account_BuyCredit)) {
                    PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0039));
                    return null;
                } else {
                    // The price goes through String.valueOf(double), so "1,850" is passed on as
                    // "1850.0". That form is what the dialog shows and what gets sent. The raw
                    // priceLimit string is passed in the last slot.
                    return setHashMapPlaceOrder(Symbol, Side, GoldOrder, String.valueOf(doublePriceOrder), Pin, dateExp, String.valueOf(priceLimit));
                }
            }
        } else {
            // On the sell side the limit is a floor: a price equal to the limit passes.
            if (doublePriceOrder < checkPrice) {
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0029));
                return null;
            } else {
                // The sell side checks the total against the same buy-credit figure as the buy
                // side.
                if (checkCredit > NumberUtil.parseDouble(msgVA.Instance().Account_BuyCredit)) {
                    PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.ECx0039));
                    return null;
                } else {
                    return setHashMapPlaceOrder(Symbol, Side, GoldOrder, String.valueOf(doublePriceOrder), Pin, dateExp, String.valueOf(priceLimit));
                }
            }
        }

    }

    /**
     * Chooses labels, units and the total's calculation for each of the four recognised symbols,
     * ignoring case. For any other symbol, or a side other than B or S, the matching locals stay
     * null and are still put into the map under the same keys.
     */
    private Object setHashMapPlaceOrder(String Symbol, String Side, String GoldOrder, String PriceOrder, String Pin, String expDAte, String priceTon) {

        String SumPrice = null;
        String numberType = null;
        String type = null;
        String goldKind = null;
        String header = null;
        String ColorView = null;
        String sPerUnit = null;
        String orderTon = null;

        HashMap<String, Object> hmData = new HashMap<String, Object>();
        // The PIN is kept on the Logon singleton only when remember-PIN is on. Otherwise it
        // travels only inside this map and the dialog fields.
        if (Logon.Instance().RememberPin) {
            Logon.Instance().Pin = Pin;
        }

        msgVA ms = msgVA.Instance();
        String custGroup = ms.Account_CustGroup;
        if (Symbol.equalsIgnoreCase("G965B")) {

            // G965B and G9999KG compute the total with different GenaralFunction helpers, and both
            // gram symbols use summaryGram. Each result then goes through convertExponential
            // before it is stored as text.
            SumPrice = GenaralFunction.convertExponential(GenaralFunction.summation(GoldOrder, PriceOrder));
            type = mContext.getResources().getString(R.string.credit_96);
            sPerUnit = mContext.getResources().getString(R.string.price_per_baht);
            if (Side.equalsIgnoreCase("B")) {

                header = mContext.getResources().getString(R.string.confirm_buy_order);
                numberType = mContext.getResources().getString(R.string.gold);
                ColorView = mContext.getResources().getString(R.string.green);
                goldKind = mContext.getResources().getString(R.string.type_gold1);
            } else if (Side.equalsIgnoreCase("S")) {

                header = mContext.getResources().getString(R.string.confirm_sell_order);
                numberType = mContext.getResources().getString(R.string.gold);
                ColorView = mContext.getResources().getString(R.string.red);
                goldKind = mContext.getResources().getString(R.string.type_gold1);
            }
        } else if (Symbol.equalsIgnoreCase("G9999KG")) {

            SumPrice = GenaralFunction.convertExponential(GenaralFunction.summation99DonwDecimal(GoldOrder, PriceOrder));
            type = mContext.getResources().getString(R.string.credit_99);
            sPerUnit = mContext.getResources().getString(R.string.price_per_baht);
            if (Side.equalsIgnoreCase("B")) {

                header = mContext.getResources().getString(R.string.confirm_buy_order);
                numberType = mContext.getResources().getString(R.string.kilo);
                ColorView = mContext.getResources().getString(R.string.green);
                goldKind = mContext.getResources().getString(R.string.type_gold2);
            } else if (Side.equalsIgnoreCase("S")) {

                header = mContext.getResources().getString(R.string.confirm_sell_order);
                numberType = mContext.getResources().getString(R.string.kilo);
                ColorView = mContext.getResources().getString(R.string.red);
                goldKind = mContext.getResources().getString(R.string.type_gold2);
            }

        } else if (Symbol.equalsIgnoreCase("G965G")) {

            // Unlike the baht symbols, the gram symbols set the unit label and goldKind after the
            // side branch, so a side other than B or S still gets them.
            sPerUnit = mContext.getResources().getString(R.string.price_per_gram);
            SumPrice = GenaralFunction.convertExponential(GenaralFunction.summaryGram(GoldOrder, PriceOrder));
            type = mContext.getResources().getString(R.string.credit_96);
            if (Side.equalsIgnoreCase("B")) {

                header = mContext.getResources().getString(R.string.confirm_buy_order);
                ColorView = mContext.getResources().getString(R.string.green);

            } else if (Side.equalsIgnoreCase("S")) {

                header = mContext.getResources().getString(R.string.confirm_sell_order);
                ColorView = mContext.getResources().getString(R.string.red);
            }
            numberType = mContext.getResources().getString(R.string.gram);
            goldKind = mContext.getResources().getString(R.string.type_gold1);
            // Only the two gram symbols carry priceTon forward, so Order_Price_Baht is null for
            // G965B and G9999KG.
            orderTon = priceTon;

        } else if (Symbol.equalsIgnoreCase("G9999G")) {

            sPerUnit = mContext.getResources().getString(R.string.price_per_gram);
            SumPrice = GenaralFunction.convertExponential(GenaralFunction.summaryGram(GoldOrder, PriceOrder));
            type = mContext.getResources().getString(R.string.credit_99);
            if (Side.equalsIgnoreCase("B")) {

                header = mContext.getResources().getString(R.string.confirm_buy_order);
                ColorView = mContext.getResources().getString(R.string.green);

            } else if (Side.equalsIgnoreCase("S")) {

                header = mContext.getResources().getString(R.string.confirm_sell_order);
                ColorView = mContext.getResources().getString(R.string.red);
            }
            numberType = mContext.getResources().getString(R.string.gram);
            goldKind = mContext.getResources().getString(R.string.type_gold2);
            orderTon = priceTon;

        }

        hmData.put("GoldType", goldKind);
        hmData.put("CustGroup", custGroup);
        hmData.put("Type", type);
        hmData.put("GoldOrder", GoldOrder);
        hmData.put("Price", PriceOrder);
        hmData.put("Pin", Pin);
        hmData.put("SumPrice", SumPrice);
        hmData.put("Header", header);
        hmData.put("ColorView", ColorView);
        hmData.put("Symbol", Symbol);
        hmData.put("NumberType", numberType);
        hmData.put("AccountId", ms.Account_ID);
        hmData.put("Side", Side);
        // Every order built here goes out with the flag as the string "false".
        hmData.put("SellStockFlag", String.valueOf(false));
        hmData.put("DateEXP", expDAte);
        hmData.put("Stock_UnitType", sPerUnit);
        hmData.put("Order_Price_Baht", orderTon);
        // The dialog opens before this method returns, and the map it reads is the same object
        // handed back to the caller.
        comfirmDialogShow(hmData);

        return hmData;
    }

    /**
     * Builds and shows a non-cancelable confirmation dialog. Cancel clears the screen's success
     * data, and confirm sends the order built from the copied fields.
     */
    private void comfirmDialogShow(Object data) {

        HashMap hashMap = (HashMap) data;

        if (hashMap != null) {
            if (data != null) {
                if (data instanceof HashMap) {
                    // These values are copied into fields because the click listeners run after
                    // this method has returned. Opening another dialog overwrites them.
                    mExpdate = (String) hashMap.get("DateEXP");
                    mTitleType = (String) hashMap.get("Type");
                    mCustGroup = (String) hashMap.get("CustGroup");
                    mUserId = (String) hashMap.get("AccountId");
                    mSymbol = (String) hashMap.get("Symbol");
                    mPriceOrder = (String) hashMap.get("Price");
                    mGoldOrder = (String) hashMap.get("GoldOrder");
                    mPin = (String) hashMap.get("Pin");
                    mSumOrder = (String) hashMap.get("SumPrice");
                    mHeader = (String) hashMap.get("Header");
                    mColorView = (String) hashMap.get("ColorView");
                    mNumType = (String) hashMap.get("NumberType");
                    mSide = (String) hashMap.get("Side");
                    mSellStockFlag = (String) hashMap.get("SellStockFlag");
                    mPerUnit = (String) hashMap.get("Stock_UnitType");
                    priceBath = (String) hashMap.get("Order_Price_Baht");
                }
            }

            dialogSuccess = new Dialog(mContext, R.style.DialogCustomTheme);
            dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSuccess.setContentView(R.layout.cg_dialog_confirm_place_order2);
            // With cancel disabled, the dialog closes only through its two buttons.
            dialogSuccess.setCancelable(false);

            TextView txt_confirm_place_order_2 = (TextView) dialogSuccess.findViewById(R.id.txt_confirm_place_order_2);
            TextView txt_confirm_place_order_3 = (TextView) dialogSuccess.findViewById(R.id.txt_confirm_place_order_3);
            TextView txt_confirm_place_order_4 = (TextView) dialogSuccess.findViewById(R.id.txt_confirm_place_order_4);
            TextView txt_confirm_place_order_5 = (TextView) dialogSuccess.findViewById(R.id.txt_confirm_place_order_5);
            ImageView imgPlaceOrder = (ImageView) dialogSuccess.findViewById(R.id.imgPlaceOrder);
            TextView txt_typeUnit = (TextView) dialogSuccess.findViewById(R.id.textViewTypeUnit);
            TextView txt_confirm_order_place_order = (TextView) dialogSuccess.findViewById(R.id.txt_confirm_order_place_order);
            TextView tvPerUnit = (TextView) dialogSuccess.findViewById(R.id.tvPerUnit);
            Button btn_confirm = (Button) dialogSuccess.findViewById(R.id.btn_confirmPlaceOrder);
            Button btn_Cancel = (Button) dialogSuccess.findViewById(R.id.btn_cancelPlaceOrder);

            // Unlike the earlier side checks, this comparison is case-sensitive, so only an exact
            // "B" gets the buy button background.
            if ((mSide.equals("B"))) {
                btn_confirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_buy));
            } else {
                btn_confirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sell));
            }

            tvPerUnit.setText(mPerUnit);
            txt_confirm_order_place_order.setText(mHeader);
            txt_confirm_place_order_2.setText(mTitleType);
            txt_confirm_place_order_3.setText(mGoldOrder);
            // Price and total are shown with comma grouping, while the volume is shown as the
            // trimmed text that was entered.
            txt_confirm_place_order_4.setText(GenaralFunction.comma(mPriceOrder));
            txt_confirm_place_order_5.setText(GenaralFunction.comma(mSumOrder));
            txt_typeUnit.setText(mNumType);

            // The sell icon appears only when the R.string.red resource text equals "red",
            // ignoring case. Any other value, including the green label, gets the buy icon.
            if (mColorView.equalsIgnoreCase("red")) {
                imgPlaceOrder.setImageResource(R.drawable.ic_sell_placeorder);
            } else {
                imgPlaceOrder.setImageResource(R.drawable.ic_buy_placeorder);
            }

            dialogSuccess.show();
            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSuccess.dismiss();
                    // The instanceof test is also false for null, so a screen of any other type is
                    // left untouched.
                    if (mSc != null && mSc instanceof ScreenPlaceOrderFragment) {
                        ScreenPlaceOrderFragment sc = (ScreenPlaceOrderFragment) mSc;
                        sc.setHmDataSuccess(null);
                    }
                }
            });
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The request is rebuilt from the fields rather than the map, using different
                    // key names such as Username for the account ID and PriceOrder for the price.
                    HashMap<String, String> hmData = new HashMap<String, String>();
                    hmData.put("Username", mUserId);
                    hmData.put("Symbol", mSymbol);
                    hmData.put("Side", mSide);
                    hmData.put("GoldOrder", mGoldOrder);
                    hmData.put("PriceOrder", mPriceOrder);
                    hmData.put("Pin", mPin);
                    // During night trade the dialog's expiry date is sent as the current date.
                    // Otherwise msgLF's current date is used.
                    hmData.put("Current_Date", NightTrade.setNigthTrade() ? mExpdate : msgLF.Instance().Current_Date);
                    hmData.put("Server_Time", "");
                    hmData.put("SellStockFlag", mSellStockFlag);
                    hmData.put("Order_Price_Baht", priceBath);


                    // Only G9999KG sends a per-kilogram price, computed from a quantity of "1" and
                    // the order price. Every other symbol sends "0".
                    hmData.put("PriceKG", mSymbol.equalsIgnoreCase("G9999KG") ? String.valueOf(GenaralFunction.summation99placeOrder("1", mPriceOrder)) : "0");

                    // The ID returned by the send is stored statically on ScreenPlaceOrderFragment
                    // before the dialog closes.
                    ScreenPlaceOrderFragment.setPlaceOrderFilterID(Service.placeOrderCallSentPT(hmData));
                    dialogSuccess.dismiss();

                }
            });
        }
    }

}
