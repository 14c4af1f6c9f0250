/*
 * Shows a list of order rows that is filled once, when the screen is created. onCreateScreen
 * inflates the order-list layout and gives its RecyclerView a vertical LinearLayoutManager. It
 * reads the rows held in arrObjVO of the shared msgVO singleton and turns them into OrderListInfo
 * items with OrderxecuteData. Those items go to an OrderColunmRecords adapter, and nothing in this
 * class refreshes the list afterwards.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OrderColunmRecords;
import com.fg.mdp.psi.classicgold.adapter.OrderxecuteData;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.mdp.core.screen.ScreenFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOrderAllRecords extends ScreenFragment {
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<HashMap> arrList;

    public static ScreenOrderAllRecords newInstance() {
        return new ScreenOrderAllRecords();
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView  = InflateView(R.layout.cg_list_order_view);
        // If inflation yields null, null is returned and no list is built.
        if(null != rootView){
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The field is assigned the singleton's own list reference at creation time, so the
            // content is whatever the singleton holds at that moment.
            arrList = msgVO.Instance().arrObjVO;
            ArrayList<OrderListInfo> arr = new OrderxecuteData(getLifecycleActivity()).createList(arrList);
            OrderColunmRecords adapter = new OrderColunmRecords(arr,getLifecycleActivity());
            mRecyclerView.setAdapter(adapter);
        }
        return rootView;
    }
}
