/*
 * Shows the main price screen: a SPOT line graph drawn by a JavaScript page in a WebView, foreign
 * and exchange bid and offer prices coloured by comparison, the market date and status, and a
 * vertical pager that switches between page 0 and page 1. onCreateScreen must run first. It sets
 * the current view that every lazy view getter reads, stores the 24-hour timestamps the empty
 * chart needs, and pushes the current msgMK, msgPG and msgMP singletons through the same update
 * methods that receiveData later uses for incoming messages. Graph drawing has two phases: the
 * first initialData call loads the chart page through initialChart, and later calls send data
 * straight to the page's setChartDataBID function. A RealtimeGraph timer for SPOT is started and
 * stopped by ToggleGraph and CheckDataOnPreOpen, depending on graph visibility and whether the
 * market status is O, and is stopped in onDestroy.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.ScreenMainPriceAdapter;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.connection.RealtimeGraph;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgEX;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgPG;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.fingerprint.FingerPrint;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.msg.ComparePriceSymbol;
import com.fg.mdp.psi.classicgold.screen.placeorder.placeorder_main.ScreenPlaceOrderFragment;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.KeyboardUtil;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.ScreenUtil;

import java.util.ArrayList;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import org.json.JSONArray;

/**
 * Registers itself as its own pager's page-change listener in onCreateScreen, so onPageSelected
 * follows the vertical pager.
 */
public class ScreenMainPrice extends ScreenFragment implements ViewPager.OnPageChangeListener{


    private WebView webViewGraphBid;
    private ImageView symbolStatus;
    private TextView displayDate;
    private TextView displayState;
    private TextView priceASK,priceBid,txtNodate;
    private View GraphButtonLayout,StatusMarketLayout;
    /**
     * Null means no realtime timer is held. Both start paths create a RealtimeGraph for "SPOT",
     * and every stop path calls StopProcess and then nulls the field, so a non-null value marks a
     * started timer.
     */
    private RealtimeGraph GraphTimer = null;
    private ProgressBar pgBar;
    /**
     * Stays true until setInitChart runs, and initialData uses it to choose between loading the
     * chart page and sending data to a page already loaded. Nothing sets it back to true.
     */
    private boolean initialChartIs = true;
    private ScreenMainPriceAdapter ScreenAdapter;
    private boolean IsRunning = false;
    private FingerprintManager mFingerprintManager;
    /**
     * Holds the colour strings from the last comparePriceStringColor call. Indexes 2 to 5 are read
     * inside the runnables that setColorPrice queues, so each runnable uses whatever list the
     * field holds when it actually runs.
     */
    ArrayList<String> colorPrice= new ArrayList<>();
    ComparePriceSymbol compare = new ComparePriceSymbol();
    /**
     * Filled once in onCreateScreen. The chart-series builders index entries 0 to 23, so a
     * non-empty list must have at least 24 entries.
     */
    private ArrayList<Long> TimestampCurrent24hr;
    private FingerPrint mFingerPrint;
    TextView txtExPriceOffer, txtExPriceBid;

    /**
     * Gets the fingerprint service through systemInfo's main activity rather than this fragment's
     * context, so that activity must already be set when the screen is constructed. onCreateScreen
     * treats a null manager the same as missing hardware.
     */
    public ScreenMainPrice(){
        mFingerprintManager =  (FingerprintManager) systemInfo.getMainActivity().getSystemService(Context.FINGERPRINT_SERVICE);

    }

    @Override
    public void onScreenActive() {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows the graph and the market-status bar. Page 1, which the place-order listener
        // opens, hides both. Any other position changes nothing, and the keyboard is hidden on
        // either switch.
        if(position == 0) {
            showGraphView();
            KeyboardUtil.HideKeyboard(getLifecycleActivity());
            StatusMarketShow();
        } else if(position == 1){
            hideGraphView();
            KeyboardUtil.HideKeyboard(getLifecycleActivity());
            StatusMarketGone();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Like the getters below it, this looks up its view from getCurrentView on the first call and
     * keeps it in the field, so it must not run before onCreateScreen sets the current view. A
     * view that is not found leaves the field null, and the lookup is tried again on the next
     * call.
     */
    private TextView gettxtExPriceOffer(){
        if(txtExPriceOffer == null){
            View v = getCurrentView();
            txtExPriceOffer = (TextView) v.findViewById(R.id.txt_ex_price_offer);
        }
        return txtExPriceOffer;
    }
    private TextView gettxtExPriceBid(){
        if(txtExPriceBid == null){
            View v = getCurrentView();
            txtExPriceBid = (TextView) v.findViewById(R.id.txt_ex_price_bid);
        }
        return txtExPriceBid;
    }
    private TextView getDateText(){
        if(displayDate == null){
            View v = getCurrentView();
            displayDate = (TextView) v.findViewById(R.id.txtDate);
        }
        return displayDate;
    }
    private TextView getStatusText(){
        if(displayState == null){
            View v = getCurrentView();
            displayState = (TextView) v.findViewById(R.id.txtState);
        }
        return displayState;
    }
    private TextView getAskText(){
        if(priceASK == null){
            View v = getCurrentView();
            priceASK = (TextView) v.findViewById(R.id.priceASK);
        }
        return priceASK;
    }
    private TextView getBidText(){
        if(priceBid == null){
            View v = getCurrentView();
            priceBid = (TextView) v.findViewById(R.id.priceBid);
        }
        return priceBid;
    }
    private ImageView getSymbolStatus(){
        if(symbolStatus == null){
            View v = getCurrentView();
            symbolStatus = (ImageView) v.findViewById(R.id.symbolStatus);
        }
        return symbolStatus;
    }
    private WebView getwebViewGraphBid(){
        if(webViewGraphBid == null){
            View v = getCurrentView();
            webViewGraphBid = (WebView) v.findViewById(R.id.webview_graphBid);
        }
        return webViewGraphBid;
    }
    private TextView getNodateText(){
        if(txtNodate == null){
            txtNodate = (TextView) getCurrentView().findViewById(R.id.txt_no_data);
        }
        return txtNodate;
    }

    /**
     * Acts only while NightTrade reports a market session. Status B shows the wait-for-night-trade
     * dialog, and any other status, including null, closes it.
     */
    private void setDialogNightTade(String marketStatus){
        if(NightTrade.getMarketSeeion()){
            if("B".equals(marketStatus)) {
                NightTrade.dialogShowWaittoNightTrade();
            }else{
                NightTrade.dialogCloseWaittoNightTrade();
            }
        }
    }
    /**
     * Shows the market date after DateFunction.changeNumberToThaiFormat converts it. When that
     * conversion returns an empty string, today's date in the same format is written instead.
     */
    private void setDateMarket(String marketDate){
        if(getDateText() != null){
            String dateThai = DateFunction.changeNumberToThaiFormat(marketDate);
            if(!dateThai.isEmpty()) {
                getDateText().setText(dateThai);
            }else{
                getDateText().setText(DateFunction.CurrentDateThaiFormat());
            }
        }
    }
    /**
     * Applies a market message to the night-trade dialog, the date label, the status text and the
     * status icon, in that order, and a null message does nothing. The null checks look at
     * MKData's own fields, but the values are read from msgMK.Instance(); onCreateScreen passes
     * that same instance.
     */
    private void UpdateMK(final msgMK MKData){
        String marketStatus = null;
        String marketDate = null;

        if(MKData != null){
            marketDate = MKData.Market_Date != null ? msgMK.Instance().Market_Date : null;
            marketStatus = MKData.Market_Status != null ? msgMK.Instance().Market_Status : null;

            setDialogNightTade(marketStatus);
            setDateMarket(marketDate);

            if(getStatusText() != null){
                getStatusText().setText(MKData.getMaketStatus(getLifecycleActivity(),marketStatus));
            }


            if(getSymbolStatus() != null) {
               getSymbolStatus().setImageDrawable(MKData.getImageStatus(getLifecycleActivity(), marketStatus));
            }

        }
    }
    /**
     * Gathers the inputs for setColorPrice from singletons. The customer group from msgVA selects
     * the menu in msgME, the group and menu together select the symbol list in msgCP, and the
     * exchange bid and offer rates come from msgEX. A null MPData does nothing.
     */
    private void UpdateMP(final msgMP MPData){
        if(MPData != null)
        {
            msgVA va = msgVA.Instance();
            final String CustSegment = va.Account_CustGroup;
            msgME me = msgME.Instance();
            final String menu = String.valueOf(me.getMenu(CustSegment));
            msgCP cp = msgCP.Instance();
            final ArrayList<String> listCP = (ArrayList<String>) cp.getSymbol(CustSegment, menu);
            msgEX ex = msgEX.Instance();
            final String Market_BidRate = ex.Market_BidRate;
            final String Market_OfferRate = ex.Market_OfferRate;
            setColorPrice(MPData, CustSegment, listCP,Market_BidRate,Market_OfferRate);
        }
    }

    /**
     * listCP.get(0) and listCP.get(1), where the list has one, are read as the first and second symbols. prices slots 0 to
     * 5 are filled and the rest stay null. Each colour index matches its price slot: 2 exchange
     * bid, 3 exchange offer, 4 foreign bid, 5 foreign offer.
     */
    public void setColorPrice(final msgMP MPData, final String CustSegment, ArrayList<String> listCP , final String Market_BidRate , final String Market_OfferRate ){

            // Starting from empty strings means a list with only one symbol leaves the second pair
            // empty rather than null.
            String spotBid = "";
            String spotOffer = "";
            String forweBid = "";
            String forweOffer = "";

            // An empty symbol list skips everything below, so colorPrice keeps its previous
            // colours and no label changes.
            if (listCP.size() > 0 && !listCP.isEmpty()) {
                spotBid = MPData.getBid(CustSegment, listCP.get(0));
                spotOffer = MPData.getOffer(CustSegment, listCP.get(0));
                if (listCP.size() > 1) {
                    forweBid = MPData.getBid(CustSegment,listCP.get(1));
                    forweOffer = MPData.getOffer(CustSegment,listCP.get(1));
                }

                // Example: with exchange rates "32.50" and "32.70" and foreign bid and offer
                // "1900.5" and "1901.0", slots 2 to 5 get those four parsed values. The colour
                // returned at each of those indexes then colours the matching label below.
                Double[] prices = new Double[15];
                prices[0] = NumberUtil.parseDouble(spotBid);
                prices[1] = NumberUtil.parseDouble(spotOffer);
                prices[2] = NumberUtil.parseDouble(Market_BidRate);
                prices[3] = NumberUtil.parseDouble(Market_OfferRate);
                prices[4] = NumberUtil.parseDouble(MPData.Foreign_Bid_US);
                prices[5] = NumberUtil.parseDouble(MPData.Foreign_Offer_US);
                // The whole colour list is replaced before any label runnable is queued.
                colorPrice = compare.comparePriceStringColor(prices);

                // Update Price Bid
                if (MPData.Foreign_Bid_US != null) {
                    // Each of the four label updates needs a non-null string that
                    // NumberUtil.IsNumber accepts and a view that was found. The text is the value
                    // formatted by GenaralFunction.setDecimal2ToString, and Color.parseColor
                    // throws IllegalArgumentException on a string it cannot parse as a colour.
                    if (NumberUtil.IsNumber(MPData.Foreign_Bid_US)) {
                        if (getBidText() != null) {
                            // The runnable looks up getBidText() and reads colorPrice when it
                            // runs, not when it is queued.
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    getBidText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MPData.Foreign_Bid_US)));
                                    getBidText().setTextColor(Color.parseColor(colorPrice.get(4)));
                                    //start Text Color Black
                                    compare.textsetBlackcolor(getBidText());
                                }
                            });
                        }
                    }
                }
                // Update Price Offer
                if (MPData.Foreign_Offer_US != null) {
                    if (NumberUtil.IsNumber(MPData.Foreign_Offer_US)) {
                        if (getAskText() != null) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    getAskText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MPData.Foreign_Offer_US)));
                                    getAskText().setTextColor(Color.parseColor(colorPrice.get(5)));
                                    compare.textsetBlackcolor(getAskText());
                                }
                            });
                        }
                    }
                }


                // Update Excharge Bid
                if (Market_BidRate != null) {
                    // The exchange rates come from msgEX, not from MPData, so these two labels are
                    // rewritten on every MP message even when the rates have not changed.
                    if (NumberUtil.IsNumber(Market_BidRate)) {
                        if (gettxtExPriceBid() != null) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    gettxtExPriceBid().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(Market_BidRate)));
                                    gettxtExPriceBid().setTextColor(Color.parseColor(colorPrice.get(2)));
                                    //start Text Color Black
                                    compare.textsetBlackcolor(gettxtExPriceBid());
                                }
                            });
                        }
                    }
                }
                // Update Excharge Ask
                if (Market_OfferRate != null) {
                    if (NumberUtil.IsNumber(Market_OfferRate)) {
                        if (gettxtExPriceOffer() != null) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    gettxtExPriceOffer().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(Market_OfferRate)));
                                    gettxtExPriceOffer().setTextColor(Color.parseColor(colorPrice.get(3)));
                                    //start Text Color Black
                                    compare.textsetBlackcolor(gettxtExPriceOffer());
                                }
                            });
                        }
                    }
                }

            }
        }

    /**
     * A failed inflate returns null and skips all setup.
     */
    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        View v = InflateView(R.layout.cg_screen_main_price2);
        if(v != null) {
            // This must come first, because every lazy view getter reads getCurrentView.
            setCurrentView(v);


            final ShareFingerPrint mShareFingerPrint = new ShareFingerPrint(getContext());

            mFingerPrint = new FingerPrint(getLifecycleActivity());
            mFingerPrint.CheckPermission();
            mFingerPrint.CheckFingerPrint();
            // When the fingerprint service or its hardware is missing, the STATUSCHECK flag is set
            // to true through ShareFingerPrint.
            if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {
                mShareFingerPrint.setSTATUSCHECK(true);
            }

            // Shows today's date until UpdateMK, queued further down, writes the market date over
            // it.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    getDateText().setText(DateFunction.CurrentDateThaiFormat());
                }
            });
            // The timestamps are computed again just for the log line; only the stored list feeds
            // the charts.
            TimestampCurrent24hr = DateFunction.getTimestampCurrent24hr();
            Log.d("Graph_MAIN_SCREEN","getTimestampCurrent24hr : "+DateFunction.getTimestampCurrent24hr());

            // The field is assigned directly here, so getwebViewGraphBid returns this view without
            // doing a lookup.
            webViewGraphBid = (WebView) v.findViewById(R.id.webview_graphBid);

            StatusMarketLayout = v.findViewById(R.id.lay_market_status);

            pgBar = (ProgressBar) v.findViewById(R.id.pgBar);

            View view = v.findViewById(R.id.VerticalView);
            // The adapter, the page listeners, GraphButtonLayout and the first ToggleGraph are set
            // up only when VerticalView is a VerticalViewPager. Otherwise ScreenAdapter stays null
            // and receiveData has nothing to forward to.
            if (view != null && view instanceof VerticalViewPager) {
                ScreenMainPriceAdapter adapter = this.ScreenAdapter = new ScreenMainPriceAdapter(getChildFragmentManager());
                final VerticalViewPager VTP = (VerticalViewPager) view;
                VTP.setAdapter(adapter);
                VTP.addOnPageChangeListener(this);

                this.ScreenAdapter.setGoToEasyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KeyboardUtil.HideKeyboard(getLifecycleActivity());
                        VTP.setCurrentItem(0,true);
                    }
                });
                this.ScreenAdapter.setGoToPlaceOrderListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KeyboardUtil.HideKeyboard(getLifecycleActivity());
                        VTP.setCurrentItem(1,true);
                        // Focus and PIN clearing go through static members of
                        // ScreenPlaceOrderFragment, so that fragment must have set edtVolumn
                        // before this runnable runs.
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {
                                ScreenPlaceOrderFragment.edtVolumn.requestFocus();
                                ScreenPlaceOrderFragment.clearPin();
                            }
                        });

                    }
                });
                GraphButtonLayout = v.findViewById(R.id.frameLayout3);
                ToggleGraph();

            }
            // Draws whatever the singletons already hold, using the same methods receiveData
            // calls, so the screen is filled without waiting for the next pushed message.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateMK(msgMK.Instance());
                    Updategraph(msgPG.Instance());
                    UpdateMP(msgMP.Instance());
                }
            });

        }



        return v;

    }



    /**
     * When the graph layout is visible, the timer is stopped. Otherwise the timer is started if
     * absent, the progress bar and graph are shown, and the WebView reloads. Only if
     * CheckDataOnPreOpen returns true is the highest SPOT sequence in msgPG sent with the account
     * ID through Service.callSendPG on UpdateLogic. Trace with the graph hidden and status C: a
     * timer is created here, CheckDataOnPreOpen finds it, stops it and returns false, and no
     * request is sent.
     */
    private void ToggleGraph() {
        if(getGraphLayout().getVisibility() == View.VISIBLE) {
            if(GraphTimer!=null) {
                GraphTimer.StopProcess();
                GraphTimer = null;
            }
        } else {
            if(GraphTimer == null) {
                GraphTimer = new RealtimeGraph("SPOT");
                GraphTimer.StartProcess();
            }
            pgBar.setVisibility(View.VISIBLE);
            showGraphView();
            // A reload triggers onPageFinished on any client that initialChart has set, and that
            // client re-sends the data it captured.
            getwebViewGraphBid().reload();
            if(CheckDataOnPreOpen())
            {
                UpdateLogic(new Runnable() {
                    @Override
                    public void run() {
                        Service.callSendPG(msgVA.Instance().Account_ID,"SPOT",msgPG.Instance().getSequenceMax("SPOT"));
                    }
                });
            }
        }
    }
        /**
         * This pair reads GraphButtonLayout, which is set only when the pager was found in
         * onCreateScreen. StatusMarketLayout, used by the pair below, is looked up there whenever
         * the layout inflated.
         */
        private void GraphButtonGone() {
            GraphButtonLayout.setVisibility(View.GONE);
        }
        private void StatusMarketGone() {
            StatusMarketLayout.setVisibility(View.GONE);
        }
        private void GraphButtonShow() {
            GraphButtonLayout.setVisibility(View.VISIBLE);
        }
        private void StatusMarketShow() {
            StatusMarketLayout.setVisibility(View.VISIBLE);
        }

        /**
         * This and getGraphLayout look up their view on every call instead of caching it.
         */
        private ImageView getGraphButton() {
            return (ImageView)getCurrentView().findViewById(R.id.imgBtn_graph_bid_ask);
        }

        private View getGraphLayout() {
            return getCurrentView().findViewById(R.id.view_graph_bid_ask);
        }

         /**
          * Runs through UpdateUI. The graph's parent must be a RelativeLayout, because the layout
          * params are cast to RelativeLayout.LayoutParams. The height becomes
          * ScreenUtil.GetHeightPixel(25), turned into an int by way of a string, and the view
          * fades in with the platform fade_in animation.
          */
         private void showGraphView() {
             UpdateUI(new Runnable() {
                 @Override
                 public void run() {
                     View graphView = getGraphLayout();
                     ImageView toggle = getGraphButton();

                     graphView.setVisibility(View.VISIBLE);

                     RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) graphView.getLayoutParams();
                     params.height = NumberUtil.parseInteger(String.valueOf(ScreenUtil.GetHeightPixel(25)));
                     graphView.setLayoutParams(params);
                     Animation showAnimation = AnimationUtils.loadAnimation(getLifecycleActivity(), android.R.anim.fade_in);
                     graphView.setAnimation(showAnimation);
                 }

             });
        }
         /**
          * Only hides the view. The height set by showGraphView stays, and the timer is not
          * touched.
          */
         private void hideGraphView() {
             UpdateUI(new Runnable() {
                 @Override
                 public void run() {
                     View graphView = getGraphLayout();
                     ImageView toggle = getGraphButton();

                     graphView.setVisibility(View.GONE);

                 }
                 
             });
        }

        /**
         * Does nothing before the view exists or for a null message. The status is read from
         * msgMK.Instance(), not from the message, and with status O in any case the progress bar
         * is hidden and the WebView shown. Data is loaded when the pool has a SPOT key or when
         * there is no pool at all; a pool without SPOT is ignored.
         */
        private void Updategraph(final msgPG PGModel){
            final String marketStatus = msgMK.Instance().Market_Status != null ? msgMK.Instance().Market_Status : null;
            if(getCurrentView() != null) {
                if (PGModel != null) {
                    if (marketStatus != null) {
                        if (marketStatus.equalsIgnoreCase("O")) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    pgBar.setVisibility(View.GONE);
                                    setVisibleGraph();
                                }
                            });
                        }
                    }
                    if (PGModel.DataPGPool != null) {
                        if (PGModel.DataPGPool.containsKey("SPOT")) {
                            initialData(PGModel);
                        }
                    }else
                    {
                        initialData(PGModel);
                    }
                }
            }
        }
    /**
     * Reads the SPOT points from msgPG.Instance(), not from PGModel, on UpdateLogic, then draws on
     * UpdateUI, and a null ErrorCode is written back into the model as "0". Before the first chart
     * setup, the work goes to initialChart. After it, code 0 draws the data, code 24 draws the
     * empty series and sets both price labels to 0, and any other code draws nothing.
     */
    private void initialData(final msgPG PGModel)
    {
        UpdateLogic(new Runnable() {
            @Override
            public void run() {
                final JSONArray dataGraph = msgPG.Instance().ArraytoJSON(msgPG.Instance().getPGData("SPOT"));
                PGModel.ErrorCode = PGModel.ErrorCode == null ? "0" : PGModel.ErrorCode;

                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        if(initialChartIs == false) {

                            if (PGModel.ErrorCode.equals("0")) {
                                SendToLineGraphBid(dataGraph);
                            } else if (PGModel.ErrorCode.equals("24")) {
                                SendToLineGraphBidNodata();
                                getBidText().setText("0");
                                getAskText().setText("0");
                            }
                        }else
                        {
                            initialChart(dataGraph,PGModel.ErrorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every message reaches the pager adapter first, even a null one. Only MK, MP and PG messages
     * are then handled here through UpdateUI; other types are left to the adapter.
     */
    @Override
    public void receiveData(final Object MsgResult) {
        if(ScreenAdapter != null){
            ScreenAdapter.receiveData(MsgResult);
        }

        if (MsgResult != null) {
            if (MsgResult instanceof msgMK) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        UpdateMK((msgMK) MsgResult);
                    }
                });

            } else if (MsgResult instanceof msgMP) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        UpdateMP((msgMP) MsgResult);
                    }
                });

            } else if (MsgResult instanceof msgPG) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        Updategraph((msgPG)MsgResult);
                    }
                });

            }
        }
    }
        /**
         * When both the array and the code are present, the chart page is loaded and the data
         * waits in a WebViewClient until onPageFinished, because the data calls go to script
         * inside that page. Code 0 sends the data, and code 24 sends the empty series and clears
         * all graph data in msgPG. The same captured data is sent again on every later page
         * finish. When either is null, the page is loaded, the empty series is sent at once and
         * msgPG's graph data is cleared.
         */
        private void initialChart(final JSONArray data, final String Error){

            Log.d("Graph_Main", "Json ["+data+"]Error ["+Error+"]");
            if(data != null && Error != null) {
                setInitChart();
                getwebViewGraphBid().setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //webview visible
                        view.setVisibility(View.VISIBLE);
                        if (Error.equals("0")) {
                            SendToLineGraphBid(data);
                        } else if (Error.equals("24")) {
                            SendToLineGraphBidNodata();
                            msgPG.Instance().ClearDataAllGraph();
                        }
                    }
                });
            }else
            {
                setInitChart();
                SendToLineGraphBidNodata();
                msgPG.Instance().ClearDataAllGraph();
            }
        }

        /**
         * Flips initialChartIs first, so later initialData calls send data directly instead of
         * reloading the page. The listener returns true, which consumes long presses on the chart.
         */
        private void setInitChart(){
            initialChartIs = false;
            getwebViewGraphBid().setWebChromeClient(new WebChromeClient());
            getwebViewGraphBid().getSettings().setJavaScriptEnabled(true);
            getwebViewGraphBid().loadUrl("file:///android_asset/LineGraphMain.html");
            getwebViewGraphBid().setLongClickable(false);
            getwebViewGraphBid().setHapticFeedbackEnabled(false);
            getwebViewGraphBid().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }

    /**
     * Calls setChartDataBID with three arguments: the array's JSON text, and msgPG's minimum and
     * maximum dates for that array. A null or empty array falls back to the empty series.
     */
    public void SendToLineGraphBid(final  JSONArray data){
        if(data != null && data.length() >= 1) {
            getNodateText().setVisibility(View.GONE);
            getwebViewGraphBid().loadUrl("javascript:setChartDataBID("+(data)+","+msgPG.Instance().getMindate(data)+","+msgPG.Instance().getMaxdate(data)+");");
            Log.d("setChartDataBID", "Spot : "+(data));
        }else {
            SendToLineGraphBidNodata();
        }
    }
    /**
     * Builds a 24-hour series from TimestampCurrent24hr entries paired with fixed values, using
     * entries 0 and 23 as the range arguments. An empty list sends nothing, and a list with fewer
     * than 24 entries throws IndexOutOfBoundsException.
     */
    private void dataGraphDefault(){

        getNodateText().setVisibility(View.GONE);
        getwebViewGraphBid().clearFormData();
        if(TimestampCurrent24hr.size()>0) {
            getwebViewGraphBid().loadUrl("javascript:setChartDataBID(" +
                    "[[" + String.valueOf(TimestampCurrent24hr.get(0)) + ",1178],[" + String.valueOf(TimestampCurrent24hr.get(1)) + ",1174],[" + String.valueOf(TimestampCurrent24hr.get(2)) + ",1230]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",1280],[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",1252],[" + String.valueOf(TimestampCurrent24hr.get(4)) + ",1165]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(5)) + ",1178],[" + String.valueOf(TimestampCurrent24hr.get(6)) + ",1204],[" + String.valueOf(TimestampCurrent24hr.get(7)) + ",1330]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(8)) + ",1322],[" + String.valueOf(TimestampCurrent24hr.get(9)) + ",1280],[" + String.valueOf(TimestampCurrent24hr.get(10)) + ",1400]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(11)) + ",1211],[" + String.valueOf(TimestampCurrent24hr.get(12)) + ",1125],[" + String.valueOf(TimestampCurrent24hr.get(13)) + ",1102]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(14)) + ",1135],[" + String.valueOf(TimestampCurrent24hr.get(15)) + ",1233],[" + String.valueOf(TimestampCurrent24hr.get(16)) + ",1320]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(17)) + ",1144],[" + String.valueOf(TimestampCurrent24hr.get(18)) + ", 1422],[" + String.valueOf(TimestampCurrent24hr.get(18)) + ",1132]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(19)) + ",1390],[" + String.valueOf(TimestampCurrent24hr.get(20)) + ",1241],[" + String.valueOf(TimestampCurrent24hr.get(21)) + ",1342]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(22)) + ",1244],[" + String.valueOf(TimestampCurrent24hr.get(23)) + ",1241]]," + String.valueOf(TimestampCurrent24hr.get(0)) + "," + String.valueOf(TimestampCurrent24hr.get(23)) + ");");
        }
    }
    /**
     * Shows the no-data label and sends 24 points, one for each of entries 0 to 23, each with a
     * JSON null value and with no range arguments. The list must have been filled by
     * onCreateScreen, and the same 24-entry rule as dataGraphDefault holds.
     */
    public void SendToLineGraphBidNodata(){
        getwebViewGraphBid().clearFormData();
        getNodateText().setVisibility(View.VISIBLE);
        if(TimestampCurrent24hr.size()>0) {
            getwebViewGraphBid().loadUrl("javascript:setChartDataBID(" +
                    "[[" + String.valueOf(TimestampCurrent24hr.get(0)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(1)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(2)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(4)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(5)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(6)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(7)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(8)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(9)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(10)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(11)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(12)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(13)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(14)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(15)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(16)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(17)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(18)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(19)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(20)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(21)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(22)) + ",null],[" + String.valueOf(TimestampCurrent24hr.get(23)) + ",null]]);");
        }
    }

    /**
     * Changes only a WebView that is GONE or INVISIBLE; a visible one is left as it is.
     */
    private void setVisibleGraph() {
        if(getwebViewGraphBid().getVisibility() == View.GONE || getwebViewGraphBid().getVisibility() == View.INVISIBLE ) {
            getwebViewGraphBid().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The realtime graph timer goes with the screen.
        if (GraphTimer != null) {
            GraphTimer.StopProcess();
            GraphTimer = null;
        }
    }

    /**
     * Returns true only when the market status is O, ignoring case, and a null status returns
     * false with nothing else done. Any other status toggles the timer: an existing timer is
     * stopped and cleared, and otherwise a new one is started. It then shows the no-data label and
     * hides the progress bar and the WebView through UpdateUI.
     */
    private boolean CheckDataOnPreOpen(){
        String marketStatus = msgMK.Instance().Market_Status != null ? msgMK.Instance().Market_Status : null;

        if(marketStatus != null)
        {
            if(!marketStatus.equalsIgnoreCase("O"))
            {
                if(GraphTimer != null)
                {
                    GraphTimer.StopProcess();
                    GraphTimer = null;
                }else
                {
                    GraphTimer = new RealtimeGraph("SPOT");
                    GraphTimer.StartProcess();
                }
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        getNodateText().setVisibility(View.VISIBLE);
                        pgBar.setVisibility(View.GONE);
                        getwebViewGraphBid().setVisibility(View.GONE);
                    }
                });

                return false;
            }
            else
            {
              return true;
            }

        }else
        {
            return false;
        }
    }

}
