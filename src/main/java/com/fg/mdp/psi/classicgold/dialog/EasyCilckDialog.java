/*
 * Shows a countdown confirmation for an order before it is sent. The constructor copies order
 * values out of the parameter map. dialogSet builds the views, works out the total from price and
 * quantity, starts MyCountDownTimer and shows the dialog, but only when both total and price are
 * present. The button stops the timer, sends the whole parameter map through Service with a call
 * chosen by the account's customer group, and steps back. The back key or timer expiry closes the
 * dialog and calls the shared refresh listener, so setRefresh must have been called before either
 * can happen.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.graph.ScreenNEWS;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.screen.easyclick.easy_bid_offer.ScreenEasyClickOfferAndBid;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.util.HashMap;

public class EasyCilckDialog extends ScreenFragment {
    private MyCountDownTimer countDownTimer;
    private Dialog dialog;
    private Context mContext;
    /**
     * Amount added to the donut on each tick, worked out in dialogSet from the countdown length.
     */
    private int ProgressUnitUpdate;
    private HashMap<String, String> Parameter;
    private String mGoldType;
    private String mType;
    private String mGoldOrder;
    private String mPriceOrder;
    private String mPin;
    private String mSumOrder;
    private String mPriceKG;
    private String mHeader;
    private String mColorView;
    private String mSymbol;
    private String mNumType;
    private String mUsername;
    private String mServer_Time;
    private String mDateEXP;
    private String mSide;
    private String mSellStockFlag;
    private String mTitleNumber;
    private String formattedPrice;
    private String formattedSum;
    private String priceBaht;
    private TextView txtCountdown;
    private DonutProgress donutProgress;
    /**
     * Static, so every instance shares whichever listener was set last by any instance's
     * setRefresh.
     */
    private static RefreshButtonConfrimEasyClick refresh;


    /**
     * Leaves dialog and the order fields null; dialogSet needs the other constructor, which
     * creates the dialog.
     */
    public EasyCilckDialog() {
    }

    public EasyCilckDialog(Context context, HashMap<String, String> map) {
        mContext = context;
        dialog = new Dialog(context);
        mGoldType = map.get("GoldType");
        mType = map.get("Type");
        mGoldOrder = map.get("GoldOrder");
        mPriceOrder = map.get("Price");
        mPin = map.get("Pin");
        mSumOrder = map.get("SumPrice");
        mPriceKG = map.get("PriceKG");
        mHeader = map.get("Header");
        mColorView = map.get("ColorView");
        mSymbol = map.get("Symbol");
        mNumType = map.get("NumberType");
        mUsername = map.get("AccountId");
        mServer_Time = map.get("Server_Time");
        mSide = map.get("Side");
        mSellStockFlag = map.get("SellStockFlag");
        mTitleNumber = map.get("TitleNumber");
        priceBaht = map.get("Order_Price_Baht");
        // Current_Date is copied only when NightTrade.setNigthTrade() returns true; otherwise
        // mDateEXP stays null.
        if(NightTrade.setNigthTrade()){
            mDateEXP = map.get("Current_Date");
        }
        Log.e("EasyCilckDialog", "mSymbol : "+mSymbol );
        Log.i("EasyCilckDialog", "Price : "+mPriceOrder );
        // The whole map is kept, including keys not copied to fields, because it is what gets sent
        // when the order is confirmed.
        Parameter = map;
        setOverrideBack(false);
    }

    public void setRefresh(RefreshButtonConfrimEasyClick onRefresh) {
        refresh = onRefresh;
    }

    public void dialogSet() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_count_confirm);
        dialog.setCancelable(false);
        donutProgress = (DonutProgress) dialog.findViewById(R.id.donut_progress);
        txtCountdown = (TextView) dialog.findViewById(R.id.num_counter);
        TextView typeTxt = (TextView) dialog.findViewById(R.id.type_dialog_con);
        TextView serialTxt = (TextView) dialog.findViewById(R.id.txt_count_dialog1);
        TextView priceOrderTxt = (TextView) dialog.findViewById(R.id.txt_count_dialog2);
        TextView sumTxt = (TextView) dialog.findViewById(R.id.txt_count_dialog3);
        Button btn = (Button) dialog.findViewById(R.id.btn_count_dialog);
        TextView txtPriceHeader = (TextView) dialog.findViewById(R.id.tvPerUnit);
        dialog.findViewById(R.id.layout_counter_color);
        TextView txtordertype = (TextView) dialog.findViewById(R.id.txt_type);
        TextView txtGoldType = (TextView) dialog.findViewById(R.id.txt_gold_type);
        donutProgress.setUnfinishedStrokeColor(Color.parseColor(GenaralFunction.getColorView(mColorView)));
        btn.setBackgroundColor(Color.parseColor(GenaralFunction.getColorView(mColorView)));
        txtordertype.setText(mType);
        txtGoldType.setText(mGoldType);
        // The total is recomputed here from price and quantity, replacing the SumPrice read from
        // the map; chkType gives null when symbol, price or quantity is null.
        mSumOrder = GenaralFunction.convertExponential(chkType(mSymbol, mPriceOrder, mGoldOrder));
        // When total or price is empty, no timer starts and the dialog is never shown, though the
        // button and key listeners below are still set.
        if (mSumOrder != null && mSumOrder.length() > 0 && mPriceOrder != null && mPriceOrder.length() > 0) {
            // Integer division of 100000 by the countdown length: for example, 5000 gives 20 per
            // tick, so five ticks add 100. A Countdown_Time of zero would throw here.
            ProgressUnitUpdate = 100000 / msgLF.Instance().Countdown_Time;
            // One extra second is added, so with 5000 the timer runs 6000 ms and the label gets 6
            // appended to its existing text.
            countDownTimer = new MyCountDownTimer(msgLF.Instance().Countdown_Time + 1000, 1000);
            txtCountdown.setText(txtCountdown.getText() + String.valueOf((msgLF.Instance().Countdown_Time + 1000) / 1000));
            countDownTimer.start();

            // Commas are stripped before parsing, so an already formatted value is not misread,
            // and then comma formats it again.
            formattedPrice = GenaralFunction.comma(NumberUtil.parseDouble(mPriceOrder.replaceAll("," , "")).doubleValue());
            formattedSum = GenaralFunction.comma(NumberUtil.parseDouble(mSumOrder.replaceAll("," , "")).doubleValue());
            serialTxt.setText(mGoldOrder + " ");
            priceOrderTxt.setText(formattedPrice + " ");
            sumTxt.setText(formattedSum + " ");

            // Only these two symbols switch the unit header to the per-gram text; every other
            // symbol keeps the layout's default.
            if (mSymbol.equals("G965G") || mSymbol.equals("G9999G")) {
                txtPriceHeader.setText(mContext.getString(R.string.price_per_gram));
            }

            typeTxt.setText(mNumType);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Runnable runLogic = new Runnable() {
                    @Override
                    public void run() {
                        String custGroup = msgVA.Instance().Account_CustGroup;
                        Log.w("EasyCilckDialog", "custGroup : " + custGroup);
                        String TradeNO;
                        // Any customer group other than "1" sends through callSentPT, and group
                        // "1" through callSentOE. A null group, as left by a detail without
                        // Account_CustGroup, would throw here.
                        if (!custGroup.equals("1")) {
                            TradeNO = Service.callSentPT(Parameter);
                        } else {
                            TradeNO = Service.callSentOE(Parameter);
                        }
                        ScreenFragment screenFragment = getParentScreen();
                        // The returned trade number reaches the parent only when it is a
                        // ScreenEasyClickOfferAndBid; any other parent ignores it.
                        if ((screenFragment != null) && (screenFragment instanceof ScreenEasyClickOfferAndBid)) {
                            ScreenEasyClickOfferAndBid screenEasyClickOfferAndBid = (ScreenEasyClickOfferAndBid) screenFragment;
                            screenEasyClickOfferAndBid.setPT_FILTER_ID(TradeNO);
                        }
                    }
                };
                UpdateLogic(runLogic);
                // success marks the timer before cancelling it, so onFinish will not show the
                // time-out popup.
                countDownTimer.success();
                dialog.dismiss();
                GetBackOneStep();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key closes the dialog without sending. Every key event is consumed,
                // because true is returned for any key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    countDownTimer.dimiss();
                    refresh.refreshBotton();
                }
                return true;
            }
        });

    }

    /**
     * IsSuccess lets onFinish tell a confirmed order apart from a dialog that simply ran out of
     * time.
     */
    public class MyCountDownTimer extends CountDownTimer {
        private boolean IsSuccess = false;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void success() {
            IsSuccess = true;
            this.cancel();
        }

        public void dimiss() {
            this.cancel();
            IsSuccess = false;
        }

        @Override
        public void onFinish() {
            // Shows the time-out popup and calls refresh only when the order was not confirmed.
            if (!IsSuccess) {
                dialog.dismiss();
                refresh.refreshBotton();
                PopupUtil.AlertMessage(mContext, mContext.getResources().getString(R.string.time_out));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, truncated, and moves the donut forward one unit on
            // each tick.
            txtCountdown.setText(millisUntilFinished / 1000+"");
            donutProgress.setProgress(donutProgress.getProgress() + ProgressUnitUpdate);
        }
    }

    private void GetBackOneStep() {
        // The cast throws if the main activity is not a GoldSpotActivity. The second back press
        // happens only when the screen current after the first press is a ScreenNEWS.
        GoldSpotActivity mainActivity = (GoldSpotActivity) systemInfo.getMainActivity();
        systemInfo.getMainActivity().onBackPressed();
        if (mainActivity.getCurrentIntentScreen() instanceof ScreenNEWS) {
            systemInfo.getMainActivity().onBackPressed();
        }
    }

    private Double chkType(String symbol, String priceOrder, String goldOrder) {
        if (symbol == null || priceOrder == null || goldOrder == null) {
            return null;
        } else {
            // The symbol is matched ignoring case; G9999KG uses summation99 and every other symbol
            // uses summation.
            if (symbol.equalsIgnoreCase("G9999KG")) {
                return GenaralFunction.summation99(priceOrder, goldOrder);
            } else {
                return GenaralFunction.summation(priceOrder, goldOrder);
            }
        }
    }

    /**
     * Called when the dialog closes by the back key or by time-out without sending the order.
     */
    public interface RefreshButtonConfrimEasyClick {
        void refreshBotton();
    }

}
