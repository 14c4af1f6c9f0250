/*
 * Shows a trading account's gold summary in two tabs: a limit tab with credit figures and a pie
 * chart drawn in a WebView, and a gold-list tab with per-symbol volume rows in a RecyclerView.
 * Incoming messages reach receiveData, which forwards each one to the remain-summary screen and
 * then routes it by type: msgMP starts the chart, msgDP and msgON rebuild the gold rows, and msgVA
 * refreshes cash and credit. updateData computes used credit from the msgVO order list and the
 * msgON outstanding list and keeps it in usedBuy. setBuyData combines usedBuy with the buy credit
 * from msgVA.Instance() to fill the labels and the chart. The last msgDP and msgON seen are
 * cached, so either message alone can rebuild the rows, and setTextView and setTextGoldList must
 * bind the views before any update touches them.
 */
package com.fg.mdp.psi.classicgold.screen.portfolio.portfolio_main;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OrderxecuteData;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgDP;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgON;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.listener.OnDataUserScreenHaveToUpdateListener;
import com.fg.mdp.psi.classicgold.screen.portfolio.adapter.ListGoldPortAdapter;
import com.fg.mdp.psi.classicgold.screen.portfolio.model.ListGold;
import com.fg.mdp.psi.classicgold.screen.portfolio.remain_summary.ScreenRemainSummary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the two tab buttons and as the data-update listener whose
 * onGraphDataChanged redraws the buy side. It relies on the inherited InflateView, setCurrentView,
 * UpdateUI and IntentScreen helpers.
 */
public class ScreenDataUser2 extends ScreenFragment implements View.OnClickListener, OnDataUserScreenHaveToUpdateListener {
    private String _StockTypeUse;
    /**
     * Credit left for buying and for selling, each parsed from the msgVA account strings after
     * GenaralFunction.decimalDown. setBuyData and setSellData reread them from msgVA.Instance() on
     * every call. UpdateVA sets them from each incoming msgVA.
     */
    double creditRemainBuy, creditRemainSell;
    /**
     * Stays true until the chart page finishes loading. UpdateMP calls initialChart only while it
     * is set, and only onPageFinished clears it.
     */
    boolean initialChartIs = true;
    WebView webView;
    OrderxecuteData dataUsedMoney;
    /**
     * Bundles from the latest updateData run. The order totals are under sellOrderDidntCancel and
     * buyOrderDidntCancel, and the outstanding totals are under sellOutstanding and
     * buyOutstanding.
     */
    Bundle dataFromOrderToday;
    Bundle dataFromOutstanding;
    /**
     * usedBuy holds the used-credit figure from updateData and is the value setBuyData draws.
     * previousBuy starts at -1 and takes usedBuy's value when the limit tab is opened.
     */
    double usedSell = 0.0, usedBuy = 0.0, previousSell = -1, previousBuy = -1;
    private View rootView;
    private TextView txtAccount_ID;
    private TextView txtAccount_Name;
    private TextView txtAccount_CashBalance;

    /**
     * Tab buttons, tab underline bars and the two content areas. onClick shows one area and hides
     * the other, and it treats GONE as the mark of the inactive tab.
     */
    private TextView limitBtn, goldListBtn;
    private RelativeLayout limitTab;
    private RelativeLayout goldListTab;
    private RelativeLayout limitLayout;
    private RecyclerView goldListLayout;
    private RelativeLayout buyTab, sellTab;
    private TextView txtBuySell;
    /**
     * Credit labels for total, used and remaining, filled by whichever of setBuyData or
     * setSellData ran last.
     */
    private TextView txtTotal, txtUsed, txtRemain;
    /**
     * setBuyData fills txt965B and txt999KG with buyable volumes, and setSellData overwrites the
     * same two labels with sellable volumes.
     */
    private TextView txt965B, txt999KG, txt965BSell, txt999KGSell;
    /**
     * Only setBuyData writes these two labels, so they keep the buyable gram volumes even after
     * setSellData runs.
     */
    private TextView txt965G,txt999G;

    private TextView txtPaid965, txtPaid999;
    /**
     * Gold-list views bound in setTextGoldList. The visible rows themselves come from
     * ListGoldPortAdapter over listGoldAvaliable.
     */
    private TextView tvGoldListBuy965, tvGoldListBuy999,
            tvGoldListSell965, tvGoldListSell999,
            tvGoldListSellTotal965, tvGoldListSellTotal999;

    private TextView tvGoldListAvailable999,
            tvGoldListAvailable965;

    private TextView tvGoldListDeposit999,
            tvGoldListDeposit965;
    private TextView tvGoldListCollateral999,
            tvGoldListCollateral965;

    private TextView tvGoldListSellSum965,
            tvGoldListSellSum999;

    /**
     * Tap targets and arrow icons that setOnclickViewRemain enables only when one of its two
     * quantities is positive.
     */
    private View viewAvailable,
            viewCollateral,
            viewDeposit;

    private ImageView imgColl, imgAva, imgDep;
    /**
     * Starts non-null so receiveData can forward every message to it. setStockTypetpSumRemain
     * replaces it with the screen it opens, so later messages reach that instance instead.
     */
    private ScreenRemainSummary screenRemainSummary = new ScreenRemainSummary();

    private ArrayList<ListGold> goldArrayListInfo = new ArrayList<>();
    /**
     * Last non-null msgDP and msgON passed to setLisyGold. Keeping both lets an update that
     * carries only one of them still fill every column. The adapter is attached only once both are
     * set.
     */
    private msgDP msgdpTemp = null;
    private msgON msgonTemp = null;

    /**
     * Backing list for the gold-list adapter, holding eight rows in a fixed order keyed
     * Name_Title, Buy, Sell, SUM_PRICE, 02, 50, 04 and SUM_VOL. The list is filled once, and after
     * that each slot is replaced in place, so its size stays at eight.
     */
    private ArrayList<ListGold> listGoldAvaliable = new ArrayList<>();
    /**
     * Builds the screen in a fixed order. Views must be bound before anything is drawn, because
     * setBuyData writes labels and calls BuyChart on the WebView. usedBuy is computed from the
     * current msgVO and msgON singletons before that first draw. If inflation fails, nothing is
     * set up and null is returned.
     */
    @Override
    public View onCreateScreen(Bundle bundle) {
        rootView = InflateView(R.layout.cg_screen_account_info);

        if (rootView != null) {
            setCurrentView(rootView);
            setTextView();
            setTextGoldList();
            updateData();
            setBuyData(usedBuy);


            // Stays hidden until the chart page reports onPageFinished in initialChart. That
            // callback pushes the first data and then makes the view visible.
            webView.setVisibility(View.INVISIBLE);

        }
        return rootView;
    }


    /**
     * Binds the account and limit-tab views and registers this class on the two tab buttons. It
     * fills the account ID, name and cash balance from msgVA.Instance(), then queues a first
     * gold-list build from the current msgDP and msgON singletons.
     */
    private void setTextView() {
        dataUsedMoney = new OrderxecuteData(rootView.getContext());
        txtAccount_ID = (TextView) rootView.findViewById(R.id.user_id);
        txtAccount_Name = (TextView) rootView.findViewById(R.id.user_name);
        txtAccount_CashBalance = (TextView) rootView.findViewById(R.id.guarantee);
        txtPaid965 = (TextView) rootView.findViewById(R.id.dt_user6);
        txtPaid999 = (TextView) rootView.findViewById(R.id.dt_user9);

        limitLayout = (RelativeLayout) rootView.findViewById(R.id.limit_layout);
        goldListLayout = (RecyclerView) rootView.findViewById(R.id.gold_list_layout);

        limitTab = (RelativeLayout) rootView.findViewById(R.id.line_btn_limit);
        goldListTab = (RelativeLayout) rootView.findViewById(R.id.line_btn_gold_list);

        limitBtn = (TextView) rootView.findViewById(R.id.btn_limit);
        goldListBtn = (TextView) rootView.findViewById(R.id.btn_gold_list);



        limitBtn.setOnClickListener(this);
        goldListBtn.setOnClickListener(this);



        txtTotal = (TextView) rootView.findViewById(R.id.txtTotal);
        txtUsed = (TextView) rootView.findViewById(R.id.txtUsable);
        txtRemain = (TextView) rootView.findViewById(R.id.txtUsed);

        txt965B = (TextView) rootView.findViewById(R.id.txt965B);
        txt999KG = (TextView) rootView.findViewById(R.id.txt999KG);
        txt965BSell = (TextView) rootView.findViewById(R.id.txt965B_sell);
        txt999KGSell = (TextView) rootView.findViewById(R.id.txt999KG_sell);

        txt965G = (TextView) rootView.findViewById(R.id.txt965G);
        txt999G = (TextView) rootView.findViewById(R.id.txt999G);

        webView = (WebView) rootView.findViewById(R.id.webView);

        txtAccount_ID.setText(msgVA.Instance().Account_ID);
        txtAccount_Name.setText(msgVA.Instance().Account_Name);

        // The cash balance passes through three steps: parse to double, drop the decimals with
        // setnoDecimalToString, then parse again and add thousands separators with comma. UpdateVA
        // repeats the same chain for each new msgVA.
        String cashBalance = GenaralFunction.setnoDecimalToString(NumberUtil.parseDouble(msgVA.Instance().Account_CashBalance));
        txtAccount_CashBalance.setText(GenaralFunction.comma(NumberUtil.parseDouble(cashBalance)));

        // Each call posts a setLisyGold run through UpdateUI. The first stores msgDP in msgdpTemp
        // and the second stores msgON in msgonTemp. The run that finds both caches non-null
        // attaches the adapter.
        UpdateDP(msgDP.Instance());
        UpdateON(msgON.Instance());
    }

    /**
     * Binds the gold-list tab's views. Like the other setters, it is guarded on rootView, so it
     * does nothing if inflation failed.
     */
    private void setTextGoldList() {
        if (rootView != null) {
            //layout buy:

            tvGoldListBuy965 = rootView.findViewById(R.id.tvGoldListBuy965);
            tvGoldListBuy999 = rootView.findViewById(R.id.tvGoldListBuy999);
            //layout sell:
            tvGoldListSell999 = rootView.findViewById(R.id.tvGoldListSell999);
            tvGoldListSell965 = rootView.findViewById(R.id.tvGoldListSell965);
            //layout sell Total:
            tvGoldListSellTotal965 = rootView.findViewById(R.id.tvGoldListSellTotal965);
            tvGoldListSellTotal999 = rootView.findViewById(R.id.tvGoldListSellTotal999);

            tvGoldListAvailable999 = rootView.findViewById(R.id.tvGoldListPaid999);
            tvGoldListAvailable965 = rootView.findViewById(R.id.tvGoldListPaid965);

            tvGoldListDeposit999 = rootView.findViewById(R.id.tvGoldListDeposit999);
            tvGoldListDeposit965 = rootView.findViewById(R.id.tvGoldListDeposit965);

            tvGoldListCollateral999 = rootView.findViewById(R.id.tvGoldListCollateral999);
            tvGoldListCollateral965 = rootView.findViewById(R.id.tvGoldListCollateral965);

            tvGoldListSellSum965 = rootView.findViewById(R.id.tvGoldListSellSum965);
            tvGoldListSellSum999 = rootView.findViewById(R.id.tvGoldListSellSum999);

            viewAvailable = rootView.findViewById(R.id.view_available);

            viewCollateral = rootView.findViewById(R.id.view_collateral);

            viewDeposit = rootView.findViewById(R.id.view_deposit);

            imgColl = rootView.findViewById(R.id.img_coll);
            imgAva = rootView.findViewById(R.id.img_ava);
            imgDep = rootView.findViewById(R.id.img_dep);
        }
    }

    /**
     * Redraws the limit tab for the buy side. using is the credit already committed (usedBuy), the
     * remaining credit is read fresh from msgVA.Instance(), and total is their sum. For example,
     * buy credit parsed to 1500 with using 500 gives the labels 500, 1500 and 2000 and calls
     * BuyChart(500, 1500).
     */
    private void setBuyData(double using) {
        if (rootView != null) {
            // Buy credit is reread from the msgVA singleton on each call, so any value UpdateVA
            // stored in creditRemainBuy is replaced here.
            creditRemainBuy = NumberUtil.parseDouble(GenaralFunction.decimalDown(msgVA.Instance().Account_BuyCredit));

            double total = creditRemainBuy + using;

            // The used label shows the argument as passed. The clamping below applies only to the
            // chart.
            txtUsed.setText(GenaralFunction.comma(using));
            txtRemain.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(creditRemainBuy))));
            txtTotal.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(total))));

            txt965B.setText(GenaralFunction.getCanBuy965VolStr());
            txt999KG.setText(GenaralFunction.getCanBuy999VolStr());
            txt965G.setText(GenaralFunction.getCanBuy965GVolStr());
            txt999G.setText(GenaralFunction.getCanBuy999GVolStr());

            // A value under 1, or NaN, becomes 0, so BuyChart leaves that slice out. For example,
            // using 0.4 draws only the remaining-credit slice.
            if (Double.isNaN(using) || using < 1) {
                using = 0;
            }
            double remain = 0.0;
            // Remaining credit follows the same rule: below 1 or NaN draws no slice. When both
            // values are dropped, BuyChart sends an empty array.
            if (!Double.isNaN(creditRemainBuy) && !(creditRemainBuy < 1)) {
                remain = creditRemainBuy;
            }

            BuyChart(using, remain);
        }
    }

    /**
     * Sell-side counterpart of setBuyData. It reads SellCredit from msgVA.Instance(), adds
     * usedSell to get the total, and draws SellChart. Only txt965B and txt999KG switch to sellable
     * volumes, and the gram labels keep their previous text.
     */
    private void setSellData(double usedSell) {
        if (rootView != null) {
            creditRemainSell = NumberUtil.parseDouble(GenaralFunction.decimalDown(msgVA.Instance().Account_SellCredit));

            double total = creditRemainSell + usedSell;
            txtUsed.setText(GenaralFunction.comma(usedSell));
            txtRemain.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(creditRemainSell))));
            txtTotal.setText(GenaralFunction.comma(Double.parseDouble(GenaralFunction.decimalDown(total))));

            txt965B.setText(GenaralFunction.getCanSell965VolStr());
            txt999KG.setText(GenaralFunction.getCanSell999VolStr());


            // The parameter shadows the usedSell field, so this clamp changes only the local value
            // passed to SellChart.
            if (Double.isNaN(usedSell) || usedSell < 1) {
                usedSell = 0;
            }
            double remain = 0.0;
            if (!Double.isNaN(creditRemainSell) && !(creditRemainSell < 1)) {
                remain = creditRemainSell;
            }

            SellChart(usedSell, remain);
        }
    }

    /**
     * Handles the two tab buttons. Each branch acts only when its content area is GONE, so tapping
     * the tab that is already shown does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gold_list:
                if (goldListLayout.getVisibility() == View.GONE) {
                    Log.e("onClick: ", "btn_gold_list" );
                    limitLayout.setVisibility(View.GONE);
                    limitTab.setVisibility(View.INVISIBLE);
                    goldListTab.setVisibility(View.VISIBLE);
                    goldListLayout.setVisibility(View.VISIBLE);
                    // Opening the gold list rebuilds its rows from the current msgDP and msgON
                    // singletons instead of waiting for the next message.
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            UpdateDP(msgDP.Instance());
                            UpdateON(msgON.Instance());
                        }
                    });
                }
                break;

            case R.id.btn_limit:
                if (limitLayout.getVisibility() == View.GONE) {
                    Log.e("onClick: ","btn_limit" );

                    goldListLayout.setVisibility(View.GONE);
                    goldListTab.setVisibility(View.INVISIBLE);
                    limitTab.setVisibility(View.VISIBLE);
                    limitLayout.setVisibility(View.VISIBLE);
                    // Opening the limit tab redraws the buy side from usedBuy as updateData last
                    // computed it, without recomputing it.
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            previousBuy = usedBuy;
                            setBuyData(usedBuy);
                        }
                    });

                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the remain-summary screen for one stock type id (50, 02 or 04, coming from the adapter
     * callback). Service.callLoadDT(id) is called first. The new screen is stored in
     * screenRemainSummary before navigation, so receiveData forwards later messages to it. Its
     * title then comes from getNameScreen.
     */
    private void setStockTypetpSumRemain(String id) {
        Service.callLoadDT(id);
        screenRemainSummary = new ScreenRemainSummary();
        IntentScreen(screenRemainSummary);
        screenRemainSummary.setTitieandType(getNameScreen(id), id);
    }

    /**
     * Sets up the WebView: enables JavaScript, loads the bundled chart page and, once loading
     * finishes, sends the first data through setChartData. used and remain are captured when this
     * method runs, so the first draw shows those values even if usedBuy changes while the page
     * loads.
     */
    private void initialChart(double used, double remain) {
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/BuySellCharts2.html");

        // Returning true consumes every touch, so the chart never reacts to taps or scrolls.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Builds a JavaScript array literal of slice objects, with the remain slice first
                // and the used slice second, joined by a comma only when both are present. For
                // example, remain 1500 and used 500 give [{... y: 1500.0 ...},{... y:500.0 ...}],
                // because Java prints doubles with a trailing .0.
                StringBuilder Msg = new StringBuilder();
                if (remain > 0) {
                    Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49\u0e44\u0e1b', y: " + remain + ", color:'#7D7E83',borderWidth:'5',borderColor:'#685737' }");
                }
                if (used > 0) {
                    if (Msg.length() > 0) Msg.append(",");
                    Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2b\u0e25\u0e37\u0e2d',y:" + used + ",color:'#7b3d0e',borderWidth:'5',borderColor:'#685737'}");
                }


                // Calls setChartData in the page by loading a javascript: URL, so that function
                // must be defined by the loaded asset.
                webView.loadUrl("javascript:setChartData" + "([" + Msg.toString() + "]);");

                webView.setVisibility(View.VISIBLE);
                // Clearing the flag stops UpdateMP from reloading the page on later msgMP
                // messages.
                initialChartIs = false;
            }
        });
    }


    /**
     * Sends new buy-side data to the loaded chart page in the same array format as initialChart,
     * with different slice colors. A slice whose value is 0 or less is omitted. If both are
     * omitted, the page receives setChartData([]).
     */
    public void BuyChart(double used, double remain) {
        Log.e("BuyChart", "used:" + used + ", remain: " + remain);
        StringBuilder Msg = new StringBuilder();
        if (remain > 0) {
            Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49\u0e44\u0e1b', y: " + remain + ", color:'#7b3d0e',borderWidth:'5',borderColor:'#efde8e' }");
        }
        if (used > 0) {
            if (Msg.length() > 0) Msg.append(",");
            Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2b\u0e25\u0e37\u0e2d',y:" + used + ",color:'#7D7E83',borderWidth:'5',borderColor:'#efde8e'}");
        }
        Log.e("TAG", "JSON Data Buy Chart: [" + Msg.toString() + "]");
        webView.loadUrl("javascript:setChartData" + "([" + Msg.toString() + "]);");
    }

    /**
     * Sell-side counterpart of BuyChart, where only the remain slice color differs. setSellData
     * calls it after its own clamping.
     */
    public void SellChart(double used, double remain) {
        Log.e("SellChart", "used:" + used + ", remain: " + remain);
        StringBuilder Msg = new StringBuilder();
        if (remain > 0) {
            Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49\u0e44\u0e1b', y: " + remain + ", color:'#DF0016',borderWidth:'5',borderColor:'#efde8e' }");
        }
        if (used > 0) {
            if (Msg.length() > 0) Msg.append(",");
            Msg.append("{ name: '\u0e40\u0e07\u0e34\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2b\u0e25\u0e37\u0e2d',y:" + used + ",color:'#7D7E83',borderWidth:'5',borderColor:'#efde8e'}");
        }
        Log.e("TAG", "JSON Data Sell Chart: [" + Msg.toString() + "]");
        webView.loadUrl("javascript:setChartData" + "([" + Msg.toString() + "]);");
    }

    /**
     * Totals the money tied up in outstanding items listed in msgON.Instance().ArrObjDetailON. A
     * sell record with remaining volume is valued at that volume times a price field chosen by
     * symbol. A buy record adds its ACCOUNT_PAYMENT. The results are returned under
     * sellOutstanding and buyOutstanding, and updateData combines them.
     */
    public Bundle calculateBudgetSellOfOutstanding() {
        ArrayList records = msgON.Instance().ArrObjDetailON;
        double totalSell = 0.0;
        double totalBuy = 0.0;
        for (int i = 0; i < records.size(); i++) {
            Object record = records.get(i);
            // Each record is round-tripped through Gson into a HashMap so its fields can be read
            // by name whatever the record's class. Gson's default mapping turns JSON numbers into
            // Double, so String.valueOf yields text such as 2.0.
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            String json = gson.toJson(record);
            final HashMap<String, Object> data = gson.fromJson(json, type);

            // Order_Side must be present, because equals is called on the value read from the map.
            // A record whose side is neither S nor B adds nothing.
            if (data.get("Order_Side").equals("S")) {

                // Only sells that still have volume remaining count. REMAIN_VOLUME is parsed with
                // Double.parseDouble, so a record without it gives the text "null" and throws
                // NumberFormatException.
                if (Double.parseDouble(String.valueOf(data.get("REMAIN_VOLUME"))) > 0) {

                    String VolState = String.valueOf(data.get("REMAIN_VOLUME"));
                    double Price;
                    // The price field depends on the symbol: G965B uses Order_Deal_Price_Baht,
                    // G9999KG uses Order_Deal_Price_KG, G965G and G9999G use Order_Deal_Price, and
                    // any other symbol is valued at 0. For example, REMAIN_VOLUME 2 with
                    // Order_Deal_Price_Baht 30000 adds decimalDown(60000) to totalSell. A price of
                    // 0 or less adds 0.
                    if (data.get("Stock_Symbol").equals("G965B")) {
                        String Price_ON = String.valueOf(data.get("Order_Deal_Price_Baht"));
                        if (NumberUtil.parseDouble(Price_ON) > 0) {
                            Price = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(VolState) * NumberUtil.parseDouble(Price_ON))));
                        } else {
                            Price = 0.0;
                        }
                    } else if (data.get("Stock_Symbol").equals("G9999KG")) {
                        String Price_ON = String.valueOf(data.get("Order_Deal_Price_KG"));
                        if (NumberUtil.parseDouble(Price_ON) > 0) {
                            Price = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(VolState) * NumberUtil.parseDouble(Price_ON))));
                        } else {
                            Price = 0.0;
                        }
                    } else if (data.get("Stock_Symbol").equals("G965G")){

                        String Price_ON = String.valueOf(data.get("Order_Deal_Price"));
                        if (NumberUtil.parseDouble(Price_ON) > 0) {
                            Price = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(VolState) * NumberUtil.parseDouble(Price_ON))));
                        } else {
                            Price = 0.0;
                        }

                    }
                    else if (data.get("Stock_Symbol").equals("G9999G")){

                        String Price_ON = String.valueOf(data.get("Order_Deal_Price"));
                        if (NumberUtil.parseDouble(Price_ON) > 0) {
                            Price = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(VolState) * NumberUtil.parseDouble(Price_ON))));
                        } else {
                            Price = 0.0;
                        }

                    }
                    else{
                        Price = 0.0;
                    }

                    if (Price != Double.NaN && Price >= 0) {
                        totalSell = totalSell + Price;
                    }


                }

            } else if (data.get("Order_Side").equals("B")) {
                // A buy record adds its ACCOUNT_PAYMENT whenever it is positive, whatever the
                // symbol or remaining volume. Like REMAIN_VOLUME, this field is parsed with
                // Double.parseDouble and must be present.
                double PricePaid;
                String Price = String.valueOf(data.get("ACCOUNT_PAYMENT"));
                if (Double.parseDouble(String.valueOf(data.get("ACCOUNT_PAYMENT"))) > 0) {
                    PricePaid = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(Price))));
                    if (PricePaid != Double.NaN) {
                        totalBuy = totalBuy + PricePaid;
                    }
                }
            }

        }
        Bundle bundleBudgetSellOfOutstanding = new Bundle();
        bundleBudgetSellOfOutstanding.putDouble("sellOutstanding", totalSell);
        bundleBudgetSellOfOutstanding.putDouble("buyOutstanding", totalBuy);
        return bundleBudgetSellOfOutstanding;
    }

    /**
     * Totals Order_Total_Amount over the entries in msgVO.Instance().mArrObjDetail_VO, split by
     * side. Only entries whose Order_Status makes OrderListInfo.orderIs return 2 are counted. Each
     * amount passes through decimalDown before it is added, and the totals are returned under
     * sellOrderDidntCancel and buyOrderDidntCancel.
     */
    public Bundle calculateBudgetSellOfOrder() {
        ArrayList records = msgVO.Instance().mArrObjDetail_VO;
        OrderListInfo orderListInfo = new OrderListInfo();
        double totalSellOrder = 0.0;
        double totalBuyOrder = 0.0;
        for (int i = 0; i < records.size(); i++) {
            Object record = records.get(i);
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            String json = gson.toJson(record);
            final HashMap<String, Object> data = gson.fromJson(json, type);

            // The side is tested by substring, sell first. A side containing S counts as a sell
            // even if it also contains B, and a side with neither letter is skipped. Order_Side
            // must be non-null because toString is called on it.
            if (data.get("Order_Side").toString().indexOf("S") > -1) { // Sell
                // For example, two sell entries whose status gives 2, with amounts 1000 and 2500,
                // plus one entry with any other status, make totalSellOrder the sum of the first
                // two amounts after decimalDown.
                if (orderListInfo.orderIs(String.valueOf(data.get("Order_Status")))
                        == 2) {
                    double TotalAmount;
                    String tAmount = String.valueOf(data.get("Order_Total_Amount"));
                    TotalAmount = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(tAmount))));
                    if (TotalAmount != Double.NaN) {
                        totalSellOrder = totalSellOrder + TotalAmount;
                    }

                }


            } else if (data.get("Order_Side").toString().indexOf("B") > -1) {

                if (orderListInfo.orderIs(String.valueOf(data.get("Order_Status")))
                        == 2) {
                    double TotalAmount;
                    String tAmount = String.valueOf(data.get("Order_Total_Amount"));
                    TotalAmount = NumberUtil.parseDouble(GenaralFunction.decimalDown((NumberUtil.parseDouble(tAmount))));
                    if (TotalAmount != Double.NaN) {
                        totalBuyOrder = totalBuyOrder + TotalAmount;
                    }

                }
            }

        }
        Bundle bundleBudgetSellOfOrder = new Bundle();
        bundleBudgetSellOfOrder.putDouble("sellOrderDidntCancel", totalSellOrder);
        bundleBudgetSellOfOrder.putDouble("buyOrderDidntCancel", totalBuyOrder);
        return bundleBudgetSellOfOrder;
    }


    /**
     * Recomputes usedBuy from both sources, where the buy and sell order totals and the buy and
     * sell outstanding totals all add to it. For example, buy orders 10000, buy outstanding 5000,
     * sell orders 2000 and sell outstanding 3000 give usedBuy 20000. The method only stores the
     * result, and drawing happens later in setBuyData.
     */
    private void updateData() {
        dataFromOrderToday = calculateBudgetSellOfOrder();
        dataFromOutstanding = calculateBudgetSellOfOutstanding();

        double allSell = dataFromOrderToday.getDouble("sellOrderDidntCancel") + dataFromOutstanding.getDouble("sellOutstanding");
        usedBuy = dataFromOrderToday.getDouble("buyOrderDidntCancel") + dataFromOutstanding.getDouble("buyOutstanding")
                + allSell;
    }
    /**
     * On a msgMP, starts the chart the first time buy credit is known, then refreshes the two
     * buyable-volume labels. initialChartIs is cleared only in onPageFinished, so another msgMP
     * that arrives while the page is loading calls initialChart again with the values current at
     * that time.
     */
    private void UpdateMP(msgMP Model) {
        if (Model != null) {
            if (initialChartIs && msgVA.Instance().Account_BuyCredit != null) {
                creditRemainBuy = NumberUtil.parseDouble(GenaralFunction.decimalDown(msgVA.Instance().Account_BuyCredit));
                initialChart(usedBuy, creditRemainBuy);
            }
            txt965B.setText(GenaralFunction.getCanBuy965VolStr());
            txt999KG.setText(GenaralFunction.getCanBuy999VolStr());


        }
    }

    /**
     * Queues a gold-list rebuild with new depository data. Passing null for msgON keeps the cached
     * msgonTemp.
     */
    private void UpdateDP(msgDP DPModel) {
        if (rootView != null) {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    setLisyGold(DPModel, null);
                }
            });
        }
    }

    /**
     * Rebuilds the eight gold-list rows from the cached msgDP and msgON data. Each of the four
     * symbol columns (G965b, G999kg, G965g, G999g) is filled only when at least one of its five
     * quantities is positive; otherwise its cells stay null. The new row objects replace the
     * list's slots, and a fresh ListGoldPortAdapter is attached once both caches are set.
     */
    private void setLisyGold(msgDP msgDP,msgON msgOnS){

        // The rows are created fresh on every call, so no cell value carries over from an earlier
        // call. The first constructor argument is the key that the adapter callback switches on.
        ListGold remain = new ListGold("Name_Title", "", null, null, null, null);
        ListGold buy = new ListGold("Buy",getString(R.string.price_buy), null, null, null, null);
        ListGold sell = new ListGold("Sell",getString(R.string.price_sell), null, null, null, null);
        ListGold total = new ListGold("SUM_PRICE",getString(R.string.total_), null, null, null, null);
        ListGold paid = new ListGold("02", getString(R.string.paid), null, null, null, null);
        ListGold deposit = new ListGold("50", getString(R.string.Deposit), null, null, null, null);
        ListGold collateral = new ListGold("04", getString(R.string.guarantee), null, null, null, null);
        ListGold available = new ListGold("SUM_VOL", getString(R.string.total_), null, null, null, null);

        // The list is filled only on the first call. Later calls replace the same eight slots
        // below.
        if (listGoldAvaliable.isEmpty()){
            listGoldAvaliable.add(remain);
            listGoldAvaliable.add(buy);
            listGoldAvaliable.add(sell);
            listGoldAvaliable.add(total);
            listGoldAvaliable.add(paid);
            listGoldAvaliable.add(deposit);
            listGoldAvaliable.add(collateral);
            listGoldAvaliable.add(available);
        }

        // A null argument leaves its cache untouched, so UpdateDP and UpdateON can each pass only
        // their own message.
        if (msgDP != null) msgdpTemp = msgDP;
        if (msgOnS != null) msgonTemp = msgOnS;

        // These stay 0 when msgdpTemp is null. The available, deposit and collateral branches
        // below need a positive value to run, so they run only when msgdpTemp is non-null, and
        // that covers their msgdpTemp.totalRemain calls.
        int availabel965 = 0;
        int deposit965 = 0;
        int collateral965 = 0;

        int availabel999 = 0;
        int deposit999 = 0;
        int collateral999 = 0;

        int availabel965G = 0;
        int deposit965G = 0;
        int collateral965G = 0;

        int availabel999G = 0;
        int deposit999G = 0;
        int collateral999G = 0;


        if (msgdpTemp != null) {
            availabel965 = NumberUtil.parseInteger(msgdpTemp.getAvailabel(Symbol.getG965_Display_only()));
            availabel999 = NumberUtil.parseInteger(msgdpTemp.getAvailabel(Symbol.getG9999KG_Display_only()));
            availabel999G = NumberUtil.parseInteger(msgdpTemp.getAvailabel(Symbol.getG9999G_Display_only()));
            availabel965G = NumberUtil.parseInteger(msgdpTemp.getAvailabel(Symbol.getG965G_Display_only()));

            deposit965 = NumberUtil.parseInteger(msgdpTemp.getDeposit(Symbol.getG965_Display_only()));
            deposit999 = NumberUtil.parseInteger(msgdpTemp.getDeposit(Symbol.getG9999KG_Display_only()));
            deposit999G = NumberUtil.parseInteger(msgdpTemp.getDeposit(Symbol.getG9999G_Display_only()));
            deposit965G = NumberUtil.parseInteger(msgdpTemp.getDeposit(Symbol.getG965G_Display_only()));

            collateral965 = NumberUtil.parseInteger(msgdpTemp.getCollateral(Symbol.getG965_Display_only()));
            collateral999 = NumberUtil.parseInteger(msgdpTemp.getCollateral(Symbol.getG9999KG_Display_only()));
            collateral999G = NumberUtil.parseInteger(msgdpTemp.getCollateral(Symbol.getG9999G_Display_only()));
            collateral965G = NumberUtil.parseInteger(msgdpTemp.getCollateral(Symbol.getG965G_Display_only()));
        }


        // Buy and sell volumes arrive from msgON as text, have their commas removed and are parsed
        // as int. They stay 0 without a cached msgON, so the buy and sell branches, which call the
        // msgonTemp sums, run only when msgonTemp is non-null.
        int sell965 = 0;
        int sell999 = 0;
        int buy965 = 0;
        int buy999 = 0;

        int sell965G = 0;
        int sell999G = 0;
        int buy965G = 0;
        int buy999G = 0;


        if (msgonTemp != null) {
            buy999 = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.buyVolumeInPortfolioForStockSymbol(Symbol.getG9999KG_Display_only())));
            buy965 = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.buyVolumeInPortfolioForStockSymbol(Symbol.getG965_Display_only())));
            buy999G = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.buyVolumeInPortfolioForStockSymbol(Symbol.getG9999G_Display_only())));
            buy965G = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.buyVolumeInPortfolioForStockSymbol(Symbol.getG965G_Display_only())));

            sell999 = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.sellVolumeInPortfolioForStockSymbol(Symbol.getG9999KG_Display_only())));
            sell965 = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.sellVolumeInPortfolioForStockSymbol(Symbol.getG965_Display_only())));
            sell999G = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.sellVolumeInPortfolioForStockSymbol(Symbol.getG9999G_Display_only())));
            sell965G = NumberUtil.parseInteger(GenaralFunction.deleteComma(msgonTemp.sellVolumeInPortfolioForStockSymbol(Symbol.getG965G_Display_only())));
        }

        final RecyclerView.Adapter adapterGoldLis;
        // The five checks run in the order buy, sell, available, deposit, collateral. Each writes
        // its own cell from its quantity and fills the column's other cells, turning a null into 0
        // and passing an existing value back through comma. For example, buy965 3 with everything
        // else 0 gives buy 3, total from sum965VolumeInPortfolio, and 0 in the remaining cells.
        if (availabel965 > 0 || deposit965 > 0 || buy965 > 0 || sell965 > 0 || collateral965 > 0) {
            // The title row gets the symbol's display name, which marks the column as shown.
            remain.setG965b(Symbol.getG965_Display_only());

            if (buy965 > 0) {
                buy.setG965b(GenaralFunction.comma(buy965));
                sell.setG965b(GenaralFunction.comma(sell.getG965b() == null ? "0" : sell.getG965b()));
                // The total row takes msgON's portfolio sum for the symbol and is not computed
                // here from buy plus sell.
                total.setG965b(msgonTemp.sum965VolumeInPortfolio());
                paid.setG965b(GenaralFunction.comma(paid.getG965b() == null ? "0" : paid.getG965b()));
                available.setG965b(GenaralFunction.comma(available.getG965b() == null ? "0" : available.getG965b()));
                deposit.setG965b(GenaralFunction.comma(deposit.getG965b() == null ? "0" : deposit.getG965b()));
                collateral.setG965b(GenaralFunction.comma(collateral.getG965b() == null ? "0" : collateral.getG965b()));
            }
            if (sell965 > 0) {
                buy.setG965b(GenaralFunction.comma(buy.getG965b() == null ? "0" : buy.getG965b()));
                sell.setG965b(GenaralFunction.comma(sell965));
                total.setG965b(msgonTemp.sum965VolumeInPortfolio());
                paid.setG965b(GenaralFunction.comma(paid.getG965b() == null ? "0" : paid.getG965b()));
                available.setG965b(GenaralFunction.comma(available.getG965b() == null ? "0" : available.getG965b()));
                deposit.setG965b(GenaralFunction.comma(deposit.getG965b() == null ? "0" : deposit.getG965b()));
                collateral.setG965b(GenaralFunction.comma(collateral.getG965b() == null ? "0" : collateral.getG965b()));
            }
            if (availabel965 > 0) {
                buy.setG965b(GenaralFunction.comma(buy.getG965b() == null ? "0" : buy.getG965b()));
                sell.setG965b(GenaralFunction.comma(sell.getG965b() == null ? "0" : sell.getG965b()));
                total.setG965b(GenaralFunction.comma(total.getG965b() == null ? "0" : total.getG965b()));
                // The row keyed 02 gets the getAvailabel quantity, while the SUM_VOL row gets
                // msgDP's totalRemain figure.
                paid.setG965b(GenaralFunction.comma(availabel965));
                available.setG965b(msgdpTemp.totalRemainG965());
                deposit.setG965b(GenaralFunction.comma(deposit.getG965b() == null ? "0" : deposit.getG965b()));
                collateral.setG965b(GenaralFunction.comma(collateral.getG965b() == null ? "0" : collateral.getG965b()));
            }
            if (deposit965 > 0) {
                buy.setG965b(GenaralFunction.comma(buy.getG965b() == null ? "0" : buy.getG965b()));
                sell.setG965b(GenaralFunction.comma(sell.getG965b() == null ? "0" : sell.getG965b()));
                total.setG965b(GenaralFunction.comma(total.getG965b() == null ? "0" : total.getG965b()));
                paid.setG965b(GenaralFunction.comma(paid.getG965b() == null ? "0" : paid.getG965b()));
                available.setG965b(msgdpTemp.totalRemainG965());
                deposit.setG965b(GenaralFunction.comma(deposit965));
                collateral.setG965b(GenaralFunction.comma(collateral.getG965b() == null ? "0" : collateral.getG965b()));
            }
            if (collateral965 > 0) {
                buy.setG965b(GenaralFunction.comma(buy.getG965b() == null ? "0" : buy.getG965b()));
                sell.setG965b(GenaralFunction.comma(sell.getG965b() == null ? "0" : sell.getG965b()));
                total.setG965b(GenaralFunction.comma(total.getG965b() == null ? "0" : total.getG965b()));
                paid.setG965b(GenaralFunction.comma(paid.getG965b() == null ? "0" : paid.getG965b()));
                available.setG965b(msgdpTemp.totalRemainG965());
                deposit.setG965b(GenaralFunction.comma(deposit.getG965b() == null ? "0" : deposit.getG965b()));
                collateral.setG965b(GenaralFunction.comma(collateral965));
            }
        }

        // Applies the same rules to the G999kg column, using the 9999KG display symbol and the
        // sum999 and totalRemainG999 totals.
        if (availabel999 > 0 || deposit999 > 0 || buy999 > 0 || sell999 > 0 || collateral999 > 0) {
            remain.setG999kg(Symbol.getG9999KG_Display_only());

            if (buy999 > 0) {
                buy.setG999kg(GenaralFunction.comma(buy999));
                sell.setG999kg(GenaralFunction.comma(sell.getG999kg() == null ? "0" : sell.getG999kg()));
                total.setG999kg(msgonTemp.sum999VolumeInPortfolio());
                paid.setG999kg(GenaralFunction.comma(paid.getG999kg() == null ? "0" : paid.getG999kg()));
                available.setG999kg(GenaralFunction.comma(available.getG999kg() == null ? "0" : available.getG999kg()));
                deposit.setG999kg(GenaralFunction.comma(deposit.getG999kg() == null ? "0" : deposit.getG999kg()));
                collateral.setG999kg(GenaralFunction.comma(collateral.getG999kg() == null ? "0" : collateral.getG999kg()));
            }
            if (sell999 > 0) {
                buy.setG999kg(GenaralFunction.comma(buy.getG999kg() == null ? "0" : buy.getG999kg()));
                sell.setG999kg(GenaralFunction.comma(sell999));
                total.setG999kg(msgonTemp.sum999VolumeInPortfolio());
                paid.setG999kg(GenaralFunction.comma(paid.getG999kg() == null ? "0" : paid.getG999kg()));
                available.setG999kg(GenaralFunction.comma(available.getG999kg() == null ? "0" : available.getG999kg()));
                deposit.setG999kg(GenaralFunction.comma(deposit.getG999kg() == null ? "0" : deposit.getG999kg()));
                collateral.setG999kg(GenaralFunction.comma(collateral.getG999kg() == null ? "0" : collateral.getG999kg()));
            }
            if (availabel999 > 0) {
                buy.setG999kg(GenaralFunction.comma(buy.getG999kg() == null ? "0" : buy.getG999kg()));
                sell.setG999kg(GenaralFunction.comma(sell.getG999kg() == null ? "0" : sell.getG999kg()));
                total.setG999kg(GenaralFunction.comma(total.getG999kg() == null ? "0" : total.getG999kg()));
                paid.setG999kg(GenaralFunction.comma(availabel999));
                available.setG999kg(msgdpTemp.totalRemainG999());
                deposit.setG999kg(GenaralFunction.comma(deposit.getG999kg() == null ? "0" : deposit.getG999kg()));
                collateral.setG999kg(GenaralFunction.comma(collateral.getG999kg() == null ? "0" : collateral.getG999kg()));
            }
            if (deposit999 > 0) {
                buy.setG999kg(GenaralFunction.comma(buy.getG999kg() == null ? "0" : buy.getG999kg()));
                sell.setG999kg(GenaralFunction.comma(sell.getG999kg() == null ? "0" : sell.getG999kg()));
                total.setG999kg(GenaralFunction.comma(total.getG999kg() == null ? "0" : total.getG999kg()));
                paid.setG999kg(GenaralFunction.comma(paid.getG999kg() == null ? "0" : paid.getG999kg()));
                available.setG999kg(msgdpTemp.totalRemainG999());
                deposit.setG999kg(GenaralFunction.comma(deposit999));
                collateral.setG999kg(GenaralFunction.comma(collateral.getG999kg() == null ? "0" : collateral.getG999kg()));
            }
            if (collateral999 > 0) {
                buy.setG999kg(GenaralFunction.comma(buy.getG999kg() == null ? "0" : buy.getG999kg()));
                sell.setG999kg(GenaralFunction.comma(sell.getG999kg() == null ? "0" : sell.getG999kg()));
                total.setG999kg(GenaralFunction.comma(total.getG999kg() == null ? "0" : total.getG999kg()));
                paid.setG999kg(GenaralFunction.comma(paid.getG999kg() == null ? "0" : paid.getG999kg()));
                available.setG999kg(msgdpTemp.totalRemainG999());
                deposit.setG999kg(GenaralFunction.comma(deposit.getG999kg() == null ? "0" : deposit.getG999kg()));
                collateral.setG999kg(GenaralFunction.comma(collateral999));
            }
        }

        // Applies the same rules to the G965g column, using the sum965G and totalRemainG965G
        // totals.
        if (availabel965G > 0 || deposit965G > 0 || buy965G > 0 || sell965G > 0 || collateral965G > 0) {
            remain.setG965g(Symbol.getG965G_Display_only());

            if (buy965G > 0) {
                buy.setG965g(GenaralFunction.comma(buy965G));
                sell.setG965g(GenaralFunction.comma(sell.getG965g() == null ? "0" : sell.getG965g()));
                total.setG965g(msgonTemp.sum965GVolumeInPortfolio());
                paid.setG965g(GenaralFunction.comma(paid.getG965g() == null ? "0" : paid.getG965g()));
                available.setG965g(GenaralFunction.comma(available.getG965g() == null ? "0" : available.getG965g()));
                deposit.setG965g(GenaralFunction.comma(deposit.getG965g() == null ? "0" : deposit.getG965g()));
                collateral.setG965g(GenaralFunction.comma(collateral.getG965g() == null ? "0" : collateral.getG965g()));
            }
            if (sell965G > 0) {
                buy.setG965g(GenaralFunction.comma(buy.getG965g() == null ? "0" : buy.getG965g()));
                sell.setG965g(GenaralFunction.comma(sell965G));
                total.setG965g(msgonTemp.sum965GVolumeInPortfolio());
                paid.setG965g(GenaralFunction.comma(paid.getG965g() == null ? "0" : paid.getG965g()));
                available.setG965g(GenaralFunction.comma(available.getG965g() == null ? "0" : available.getG965g()));
                deposit.setG965g(GenaralFunction.comma(deposit.getG965g() == null ? "0" : deposit.getG965g()));
                collateral.setG965g(GenaralFunction.comma(collateral.getG965g() == null ? "0" : collateral.getG965g()));
            }
            if (availabel965G > 0) {
                buy.setG965g(GenaralFunction.comma(buy.getG965g() == null ? "0" : buy.getG965g()));
                sell.setG965g(GenaralFunction.comma(sell.getG965g() == null ? "0" : sell.getG965g()));
                total.setG965g(GenaralFunction.comma(total.getG965g() == null ? "0" : total.getG965g()));
                paid.setG965g(GenaralFunction.comma(availabel965G));
                available.setG965g(msgdpTemp.totalRemainG965G());
                deposit.setG965g(GenaralFunction.comma(deposit.getG965g() == null ? "0" : deposit.getG965g()));
                collateral.setG965g(GenaralFunction.comma(collateral.getG965g() == null ? "0" : collateral.getG965g()));
            }
            if (deposit965G > 0) {
                buy.setG965g(GenaralFunction.comma(buy.getG965g() == null ? "0" : buy.getG965g()));
                sell.setG965g(GenaralFunction.comma(sell.getG965g() == null ? "0" : sell.getG965g()));
                total.setG965g(GenaralFunction.comma(total.getG965g() == null ? "0" : total.getG965g()));
                paid.setG965g(GenaralFunction.comma(paid.getG965g() == null ? "0" : paid.getG965g()));
                available.setG965g(msgdpTemp.totalRemainG965G());
                deposit.setG965g(GenaralFunction.comma(deposit965G));
                collateral.setG965g(GenaralFunction.comma(collateral.getG965g() == null ? "0" : collateral.getG965g()));
            }
            if (collateral965G > 0) {
                buy.setG965g(GenaralFunction.comma(buy.getG965g() == null ? "0" : buy.getG965g()));
                sell.setG965g(GenaralFunction.comma(sell.getG965g() == null ? "0" : sell.getG965g()));
                total.setG965g(GenaralFunction.comma(total.getG965g() == null ? "0" : total.getG965g()));
                paid.setG965g(GenaralFunction.comma(paid.getG965g() == null ? "0" : paid.getG965g()));
                available.setG965g(msgdpTemp.totalRemainG965G());
                deposit.setG965g(GenaralFunction.comma(deposit.getG965g() == null ? "0" : deposit.getG965g()));
                collateral.setG965g(GenaralFunction.comma(collateral965G));
            }
        }

        // Applies the same rules to the G999g column, using the sum999G and totalRemainG999G
        // totals.
        if (availabel999G > 0 || deposit999G > 0 || buy999G > 0 || sell999G > 0 || collateral999G > 0) {
            remain.setG999g(Symbol.getG9999G_Display_only());

            if (buy999G > 0) {
                buy.setG999g(GenaralFunction.comma(buy999G));
                sell.setG999g(GenaralFunction.comma(sell.getG999g() == null ? "0" : sell.getG999g()));
                total.setG999g(msgonTemp.sum999GVolumeInPortfolio());
                paid.setG999g(GenaralFunction.comma(paid.getG999g() == null ? "0" : paid.getG999g()));
                available.setG999g(GenaralFunction.comma(available.getG999g() == null ? "0" : available.getG999g()));
                deposit.setG999g(GenaralFunction.comma(deposit.getG999g() == null ? "0" : deposit.getG999g()));
                collateral.setG999g(GenaralFunction.comma(collateral.getG999g() == null ? "0" : collateral.getG999g()));
            }
            if (sell999G > 0) {
                buy.setG999g(GenaralFunction.comma(buy.getG999g() == null ? "0" : buy.getG999g()));
                sell.setG999g(GenaralFunction.comma(sell999G));
                total.setG999g(msgonTemp.sum999GVolumeInPortfolio());
                paid.setG999g(GenaralFunction.comma(paid.getG999g() == null ? "0" : paid.getG999g()));
                available.setG999g(GenaralFunction.comma(available.getG999g() == null ? "0" : available.getG999g()));
                deposit.setG999g(GenaralFunction.comma(deposit.getG999g() == null ? "0" : deposit.getG999g()));
                collateral.setG999g(GenaralFunction.comma(collateral.getG999g() == null ? "0" : collateral.getG999g()));
            }
            if (availabel999G > 0) {
                buy.setG999g(GenaralFunction.comma(buy.getG999g() == null ? "0" : buy.getG999g()));
                sell.setG999g(GenaralFunction.comma(sell.getG999g() == null ? "0" : sell.getG999g()));
                total.setG999g(GenaralFunction.comma(total.getG999g() == null ? "0" : total.getG999g()));
                paid.setG999g(GenaralFunction.comma(availabel999G));
                available.setG999g(msgdpTemp.totalRemainG999G());
                deposit.setG999g(GenaralFunction.comma(deposit.getG999g() == null ? "0" : deposit.getG999g()));
                collateral.setG999g(GenaralFunction.comma(collateral.getG999g() == null ? "0" : collateral.getG999g()));
            }
            if (deposit999G > 0) {
                buy.setG999g(GenaralFunction.comma(buy.getG999g() == null ? "0" : buy.getG999g()));
                sell.setG999g(GenaralFunction.comma(sell.getG999g() == null ? "0" : sell.getG999g()));
                total.setG999g(GenaralFunction.comma(total.getG999g() == null ? "0" : total.getG999g()));
                paid.setG999g(GenaralFunction.comma(paid.getG999g() == null ? "0" : paid.getG999g()));
                available.setG999g(msgdpTemp.totalRemainG999G());
                deposit.setG999g(GenaralFunction.comma(deposit999G));
                collateral.setG999g(GenaralFunction.comma(collateral.getG999g() == null ? "0" : collateral.getG999g()));
            }
            if (collateral999G > 0) {
                buy.setG999g(GenaralFunction.comma(buy.getG999g() == null ? "0" : buy.getG999g()));
                sell.setG999g(GenaralFunction.comma(sell.getG999g() == null ? "0" : sell.getG999g()));
                total.setG999g(GenaralFunction.comma(total.getG999g() == null ? "0" : total.getG999g()));
                paid.setG999g(GenaralFunction.comma(paid.getG999g() == null ? "0" : paid.getG999g()));
                available.setG999g(msgdpTemp.totalRemainG999G());
                deposit.setG999g(GenaralFunction.comma(deposit.getG999g() == null ? "0" : deposit.getG999g()));
                collateral.setG999g(GenaralFunction.comma(collateral999G));
            }
        }

        // After the first-call fill, the new rows replace slots 0 to 7 in the same order they were
        // first added.
        if (!listGoldAvaliable.isEmpty()) {
            listGoldAvaliable.set(0, remain);
            listGoldAvaliable.set(1, buy);
            listGoldAvaliable.set(2, sell);
            listGoldAvaliable.set(3, total);
            listGoldAvaliable.set(4, paid);
            listGoldAvaliable.set(5, deposit);
            listGoldAvaliable.set(6, collateral);
            listGoldAvaliable.set(7, available);

            // The adapter and a new LinearLayoutManager are set only when both caches are
            // non-null, and from then on on every call. Before that, the slots are updated but
            // this method attaches nothing to the RecyclerView.
            if (msgdpTemp != null && msgonTemp != null) {

                adapterGoldLis = new ListGoldPortAdapter(getContext(), listGoldAvaliable, new ListGoldPortAdapter.CallbackListGold() {
                    @Override
                    public void onCallBack(ListGold port) {

                        // Tapping the row keyed 50, 02 or 04 opens the remain summary for that id
                        // through UpdateUI. Tapping any other row does nothing.
                        switch (port.getNameTitle()) {
                            case "50":
                                UpdateUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStockTypetpSumRemain("50");
                                    }
                                });
                                break;
                            case "02":
                                UpdateUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStockTypetpSumRemain("02");
                                    }
                                });
                                break;
                            case "04":
                                UpdateUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStockTypetpSumRemain("04");
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });

                goldListLayout.setLayoutManager(new LinearLayoutManager(getContext()));
                goldListLayout.setAdapter(adapterGoldLis);
            }
        }
    }

    /**
     * When either quantity parses to a positive integer, shows the next arrow and routes taps on
     * view to onClick. Otherwise it clears the image with resource 0 and removes the listener.
     */
    private void setOnclickViewRemain(String value1, String value2, ImageView imageView, View view) {
        if (NumberUtil.parseInteger(value1) > 0 || NumberUtil.parseInteger(value2) > 0) {
            imageView.setImageResource(R.drawable.ic_next);
            view.setOnClickListener(this);
        } else {
            imageView.setImageResource(0);
            view.setOnClickListener(null);
        }
    }

    /**
     * Returns the remain-summary title for an id. Any id other than 50, 02 or 04 yields an empty
     * string.
     */
    private String getNameScreen(String id) {
        switch (id) {
            case "50":
                return getString(R.string.Deposit);
            case "02":
                return getString(R.string.paid);
            case "04":
                return getString(R.string.guarantee);
        }
        return "";
    }

    /**
     * Applies a new account message: it redraws the cash balance the same way setTextView does and
     * stores both credits. The chart and credit labels are not redrawn here, and setBuyData later
     * reads credit from msgVA.Instance() rather than from these fields.
     */
    private void UpdateVA(msgVA Model) {
        if (rootView != null) {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    String cashBalance = GenaralFunction.setnoDecimalToString(NumberUtil.parseDouble(Model.Account_CashBalance));
                    txtAccount_CashBalance.setText(GenaralFunction.comma(NumberUtil.parseDouble(cashBalance)));

                    creditRemainBuy = NumberUtil.parseDouble(GenaralFunction.decimalDown(Model.Account_BuyCredit));
                    creditRemainSell = NumberUtil.parseDouble(GenaralFunction.decimalDown(Model.Account_SellCredit));
                }
            });
        }
    }

    /**
     * Queues a gold-list rebuild with new order data, keeping the cached msgdpTemp.
     */
    private void UpdateON(msgON msgResult) {
        if (rootView != null) {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    setLisyGold(null, msgResult);
                }
            });
        }
    }

    @Override
    public void onScreenActive() {

    }

    /**
     * Entry point for incoming messages, ignored until the view exists. Every message goes to
     * screenRemainSummary first and is then routed by type. The DP, VA and ON handlers post their
     * own work through UpdateUI, so only msgMP is wrapped here. updateData then recomputes usedBuy
     * for every message, including unrouted types, without redrawing; onGraphDataChanged or a tab
     * switch shows the new value.
     */
    @Override
    public void receiveData(Object MsgResult) {
        if (MsgResult != null && rootView != null) {
            if (screenRemainSummary != null) {
                screenRemainSummary.receiveData(MsgResult);
            }

            if (MsgResult instanceof msgMP) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        UpdateMP((msgMP) MsgResult);
                    }
                });
            } else if (MsgResult instanceof msgDP) {
                UpdateDP((msgDP) MsgResult);
            } else if (MsgResult instanceof msgVA) {
                UpdateVA((msgVA) MsgResult);
            } else if (MsgResult instanceof msgON) {
                UpdateON((msgON) MsgResult);
            }
            updateData();
        }
    }

    /**
     * Recomputes usedBuy and redraws the buy side only when the flag is true. A false call does
     * nothing.
     */
    @Override
    public void onGraphDataChanged(boolean getDataFromRecivedData) {
        if (getDataFromRecivedData) {
            updateData();
            setBuyData(usedBuy);
        }
    }
}
