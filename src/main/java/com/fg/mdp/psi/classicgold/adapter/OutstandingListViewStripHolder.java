/*
 * Holds the TextViews of one list row, so that an adapter can look them up once, store the holder
 * in the row's tag and reuse it. Each adapter fills only the fields its own layout uses.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.widget.TextView;

public class OutstandingListViewStripHolder {

	public TextView sideOrder;
	public TextView numberOrder;
	public TextView typeOrder;
	public TextView priceOrder;
	public TextView dateOrder;
	public TextView volumePrice;
	public TextView pricePerOrder;
	public TextView txtRecive;
	public TextView txtUnrealize;
	public TextView txtPrice_market;
	public TextView txtPrice;
	public TextView txtWeightType;
	public TextView tvDueDatePayment;
	public TextView tvGoldType;
	public TextView tvDueDate;
	public TextView Conslusion1;
	public TextView UnitType;
}
