/*
 * Shows the easy-click gold trading screen. It has live bid and offer prices for two gold symbols,
 * a unit selector, buy and sell tiles that open an order screen, and collapsible line charts drawn
 * in WebViews. onCreateScreen binds the views, builds the unit spinner and paints the cached price
 * and graph messages. After that, receiveData routes each incoming MP, PG or PT message onto the
 * UI thread, to UpdateMP, Updategraph or checkEasyClickOrder. Opening a chart starts a
 * RealtimeGraph feed and, only while the market status is "O", sends a PG request; Updategraph
 * pushes the reply into the chart page through JavaScript calls. A PT reply that matches the order
 * screen's filter ID ends in either a confirmation dialog or an error dialog.
 */
package com.fg.mdp.psi.classicgold.screen.easyclick.easy_main;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.connection.RealtimeGraph;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgPG;
import com.fg.mdp.psi.classicgold.dataModel.msgPT;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.dialog.ErrorDialog;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.msg.ComparePriceSymbol;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.fg.mdp.psi.classicgold.screen.easyclick.easy_bid_offer.ScreenEasyClickOfferAndBid;
import com.google.gson.GsonBuilder;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;
import com.mdp.core.util.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class ScreenEasyclickFragment extends ScreenFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Order screen opened by the last buy or sell tap. receiveData clears it after handling any PT
     * message, and showDialogConfirm clears it after building its dialog.
     */
    private ScreenEasyClickOfferAndBid CurrentEasyClickScreen;

    private String GCMSymbol, GCMSide;
    /**
     * Symbol of the last PG request sent by commitDataGraph, assigned on the logic thread just
     * before the request goes out.
     */
    private String NowGraphSymbol = null;
    /**
     * Realtime feed for the 965 chart. It is non-null while that chart is open: ToggleGraphG965
     * creates and starts it, and it is stopped and dropped when the chart is hidden or the market
     * is not open.
     */
    private RealtimeGraph RG965;
    private RealtimeGraph RG999;
    private TextView G965Bbid, G965Boffer, G999KGbid, G999KGoffer, topicGold965, topicGold999;
    private ImageView imgBtnGraphG96, imgBtnGraphG99;
    private View btnTrade;
    private View layoutBuy96, layoutBuy99, layoutSell96, layoutSell99;
    /**
     * Price slots passed to ComparePriceSymbol. UpdateMP fills only indexes 0 to 5: 965 bid and
     * offer, 9999KG bid and offer, then foreign US bid and offer.
     */
    private Double[] DataPrice = new Double[15];
    private String getBid965B, getOffer965B, getBid999KG, getOffer999KG;
    private TextView txtNodata999, txtNodata965;
    private Bundle Data = null;
    private WebView webView999, webView965;
    private View graphG99, graphG96;
    private Spinner spinnerGram;
    private TextView tvGram;
    /**
     * Each flag stays true until that chart's HTML page has been requested once. Updategraph uses
     * it to choose between loading the page and pushing data into a page that is already loaded.
     */
    private boolean initialChartIsG999 = true, initialChartIsG965 = true;
    private boolean IsInitail = false;
    private android.view.View.OnClickListener GoToPlaceListener;
    private ComparePriceSymbol compare = new ComparePriceSymbol();
    /**
     * Colour strings returned by the price comparison. Entries 0 to 3 colour the 965 bid, 965
     * offer, 9999KG bid and 9999KG offer labels. It starts empty, so no prices are written until
     * the first comparison runs.
     */
    private ArrayList<String> colorPrice = new ArrayList<>();
    private ArrayList<String> gramList = new ArrayList<>();
    /**
     * Unit picked in the spinner. The value "Gram" makes onClick choose the gram symbols, and any
     * other value chooses G965B or G9999KG. It is "Gram" until the spinner first reports a
     * selection.
     */
    private String sGram = "Gram";
    private ProgressBar pgBar965, pgBar999;
    /**
     * Hourly timestamps used as the x-axis of the empty no-data chart. getGraphNodata reads
     * indexes 0 to 23 of this list.
     */
    private ArrayList<Long> TimestampCurrent24hr;

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

        // If the inflate returns null, none of the setup runs and the method returns null.
        rootView = InflateView(R.layout.cg_screen_easy_click2);
        if (rootView != null) {
            setCurrentView(rootView);
            setParentScreen(this);
            // setValue must run before checkGram, because checkGram uses spinnerGram and tvGram,
            // which setValue assigns.
            setValue();
            checkGram();

            // Paints from the cached singleton messages, so prices and charts appear before the
            // next MP or PG message arrives.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateMP(msgMP.Instance());
                    Updategraph(msgPG.Instance());
                }
            });
        }
        return rootView;
    }
    private void checkGram() {
        String custGroup = msgVA.Instance().Account_CustGroup;
        // Puts the customer group's menu value first, so the spinner opens on it at position 0.
        // For example, a menu value of "Standard" gives [Standard, Gram], and any other value
        // gives [Gram, Standard].
        if ("Standard".equals(String.valueOf(msgME.Instance().getMenu(custGroup)))) {
            gramList.add("Standard");
            gramList.add("Gram");
        } else {
            gramList.add("Gram");
            gramList.add("Standard");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_list, gramList);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinnerGram.setAdapter(adapter);

        spinnerGram.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen label is stored in three places: Symbol's global gram setting, the
                // visible text, and sGram, which onClick reads to pick a symbol.
                Symbol.setGram(gramList.get(i));
                tvGram.setText(gramList.get(i));
                sGram = tvGram.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Stores the callback run when the trade button is released. If it is null, releasing the
     * button does nothing.
     */
    public void onClickGoToPlaceOrder(View.OnClickListener listener) {
        this.GoToPlaceListener = listener;
    }


    private void setValue() {
        spinnerGram = (Spinner) rootView.findViewById(R.id.spinnerGram);
        tvGram = (TextView) rootView.findViewById(R.id.tvGram);
        layoutBuy96 = rootView.findViewById(R.id.layoutBuy96);
        layoutBuy99 = rootView.findViewById(R.id.layoutBuy99);
        layoutSell96 = rootView.findViewById(R.id.layoutSell96);
        layoutSell99 = rootView.findViewById(R.id.layoutSell99);
        btnTrade = rootView.findViewById(R.id.btnTrade);
        imgBtnGraphG99 = (ImageView) rootView.findViewById(R.id.imgBtn_graph_g99);
        imgBtnGraphG96 = (ImageView) rootView.findViewById(R.id.imgBtn_graph_g96);
        topicGold965 = (TextView) rootView.findViewById(R.id.txt_topic_g96);
        topicGold999 = (TextView) rootView.findViewById(R.id.txt_topic_g99);
        graphG99 = rootView.findViewById(R.id.view_graph_g999);
        graphG96 = rootView.findViewById(R.id.view_graph_g965);
        webView965 = (WebView) rootView.findViewById(R.id.webview_graph965);
        webView999 = (WebView) rootView.findViewById(R.id.webview_graph999);
        pgBar965 = (ProgressBar) rootView.findViewById(R.id.pgBar965);
        pgBar999 = (ProgressBar) rootView.findViewById(R.id.pgBar999);
        txtNodata965 = (TextView) rootView.findViewById(R.id.txt_nodata_965);
        txtNodata999 = (TextView) rootView.findViewById(R.id.txt_nodata_999);
        imgBtnGraphG99.setOnClickListener(this);
        imgBtnGraphG96.setOnClickListener(this);
        layoutBuy96.setOnClickListener(this);
        layoutBuy99.setOnClickListener(this);
        layoutSell96.setOnClickListener(this);
        layoutSell99.setOnClickListener(this);
        // Computed once while binding views, so no-data charts keep using these timestamps until
        // the screen is created again.
        TimestampCurrent24hr = DateFunction.getTimestampCurrent24hr();
        // The listener returns true, so it consumes every touch event on the button. The button
        // acts only on ACTION_UP, where it forwards to GoToPlaceListener.
        btnTrade.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & event.getActionMasked()) {

                    case MotionEvent.ACTION_UP:

                        if (GoToPlaceListener != null) {
                            GoToPlaceListener.onClick(btnTrade);
                        }
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Checks msgMK's trading permission first. When trading is allowed, it builds the order screen
     * for the symbol and side ("B" or "S") and navigates on the UI thread. Otherwise it shows the
     * market's error message in an alert and logs it.
     */
    public void OpenEasyClickPage(final String Symbol, final String Side) {

        if (msgMK.Instance().CanTrade()) {
            // Kept in a field so that PT handling can clear it later.
            CurrentEasyClickScreen = new ScreenEasyClickOfferAndBid(Symbol, Side);
            UpdateUI(new Runnable() {
                @Override
                public void run() {

                    IntentScreen(CurrentEasyClickScreen);
                }
            });
        } else {

            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    PopupUtil.AlertMessage(getContext(), msgMK.Instance().getErrorTradeMessage());
                    Log.d("Dialog", "OpenEasyClickPage=[" + msgMK.Instance().getErrorTradeMessage() + "]");
                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        // The buy and sell tiles map grade and unit to a symbol. For example, with sGram "Gram",
        // layoutBuy99 opens G9999G with side "B". With "Standard" it opens G9999KG, and
        // layoutSell96 opens G965B with side "S".
        switch (v.getId()) {
            case R.id.imgBtn_graph_g99:
                ToggleGraphG999();
                break;
            case R.id.imgBtn_graph_g96:
                ToggleGraphG965();
                break;
            case R.id.layoutBuy96:
                if (sGram.equals("Gram")) {
                    OpenEasyClickPage("G965G", "B");
                } else {
                    OpenEasyClickPage("G965B", "B");
                }

                break;
            case R.id.layoutBuy99:
                if (sGram.equals("Gram")) {
                    OpenEasyClickPage("G9999G", "B");
                } else {
                    OpenEasyClickPage("G9999KG", "B");

                }

                break;
            case R.id.layoutSell96:
                if (sGram.equals("Gram")) {
                    OpenEasyClickPage("G965G", "S");
                } else {
                    OpenEasyClickPage("G965B", "S");
                }

                break;
            case R.id.layoutSell99:
                if (sGram.equals("Gram")) {
                    OpenEasyClickPage("G9999G", "S");
                } else {
                    OpenEasyClickPage("G9999KG", "S");
                }

                break;
            case R.id.btnTrade:
                if (GoToPlaceListener != null) {
                    GoToPlaceListener.onClick(btnTrade);
                }
                break;
        }

    }

    /**
     * Decides by the container's visibility. If visible, it collapses the chart and stops the
     * feed. Otherwise it starts a feed if none exists, shows the progress bar and container, asks
     * for PG data and reloads the WebView.
     */
    private void ToggleGraphG965() {
        if (graphG96.getVisibility() == View.VISIBLE) {
            hideGraphView(imgBtnGraphG96, graphG96);
            if (RG965 != null) {
                RG965.StopProcess();
                RG965 = null;
            }
        } else {
            if (RG965 == null) {
                RG965 = new RealtimeGraph("G965B");
                RG965.StartProcess();
            }
            pgBar965.setVisibility(View.VISIBLE);
            showGraphView(imgBtnGraphG96, graphG96);
            // When the market is not open, the check inside commitDataGraph stops the feed just
            // started and shows the no-data label instead of sending a request.
            commitDataGraph("G965B");
            webView965.reload();

        }

    }

    /**
     * Same steps as ToggleGraphG965, applied to the G9999KG chart, its RG999 feed and its views.
     */
    private void ToggleGraphG999() {

        if (graphG99.getVisibility() == View.VISIBLE) {
            hideGraphView(imgBtnGraphG99, graphG99);
            if (RG999 != null) {
                RG999.StopProcess();
                RG999 = null;
            }
        } else {
            if (RG999 == null) {
                RG999 = new RealtimeGraph("G9999KG");
                RG999.StartProcess();
            }
            pgBar999.setVisibility(View.VISIBLE);
            showGraphView(imgBtnGraphG99, graphG99);
            commitDataGraph("G9999KG");
            webView999.reload();

        }
    }



    /**
     * Expands the container to the height ScreenUtil gives for 30f, fades it in and switches the
     * icon to the up arrow. The height goes through a string so that NumberUtil.parseInteger
     * yields an int for the layout params.
     */
    private void showGraphView(final ImageView imgOnCick, final View v) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // This cast needs the container's parent to be a RelativeLayout; otherwise
                // getLayoutParams returns another type and the cast throws.
                params.height = NumberUtil.parseInteger(String.valueOf(ScreenUtil.GetHeightPixel(30f)));
                v.setLayoutParams(params);

                v.setAnimation(AnimationUtils.loadAnimation(getLifecycleActivity(), android.R.anim.fade_in));
                imgOnCick.setImageResource(R.drawable.ic_arrowup_cg);

            }
        });

    }

    /**
     * Uses GONE so the collapsed chart takes no layout space, and restores the graph icon.
     */
    private void hideGraphView(final ImageView imgOnCick, final View v) {

        UpdateUI(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.GONE);

                imgOnCick.setImageResource(R.drawable.ic_graph_cg2);
            }
        });
    }

    private void UpdateMP(msgMP msgMP) {
        // When price viewing is not allowed, the else branch blanks all four price labels instead.
        if (msgMK.Instance().CanViewPrice()) {
            String custGroup = msgVA.Instance().Account_CustGroup;
            String menuId = String.valueOf(msgME.Instance().getMenu(custGroup));
            // The result is cast to ArrayList below, so getSymbol must return a list here.
            Object list =  msgCP.Instance().getSymbol(custGroup, menuId);


            Log.w("EASYCLICK", "UPDATE PRICE : " + new GsonBuilder().setPrettyPrinting().create().toJson(list));

            // If the symbol list is empty, the price strings and colorPrice keep their previous
            // values, so the labels repaint the last known prices.
            if (((ArrayList<?>) list).size() > 0 && !((ArrayList<?>) list).isEmpty()){
                getBid965B = msgMP.getBid(custGroup, Symbol.getG965_Display());
                getOffer965B = msgMP.getOffer(custGroup, Symbol.getG965_Display());
                getBid999KG = msgMP.getBid(custGroup, Symbol.getG9999KG_Display());
                getOffer999KG = msgMP.getOffer(custGroup, Symbol.getG9999KG_Display());

                // The slot order matters because the comparison's output indexes 0 to 3 are
                // applied to the four labels in this same order.
                DataPrice[0] = NumberUtil.parseDouble(getBid965B);
                DataPrice[1] = NumberUtil.parseDouble(getOffer965B);
                DataPrice[2] = NumberUtil.parseDouble(getBid999KG);
                DataPrice[3] = NumberUtil.parseDouble(getOffer999KG);

                DataPrice[4] = NumberUtil.parseDouble(msgMP.Foreign_Bid_US);
                DataPrice[5] = NumberUtil.parseDouble(msgMP.Foreign_Offer_US);
                colorPrice = compare.comparePriceStringColor(DataPrice);
            }

            if (rootView != null) {
                // The labels are looked up again on every update instead of once in setValue.
                G965Bbid = (TextView) rootView.findViewById(R.id.txtBid965b);
                G965Boffer = (TextView) rootView.findViewById(R.id.txtOffer965b);
                G999KGbid = (TextView) rootView.findViewById(R.id.txtBid999KG);
                G999KGoffer = (TextView) rootView.findViewById(R.id.txtOffer999KG);

                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        topicGold965.setText(Symbol.getG965_Display());
                        topicGold999.setText(Symbol.getG9999KG_Display());
                    }
                });
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        // Prices are written only when a colour list exists. Before the first
                        // non-empty symbol list, the labels keep their layout text.
                        if (colorPrice != null && colorPrice.size() > 0) {
                            G965Bbid.setTextColor(Color.parseColor(colorPrice.get(0)));
                            G965Boffer.setTextColor(Color.parseColor(colorPrice.get(1)));
                            G999KGbid.setTextColor(Color.parseColor(colorPrice.get(2)));
                            G999KGoffer.setTextColor(Color.parseColor(colorPrice.get(3)));

                            // Each price string is parsed to a double and then reformatted by
                            // GenaralFunction.comma before display.
                            G965Bbid.setText(GenaralFunction.comma(NumberUtil.parseDouble(getBid965B)));
                            G965Boffer.setText(GenaralFunction.comma(NumberUtil.parseDouble(getOffer965B)));
                            G999KGbid.setText(GenaralFunction.comma(NumberUtil.parseDouble(getBid999KG)));
                            G999KGoffer.setText(GenaralFunction.comma(NumberUtil.parseDouble(getOffer999KG)));

                            // Runs last, after the comparison colours were set above, so it acts
                            // on each label after those colours are applied.
                            compare.textsetBlackcolor(G965Bbid);
                            compare.textsetBlackcolor(G965Boffer);
                            compare.textsetBlackcolor(G999KGbid);
                            compare.textsetBlackcolor(G999KGoffer);
                        }

                    }
                });
            }
        } else {
            if (rootView != null) {
                G965Bbid = (TextView) rootView.findViewById(R.id.txtBid965b);
                G965Boffer = (TextView) rootView.findViewById(R.id.txtOffer965b);
                G999KGbid = (TextView) rootView.findViewById(R.id.txtBid999KG);
                G999KGoffer = (TextView) rootView.findViewById(R.id.txtOffer999KG);
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        G965Bbid.setText("");
                        G965Boffer.setText("");
                        G999KGbid.setText("");
                        G999KGoffer.setText("");
                    }
                });
            }
        }
    }

    @Override
    public void receiveData(final Object MsgResult) {


        // A null result, a non-MsgModel object or a null MsgType is ignored. Each matching handler
        // is posted to the UI thread, so UpdateMP, Updategraph and checkEasyClickOrder always
        // touch views there.
        if (MsgResult != null && MsgResult instanceof MsgModel) {
            final MsgModel DataModel = (MsgModel) MsgResult;
            if (DataModel.MsgType != null) {
                if (DataModel.MsgType.equalsIgnoreCase("PT")) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            checkEasyClickOrder((MsgModel) MsgResult);
                            // Cleared after every PT message, whether or not checkEasyClickOrder
                            // found a matching filter ID.
                            CurrentEasyClickScreen = null;
                        }
                    });
                }
                if (DataModel.MsgType.equalsIgnoreCase("MP")) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            UpdateMP((msgMP) DataModel);
                        }
                    });

                }
                if (DataModel.MsgType.equalsIgnoreCase("PG")) {
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            Updategraph((msgPG) DataModel);
                        }
                    });

                }


            }
        }
    }



    /**
     * Picks the header and number title from the order screen's static Side: "B" gives the buy
     * strings, and any other value gives the sell strings. The fields are filled and the dialog is
     * shown through UpdateUIImmediately. The dialog is cancelable, so back also closes it.
     */
    public void showDialogConfirm(final String OrderNumber, final String DateTime) {
        final Dialog dialogConfirm = new Dialog(getContext(), R.style.DialogCustomTheme);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConfirm.setContentView(R.layout.cg_dialog_confrim2);
        dialogConfirm.setCancelable(true);
        String header;
        String titleNumber;

        if (ScreenEasyClickOfferAndBid.Side.equalsIgnoreCase("B")) {
            header = getString(R.string.complete_order_buy_easy);
            titleNumber = getString(R.string.days_buy);
        } else {
            header = getString(R.string.complete_order_sell_easy);
            titleNumber = getString(R.string.days_sell);
        }

        final String mHeader = header;
        final String mTitleNumber = titleNumber;
        UpdateUIImmediately(new Runnable() {
            @Override
            public void run() {
                TextView txtConfirm = (TextView) dialogConfirm.findViewById(R.id.txt_confirm_order);
                TextView titleNumberView = (TextView) dialogConfirm.findViewById(R.id.numOrderTitle);
                TextView numberView = (TextView) dialogConfirm.findViewById(R.id.numOrder);
                TextView dateView = (TextView) dialogConfirm.findViewById(R.id.dateOrder);
                txtConfirm.setText(mHeader);
                titleNumberView.setText(mTitleNumber);
                numberView.setText(OrderNumber);
                dateView.setText(DateTime);

                dialogConfirm.show();

            }
        });
        // findViewById works here because setContentView has already run above; the confirm button
        // only dismisses the dialog.
        Button btConfirm = (Button) dialogConfirm.findViewById(R.id.btn_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUIImmediately(new Runnable() {
                    @Override
                    public void run() {
                        dialogConfirm.dismiss();
                    }
                });

            }
        });
        CurrentEasyClickScreen = null;
    }

    /**
     * Handles only a msgPT whose FilterID equals the order screen's PT_FILTER_ID. ErrorCode "0"
     * with response "Success" shows the confirmation with the order number and date. ErrorCode "0"
     * with any other response shows the server message and code. Invalid_Pin shows the ECx0042
     * string, and any other code shows the server message and code.
     */
    private void checkEasyClickOrder(MsgModel DataModel) {
        if (DataModel != null && DataModel instanceof msgPT) {
            if (DataModel.FilterID.equalsIgnoreCase(ScreenEasyClickOfferAndBid.PT_FILTER_ID)) {
                msgPT DataOrder = (msgPT) DataModel;
                if ((DataModel.ErrorCode != null) && (DataModel.ErrorCode.equalsIgnoreCase("0"))) {
                    if ((DataModel.MessageResponse != null) && (DataModel.MessageResponse.equalsIgnoreCase("Success"))) {
                        showDialogConfirm(DataOrder.Order_No, DataOrder.Order_Date);
                    } else {
                        // ERROR
                        ErrorDialog errorDialog = new ErrorDialog(getContext());
                        // The error dialog is also set up with the static Side, passed together
                        // with true.
                        errorDialog.dialogSet(ScreenEasyClickOfferAndBid.Side, true);
                        errorDialog.showDialogError(DataOrder.MessageResponse, DataOrder.ErrorCode);
                    }
                } else if ((DataModel.ErrorCode != null) && (DataModel.ErrorCode.equalsIgnoreCase(MsgProperties.Invalid_Pin))) {
                    String errStr = getString(R.string.ECx0042);
                    ErrorDialog errorDialog = new ErrorDialog(getContext());
                    errorDialog.dialogSet(ScreenEasyClickOfferAndBid.Side, true);
                    errorDialog.showDialogError(errStr);
                } else {
                    ErrorDialog errorDialog = new ErrorDialog(getContext());
                    errorDialog.dialogSet(ScreenEasyClickOfferAndBid.Side, true);
                    errorDialog.showDialogError(DataOrder.MessageResponse, DataOrder.ErrorCode);
                }
            }
        }
    }

    /**
     * Sends the PG request on the logic thread only when CheckDataOnPreload reports an open
     * market. It passes the account ID, the symbol and the highest sequence msgPG holds for that
     * symbol.
     */
    private void commitDataGraph(final String symbol) {
        if (symbol != null) {
            if (CheckDataOnPreload(symbol)) {

                UpdateLogic(new Runnable() {
                    @Override
                    public void run() {
                        NowGraphSymbol = symbol;
                        Service.callSendPG(msgVA.Instance().Account_ID, symbol, msgPG.Instance().getSequenceMax(symbol));
                    }
                });
            }
        }
    }

    private void Updategraph(final msgPG DataModel) {

        String Market_Status = null;
        // The market status is read once, and Market_Status stays null when msgMK has none, which
        // skips setVisibleGraph below.
        if (msgMK.Instance().Market_Status != null) {
            Market_Status = msgMK.Instance().Market_Status;
        }
        if (DataModel != null) {
            if (Market_Status != null && Market_Status.equalsIgnoreCase("O")) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        setVisibleGraph();
                    }
                });
            }
            // Callers run this on the UI thread, so the progress bars are hidden directly, without
            // posting.
            pgBar965.setVisibility(View.GONE);
            pgBar999.setVisibility(View.GONE);
            if (DataModel.DataPGPool != null) {
                if (DataModel.DataPGPool.containsKey("G965B")) {
                    // Chart points come from msgPG's stored data for the symbol, not from this
                    // message's pool. The pool only decides which of the two charts gets updated.
                    final JSONArray data965 = msgPG.Instance().ArraytoJSON(msgPG.Instance().getPGData("G965B"));
                    if (!initialChartIsG965) {
                        // An ErrorCode other than "0" or ERROR_CODE_NO_DATA leaves the loaded
                        // chart unchanged.
                        if (DataModel.ErrorCode.equals("0")) {
                            SendToLineGraph965(data965);
                        } else if (DataModel.ErrorCode.equals(MsgProperties.ERROR_CODE_NO_DATA)) {
                            SendToLineGraphBidNodata965();
                        }
                    } else {
                        initialChart965(data965, DataModel.ErrorCode);
                    }
                }

                if (DataModel.DataPGPool.containsKey("G9999KG")) {
                    final JSONArray data999 = msgPG.Instance().ArraytoJSON(msgPG.Instance().getPGData("G9999KG"));
                    if (!initialChartIsG999) {
                        if (DataModel.ErrorCode.equals("0")) {
                            SendToLineGraph999(data999);
                        } else if (DataModel.ErrorCode.equals(MsgProperties.ERROR_CODE_NO_DATA)) {
                            SendToLineGraphBidNodata999();
                        }
                    } else {
                        initialChart999(data999, DataModel.ErrorCode);
                    }
                }
            }
        }
    }

    /**
     * Makes both WebViews visible, whether or not their containers are expanded.
     */
    private void setVisibleGraph() {
        if ((webView965.getVisibility() == View.GONE) || (webView965.getVisibility() == View.INVISIBLE)) {
            webView965.setVisibility(View.VISIBLE);
        }
        if ((webView999.getVisibility() == View.GONE) || (webView999.getVisibility() == View.INVISIBLE)) {
            webView999.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables JavaScript and loads the local chart page. When the page finishes, the client shows
     * the WebView and pushes either the data or the empty chart, matching the captured error code.
     * The flag is cleared at once, so later PG messages call the page functions directly.
     */
    private void initialChart965(final JSONArray data965, final String Error) {
        webView965.getSettings().setJavaScriptEnabled(true);
        webView965.loadUrl("file:///android_asset/LineGraphEasyclick.html");
        webView965.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                webView.setVisibility(View.VISIBLE);
                if (Error.equals("0")) {
                    SendToLineGraph965(data965);
                } else if (Error.equals(MsgProperties.ERROR_CODE_NO_DATA)) {
                    SendToLineGraphBidNodata965();
                }
            }
        });
        initialChartIsG965 = false;
    }

    /**
     * Same as initialChart965, for the 999 WebView, data and flag.
     */
    private void initialChart999(final JSONArray data999, final String Error) {
        webView999.getSettings().setJavaScriptEnabled(true);
        webView999.loadUrl("file:///android_asset/LineGraphEasyclick.html");
        webView999.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                webView.setVisibility(View.VISIBLE);
                if (Error.equals("0")) {
                    SendToLineGraph999(data999);
                } else if (Error.equals(MsgProperties.ERROR_CODE_NO_DATA)) {
                    SendToLineGraphBidNodata999();
                }
            }
        });
        initialChartIsG999 = false;
    }

    /**
     * Builds a setChartDataBID call with 24 points of the form [timestamp,null], for example
     * [[t0,null],[t1,null],...,[t23,null]], so the axis covers the day with no line drawn.
     * TimestampCurrent24hr needs at least 24 entries, or get throws IndexOutOfBoundsException.
     */
    private String getGraphNodata() {
        return "javascript:setChartDataBID([[" + TimestampCurrent24hr.get(0) + ",null],[" +
                TimestampCurrent24hr.get(1) + ",null],[" +
                TimestampCurrent24hr.get(2) + ",null],[" +
                TimestampCurrent24hr.get(3) + ",null],[" +
                TimestampCurrent24hr.get(4) + ",null],[" +
                TimestampCurrent24hr.get(5) + ",null],[" +
                TimestampCurrent24hr.get(6) + ",null],[" +
                TimestampCurrent24hr.get(7) + ",null],[" +
                TimestampCurrent24hr.get(8) + ",null],[" +
                TimestampCurrent24hr.get(9) + ",null],[" +
                TimestampCurrent24hr.get(10) + ",null],[" +
                TimestampCurrent24hr.get(11) + ",null],[" +
                TimestampCurrent24hr.get(12) + ",null],[" +
                TimestampCurrent24hr.get(13) + ",null],[" +
                TimestampCurrent24hr.get(14) + ",null],[" +
                TimestampCurrent24hr.get(15) + ",null],[" +
                TimestampCurrent24hr.get(16) + ",null],[" +
                TimestampCurrent24hr.get(17) + ",null],[" +
                TimestampCurrent24hr.get(18) + ",null],[" +
                TimestampCurrent24hr.get(19) + ",null],[" +
                TimestampCurrent24hr.get(20) + ",null],[" +
                TimestampCurrent24hr.get(21) + ",null],[" +
                TimestampCurrent24hr.get(22) + ",null],[" +
                TimestampCurrent24hr.get(23) + ",null]]);";
    }

    /**
     * Shows the no-data label and loads the all-null series into the chart.
     */
    public void SendToLineGraphBidNodata999() {
        txtNodata999.setVisibility(View.VISIBLE);
        webView999.loadUrl(getGraphNodata());
    }

    public void SendToLineGraphBidNodata965() {
        txtNodata965.setVisibility(View.VISIBLE);
        webView965.loadUrl(getGraphNodata());
    }

    /**
     * Calls setChartDataBID with the point array plus the minimum and maximum dates msgPG derives
     * from it, and hides the no-data label.
     */
    public void SendToLineGraph965(JSONArray dataBid965) {
        txtNodata965.setVisibility(View.GONE);
        webView965.loadUrl("javascript:setChartDataBID(" + dataBid965 + "," + msgPG.Instance().getMindate(dataBid965) + "," + msgPG.Instance().getMaxdate(dataBid965) + ");");
    }

    public void SendToLineGraph999(JSONArray dataBid999) {
        txtNodata999.setVisibility(View.GONE);
        webView999.loadUrl("javascript:setChartDataBID(" + dataBid999 + "," + msgPG.Instance().getMindate(dataBid999) + "," + msgPG.Instance().getMaxdate(dataBid999) + ");");
    }

    /**
     * Returns true only when the market status equals "O", ignoring case. A null symbol or a null
     * status returns false and changes nothing. For any other status, it stops the chart's feed,
     * hides that chart's progress bar and WebView, shows its no-data label and returns false.
     */
    private boolean CheckDataOnPreload(String symbol) {

        if (symbol != null) {
            String Market_Status = null;
            if (msgMK.Instance().Market_Status != null) {
                Market_Status = msgMK.Instance().Market_Status;
            }
            if (Market_Status != null) {
                if (!Market_Status.equalsIgnoreCase("O")) {
                    // Only "G965B" selects the 965 chart; every other symbol, including G9999KG,
                    // takes the 999 branch.
                    if (symbol.equalsIgnoreCase("G965B")) {
                        if (RG965 != null) {
                            RG965.StopProcess();
                            RG965 = null;
                        } else {
                            RG965 = new RealtimeGraph("G965B");
                            RG965.StopProcess();
                        }
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {

                                pgBar965.setVisibility(View.GONE);
                                webView965.setVisibility(View.GONE);
                                txtNodata965.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        if (RG999 != null) {
                            RG999.StopProcess();
                            RG999 = null;
                        } else {
                            RG999 = new RealtimeGraph("G965B");
                            RG999.StopProcess();
                        }
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {

                                pgBar999.setVisibility(View.GONE);
                                webView999.setVisibility(View.GONE);
                                txtNodata999.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                    return false;
                } else {

                    return true;
                }
            }
        }
        return false;
    }
}
