/*
 * Shows outstanding pay-gold orders as list rows. setArrListPayGold sorts the given list by date
 * through DateFunction and keeps the sorted result. getView inflates or reuses a row, caches its
 * TextViews in an OutstandingListViewStripHolder kept as the row's tag, and fills them through
 * setData. It then sets a click handler that passes the order to the listener with code 1 for side
 * "B" or 2 for side "S". setArrListPayGold must run before the list is shown, because getCount and
 * getItem read the list without a null check.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.listener.ClickRowInOutstandingListener;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OutstandingFirstTabAdapter extends BaseAdapter {

	Context context;
	/**
	 * Holds the list returned by DateFunction.sortOutstandingDateThenToMore, not the list passed
	 * in. It stays null until setArrListPayGold is called.
	 */
	ArrayList<HashMap> arrListPayGold;
	/**
	 * Shared between getView and findItemsInView. findItemsInView reads this field, so getView
	 * must assign the inflated row here before calling it.
	 */
	View rowView;
	int selectedPosition = -1;
	ClickRowInOutstandingListener listener;
	
	public OutstandingFirstTabAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The listener is called from row clicks without a null check, so it must be set before any
	 * row can be clicked.
	 */
	public void setClickRowListener(ClickRowInOutstandingListener listener) {
		this.listener = listener;
	}
	
	public void setArrListPayGold(ArrayList<HashMap> arrListPayGold) {
		this.arrListPayGold = DateFunction.sortOutstandingDateThenToMore(arrListPayGold);
	}
	
	@Override
	public int getCount() {
		return arrListPayGold.size();
	}

	@Override
	public Object getItem(int position) {
		return arrListPayGold.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the id of an order changes whenever a new list sorts it to
		// another place.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When convertView is not null, the recycled row's holder is taken from its tag, and
		// findViewById runs only once per inflated row.
		rowView = convertView;
		OutstandingListViewStripHolder holder;
		HashMap currentUsingOrder;
		if (rowView == null) {
			rowView = View.inflate(parent.getContext(), R.layout.cg_custom_strip_outstanding, null);
			holder = new OutstandingListViewStripHolder();
			findItemsInView(holder);
			rowView.setTag(holder);
		} else {
			holder = (OutstandingListViewStripHolder) rowView.getTag();
		}

		this.selectedPosition = position;
		// With an empty list no row is bound and no click handler is set.
		if (arrListPayGold.size() > 0) {
			currentUsingOrder = arrListPayGold.get(position);
			setData(holder, currentUsingOrder);
			// A new handler is set on every bind, so a recycled row reports the order it now shows
			// and not the one it first showed.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("PayGold", "order id: "+currentUsingOrder.get("Order_No"));
					// Only the sides "B" and "S" reach the listener. A click on any other side
					// only writes the log line.
					if (currentUsingOrder.get("Order_Side").equals("B")) {
						listener.onClickRow(1, currentUsingOrder);
					} else if (currentUsingOrder.get("Order_Side").equals("S")) {
						listener.onClickRow(2, currentUsingOrder);
					}
				}
			});
		}
		return rowView;
	}
	
	/**
	 * Picks the layout of the row from GenaralFunction.getOrderside. A "B" order shows its payment
	 * in pricePerOrder and its volume in volumePrice. Any other side shows Account_Amount in
	 * volumePrice and REMAIN_VOLUME in pricePerOrder. The unit label goes in txtWeightType for "B"
	 * and in UnitType for other sides.
	 */
	private void setData(OutstandingListViewStripHolder holder, HashMap currentUsingOrder) {	
		String dueNoconvert = (String) currentUsingOrder.get("ACCOUNT_ITEM_DUEDATE_Noconvert");
		// Both the due date and the order date come from their raw "Noconvert" fields and are
		// formatted by DateFunction.changeNumberToNumberFormat.
		String dueDate = DateFunction.changeNumberToNumberFormat(dueNoconvert);
		String orderDate = (String) currentUsingOrder.get("Order_Date_Noconvert");
		String orderconvert = DateFunction.changeNumberToNumberFormat(orderDate);
		holder.dateOrder.setText(orderconvert);
		if (String.valueOf(GenaralFunction.getOrderside(currentUsingOrder)).equals(("B"))) {
			holder.Conslusion1.setText(context.getString(R.string.number));
			holder.sideOrder.setText(context.getString(R.string.price_buy));
			holder.sideOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_buy, 0, 0);
			holder.tvDueDate.setText(context.getString(R.string.order_paid1_outstanding) + " " + dueDate);
			
			// The symbols are checked in order. A symbol that matches none of the four leaves
			// txtWeightType with whatever text the reused row had before.
			if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G965B")) {
				holder.txtWeightType.setText(R.string.gold);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G9999KG")){
				holder.txtWeightType.setText(R.string.kilo);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G965G")){
				holder.txtWeightType.setText(R.string.gram);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G9999G")){
				holder.txtWeightType.setText(R.string.gram);
			}
			
			// The raw payment string is first cut down by decimalDown, then parsed to a double,
			// then formatted with thousands separators by comma.
			String payment = GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(currentUsingOrder.get("ACCOUNT_PAYMENT")))));
			holder.pricePerOrder.setText(payment);

			holder.UnitType.setText(context.getString(R.string.baht));

			String volume = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(currentUsingOrder.get("Order_Volume"))));
			holder.volumePrice.setText(volume);
			
		} else {
			holder.sideOrder.setText(context.getString(R.string.price_sell));
			holder.sideOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sell, 0, 0);
			holder.tvDueDate.setText(context.getString(R.string.order_paid2_outstanding) + " " + dueDate);

			holder.Conslusion1.setText(context.getString(R.string.sum_money));
			holder.txtWeightType.setText(R.string.baht);
			String amount = GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(currentUsingOrder.get("Account_Amount")))));
			holder.volumePrice.setText(amount);
			String recive = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(currentUsingOrder.get("REMAIN_VOLUME"))));
			holder.pricePerOrder.setText(recive);
			// As on the buy side, an unmatched symbol leaves UnitType with the text of the reused
			// row.
			if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G965B")) {
				holder.UnitType.setText(R.string.gold);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G9999KG")){
				holder.UnitType.setText(R.string.kilo);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G965G")){
				holder.UnitType.setText(R.string.gram);
			}else if (String.valueOf(currentUsingOrder.get("Stock_Symbol")).equals("G9999G")){
				holder.UnitType.setText(R.string.gram);
			}
		}
		// These two fields are set for both sides after the branch.
		holder.numberOrder.setText(String.valueOf(currentUsingOrder.get("Order_No")));
		holder.typeOrder.setText(String.valueOf(currentUsingOrder.get("Stock_Symbol")));
	}

	/**
	 * Only eleven holder fields are looked up. The fields this layout does not use, such as
	 * priceOrder and txtUnrealize, stay null.
	 */
	private void findItemsInView(OutstandingListViewStripHolder holder) {
		holder.sideOrder = (TextView) rowView.findViewById(R.id.acc_1);
		holder.numberOrder = (TextView) rowView.findViewById(R.id.acc_2);
		holder.typeOrder = (TextView) rowView.findViewById(R.id.acc_3);
		holder.dateOrder = (TextView) rowView.findViewById(R.id.acc_7);
		holder.volumePrice = (TextView) rowView.findViewById(R.id.acc_8);
		holder.pricePerOrder = (TextView) rowView.findViewById(R.id.acc_9);
		holder.txtWeightType = (TextView) rowView.findViewById(R.id.txtWeightType);
		holder.tvDueDate = (TextView) rowView.findViewById(R.id.tvDueDatePayment);
		holder.tvGoldType = (TextView) rowView.findViewById(R.id.tvGoldType);
		holder.Conslusion1 = (TextView) rowView.findViewById(R.id.acc_5);
		holder.UnitType = (TextView) rowView.findViewById(R.id.txtUnit);
	}
}
