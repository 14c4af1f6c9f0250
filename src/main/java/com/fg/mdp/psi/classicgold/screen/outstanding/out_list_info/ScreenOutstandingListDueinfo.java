/*
 * A list screen for outstanding orders, built from a map of row maps passed to the constructor.
 * The constructor flattens the map's values into a list, in the key order that replaceKeyset
 * gives. onCreateScreen inflates the layout, binds that list to an OutstandingFirstTabAdapter and
 * sets a back-arrow toolbar. A tapped row of type 1 or 2 goes to the pay-money or pay-gold detail
 * screen. An incoming msgON only rebinds the same list, which is never rebuilt after construction.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_list_info;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OutstandingFirstTabAdapter;
import com.fg.mdp.psi.classicgold.dataModel.msgON;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.ClickRowInOutstandingListener;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_pay_gold.ScreenOutstandingOrderDetailPayGold;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_pay_money.ScreenOutstandingOrderDetailPayMoney;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOutstandingListDueinfo extends ScreenFragment
        implements ClickRowInOutstandingListener {
    View rootView ;

    Toolbar mToolBar ;

    private OutstandingFirstTabAdapter adapterTab1 ;
    private ListView listAccGold ;
    TextView volumeOustanding ;
    HashMap<String,HashMap> mOutstadingData ;
    ArrayList<HashMap> arrmOutstadingData ;
    String _Side ;

    public ScreenOutstandingListDueinfo(){
    }

    /**
     * The two detail screens are created once per list screen and reused, so each tap's setData
     * replaces the row from the previous tap.
     */
    private ScreenOutstandingOrderDetailPayGold screenPayGold = new ScreenOutstandingOrderDetailPayGold();
    private ScreenOutstandingOrderDetailPayMoney screenPayMoney = new ScreenOutstandingOrderDetailPayMoney();
    public ScreenOutstandingListDueinfo(HashMap mData) {
        // A null argument becomes an empty map, so keySet and get below do not fail and the loop
        // adds nothing.
        mOutstadingData = (mData == null) ? new HashMap<String,HashMap>() : mData ;
        arrmOutstadingData = new ArrayList<HashMap>();
        // If the map has no "Order_Side" entry, String.valueOf(null) stores the literal "null".
        _Side = String.valueOf( mOutstadingData.get("Order_Side") ) ;
        // The keys come from the keySet's string form, for example "[a, b]", passed through
        // replaceKeyset, so list order follows that array.
        String[] keys = GenaralFunction.replaceKeyset(String.valueOf(mOutstadingData.keySet())) ;
        // Runs size() times and reads keys[i], so replaceKeyset must return at least one key per
        // map entry or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mOutstadingData.size(); i++) {
            arrmOutstadingData.add(mOutstadingData.get(keys[i])) ;
        }
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

        rootView = InflateView(R.layout.cg_screen_outstanding_list);

        if (rootView != null) {
            setCurrentView(rootView);
            setValue(rootView);
            // mToolBar is assigned inside the call, and setGoBack does nothing when the root
            // toolbar is null.
            setGoBack(mToolBar = ToolbarSetting.getRootToolbar());
        }

        return rootView;
    }

    /**
     * Set Value to List
     *
     */
    public void setValue(View view) {
        listAccGold = view.findViewById(R.id.listViewOutstanding);
        volumeOustanding = view.findViewById(R.id.volumeOustanding);
        this.adapterTab1 = new OutstandingFirstTabAdapter(getContext());
        this.adapterTab1.setClickRowListener(this);
        Log.d("arrmOutstadingData",""+arrmOutstadingData) ;
        // The adapter gets the list built in the constructor, and receiveData later passes the
        // same reference again.
        this.adapterTab1.setArrListPayGold(this.arrmOutstadingData);
        
        listAccGold.setAdapter(adapterTab1);
        adapterTab1.notifyDataSetChanged();
    }

    /**
     * The label depends only on whether _Side contains "B". A missing side stored as "null" has no
     * "B", so it shows the overdue-volume text.
     */
    private void setTextFile() {
        if (_Side.contains("B")) {
            volumeOustanding.setText(getResources().getString(R.string.order_money_outstanding_pay));
        } else {
            volumeOustanding.setText(getResources().getString(R.string.volume_overdue));
        }
    }

    private void setGoBack(Toolbar tool) {
        if (tool != null) {
            // Enabling the options menu makes onCreateOptionsMenu run, and that method clears
            // every item.
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.account_money_gold));
            tool.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            tool.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("onBackPressed","ONClick List");
                    goback();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The custom title set in setGoBack is dropped here when the view goes, and the toolbar's
        // logo and default title are put back.
        ToolbarSetting.TitleSetLogoMarketStatus();
        ToolbarSetting.setTitleDefualt();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    //-------------------
    //---- Receive Data
    //-------------------
    @Override
    public void receiveData(Object data) {
        if (data != null) {
            if (data instanceof msgON) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        // adapterTab1 is created only in setValue, which runs only after a
                        // non-null rootView, so this check also keeps the adapter from being null
                        // here.
                        if (rootView != null) {
                            adapterTab1.setArrListPayGold(arrmOutstadingData);
                            adapterTab1.notifyDataSetChanged();

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClickRow(int messageType, HashMap dataRow) {
        // Only codes 1 (pay money) and 2 (pay gold) open a screen, and any other code is ignored.
        switch (messageType) {
            case 1:
                //Click ข้อมูลจ่ายเงิน
                screenPayMoney.setData(dataRow);
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        IntentScreen(screenPayMoney);
                    }
                });
                break ;
            case 2:
                //Click ข้อมูลจ่ายทอง
                screenPayGold.setData(dataRow);
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        IntentScreen(screenPayGold);
                    }
                });
                break ;
       }
    }//end

}//end class
