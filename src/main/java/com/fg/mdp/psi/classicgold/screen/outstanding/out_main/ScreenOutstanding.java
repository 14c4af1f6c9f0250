/*
 * Runs the main outstanding screen with two tabs. "Wait pay" shows a ScreenOutstandingTotal child
 * in a frame, and "wait receive" shows a list with a total row. setDataToList splits the rows of
 * the msgON singleton into a pay list and a receive list. receiveData forwards every non-null
 * message to the receive-gold detail screen, rebuilds both lists on msgON and reprices on msgMP.
 * UpdateMP hands bid and offer prices to the second adapter and sums the unrealized value of the
 * receive list into the total text. Both adapters must exist before UpdateMP or showTab1 runs.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OutstandingFirstTabAdapter;
import com.fg.mdp.psi.classicgold.adapter.OutstandingSecondTabAdapter;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgON;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.ClickRowInOutstandingListener;
import com.fg.mdp.psi.classicgold.screen.ScreenTabSlideBarSetting;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_gold.ScreenOutstandingOrderDetailReceiveGold;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_money.ScreenOutstandingOrderDetailReceiveMoney;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_total.ScreenOutstandingTotal;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOutstanding extends ScreenFragment
        implements ClickRowInOutstandingListener {


    private View rootView,tabReceiveGoldMoney,tabDuedate,frameOutstanding,viewTotalRev;
    private ListView listAccGold;
    private TextView volumeOustanding,txtTotleRev;
    private ImageView imgViewSelectedTab1;
    private ImageView imgViewSelectedTab2;
    private Button btnWaitPay, btnWaitReceive;
    private OutstandingFirstTabAdapter adapterTab1;
    private OutstandingSecondTabAdapter adapterTab2;
    private ArrayList<HashMap> arrListPayGoldMoney = new ArrayList<>();
    private ArrayList<HashMap> arrListReceiveGoldMoney = new ArrayList<>();
    private double _portfolioTotalAmount = 0d;

    /**
     * Kept as a field so the same instance both opens on a row tap and gets every message
     * forwarded in receiveData.
     */
    ScreenOutstandingOrderDetailReceiveGold screenReceiveGold = new ScreenOutstandingOrderDetailReceiveGold();



    public ScreenOutstanding() {
    }


    //----------------
    //---- OncreateView
    //----------------
    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

        rootView = InflateView(R.layout.cg_screen_outstanding_container);

        if (rootView != null) {
            setCurrentView(rootView);

            //----- Define Control
            btnWaitPay          = rootView.findViewById(R.id.btn_waitPay);
            btnWaitReceive      = rootView.findViewById(R.id.btn_waitReceive);

            imgViewSelectedTab1 = rootView.findViewById(R.id.imgViewSelectedTab1);
            imgViewSelectedTab2 = rootView.findViewById(R.id.imgViewSelectedTab2);
            volumeOustanding    = rootView.findViewById(R.id.volumeOustanding);
            tabReceiveGoldMoney = rootView.findViewById(R.id.tabMoney);
            tabDuedate          = rootView.findViewById(R.id.tab_duedate);
            frameOutstanding    = rootView.findViewById(R.id.view_order_pager);
            viewTotalRev        = rootView.findViewById(R.id.view_title_total_rev);
            txtTotleRev         = rootView.findViewById(R.id.txt_totle_rev);
            listAccGold         = rootView.findViewById(R.id.listViewOutstanding);

            // The first parse runs only when rows exist. A ClassCastException is ignored here,
            // which leaves whatever was added to the new lists before the exception.
            if(msgON.Instance().ArrObjDetailON.size() > 0 ) {
                try {
                    setDataToList();
                }catch (ClassCastException e){
                }
            }

            this.adapterTab1 = new OutstandingFirstTabAdapter(getContext());
            this.adapterTab1.setClickRowListener(this);


            this.adapterTab2 = new OutstandingSecondTabAdapter(getContext());
            this.adapterTab2.setClickRowListener(this);

            // Called after adapterTab2 exists, because UpdateMP does nothing while that adapter is
            // null.
            UpdateMP(msgMP.Instance());

            //----- INIT Value
            showTab1();

            // Registers a listener that fires btnWaitPay's click, so an outside tap on the first
            // outstanding item resets this screen to the pay tab.
            new ScreenTabSlideBarSetting().onClickFirtScreenOutstanding(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnWaitPay.callOnClick();
                }
            });

            //----- Click Buttom
            btnWaitPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgViewSelectedTab1.setVisibility(View.VISIBLE);
                    imgViewSelectedTab2.setVisibility(View.INVISIBLE);
                    btnWaitReceive.setBackgroundColor( ResourcesCompat.getColor(getResources(), R.color.CG_column_order2, getContext().getTheme()));
                    btnWaitPay.setBackgroundColor( ResourcesCompat.getColor(getResources(), R.color.CG_column_order_match, getContext().getTheme()));
                    UpdateUIImmediately(new Runnable() {
                        @Override
                        public void run() {
                                showTab1();
                        }
                    });
                }
            });

            btnWaitReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgViewSelectedTab1.setVisibility(View.INVISIBLE);
                    imgViewSelectedTab2.setVisibility(View.VISIBLE);
                    btnWaitPay.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.CG_column_order2, getContext().getTheme()));
                    btnWaitReceive.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.CG_column_order_match, getContext().getTheme()));
                    UpdateUIImmediately(new Runnable() {
                        @Override
                        public void run() {
                            showTab2();
                        }
                    });
                }
            });

        }
        return rootView;
    }

    //-------------------
    //---- LifeCycle
    //-------------------

    private void showTab1() {
        viewTotalRev.setVisibility(View.GONE);
        listAccGold.setVisibility(View.GONE);
        frameOutstanding.setVisibility(View.VISIBLE);
        // A new total screen replaces the child in the frame each time tab 1 is shown.
        ReplaceScreenChild(new ScreenOutstandingTotal(), R.id.view_order_pager);

        tabDuedate.setVisibility(View.VISIBLE);
        tabReceiveGoldMoney.setVisibility(View.GONE);

        receiveData(msgON.Instance());
    }

    private void showTab2() {
        listAccGold.setVisibility(View.VISIBLE);
        frameOutstanding.setVisibility(View.GONE);

        tabDuedate.setVisibility(View.GONE);
        tabReceiveGoldMoney.setVisibility(View.VISIBLE);
        // Tab 2 reuses the same ListView and swaps adapterTab2 onto it.
        adapterTab2.setArrListPayGold(arrListReceiveGoldMoney);
        listAccGold.setAdapter(adapterTab2);
        adapterTab2.notifyDataSetChanged();
        // The total row is shown only when the receive list has at least one row.
        if(arrListReceiveGoldMoney.size() > 0 && !arrListReceiveGoldMoney.isEmpty())
            viewTotalRev.setVisibility(View.VISIBLE);
        else
            viewTotalRev.setVisibility(View.GONE);


        receiveData(msgON.Instance());
    }

    @Override
    public void onScreenActive() {
        ToolbarSetting.setTitleToolbar(ToolbarSetting.getmTitleBufferOnclickToMenu());
        ToolbarSetting.setmTitleBufferOnclickToMenu(ToolbarSetting.getmTitleBufferOnclickToMenu());

        // Each time the screen becomes active, it simulates a tap on the pay button, so it always
        // returns to tab 1.
        btnWaitPay.performClick();
    }

    /**
     * Both lists are replaced with new objects before the loop, and the adapters pick them up in
     * receiveData. The rows are classified like this. A "B" row with ACCOUNT_PAYMENT 1000 goes
     * only to the pay list. A "B" row with payment 0 and REMAIN_VOLUME 5 goes only to the receive
     * list. An "S" row with REMAIN_VOLUME 2 goes to the pay list and is never a receive row. A row
     * with a side other than "B" or "S" is dropped.
     */
    private void setDataToList() {
        ArrayList<HashMap> detailRows = msgON.Instance().ArrObjDetailON;
        arrListPayGoldMoney = new ArrayList<HashMap>();
        arrListReceiveGoldMoney = new ArrayList<HashMap>();
        for (int j = 0; j < detailRows.size(); j++) {
            //----- Define Value Order to Json
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // A Gson round trip turns each raw row into a HashMap<String, Object>. Gson reads JSON
            // numbers as Double by default, so String.valueOf gives text like "1000.0", which
            // parseDouble accepts.
            HashMap<String, Object> ObjON = new Gson().fromJson(new Gson().toJson(detailRows.get(j)), type);
            if (((String) ObjON.get("Order_Side")).equals("B")) {
                if (Double.parseDouble(String.valueOf(ObjON.get("ACCOUNT_PAYMENT"))) > 0)
                    arrListPayGoldMoney.add(ObjON);
            } else if (((String) ObjON.get("Order_Side")).equals("S")) {
                if (Double.parseDouble(String.valueOf(ObjON.get("REMAIN_VOLUME"))) > 0)
                    arrListPayGoldMoney.add(ObjON);
            }

            // for receive gold money. condition is PAYMENT <= 0 and REMAIN_VOLUME > 0
            if (((String) ObjON.get("Order_Side")).equals("B")) {
                if (Double.parseDouble(String.valueOf(ObjON.get("ACCOUNT_PAYMENT"))) <= 0
                    && Double.parseDouble(String.valueOf(ObjON.get("REMAIN_VOLUME"))) > 0) {
                    arrListReceiveGoldMoney.add(ObjON);
                }
            }
        }

    }

    //-------------------
    //---- Receive Data
    //-------------------
    @Override
    public void receiveData(Object data) {
        if (data != null) {
            // Every non-null message is forwarded, whatever its type, before this screen handles
            // msgON or msgMP.
            if( screenReceiveGold != null ){
                screenReceiveGold.receiveData(data);
            }
            if (data instanceof msgON) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        // rootView is set in onCreateScreen, so updates that arrive before the
                        // view exists skip the rebuild.
                        if ( rootView != null ) {
                            System.out.println("OutStanding Update");
                            try {
                                setDataToList();
                            }catch (ClassCastException e){
                                Logging.LogError("msgON", "ClassCastException"+e.getMessage());
                            }
                            adapterTab1.setArrListPayGold(arrListPayGoldMoney);
                            adapterTab1.notifyDataSetChanged();

                            adapterTab2.setArrListPayGold(arrListReceiveGoldMoney);
                            adapterTab2.notifyDataSetChanged();
                        }
                    }
                });

            } else if (data instanceof msgMP) {
                UpdateMP((msgMP) data);
            }
        }
    }

    private void UpdateMP( msgMP MPmodel ){
        if( adapterTab2 != null ) {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> Price = new HashMap<String, String>() ;
                    Price.put("G965Boffer", MPmodel.getOffer(Symbol.getCustGroupNumber(),Symbol.getG965_Symbol_only()));
                    Price.put("G965Bbid", MPmodel.getBid(Symbol.getCustGroupNumber(),Symbol.getG965_Symbol_only()));

                    Price.put("G999KGoffer", MPmodel.getOffer(Symbol.getCustGroupNumber(),Symbol.getG9999KG_Symbol_only()));
                    Price.put("G999KGbid", MPmodel.getBid(Symbol.getCustGroupNumber(),Symbol.getG9999KG_Symbol_only()));

                    Price.put("G965Goffer", MPmodel.getOffer(Symbol.getCustGroupNumber(),Symbol.getG965G_Display_only()));
                    Price.put("G965Gbid", MPmodel.getBid(Symbol.getCustGroupNumber(),Symbol.getG965G_Display_only()));

                    Price.put("G999Goffer", MPmodel.getOffer(Symbol.getCustGroupNumber(),Symbol.getG9999G_Display_only()));
                    Price.put("G999Gbid", MPmodel.getBid(Symbol.getCustGroupNumber(),Symbol.getG9999G_Display_only()));
                    adapterTab2.setPrice(Price);

                    // The total is computed after setPrice, because getUnRealize reads the
                    // adapter's prices.
                    _portfolioTotalAmount = updatePortfolioTotalAmount(adapterTab2);
                    adapterTab2.notifyDataSetChanged();
                    txtTotleRev.setText(GenaralFunction.comma(_portfolioTotalAmount));
                }
            });
        }
    }

    /**
     * Sums adapterTab.getUnRealize over the receive rows, each re-serialized through Gson in the
     * same map shape that setDataToList produces. A null or empty list gives 0. For example, rows
     * worth 120.5 and -20 give 100.5.
     */
    public double updatePortfolioTotalAmount( OutstandingSecondTabAdapter adapterTab ) {
        double result = 0;

        if ( arrListReceiveGoldMoney != null && arrListReceiveGoldMoney.size() > 0 ) {
            for(int j = 0; j < arrListReceiveGoldMoney.size(); j++) {
                //----- Define Value Order to Json
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> ObjON = new Gson().fromJson(new Gson().toJson(arrListReceiveGoldMoney.get(j)), type);

                result += adapterTab.getUnRealize(ObjON);
            }
        }

        return result;
    }

    //-------------------
    //---- ClickRowListener
    //-------------------
    @Override
    public void onClickRow(int messageType, HashMap dataRow) {
        // Only codes 3 (receive gold) and 4 (receive money) open a screen. The receive-money
        // screen is created fresh on each tap, while the receive-gold screen is the shared field.
        switch (messageType) {
            case 3:
                //Click ข้อมูลรับทอง
                screenReceiveGold.setData(dataRow);
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        IntentScreen(screenReceiveGold);
                    }
                });
                break;

            case 4:
                //Click ข้อมูลรับเงิน
                ScreenOutstandingOrderDetailReceiveMoney screenReceiveMoney = new ScreenOutstandingOrderDetailReceiveMoney();
                screenReceiveMoney.setData(dataRow);
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        IntentScreen(screenReceiveMoney);
                    }
                });
                break;
        }
    }

}//end class
