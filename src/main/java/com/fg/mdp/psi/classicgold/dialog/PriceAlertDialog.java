/*
 * Shows a dialog for setting a price alert on one symbol, choosing buy or sell, a price, and an
 * expiry counted in days from the market date. The constructor loads the allowed day range, and
 * setSymbol(list, symbol, max) fills the state and shows the dialog. The +1/+7/−1/−7 buttons move
 * the day count within that range and shift the displayed expiry date, while operandDate keeps
 * dateAlert as yyyyMMdd. Confirm bundles the price, expiry, last known current price, side, symbol
 * and condition limit for PriceAlertCheckEven.comparePrice, together with the alert list and the
 * dialog. CurrentPrice is refreshed only when receiveData gets an "MP" message.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.PriceAlertCheckEven;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.PriceAlertInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PriceAlertDialog extends ScreenFragment {
    private Context mContext;
    private TextView txtSymbol;
    private TextView txtExpOrder;
    private TextView btnAlertBuy;
    private TextView btnAlertSell;
    private Button btnConfirm;
    private Button btnCancel;
    private EditText edtPrice;
    private TextView txtExpOrderDay;
    private TextView btnAdd7, btnAdd1;
    private TextView btnMinus7, btnMinus1;
    private Dialog dialog;
    private ArrayList<PriceAlertInfo> mAertList;

    //system defalt
    private String mSymbol = "G965B";
    /**
     * Either "B" or "S"; it also decides whether UpdateMP reads the offer or the bid price.
     */
    private String mSide = "B";
    /**
     * Holds the expiry as yyyyMMdd after each operandDate call; this is the value sent as
     * "DateEXP" on confirm.
     */
    private String dateAlert = null;
    /**
     * Stays null until an "MP" message arrives, so confirming before then sends a null
     * "CurrentPrice".
     */
    private String CurrentPrice = null;
    //condition
    private int MIN_CONDITION_DATE = 2;
    private int MAX_CONDITION_DATE = 7;

    private int mMAX_CONDITION = 10; //default is 10
    private int mNOW_CONDITION = 0;  //default is 0

    /**
     * Day count shown in txtExpOrder. setSymbol starts it at MIN_CONDITION_DATE, and add/minus
     * clamp it to [MIN_CONDITION_DATE, MAX_CONDITION_DATE].
     */
    private int sumDate = 0;
    private PriceAlertCheckEven priceAlertCheckEven;

    public PriceAlertDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        priceAlertCheckEven = new PriceAlertCheckEven(mContext);
        // Runs in the constructor so the day range is final before setSymbol copies
        // MIN_CONDITION_DATE into sumDate.
        loadCondition();
        setOverrideBack(false);
    }

    private void loadCondition() {
        if (msgLF.Instance() != null) {

            // Both server values have to pass IsNumber; if either fails, the defaults of 2 and 7
            // are kept.
            if (NumberUtil.IsNumber(msgLF.Instance().MIN_CONDITION_DATE) &&
                    NumberUtil.IsNumber(msgLF.Instance().MAX_CONDITION_DATE)) {
                String MIN = String.valueOf((msgLF.Instance().MIN_CONDITION_DATE == null) ? MIN_CONDITION_DATE : msgLF.Instance().MIN_CONDITION_DATE);
                String MAX = String.valueOf((msgLF.Instance().MAX_CONDITION_DATE == null) ? MAX_CONDITION_DATE : msgLF.Instance().MAX_CONDITION_DATE);

                MIN_CONDITION_DATE = NumberUtil.parseInteger(MIN);
                MAX_CONDITION_DATE = NumberUtil.parseInteger(MAX);
                Log.d("PRICE_ALERT", "MIN_CONDITION_DATE : [" + MIN_CONDITION_DATE + "] MAX_CONDITION_DATE : [" + MAX_CONDITION_DATE + "]");
            }

        }
    }

    /**
     * This is the entry point that shows the dialog. With a null list it only stores an empty
     * list, and nothing is displayed.
     */
    public void setSymbol(ArrayList<PriceAlertInfo> priceAlertInfos, String symbol, int MAX_CONDITION) {

        if (priceAlertInfos != null) {
            sumDate = MIN_CONDITION_DATE;
            mSide = "B";
            mAertList = priceAlertInfos;
            mSymbol = (symbol == null) ? "G965B" : symbol;
            // A MAX_CONDITION of 0 keeps the current limit, 10 by default, instead of setting the
            // limit to zero.
            mMAX_CONDITION = (MAX_CONDITION == 0) ? mMAX_CONDITION : MAX_CONDITION;
            // size() cannot be negative, so mNOW_CONDITION always becomes the list size.
            mNOW_CONDITION = (priceAlertInfos.size() < 0) ? mNOW_CONDITION : priceAlertInfos.size();

            dialogSet(mSymbol);

        } else {
            mAertList = new ArrayList<>();
        }
    }

    /**
     * Replaces only the alert list, without resetting state or showing the dialog, so a later
     * comparePrice checks against the new list.
     */
    public void setSymbol(ArrayList<PriceAlertInfo> priceAlertInfos) {

        if (priceAlertInfos != null) {
            mAertList = priceAlertInfos;
        } else {
            mAertList = new ArrayList<>();
        }
    }

    private void dialogSet(String symbol) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_price_alert);
        dialog.setCancelable(true);

        txtSymbol = dialog.findViewById(R.id.symbol);
        btnAlertBuy = dialog.findViewById(R.id.btn_set_alert_buy);
        btnAlertSell = dialog.findViewById(R.id.btn_set_alert_sell);
        txtExpOrder = dialog.findViewById(R.id.txt_exp_order);
        txtExpOrderDay = dialog.findViewById(R.id.txt_exp_order_day);
        edtPrice = dialog.findViewById(R.id.edt_price_alert);
        btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnCancel = dialog.findViewById(R.id.btn_cancel);


        btnAdd1 = dialog.findViewById(R.id.btn_add_1);
        btnAdd7 = dialog.findViewById(R.id.btn_add_7);

        btnMinus1 = dialog.findViewById(R.id.btn_minus_1);
        btnMinus7 = dialog.findViewById(R.id.btn_minus_7);


        // Only the "G965B" symbol gets the credit_96 label; every other non-null symbol gets
        // credit_99.
        if (symbol != null) {
            if (symbol.equals("G965B")) {
                txtSymbol.setText(mContext.getResources().getString(R.string.credit_96));
            } else {
                txtSymbol.setText(mContext.getResources().getString(R.string.credit_99));
            }

        }
        txtExpOrder.setText("0");

        if (edtPrice.getText().length() > 1) edtPrice.setSelection(edtPrice.getText().length());

        // The price field is passed to GenaralFunction.addCommaInEditText; the trimmed text is
        // what goes into the bundle on confirm.
        GenaralFunction.addCommaInEditText(edtPrice);

        txtExpOrder.setText(String.valueOf(MIN_CONDITION_DATE));
        dateAlert = (msgMK.Instance().Market_Date != null) ? msgMK.Instance().Market_Date : null;
        // operandDate parses its input as dd/MM/yyyy and falls back to today if parsing fails. It
        // also overwrites dateAlert, so after this line dateAlert is market date + MIN days as
        // yyyyMMdd.
        txtExpOrderDay.setText(operandDate(MIN_CONDITION_DATE, DateFunction.changeNumberToNumberFormat(dateAlert), true));

        btnAlertBuy.setOnClickListener(onClickListener);
        btnAlertSell.setOnClickListener(onClickListener);
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnAdd1.setOnClickListener(onClickListener);
        btnAdd7.setOnClickListener(onClickListener);
        btnMinus1.setOnClickListener(onClickListener);
        btnMinus7.setOnClickListener(onClickListener);
        dialog.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_1:
                    addDayAlert(1);
                    break;
                case R.id.btn_add_7:
                    addDayAlert(7);
                    break;
                case R.id.btn_minus_1:
                    minusDayAlert(1);
                    break;
                case R.id.btn_minus_7:
                    minusDayAlert(7);
                    break;
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
                // comparePrice receives the dialog itself, so whether it closes after confirm is
                // up to that call.
                case R.id.btn_confirm:
                    Bundle mBundle = new Bundle();
                    mBundle.putString("InputPrice", edtPrice.getText().toString().trim());
                    mBundle.putString("DateEXP", dateAlert);
                    mBundle.putString("CurrentPrice", CurrentPrice);
                    mBundle.putString("Side", mSide);
                    mBundle.putString("Symbol", mSymbol);
                    mBundle.putInt("MAX_CONDITION", mMAX_CONDITION);
                    priceAlertCheckEven.comparePrice(mBundle, mAertList, dialog);

                    Log.d("PRICE_ALERT", "Symbol : [" + mSymbol + "] Side : [" + mSide + "]CurrentPrice : [" + CurrentPrice + "] ");

                    break;
                case R.id.btn_set_alert_buy:
                    // The selected side gets its buy or sell drawable and the other button gets
                    // button_cancel_alert; only mSide changes, and CurrentPrice keeps the side of
                    // the last MP message.
                    btnAlertBuy.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.button_buy_alert));
                    btnAlertSell.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.button_cancel_alert));
                    mSide = "B";
                    break;
                case R.id.btn_set_alert_sell:
                    btnAlertSell.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.button_sell_alert));
                    btnAlertBuy.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.button_cancel_alert));
                    mSide = "S";
                    break;
            }
        }
    };

    /**
     * In range, it shifts the displayed date by Number, so the shown date stays market date +
     * sumDate. Example with range 2..7: at 6, +7 gives 13 > 7, so an alert is shown and both the
     * count and the date are reset to 7 days from the market date.
     */
    private void addDayAlert(int Number) {
        sumDate = sumDate + Number;
        if (sumDate <= MAX_CONDITION_DATE) {
            txtExpOrder.setText(String.valueOf(sumDate));
            txtExpOrderDay.setText(operandDate(Number, txtExpOrderDay.getText().toString(), true));
        } else {
            String msgPart1 = mContext.getResources().getString(R.string.ECx0057);
            String msgPart2 = mContext.getResources().getString(R.string.time_date);

            String message = msgPart1 + " " + MAX_CONDITION_DATE + " " + msgPart2;
            PopupUtil.AlertMessage(mContext, message);
            sumDate = MAX_CONDITION_DATE;
            txtExpOrder.setText(String.valueOf(sumDate));
            // The date is rebuilt from Market_Date instead of the displayed date, so a rejected
            // step cannot leave the date out of step with sumDate.
            txtExpOrderDay.setText(operandDate(sumDate, DateFunction.changeNumberToNumberFormat(msgMK.Instance().Market_Date), true));
        }

    }

    /**
     * Mirror of addDayAlert. Example with range 2..7: at 3, −7 gives −4 < 2, so the alert shows
     * and the count resets to 2.
     */
    private void minusDayAlert(int Number) {
        sumDate = sumDate - Number;
        if (sumDate >= MIN_CONDITION_DATE) {
            txtExpOrder.setText(String.valueOf(sumDate));
            txtExpOrderDay.setText(operandDate(Number, txtExpOrderDay.getText().toString(), false));
        } else {
            String msgPart1 = mContext.getResources().getString(R.string.ECx0056);
            String msgPart2 = mContext.getResources().getString(R.string.time_date);
            String message = msgPart1 + " " + MIN_CONDITION_DATE + " " + msgPart2;
            PopupUtil.AlertMessage(mContext, message);
            sumDate = MIN_CONDITION_DATE;
            txtExpOrder.setText(String.valueOf(sumDate));
            // isAdd is true here because the reset counts MIN days forward from the market date,
            // not backward from the displayed date.
            txtExpOrderDay.setText(operandDate(sumDate, DateFunction.changeNumberToNumberFormat(msgMK.Instance().Market_Date), true));
        }

    }

    // Shifts a dd/MM/yyyy date (today where it fails to parse) by Number days and keeps the result as yyyyMMdd in dateAlert
    @SuppressLint("SimpleDateFormat")
    private String operandDate(int Number, String Day, boolean isAdd) {
        SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        String date = Day;
        try {
            // If parsing fails, the Calendar keeps the current time, so the shift is applied to
            // today.
            c.setTime(form.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

            if (isAdd) {
                c.add(Calendar.DAY_OF_MONTH, Number);

            } else {
                c.add(Calendar.DAY_OF_MONTH, -Number);
            }
            date = form.format(c.getTime());
        String[] date_part = date.split("/");
        // Splitting dd/MM/yyyy on "/" gives [dd, MM, yyyy], and these are rejoined in reverse
        // order as yyyyMMdd.
        dateAlert = date_part[2] + date_part[1] + date_part[0];
        Log.d("PRICE_ALERT", "Date Expire : [" + date + "] Number : [" + Number + "] State :[" + isAdd + "]");
        return date;
    }

    /**
     * Prices are looked up only when the market allows viewing and a message is present; the
     * symbol list comes from the account's customer group and its menu.
     */
    private void UpdateMP(msgMP msgMP) {

        if (msgMK.Instance().CanViewPrice() && msgMP != null) {
            String Customer_Group = msgVA.Instance().Account_CustGroup;
            String Menu_ID = String.valueOf(msgME.Instance().getMenu(Customer_Group));
            ArrayList<String> SymbolList = (ArrayList<String>) msgCP.Instance().getSymbol(Customer_Group, Menu_ID);

            if (SymbolList.size() > 0 && !SymbolList.isEmpty() && Customer_Group != null) {
                // "G9999KG" reads the second symbol in the list and every other symbol reads the
                // first. Buy takes the offer price and sell takes the bid.
                if (mSymbol.equalsIgnoreCase("G9999KG")){
                    if (mSide.equalsIgnoreCase("B")) {
                        CurrentPrice = msgMP.getOffer(Customer_Group, SymbolList.get(1));
                    } else {
                        CurrentPrice = msgMP.getBid(Customer_Group, SymbolList.get(1));
                    }
                } else {
                    if (mSide.equalsIgnoreCase("B")) {
                        CurrentPrice = msgMP.getOffer(Customer_Group, SymbolList.get(0));
                    } else {
                        CurrentPrice = msgMP.getBid(Customer_Group, SymbolList.get(0));
                    }
                }

            }

        }
    }

    @Override
    public void receiveData(Object data) {

        if (data != null && data instanceof MsgModel) {
            MsgModel msg = (MsgModel) data;

            if (msg.MsgType != null) {
                // Only messages whose MsgType is "MP", in any case, are passed on, cast to msgMP;
                // everything else is ignored.
                if (msg.MsgType.equalsIgnoreCase("MP")) {
                    UpdateMP((msgMP) msg);
                }
            }
        }

    }


}
