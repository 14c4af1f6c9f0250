/*
 * Shows one outstanding order that awaits money payment. setData stores the row map,
 * onCreateScreen inflates the layout, binds the views and fills them once, and setGoBack and
 * onDestroyView set and then restore the shared toolbar title. The last field shows
 * ACCOUNT_PAYMENT rounded through GenaralFunction.decimalDown, and only one unit caption follows
 * the symbol.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_pay_money;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.HashMap;


public class ScreenOutstandingOrderDetailPayMoney extends ScreenFragment {
    View view;
    /**
     * Order row keyed by column names. It must be given through setData before onCreateScreen,
     * which dereferences it directly.
     */
    HashMap data;

    Toolbar mToolBar;

    TextView tvOrderID;
    TextView tvDateSendOrder;
    TextView tvGoldType;
    TextView tvOrderAmount;
    TextView tvPricePerGold;
    TextView tvOrderSummary;
    TextView tvOrderHaveToPay;
    TextView tvOrderType;
    TextView tvDuedatePayment;
    TextView tvTitlePricePerGold;
    TextView tvTitleNumberType;

    public void setData(HashMap data) {
        this.data = data;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        view = InflateView(R.layout.cg_screen_outstanding_order_detail_paymoney);

        if (view != null) {

            setCurrentView(view);

            // If no root toolbar exists, setGoBack does nothing, and the menu callback below is
            // never enabled.
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);

            tvOrderID = (TextView)view.findViewById(R.id.tvOrderID);
            tvDateSendOrder = (TextView)view.findViewById(R.id.tvDateSendOrder);
            tvGoldType = (TextView)view.findViewById(R.id.tvGoldType);
            tvOrderAmount = (TextView)view.findViewById(R.id.tvOrderAmount);
            tvPricePerGold = (TextView)view.findViewById(R.id.tvPricePerGold);
            tvOrderSummary = (TextView)view.findViewById(R.id.tvOrderSummary);
            tvOrderHaveToPay = (TextView)view.findViewById(R.id.tvHaveToPaySummary);
            tvDuedatePayment = (TextView)view.findViewById(R.id.tvDueDatePayment);
            tvTitleNumberType = (TextView) view.findViewById((R.id.tvTitleNumberType));
            tvTitlePricePerGold = (TextView) view.findViewById(R.id.tvTitlePricePerGold);


            tvOrderID.setText(String.valueOf(data.get("Order_No")));
            // With this cast, a missing date passes null on, and a non-String value fails with
            // ClassCastException.
            String DateSendOrd = DateFunction.changeNumberToNumberFormat((String) data.get("Order_Date_Noconvert"));
            tvDateSendOrder.setText(DateSendOrd);
            String Order_Volume = com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Volume"))));
            tvOrderAmount.setText(Order_Volume);
            String Order_Price = com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Deal_Price_Baht"))));
            tvPricePerGold.setText(Order_Price);
            String gold = String.valueOf(data.get("Stock_Symbol"));
            tvGoldType.setText(gold);

            // An exact match on the symbol sets the unit caption: G965B shows gold, G9999KG shows
            // kilo, and both gram symbols show gram with a per-gram price caption. Other symbols
            // keep the layout's text.
            if (String.valueOf(data.get("Stock_Symbol")).equals("G965B")){
                tvTitleNumberType.setText(R.string.gold);
            } else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999KG")){
                tvTitleNumberType.setText(R.string.kilo);
            } else if (String.valueOf(data.get("Stock_Symbol")).equals("G965G")){
                tvTitleNumberType.setText(R.string.gram);
                tvTitlePricePerGold.setText(R.string.price_per_gram);
            }else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999G")){
                tvTitleNumberType.setText(R.string.gram);
                tvTitlePricePerGold.setText(R.string.price_per_gram);
            }

            // String.valueOf turns a missing due date into the text "null" instead of passing null
            // to the formatter.
            String DuedatePayment = com.fg.mdp.psi.classicgold.libs.DateFunction.changeNumberToNumberFormat(String.valueOf(data.get("ACCOUNT_PAY_DUEDATE_Noconvert")));
            tvDuedatePayment.setText(DuedatePayment);
            // The account amount is rounded by decimalDown, parsed back with Double.parseDouble
            // (which throws on non-numeric text) and then comma-formatted.
            tvOrderSummary.setText(com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("Account_Amount"))))));
            // The amount to pay comes from ACCOUNT_PAYMENT and takes the same rounding, parsing
            // and formatting path as the account amount.
            String AcctPayment =com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("ACCOUNT_PAYMENT"))))) ;
            tvOrderHaveToPay.setText(AcctPayment);

        }
        return this.view;
    }

    /**
     * Enables the options-menu callback and wires the back arrow to the main activity's
     * onBackPressed, but only when the toolbar exists.
     */
    private void setGoBack(Toolbar mToolBar) {
        if(mToolBar != null){
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_outstanding_pay_m));
            mToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    systemInfo.getMainActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the account title back on the shared toolbar after this screen's view goes away.
        ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.account_money_gold));
        Log.d("PayGold", "onDestroyView");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the shared menu, so no other screen's actions appear here.
        menu.clear();
    }
}
