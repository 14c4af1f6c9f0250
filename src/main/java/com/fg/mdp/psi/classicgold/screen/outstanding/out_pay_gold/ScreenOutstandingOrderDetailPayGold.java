/*
 * Shows the detail of one outstanding order that awaits gold payment. setData hands in a row map,
 * and onCreateScreen inflates the layout, binds the text views and fills them from that map in a
 * single pass. Numbers go through NumberUtil and GenaralFunction.comma, dates go through
 * DateFunction, and the stock symbol picks the unit captions. setGoBack puts this screen's title
 * and a back arrow on the shared root toolbar, onDestroyView puts the account title back, and
 * onCreateOptionsMenu empties the menu while the screen is shown.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_pay_gold;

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


public class ScreenOutstandingOrderDetailPayGold extends ScreenFragment {
    View view;
    /**
     * Row of order fields keyed by column names. It must be set through setData before
     * onCreateScreen, which reads it without a null check.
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
    /**
     * Second unit caption, bound to tvTitleNumberType4. It always gets the same unit text as
     * tvTitleNumberType.
     */
    TextView SumUnitType;

    public void setData(HashMap data) {
        this.data = data;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        view = InflateView(R.layout.cg_screen_outstanding_order_detail_paygold);

        if (view != null) {
            Log.d("PayGold", "onCreateScreen PayGold");
            setCurrentView(view);

            // getRootToolbar may give null; setGoBack then skips all toolbar setup, including
            // enabling the options menu.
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
            SumUnitType = (TextView) view.findViewById((R.id.tvTitleNumberType4));
            tvTitlePricePerGold = (TextView) view.findViewById(R.id.tvTitlePricePerGold);


            tvOrderID.setText(String.valueOf(data.get("Order_No")));
            // This is a cast, not String.valueOf, so a missing key passes null to the formatter,
            // and a non-String value throws ClassCastException.
            String DateSendOrd = DateFunction.changeNumberToNumberFormat((String)data.get("Order_Date_Noconvert"));
            tvDateSendOrder.setText(DateSendOrd);
            String Order_Volume = com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Volume"))));
            tvOrderAmount.setText(Order_Volume);
            String Order_Price = com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Deal_Price_Baht"))));
            tvPricePerGold.setText(Order_Price);
            String gold = String.valueOf(data.get("Stock_Symbol"));
            tvGoldType.setText(gold);

            // An exact symbol match selects the unit captions: G965B shows gold and G9999KG shows
            // kilo. The two gram symbols also switch the price caption to price per gram. Any
            // other symbol keeps the captions from the layout.
            if (String.valueOf(data.get("Stock_Symbol")).equals("G965B")){
                tvTitleNumberType.setText(R.string.gold);
                SumUnitType.setText(R.string.gold);
            } else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999KG")){
                tvTitleNumberType.setText(R.string.kilo);
                SumUnitType.setText(R.string.kilo);
            } else if (String.valueOf(data.get("Stock_Symbol")).equals("G965G")){
                tvTitleNumberType.setText(R.string.gram);
                SumUnitType.setText(R.string.gram);
                tvTitlePricePerGold.setText(R.string.price_per_gram);
            }else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999G")){
                tvTitleNumberType.setText(R.string.gram);
                SumUnitType.setText(R.string.gram);
                tvTitlePricePerGold.setText(R.string.price_per_gram);
            }

            String DuedatePayment = DateFunction.changeNumberToNumberFormat(String.valueOf(data.get("ACCOUNT_PAY_DUEDATE_Noconvert")));
            tvDuedatePayment.setText(DuedatePayment);
            // decimalDown's result is re-parsed with Double.parseDouble, which throws
            // NumberFormatException if that text is not numeric.
            tvOrderSummary.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("Account_Amount"))))));
            // The have-to-pay field shows REMAIN_VOLUME, formatted the same way as the order
            // volume.
            String RemainVolume =com.fg.mdp.psi.classicgold.libs.GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("REMAIN_VOLUME"))));
            tvOrderHaveToPay.setText(RemainVolume);

        }
        return view;
    }

    /**
     * setHasOptionsMenu(true) is what makes the fragment receive onCreateOptionsMenu. The back
     * arrow hands off to the main activity's back handling.
     */
    private void setGoBack(Toolbar mToolBar) {
        if(mToolBar != null){
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_outstanding_pay_g));
            mToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    systemInfo.getMainActivity().onBackPressed();
                    Log.d("PayGold", "ONClick PayGold");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the shared toolbar title that setGoBack replaced with this screen's title.
        ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.account_money_gold));
        Log.d("PayGold", "onDestroyView");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes any items other screens placed in the shared menu, so this screen shows
        // none.
        menu.clear();
    }

}
