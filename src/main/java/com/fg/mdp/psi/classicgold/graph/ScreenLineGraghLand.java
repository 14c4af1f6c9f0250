/*
 * Draws a landscape price-history chart in one of two WebViews: one page serves the two gold
 * series and the other serves spot. Picking a series from the toolbar menu stores it in
 * CurrentMenuID and sends an HG request through Service. HG messages that reach receiveData are
 * passed to UpdateHistoryGraph, which picks the series and page for the current ID. The first data
 * for a page loads its HTML asset and sends the series once onPageFinished fires. Later data is
 * pushed into the loaded page by a javascript call, and a null or empty series draws a blank
 * 24-hour axis with a no-data label.
 */
package com.fg.mdp.psi.classicgold.graph;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.config.LocalManager;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgHG;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public class ScreenLineGraghLand extends ScreenFragment implements MessageListener {
    private View rootView;
    private Toolbar mToolBar;
    private WebView WebeviewGraph, WebviewSpot;
    /**
     * True until the chart page's onPageFinished has run, and again once another gold series is
     * chosen. While true, data loads the HTML page;
     * afterwards data is pushed straight into the already loaded page by a javascript call.
     */
    private boolean initialChartIs = true;
    /**
     * Plays the same role as initialChartIs, but for the spot page; only onCreateScreen sets it
     * back to true.
     */
    private boolean InitailSpot = true;
    TextView txtNoData;
    String Symbol = "SPOT";
    /**
     * Decides which series UpdateHistoryGraph draws and which WebView each onPageFinished leaves
     * visible, and starts on the G9999KG series.
     */
    int CurrentMenuID = R.id.ic999KG;
    /**
     * Hour timestamps from DateFunction. The no-data payload reads indices 0 through 23, so the
     * list must hold at least 24 entries whenever it is non-empty.
     */
    private ArrayList<Long> TimestampCurrent24hr;
    private ProgressBar pgBarLand;

    private MenuItem icG999, icG965, icSpot;

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        // Landscape is allowed only while this view exists; onDestroyView switches back to
        // portrait.
        setCanUseLandscapeOrientation();
        LocalManager objLocalManager = new LocalManager(getContext());
        objLocalManager.setupLanguage();
        // Each new view inflates fresh WebViews, so both pages must be loaded again before data
        // can be pushed into them.
        initialChartIs = true;
        InitailSpot = true;
        rootView = InflateView(R.layout.cg_fragment_line_gragh);
        Log.d(ScreenLineGraghLand.class.getSimpleName(), "" + rootView);
        if (rootView != null) {
            setCurrentView(rootView);
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);
            WebeviewGraph = rootView.findViewById(R.id.webview_graph);
            WebviewSpot = rootView.findViewById(R.id.webview_graph_spot);
            pgBarLand = rootView.findViewById(R.id.pgBarLand);
            txtNoData = rootView.findViewById(R.id.txt_no_data);
            TimestampCurrent24hr = DateFunction.getTimestampCurrent24hr();
            // The icon fields are null until onCreateOptionsMenu runs. Until then this call only
            // stores the ID and sends the HG request.
            switchIcon(CurrentMenuID);
            // Draws whatever msgHG.Instance() already holds without waiting for the reply; a null
            // instance is skipped inside UpdateHistoryGraph.
            UpdateHistoryGraph(msgHG.Instance());

        }
        return rootView;
    }

    /**
     * With a null toolbar, nothing is set up here: no options menu, no title and no back arrow.
     */
    private void setGoBack(Toolbar mToolBar) {
        if (mToolBar != null) {
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_line_graph_land));
            mToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the screen's three items never sit beside items already in the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.menu_line_gragh_lang, menu);
        icG999 = menu.findItem(R.id.ic999KG);
        icG965 = menu.findItem(R.id.ic956B);
        icSpot = menu.findItem(R.id.icSpot);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The spinner stays up until the redraw that follows the new HG reply reaches
        // SendToLineGraph or SendToLineGraphSpot, which both hide it.
        pgBarLand.setVisibility(View.VISIBLE);
        switchIcon(item.getItemId());
        return super.onOptionsItemSelected(item);
    }


    private void switchIcon(int MenutID) {

        CurrentMenuID = MenutID;
        // This request goes out before the null check, so it is sent even when the icons cannot be
        // updated yet.
        Service.callSendHG(msgVA.Instance().Account_ID);
        // Menu icons are only available once the options menu has been created
        if (icG965 == null || icG999 == null || icSpot == null)
            return;
        if (MenutID == R.id.ic999KG) {
            // The HG reply requested above loads the page again and sends its series once the
            // page is in (initialChart). The spot branch does not reload.
            initialChartIs = true;
            Symbol = "G9999KG";
            icG999.setIcon(R.drawable.ic_gold999_active);
            icG965.setIcon(R.drawable.ic_gold965);
            icSpot.setIcon(R.drawable.ic_spot);

        } else if (MenutID == R.id.ic956B) {
            initialChartIs = true;
            Symbol = "G965B";
            icG999.setIcon(R.drawable.ic_gold999);
            icG965.setIcon(R.drawable.ic_gold965_active);
            icSpot.setIcon(R.drawable.ic_spot);
        } else if (MenutID == R.id.icSpot) {
            Symbol = "SPOT";
            icG999.setIcon(R.drawable.ic_gold999);
            icG965.setIcon(R.drawable.ic_gold965);
            icSpot.setIcon(R.drawable.ic_spot_active);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setCanUsePortraitOrientation();
        ToolbarSetting.setTitleDefualt();
        ToolbarSetting.TitleSetLogoMarketStatus();
    }

    /**
     * The data is captured by the client, so the page gets the series from the reply that started
     * this load, not a later one.
     */
    private void initialChartSpot(final JSONArray data) {
        WebViewClient WebViewHandlerSpot;
        WebviewSpot.getSettings().setJavaScriptEnabled(true);
        WebviewSpot.loadUrl("file:///android_asset/LineGraphLandSpot.html");
        WebViewHandlerSpot = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Shown only while spot is still the series chosen.
                view.setVisibility(CurrentMenuID == R.id.ic999KG || CurrentMenuID == R.id.ic956B ? View.GONE : View.VISIBLE);
                // Until this runs, further HG replies still take the initialChartSpot path and
                // start the page load again.
                InitailSpot = false;
                SendToLineGraphSpot(data);

            }
        };
        WebviewSpot.setWebViewClient(WebViewHandlerSpot);
        // Consuming the long click and turning off long-click and haptic feedback keeps a long
        // press on the chart from doing anything.
        WebviewSpot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebviewSpot.setLongClickable(false);
        WebviewSpot.setHapticFeedbackEnabled(false);

    }

    /**
     * Same load-then-send sequence as initialChartSpot, but for the gold page and the
     * initialChartIs flag.
     */
    private void initialChart(final JSONArray data) {
        WebViewClient WebViewHandler;
        WebeviewGraph.getSettings().setJavaScriptEnabled(true);
        WebeviewGraph.loadUrl("file:///android_asset/LineGraphLand.html");
        WebViewHandler = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Shown only while a gold series is still the one chosen.
                view.setVisibility(CurrentMenuID == R.id.ic999KG || CurrentMenuID == R.id.ic956B ? View.VISIBLE : View.GONE);
                // Once this is false, UpdateHistoryGraph sends gold data straight to
                // SendToLineGraph until switchIcon picks a gold series again.
                initialChartIs = false;
                SendToLineGraph(data);

            }
        };

        WebeviewGraph.setWebViewClient(WebViewHandler);
        WebeviewGraph.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebeviewGraph.setLongClickable(false);
        WebeviewGraph.setHapticFeedbackEnabled(false);

    }

    /**
     * A JSONArray turns into its JSON text when concatenated, so the series is inlined as an array
     * literal passed to the page's setChartDataBID. For example, [[t,1200]] becomes
     * javascript:setChartDataBID([[t,1200]]).
     */
    public void SendToLineGraphSpot(JSONArray msgHGData) {
        // The spinner is hidden whether data or the blank axis follows.
        pgBarLand.setVisibility(View.GONE);
        if (msgHGData != null && msgHGData.length() >= 1) {
            txtNoData.setVisibility(View.GONE);
            WebviewSpot.loadUrl("javascript:setChartDataBID(" + msgHGData + ")");
        } else {
            SendToLineGraphBidNodata(WebviewSpot);
        }

    }

    /**
     * Gold-page counterpart of SendToLineGraphSpot, with the same test for at least one point and
     * the same fallback.
     */
    public void SendToLineGraph(JSONArray msgHGData) {
        pgBarLand.setVisibility(View.GONE);
        if (msgHGData != null && msgHGData.length() >= 1) {
            txtNoData.setVisibility(View.GONE);
            WebeviewGraph.loadUrl("javascript:setChartDataBID(" + msgHGData + ")");
        } else {
            SendToLineGraphBidNodata(WebeviewGraph);
        }

    }

    /**
     * Sends fixed prices on the 24-hour timestamps, then the first and last timestamp as two more
     * arguments to setChartDataBID.
     */
    private void dataGraphDefault(WebView graph) {
        graph.clearFormData();
        graph.loadUrl("javascript:setChartDataBID(" +
                "[[" + String.valueOf(TimestampCurrent24hr.get(0)) + ",1178]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(1)) + ",1174]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(2)) + ",1230]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",1280]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",1252]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(4)) + ",1165]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(5)) + ",1178]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(6)) + ",1204]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(7)) + ",1330]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(8)) + ",1322]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(9)) + ",1280]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(10)) + ",1400]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(11)) + ",1211]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(12)) + ",1125]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(13)) + ",1102]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(14)) + ",1135]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(15)) + ",1233]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(16)) + ",1320]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(17)) + ",1144]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(18)) + ", 1422]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(18)) + ",1132]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(19)) + ",1390]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(20)) + ",1241]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(21)) + ",1342]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(22)) + ",1244]," +
                "[" + String.valueOf(TimestampCurrent24hr.get(23)) + ",1241]]," + String.valueOf(TimestampCurrent24hr.get(0)) + "," + String.valueOf(TimestampCurrent24hr.get(23)) + ");");

    }

    /**
     * Sends null values on the 24-hour timestamps, so the chart keeps its time axis but draws no
     * line, one point for each of the 24 hours. An empty timestamp list sends
     * nothing.
     */
    public void SendToLineGraphBidNodata(WebView graph) {
        graph.clearFormData();
        // The no-data label is shown even when the timestamp list is empty and no call is made.
        txtNoData.setVisibility(View.VISIBLE);
        if (TimestampCurrent24hr.size() > 0) {
            graph.loadUrl("javascript:setChartDataBID(" +
                    "[[" + String.valueOf(TimestampCurrent24hr.get(0)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(1)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(2)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(3)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(4)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(5)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(6)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(7)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(8)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(9)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(10)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(11)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(12)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(13)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(14)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(15)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(16)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(17)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(18)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(19)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(20)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(21)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(22)) + ",null]," +
                    "[" + String.valueOf(TimestampCurrent24hr.get(23)) + ",null]]);");
        }
    }

    /**
     * Exactly one of the two WebViews is visible after either of these helpers runs.
     */
    void ShowSpotGraph() {
        WebviewSpot.setVisibility(View.VISIBLE);
        WebeviewGraph.setVisibility(View.GONE);
    }

    void ShowGraph() {
        WebviewSpot.setVisibility(View.GONE);
        WebeviewGraph.setVisibility(View.VISIBLE);
    }

    /**
     * For example, with CurrentMenuID set to ic956B and initialChartIs true, the G965 series goes
     * to initialChart. That method loads LineGraphLand.html and sends the series when the page
     * finishes. The next HG reply finds the flag false and goes straight to SendToLineGraph.
     */
    private void UpdateHistoryGraph(msgHG mHG) {

        if (mHG == null)
            return;

        if (CurrentMenuID == R.id.ic999KG) {
            if (initialChartIs)
                initialChart(mHG.getHGDataG999());
            else
                SendToLineGraph(mHG.getHGDataG999());
            ShowGraph();
        } else if (CurrentMenuID == R.id.ic956B) {
            if (initialChartIs)
                initialChart(mHG.getHGDataG965());
            else
                SendToLineGraph(mHG.getHGDataG965());
            ShowGraph();
        } else {
            // Any ID other than the two gold items, icSpot included, falls through to the spot
            // page.
            if (InitailSpot)
                initialChartSpot(mHG.getHGDataSPOT());
            else
                SendToLineGraphSpot(mHG.getHGDataSPOT());
            ShowSpotGraph();
        }
    }

    @Override
    public void receiveData(Object DataModel) {
        if (null != DataModel && DataModel instanceof MsgModel) {
            MsgModel mData = (MsgModel) DataModel;
            if (mData.MsgType != null) {
                // Only a message type of exactly "HG" (case-sensitive) is handled. The message is
                // then cast to msgHG, so any HG message must be that type, and the redraw is
                // handed to UpdateUI.
                if (mData.MsgType.equals("HG"))
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            UpdateHistoryGraph((msgHG) DataModel);
                        }
                    });
            }

        }
    }
}
