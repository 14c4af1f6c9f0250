/*
 * Shows the orders from a msgVO whose Order_Status maps to code 1 in a RecyclerView list. On
 * creation it inflates the list layout, attaches a linear layout manager and draws
 * msgVO.Instance(). Later msgVO results passed to receiveData redraw the list. Each redraw filters
 * the raw order maps in setOrderConfirm, turns them into OrderListInfo rows with OrderxecuteData,
 * and installs a fresh OrderColunm adapter built on the field list arr.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OrderColunm;
import com.fg.mdp.psi.classicgold.adapter.OrderxecuteData;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOrderConfirm extends ScreenFragment {
    private View rootView;
    /**
     * Used only for its orderIs status lookup in setOrderConfirm; it holds no order data.
     */
    private OrderListInfo listInfo= new OrderListInfo();
    private ListView listConfirmOrder;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView= InflateView(R.layout.cg_list_order_view);
        if(rootView!=null)
        {
            setCurrentView(rootView);

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The first draw uses the shared msgVO.Instance(), so the list shows whatever orders
            // that instance already holds.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                   UpdateListConfirm(msgVO.Instance());
                }
            });

        }
        return rootView;
    }
    /**
     * Returns a new list that is empty when getOrder is null; each kept map is a copy tagged with
     * MsgType "VO".
     */
    private Object setOrderConfirm(ArrayList<HashMap> getOrder) {
        ArrayList arr = new ArrayList();
        if(getOrder!=null)
        {
            HashMap VO;
            for(int i = 0; i<getOrder.size(); i++)
            {
                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                // Serialising the map to JSON and parsing it back gives a separate
                // HashMap<String,Object>, so the put below does not touch the maps held by the
                // msgVO.
                VO = new Gson().fromJson(new Gson().toJson(getOrder.get(i)), type);
                // A missing Order_Status reaches orderIs as the string "null", through
                // String.valueOf.
                if(listInfo.orderIs(String.valueOf(VO.get("Order_Status")))==1)
                {
                    VO.put("MsgType","VO");
                    arr.add(VO);
                }
            }
        }
        return arr;
    }
    /**
     * Rows behind the current adapter; each redraw clears this list and then replaces it with the
     * list from createList.
     */
    ArrayList<OrderListInfo> arr = new ArrayList<OrderListInfo>();
    public void UpdateListConfirm(final msgVO VOModel) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if(VOModel!=null&&rootView!=null)
                {
                    arr.clear();
                    // This local list shadows the field and holds the filtered maps; the field
                    // itself is reassigned two lines below.
                    ArrayList arr =(ArrayList)setOrderConfirm(VOModel.mArrObjDetail_VO);
                    OrderxecuteData orderExcuteData = new OrderxecuteData(rootView.getContext());
                    ScreenOrderConfirm.this.arr = orderExcuteData.createList(arr);
                    OrderColunm orderColunm = new OrderColunm(ScreenOrderConfirm.this.arr,rootView.getContext(),ScreenOrderConfirm.this);
                    orderColunm.ClearData();
                    getmRecyclerView().setAdapter(orderColunm);
                    orderColunm.notifyDataSetChanged();

                }
            }
        });

    }
    /**
     * Looks up R.id.rv in rootView again when the field is null, and caches the result.
     */
    private RecyclerView getmRecyclerView()
    {
        RecyclerView rc = mRecyclerView;
        if(rc== null)
        {
            rc = (RecyclerView) rootView.findViewById(R.id.rv);
            mRecyclerView = rc;
        }
        return rc;
    }

    @Override
    public void receiveData(final Object MsgResult) {
        // Only msgVO results redraw the list and anything else is ignored; UpdateListConfirm posts
        // its own UpdateUI step, so the work runs in a second posted runnable.
        if(MsgResult!=null&&MsgResult instanceof msgVO)
        {
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateListConfirm((msgVO) MsgResult);
                }
            });
        }
    }



}
