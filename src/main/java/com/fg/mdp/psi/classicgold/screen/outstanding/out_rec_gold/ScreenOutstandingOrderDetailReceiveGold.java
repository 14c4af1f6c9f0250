/*
 * Shows an outstanding order of gold to be received, along with a live valuation. Besides the
 * fixed order fields, it shows the current market price, market value and unrealized gain, all
 * built from the bid that msgMP quotes for the customer group and symbol. setPriceMP posts a
 * Runnable through UpdateUI that fills those three values, and receiveData repeats this for every
 * msgMP message while the view exists. setMarketPrice both returns the bid and stores it in
 * per-symbol fields, and getUnRealize reads one of those fields for the kilo symbol, so a bid
 * fetch must come first. Back navigation goes through goback.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_gold;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.HashMap;


public class ScreenOutstandingOrderDetailReceiveGold extends ScreenFragment {
    View view;
    /**
     * Order row keyed by column names. It must be given through setData before onCreateScreen, and
     * the price Runnable reads it again on each refresh.
     */
    HashMap data;

    Toolbar mToolBar;

    TextView tvOrderID;
    TextView tvDateSendOrder;
    TextView tvGoldType;
    TextView tvOrderAmount;
    TextView tvPricePerGold;
    TextView tvOrderSummary;
    TextView tvOrderType;
    TextView tvUnrealize;
    TextView tvMarketvalue;
    TextView tvMarketPrice;
    TextView tvTitlePricePerGold;
    TextView tvTitleNumberType;
    TextView SumUnitType;

    /**
     * Symbol of the shown order. onCreateScreen sets it, and the Runnable in setPriceMP reads it.
     */
    String symbol;
    /**
     * Last bid that setMarketPrice fetched for each symbol. Each stays 0 until a fetch for that
     * symbol happens.
     */
    double marketValueG965buy = 0;
    double marketValueG965Gbuy = 0;
    double marketValueG999buy = 0;
    double marketValueG999Gbuy = 0;


    public void setData(HashMap data) {
        this.data = data;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        view = InflateView(R.layout.cg_screen_outstanding_order_detail_receivegold2);

        if (view != null) {

            setCurrentView(view);

            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);

            tvOrderID = (TextView)view.findViewById(R.id.tvOrderID);
            tvDateSendOrder = (TextView)view.findViewById(R.id.tvDateSendOrder);
            tvGoldType = (TextView)view.findViewById(R.id.tvGoldType);
            tvOrderAmount = (TextView)view.findViewById(R.id.tvOrderAmount);
            tvPricePerGold = (TextView)view.findViewById(R.id.tvPricePerGold);
            tvOrderSummary = (TextView)view.findViewById(R.id.tvOrderSummary);
            tvMarketPrice = (TextView)view.findViewById(R.id.tvMarketPrice);
            tvMarketvalue = (TextView)view.findViewById(R.id.tvMarketvalue);
            tvMarketvalue = (TextView)view.findViewById(R.id.tvMarketvalue);
            tvTitlePricePerGold = (TextView) view.findViewById(R.id.tvTitlePricePerGold);
            tvUnrealize = (TextView)view.findViewById(R.id.tvUnrealize);
            tvTitleNumberType = (TextView) view.findViewById((R.id.tvTitleNumberType));
            SumUnitType = (TextView) view.findViewById((R.id.tvTitleNumberType4));

            tvOrderID.setText(String.valueOf(data.get("Order_No")));
            // The Runnable reads the symbol field, which is assigned only below. If it runs before
            // that, setMarketPrice gets null and the market price shows 0.
            setPriceMP(data);
            String DateSendOrd = DateFunction.changeNumberToNumberFormat((String)data.get("Order_Date_Noconvert"));
            tvDateSendOrder.setText(DateSendOrd);
            String Order_Volume = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Volume"))));
            tvOrderAmount.setText(Order_Volume);
            String Order_Price =GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Deal_Price_Baht"))));
            tvPricePerGold.setText(Order_Price);
            symbol = String.valueOf(data.get("Stock_Symbol"));
            tvGoldType.setText(symbol);
            // Unit captions follow the symbol: gold, kilo or gram, plus a per-gram price caption
            // for gram symbols. Any other symbol leaves the layout's text.
            if (symbol.equals("G965B")){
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
            // The account amount is rounded via decimalDown and re-parsed with Double.parseDouble,
            // which throws if the result is not numeric.
            tvOrderSummary.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("Account_Amount"))))));

        }
        return view;
    }



    /**
     * Sets the record_menu1 title and makes the back arrow call goback. It does nothing when the
     * toolbar is null.
     */
    private void setGoBack(Toolbar mToolBar) {
        if(mToolBar != null){
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.record_menu1));
            mToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goback();
                }
            });
        }
    }

    /**
     * Values the remaining volume at the current bid and returns 0 for null data or an unmatched
     * symbol. For G965B it is bid times volume, so a bid of 30,000 and a volume of 2 gives 60,000.
     * The kilo and gram symbols go through GenaralFunction.summation99 and summaryGram. Matching
     * uses contains, so any symbol that includes one of these codes also matches.
     */
    public double getMarketValue(HashMap data){
        double marketValue = 0;

        if (data != null) {
            double volume = NumberUtil.parseDouble(data.get("REMAIN_VOLUME") + "");
            String symbol = String.valueOf(data.get("Stock_Symbol"));


            if (symbol.contains("G965B")) //ทอง
            {
                marketValue = setMarketPrice(symbol) * volume;
            } else if (symbol.contains("G9999KG")) { // ทอง99.99Kg
                marketValue += GenaralFunction.summation99(setMarketPrice(symbol), volume);

            }else if (symbol.contains("G965G")) //ทอง gram
            {
                marketValue += GenaralFunction.summaryGram(setMarketPrice(symbol), volume);

            }else if (symbol.contains("G9999G")) //ทอง99.99g
            {
                marketValue += GenaralFunction.summaryGram(setMarketPrice(symbol), volume);

            }
        }
        return marketValue;
    }

    /**
     * Fetches the current bid for the symbol from msgMP under the customer group number and caches
     * it in the matching field. It returns 0 for null or unmatched symbols. Double.parseDouble
     * throws if the quoted bid is null or not numeric.
     */
    public double setMarketPrice(String symbol) {
        double symbol_price = 0;
        if (symbol != null) {
            if (symbol.contains("G965B"))
            {
                symbol_price = Double.parseDouble(msgMP.Instance().getBid(Symbol.getCustGroupNumber(),Symbol.getG965_Symbol_only()));
                marketValueG965buy = symbol_price;
            }else if (symbol.contains("G9999KG"))
            {
                symbol_price = Double.parseDouble(msgMP.Instance().getBid(Symbol.getCustGroupNumber(),Symbol.getG9999KG_Symbol_only()));
                marketValueG999buy = symbol_price;
            }else if (symbol.contains("G965G"))
            {
                // Gram symbols look up their bid under the display form of the symbol, while G965B
                // and G9999KG use the symbol-only form.
                symbol_price = Double.parseDouble(msgMP.Instance().getBid(Symbol.getCustGroupNumber(),Symbol.getG965G_Display_only()));
                marketValueG965Gbuy = symbol_price;
            }if (symbol.contains("G9999G"))
            {
                symbol_price = Double.parseDouble(msgMP.Instance().getBid(Symbol.getCustGroupNumber(),Symbol.getG9999G_Display_only()));
                marketValueG999Gbuy = symbol_price;
            }

        }
        return symbol_price;
    }

    /**
     * Unrealized gain or loss on the remaining volume. For G965B and the gram symbols it is (bid
     * minus deal price) times volume: a bid of 30,000, a deal price of 29,500 and a volume of 2
     * give 1,000, and the result is negative when the bid falls below the deal price. It returns 0
     * for null data or unmatched symbols.
     */
    public double getUnRealize(HashMap Data) {

        if (Data != null) {
            double volume = NumberUtil.parseDouble(Data.get("REMAIN_VOLUME") + "");
            String symbol = String.valueOf(Data.get("Stock_Symbol"));

            double dealprice = 0;
            double marketPrice =0;

            if (symbol.contains("G965B")) //ทอง
            {
                dealprice = NumberUtil.parseDouble(String.valueOf(Data.get("Order_Deal_Price_Baht")));
                marketPrice  = setMarketPrice(symbol);
            } else if (symbol.contains("G9999KG")) { // ทอง99.99Kg
                // The kilo path takes its deal price from Order_Deal_Price_KG and fetches no bid.
                // It uses marketValueG999buy, which an earlier setMarketPrice call must have
                // filled, and that value is 0 before any fetch.
                dealprice = NumberUtil.parseDouble(String.valueOf(Data.get("Order_Deal_Price_KG")));
                double summatation = GenaralFunction.summation99(volume, marketValueG999buy);
                double dealValue = dealprice * volume;
                return (summatation - dealValue);

            }else if (symbol.contains("G965G")) //ทอง gram
            {
                dealprice = NumberUtil.parseDouble(String.valueOf(Data.get("Order_Deal_Price_Baht")));
                marketPrice  = setMarketPrice(symbol);

            }else if (symbol.contains("G9999G")) //ทอง99.99g
            {
                dealprice = NumberUtil.parseDouble(String.valueOf(Data.get("Order_Deal_Price_Baht")));
                marketPrice  = setMarketPrice(symbol);
            }else
            {
                return 0;
            }
            // Shared result for the baht and gram branches, using the deal price and bid chosen
            // above.
            return (marketPrice - dealprice) * volume;
        }

        return 0;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the toolbar's market-status logo and default title, which setGoBack had
        // replaced.
        ToolbarSetting.TitleSetLogoMarketStatus();
        ToolbarSetting.setTitleDefualt();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the shared menu so no items from other screens show on this detail view.
        menu.clear();
    }

    /**
     * Refreshes the three live figures on the UI runner. getMarketValue runs before getUnRealize,
     * so the kilo bid cache is filled before getUnRealize reads it. The bid is fetched again for
     * the market price line.
     */
    private void setPriceMP(final HashMap data)
    {
        UpdateUI(new Runnable() {
            @Override
            public void run() {

                tvMarketvalue.setText(GenaralFunction.comma(getMarketValue(data)));
                tvUnrealize.setText(GenaralFunction.comma(getUnRealize(data)));
                tvMarketPrice.setText(GenaralFunction.comma(setMarketPrice(symbol)));
            }
        });
    }

    @Override
    public void receiveData(Object msg) {
        // Every msgMP message, for any symbol, triggers a refresh; instanceof also rules out null.
        // The view check skips the refresh when no view was inflated.
        if (msg != null && msg instanceof msgMP){
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        setPriceMP(data);
                    }
                }
            });
        }
    }
}
