/*
 * Holds public references to the TextViews of one order-record row so they can be set directly; it
 * holds no logic and looks up no views itself.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.widget.TextView;

public class OrderRecordListViewStripHolder {
	public TextView sideOrder;
	public TextView typeOrder;
	public TextView numberOrder;
	public TextView amountOrder;
	public TextView volumeGold;
	public TextView dateOrder;
	public TextView timeOrder;
	public TextView txtPrice;
	public TextView txtWeightType;
    public TextView tvGateway;

}
