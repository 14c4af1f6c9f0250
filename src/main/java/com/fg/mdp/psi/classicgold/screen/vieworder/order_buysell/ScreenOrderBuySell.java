/*
 * Lists only the orders whose Order_Status maps to flag 2 under OrderListInfo.orderIs. Both
 * onCreateScreen, using the singleton, and receiveData, using the incoming message, go through
 * UpdateListBuysell. Inside an UpdateUI runnable, UpdateListBuysell filters the rows with
 * setOrderBuySell, converts them with OrderxecuteData and installs a new OrderColunm adapter.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_buysell;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OrderColunm;
import com.fg.mdp.psi.classicgold.adapter.OrderxecuteData;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOrderBuySell extends ScreenFragment {
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Used only to classify status strings through orderIs.
	 */
	private OrderListInfo listInfo = new OrderListInfo();
	OrderxecuteData executeData;
	ArrayList<OrderListInfo> arr = new ArrayList<OrderListInfo>();
	private static String TAG = "OrderBuySellFragment";


	@Override
	public View onCreateScreen(Bundle savedInstanceState) {

		rootView = InflateView(R.layout.cg_list_order_view);
		if (null != rootView) {
			setCurrentView(rootView);

			mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
			mRecyclerView.setLayoutManager(mLayoutManager);

			UpdateListBuysell(msgVO.Instance());

		}
		return rootView;
	}
	

	private RecyclerView getmRecyclerView() {
		if (mRecyclerView != null)
			return mRecyclerView;

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		return mRecyclerView;
	}

	private void UpdateListBuysell(final msgVO VOModel) {
		// Captured here because inside the anonymous Runnable `this` refers to the Runnable, not
		// the fragment.
		ScreenOrderBuySell fragment=this;
		UpdateUI(new Runnable() {
			@Override
			public void run() {
				if (VOModel != null && rootView != null ) {
					// This empties the previous list object, which is then replaced by
					// createList's result.
					arr.clear();
					executeData = new	OrderxecuteData(rootView.getContext());
					// setOrderBuySell returns Object, so a raw cast is needed to call createList.
					arr = executeData.createList((ArrayList) setOrderBuySell(VOModel.mArrObjDetail_VO));

					OrderColunm adapter=new OrderColunm(arr,rootView.getContext(),fragment);
					adapter.ClearData();
					getmRecyclerView().setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Returns a new list, never null, which is empty when the input is null or no row has flag 2.
	 */
	private Object setOrderBuySell(ArrayList<HashMap> mArrObjDetail_VO) {
		final ArrayList<HashMap> OrderBuySell = new ArrayList<HashMap>();

		if (mArrObjDetail_VO != null) {
			int i;
			for (i = 0; i < mArrObjDetail_VO.size(); i++) {

				Type myType =   new TypeToken<HashMap<String, Object>>() {}.getType();
				HashMap map = new Gson().fromJson(new Gson().toJson(mArrObjDetail_VO.get(i)), myType );

				// When Order_Status is absent, String.valueOf passes the text "null" to orderIs.
				int  STATUS_FLAG = listInfo.orderIs(String.valueOf(map.get("Order_Status")));
				if (STATUS_FLAG == 2) {
					// The tag goes on map only. The row that is added is a second Gson copy of the
					// original row, which doesn't carry MsgType.
					map.put("MsgType", "VO");
					HashMap orderRow = new Gson().fromJson(new Gson().toJson(mArrObjDetail_VO.get(i)), myType );
					NumberUtil.parseDouble(GenaralFunction.decimalDown("" + orderRow.get("ACCOUNT_PAYMENT"))).doubleValue();
					OrderBuySell.add(orderRow);
				}
			}

			// Logs the filtered rows for debugging.
			Log.d(TAG, String.valueOf(OrderBuySell));
		}


		return OrderBuySell;
	}

	@Override
	public void receiveData(Object MsgResult) {
		if (MsgResult != null) {
			if (MsgResult instanceof msgVO) {
				UpdateListBuysell((msgVO) MsgResult);
			}
		}
	}
}
