/*
 * Lists every order row in msgVO's mArrObjDetail_VO and opens the detail screen for an order named
 * by a push message. onCreateScreen builds the list inside an UpdateUI runnable, and that runnable
 * then sets IsInitail and replays any request stored earlier. ShowOrderInformation stores Order_No
 * and DealDate in GCMOrder and GCMOrderDate while the screen isn't ready. Once it is ready, it
 * searches the rows for the order on the current market date. A match opens or refreshes
 * ScreenOrderDetail, and a miss goes to the outstanding page. receiveData rebuilds the list
 * whenever a new msgVO arrives.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_all;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.adapter.OrderColunm;
import com.fg.mdp.psi.classicgold.adapter.OrderxecuteData;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.graph.ScreenNEWS;
import com.fg.mdp.psi.classicgold.screen.ScreenSettingAccount;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_detail.ScreenOrderDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.activity.AppCompatCore;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOrderAll extends ScreenFragment {
	private View rootView;
	private ArrayList<HashMap> arrList = new ArrayList<HashMap>();
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private ArrayList<OrderListInfo> arr = new ArrayList<OrderListInfo>();
	/**
	 * Set true only after the first list fill inside the UpdateUI runnable; until then, requests
	 * are just stored.
	 */
	private boolean IsInitail = false;
	/**
	 * A pending push request, kept until it can be handled; it is cleared only after a search over
	 * a non-empty row list.
	 */
	private String GCMOrder = null ;
	private String GCMOrderDate = null ;
	
	public static ScreenOrderAll newInstance() {
		return new ScreenOrderAll();
	}


	public void ShowOrderInformation(String Order_No,String DealDate){
		final String  Market_Date ;
		if (msgMK.Instance().Market_Date!= null){
			Market_Date = msgMK.Instance().Market_Date;
		}else {
			Market_Date = null ;
		}

		// Target type for the Gson round trip that turns each row into a String-keyed map.
		Type myType =   new TypeToken<HashMap<String, Object>>() {}.getType();

		if (IsInitail== true){
			if (rootView != null){
				final ArrayList<HashMap> arrList = msgVO.Instance().mArrObjDetail_VO ;
				if (arrList != null && arrList.size()>0 ) {
					boolean Findresult = false ;
					int index ;
					for (index=0;index < arrList.size();index++){

						// Each row goes through Gson to JSON and back, giving a fresh HashMap with
						// Gson-parsed values whatever the row's original shape.
						HashMap map = new Gson().fromJson(new Gson().toJson(arrList.get(index)), myType );
												
						String rowOrderNo = (String) map.get("Order_No");
						
						Log.d("GCM-ORDER" , " Hashmap Order >> DealDate :: " + DealDate + "Market_Date :: " + Market_Date );
						// The date test doesn't depend on the row, so if DealDate or Market_Date
						// is missing, non-numeric or unequal, no row can match and the search ends
						// at GoToOutStanding. The two dates are compared as parsed numbers, not as
						// strings.
						if (DealDate != null && Market_Date != null){
							Log.d("GCM-ORDER" , " Hashmap Order >> DealDate :: " + DealDate + "Market_Date :: " + Market_Date );
							if (NumberUtil.IsNumber(DealDate) && NumberUtil.IsNumber(Market_Date)){
								long datetimeGCM = NumberUtil.parseInteger(DealDate);
								long datetimeCurrent = NumberUtil.parseInteger(Market_Date);
								if (datetimeGCM == datetimeCurrent){
									if (rowOrderNo != null && rowOrderNo.equals(Order_No)) {
										Findresult = true;
										break;
									}
								}
							}
						}
						
						
					}

					// The loop broke on the match, so index still points at the matching row.
					if (Findresult == true){
						// index still points at the matched row because the loop broke there.
						HashMap map = new Gson().fromJson(new Gson().toJson(arrList.get(index)),myType);
						OrderListInfo Info = new OrderxecuteData(getLifecycleActivity()).createList(map);
						GoldSpotActivity activity = null ;
						ScreenFragment screenFragment = null ;;

						// The current screen is known only when the main activity is a
						// GoldSpotActivity; otherwise screenFragment stays null.
						AppCompatCore thisActivity = systemInfo.getMainActivity();
						if (null != thisActivity) {
							if (thisActivity instanceof GoldSpotActivity) {
								activity = (GoldSpotActivity) thisActivity;
								if (activity != null){
									screenFragment = activity.getCurrentIntentScreen();
								}
							}
						}

						if ( screenFragment != null ){
							if  ( screenFragment instanceof ScreenOrderDetail) {
								// Already on the detail screen: refresh it with the new order.
								final ScreenOrderDetail screen = (ScreenOrderDetail) screenFragment;
								screen.setData(Info);
								screen.ReInitailData();

							}else {
								// A non-null screenFragment implies activity was set. The news and
								// account-settings screens stay in place, and any other screen is
								// removed before the detail screen opens.
								if (screenFragment instanceof ScreenNEWS ||
									screenFragment instanceof ScreenSettingAccount ){
									// Do Nothing...

								}else {
									activity.RemoveCurrentFragment();
								}

								UpdateUI(new Runnable() {
									@Override
									public void run() {
										IntentScreen(new ScreenOrderDetail(Info));
									}
								});
							}
						}else {
							// With no known current screen, the detail screen is opened directly.
							UpdateUI(new Runnable() {
								@Override
								public void run() {
									IntentScreen(new ScreenOrderDetail(Info));
								}
							});
						}

					}else
					{
						// Go to OutStanding ....
						GoToOutStanding();
					}

					// Clearing stops ShowThePrevios from replaying a request that has already been
					// handled.
					GCMOrder = null ;
					GCMOrderDate = null ;
				}else {
					GoToOutStanding();
				}

			}else {
				// Store the Order No from GCM...
				GCMOrder = Order_No ;
				// The view isn't built yet, so the request is kept for ShowThePrevios.
				GCMOrderDate = DealDate ;
			}
		} else {
			// Store the Order No from GCM...
			GCMOrder = Order_No ;
			GCMOrderDate = DealDate ;
		}
	}
	    
    /**
     * Does nothing unless the main activity is a GoldSpotActivity.
     */
    private void GoToOutStanding(){
    	AppCompatCore thisActivity = systemInfo.getMainActivity();
    	if (thisActivity instanceof GoldSpotActivity) {
    		// Go To Page , Out Standing
        	GoldSpotActivity Mainactivity = (GoldSpotActivity) thisActivity;
        	Mainactivity.GoToOurStanding();
    	}
    }
    
	@Override
	public View onCreateScreen(Bundle savedInstanceState) {
		rootView = InflateView(R.layout.cg_list_order_view);
		if (null != rootView) {
			setCurrentView(rootView);
			
			mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
			mRecyclerView.setLayoutManager(mLayoutManager);

			// The order matters: the list is filled first, then the screen is marked ready, then
			// the stored request is replayed against the filled list.
			UpdateUI(new Runnable() {
				@Override
				public void run() {
					UpdateListALL(msgVO.Instance());
					IsInitail = true ;
					ShowThePrevios();
				}
			});
			
			// If IsInitail is still false this only stores the same request again. If the fragment
			// was initialised before, it may handle the request at once, which clears it so the
			// runnable's replay is skipped.
			ShowThePrevios();
		}
		return rootView;
	}
	
	private void ShowThePrevios(){
		if (GCMOrder != null){
			ShowOrderInformation(GCMOrder, GCMOrderDate);
		}
	}

	/**
	 * Lazy lookup; it needs rootView to be non-null.
	 */
	private RecyclerView getmRecyclerView() {
		if (mRecyclerView != null)
			return mRecyclerView;

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		return mRecyclerView;
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one. arrList then shares the
	 * message's list reference.
	 */
	private void UpdateListALL(msgVO VOModel) {
		if (VOModel != null && rootView != null) {
			arrList = VOModel.mArrObjDetail_VO;
			arr = new OrderxecuteData(rootView.getContext()).createList(arrList);
			OrderColunm adapter = new OrderColunm(getContext(), this);
			adapter.setData(arr);
			adapter.ClearData();
			getmRecyclerView().setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void receiveData(final Object MsgResult) {
		if (MsgResult != null) {
			if (MsgResult instanceof msgVO) {
				UpdateUI(new Runnable() {
					@Override
					public void run() {
						UpdateListALL((msgVO) MsgResult);
					}
				});
			}
		}
	}

}
