/*
 * Lists the outstanding totals. onCreateScreen inflates the layout and then calls setValue, which
 * builds a vertical RecyclerView. Its OutstandingTotalAdapter is given this fragment and the list
 * held by the msgON singleton.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_total;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OutstandingTotalAdapter;
import com.fg.mdp.psi.classicgold.dataModel.msgON;
import com.mdp.core.screen.ScreenFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenOutstandingTotal extends ScreenFragment {


  private RecyclerView mRecyclerView;
  private RecyclerView.LayoutManager mLayoutManager;

  private ArrayList<HashMap> outstandingList = new ArrayList<HashMap>();
  View rootView;

  Toolbar mToolBar;

  public ScreenOutstandingTotal() {

  }


  @Override
  public View onCreateScreen(Bundle bundle) {
    rootView = InflateView(R.layout.cg_screen_outstanding_total);
    if (rootView != null) {
      setCurrentView(rootView);
      setValue(rootView);
    }

    return rootView;
  }

  /**
   * Requires a view that contains re_out_total. The list is read from msgON only when this method
   * runs.
   */
  public void setValue(View view) {
      mRecyclerView = (RecyclerView) view.findViewById(R.id.re_out_total);
      // use this setting to improve performance if you know that changes
      // in content do not change the layout size of the RecyclerView
      mRecyclerView.setHasFixedSize(true);
      // use a linear layout manager
      mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
      mRecyclerView.setLayoutManager(mLayoutManager);
      // specify an adapter
      OutstandingTotalAdapter adapter = new OutstandingTotalAdapter(getLifecycleActivity(), this);
      // The same list reference is kept in outstandingList and passed to the adapter.
      outstandingList = msgON.Instance().getListOutstandingModel();
      adapter.setArrList(outstandingList);
      mRecyclerView.setAdapter(adapter);
  }


}
