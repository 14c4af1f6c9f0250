/*
 * Lists the remaining-holdings rows for the stock types passed to setTitieandType, with four
 * totals above the list. Its values are read when the screen is created and on every update, so
 * they must be set before then. onCreateScreen inflates the layout, turns the toolbar into a back
 * button, binds the views and builds the list from the current msgDT instance. Later msgDT
 * messages rebuild it on the UI thread through receiveData. Each row is kept when its Stock_Type
 * text occurs inside _StockType, and a RemainSumAdapter over the kept rows supplies both the
 * totals and the list. onDestroyView puts back the default toolbar title and market-status logo.
 */
package com.fg.mdp.psi.classicgold.screen.portfolio.remain_summary;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.RemainSumAdapter;
import com.fg.mdp.psi.classicgold.dataModel.msgDT;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenRemainSummary extends ScreenFragment{
    View rootView;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView listRemainSum;
    TextView txtTotalG965, txtTotalG999, txtTotalG999G, txtTotalG965G;
    Toolbar mToolBar;
    /**
     * Replaced by the message's detail list on each update.
     */
    ArrayList<HashMap> arrList = new ArrayList<>();
    String _nameScreen, _StockType;
    /**
     * Replaced by the adapter's summary on each update; positions 0 to 3 are read from it.
     */
    String[] summary = new String[2];
    public ScreenRemainSummary(){

    }

    public void setTitieandType(String nameScreen, String StockType){
        _nameScreen = nameScreen;
        _StockType = StockType;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView = InflateView(R.layout.cg_screen_remain_sum);
        if(rootView != null) {
            setCurrentView(rootView);
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);
            setValue(rootView);
            UpdateListALL(msgDT.Instance());
        }
        return rootView;
    }

    private void setGoBack(Toolbar mToolBar){
        if(mToolBar != null){
            // Lets onCreateOptionsMenu run, which clears the toolbar's menu items for this screen.
            this.setHasOptionsMenu(true);
           ToolbarSetting.setTitleToolbarLeft(_nameScreen);
            mToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goback();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    public void setValue(View mRootView){
        txtTotalG999 = mRootView.findViewById(R.id.txt_total_G999);
        txtTotalG965 = mRootView.findViewById(R.id.txt_total_G965);

        txtTotalG999G = mRootView.findViewById(R.id.txtTotalG999G);
        txtTotalG965G = mRootView.findViewById(R.id.txtTotalG965G);

        listRemainSum = mRootView.findViewById(R.id.list_remain_sum);

        listRemainSum .setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        listRemainSum.setLayoutManager(mLayoutManager);
    }
    /**
     * Falls back to a lookup if setValue has not bound the list yet.
     */
    private RecyclerView getmRecyclerView(){
        if(listRemainSum == null){
            listRemainSum = rootView.findViewById(R.id.list_remain_sum);
        }
        return listRemainSum;
    }
    private void UpdateListALL(final msgDT MsgResult){
        if(MsgResult != null && rootView !=null){
            ArrayList<HashMap> newArrDT = new ArrayList<HashMap>();
            // arrList now refers to the message's own list; it is only read here.
            arrList = MsgResult.mArrObjDetail_DT;

            //region Bind Data
            for(int i= 0; i < arrList.size(); i++){
                Type dataType = new TypeToken<HashMap<String, Object>>() {}.getType();
                // The Gson round-trip turns each row into a HashMap<String, Object>. Gson reads
                // plain numbers into Object fields as Double, so a numeric Stock_Type of 1 becomes
                // "1.0" below.
                HashMap<String, Object> data = new Gson().fromJson(new Gson().toJson(arrList.get(i)), dataType);

                // This is a substring test, not an exact match. With _StockType "G965,G999", a row
                // of type "G999" is kept, and so is one of type "G99". A missing Stock_Type gives
                // "null".
                if (_StockType.contains(String.valueOf(data.get("Stock_Type")))) {
                    newArrDT.add(data);
                }
            }
            // Logs the whole unfiltered list rather than the kept rows.
            Logging.LogDebug("list_DT", "newArrDT " + arrList + " _StockType " + _StockType);
            //endregion

            //region Configure Data to View
            final RemainSumAdapter adapter = new RemainSumAdapter(getContext(), newArrDT);
            // Summary positions map to the headers in this order: G965, G999, G965G, G999G.
            summary = adapter.getSummary();
            String G965 = summary[0];
            String G999 = summary[1];
            String G965G = summary[2];
            String G999G = summary[3];
            txtTotalG965.setText(G965);
            txtTotalG999.setText(G999);
            txtTotalG965G.setText(G965G);
            txtTotalG999G.setText(G999G);
            // The same filtered list passed to the constructor is set again before the adapter is
            // attached.
            adapter.setData(newArrDT);
            getmRecyclerView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
            //endregion

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToolbarSetting.setTitleDefualt();
        ToolbarSetting.TitleSetLogoMarketStatus();
    }

    @Override
    public void receiveData(final Object MsgResult)
    {
        // Null and any other message type are ignored; only msgDT rebuilds the list.
        if(MsgResult != null && MsgResult instanceof msgDT)
        {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                        UpdateListALL((msgDT)MsgResult);
                }
            });
        }
    }
}
