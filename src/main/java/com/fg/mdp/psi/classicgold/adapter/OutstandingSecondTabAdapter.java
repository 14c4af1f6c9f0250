/*
 * Shows portfolio rows with the market price and unrealized profit of each order. setPrice stores
 * bid and offer prices for four symbols, and setArrListPayGold sorts and keeps the orders. For
 * each row, getView copies the order through Gson, fills the holder from the copy, and sets a
 * click handler that reports code 3 for side "B" or 4 for side "S". Prices should be set before
 * rows bind, because unset market values stay 0 and feed straight into the unrealized figures.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.listener.ClickRowInOutstandingListener;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class OutstandingSecondTabAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap> arrListPayGold;
	View rowView;
	int selectedPosition = -1;
	/**
	 * Set only by setPrice. The "buy" fields come from the "bid" keys and the "sell" fields come
	 * from the "offer" keys.
	 */
	double marketValueG965buy;
	double marketValueG965sell;
	double marketValueG999buy;
	double marketValueG999KGsell;
	double marketValueG965Gbuy;
	double marketValueG965Gsell;
	double marketValueG999Gbuy;
	double marketValueG999Gsell;

	ClickRowInOutstandingListener listener;

	public OutstandingSecondTabAdapter(Context context) {
		this.context = context;
	}

	public void setClickRowListener(ClickRowInOutstandingListener listener) {
		this.listener = listener;
	}

	public void setArrListPayGold(ArrayList<HashMap> arrListPayGold) {
		this.arrListPayGold = DateFunction.sortDateThentoMorePort(arrListPayGold);
		// Logs both the sorted list and the list that was passed in.
		Logging.LogDebug("arrListPayGold", "arrListPayGold " + this.arrListPayGold + " arr " + arrListPayGold);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		rowView = convertView;
		OutstandingListViewStripHolder holder;
		if (rowView == null) {
			rowView = View.inflate(parent.getContext(), R.layout.cg_column_portfolio, null);
			holder = new OutstandingListViewStripHolder();
			findItemsInView(holder);
			rowView.setTag(holder);
			if (selectedPosition == -1) {
				selectedPosition = position;
			}
		} else {
			holder = (OutstandingListViewStripHolder) rowView.getTag();
		}

		this.selectedPosition = position;
		if (arrListPayGold.size() > 0) {
			// Copy the order through JSON so the row works on its own map
			Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
			// Because the target value type is Object, Gson reads every number in the copy back as
			// a Double. For example, a volume of 5 in the source map becomes "5.0" through
			// String.valueOf.
			final HashMap currentUsingOrder = new Gson().fromJson(new Gson().toJson(arrListPayGold.get(position)), type);
			setData(holder, currentUsingOrder);

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Orders with a side other than "B" or "S" do nothing on click.
					if (currentUsingOrder.get("Order_Side").equals("B")) {
						listener.onClickRow(3, currentUsingOrder);
					} else if (currentUsingOrder.get("Order_Side").equals("S")) {
						listener.onClickRow(4, currentUsingOrder);
					}
				}
			});
		}

		return rowView;
	}

	/**
	 * The two branches differ in two ways. The buy side cuts the volume with decimalDown, and it
	 * shows the bid price as the market price. Other sides show the offer price. The unrealized
	 * value is computed the same way for both.
	 */
	private void setData(OutstandingListViewStripHolder holder, HashMap currentOrder) {
		String goldType = String.valueOf(currentOrder.get("Stock_Symbol"));
		if (String.valueOf(GenaralFunction.getOrderside(currentOrder)).equals(("B"))) {
			String volunm = GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(currentOrder.get("REMAIN_VOLUME")))));
			holder.volumePrice.setText(volunm);
			holder.txtUnrealize.setText(GenaralFunction.comma(getUnRealize(currentOrder)));
			holder.txtPrice.setText(GenaralFunction.comma(String.valueOf(currentOrder.get("Order_Deal_Price_Baht"))));

			// The symbol checks use contains, and the first match wins. A symbol matching none of
			// them leaves txtPrice_market with the text of the reused row.
			if (goldType.contains("G965B")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG965buy));
			}else if (goldType.contains("G9999KG")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG999buy));
			}else if (goldType.contains("G965G")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG965Gbuy));
			}else if (goldType.contains("G9999G")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG999Gbuy));
			}

		} else {
			String volunm = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(currentOrder.get("REMAIN_VOLUME"))));
			holder.volumePrice.setText(volunm);
			holder.txtUnrealize.setText(GenaralFunction.comma(getUnRealize(currentOrder)));
			holder.txtPrice.setText(GenaralFunction.comma(String.valueOf(currentOrder.get("Order_Deal_Price_Baht"))));
			
			if (goldType.contains("G965B")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG965sell));
			}else if (goldType.contains("G9999KG")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG999KGsell));
			}else if (goldType.contains("G965G")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG965Gsell));
			}else if (goldType.contains("G9999G")) {
				holder.txtPrice_market.setText(GenaralFunction.comma(marketValueG999Gsell));
			}
		}
		holder.typeOrder.setText(context.getString(R.string.gold_2)+" "+currentOrder.get("Stock_Symbol"));

	}

	private void findItemsInView(OutstandingListViewStripHolder holder) {
		holder.typeOrder = (TextView) rowView.findViewById(R.id.acc_3);
		holder.volumePrice = (TextView) rowView.findViewById(R.id.acc_8);
		holder.txtUnrealize = (TextView) rowView.findViewById(R.id.txt_unrealize);
		holder.txtPrice_market = (TextView) rowView.findViewById(R.id.txt_price_market);
		holder.txtPrice = (TextView) rowView.findViewById(R.id.txt_price);
	}

	@SuppressWarnings("unchecked")
	public double getUnRealize(HashMap CurrentOrder) {
		double result = 0;
		if (CurrentOrder != null) {
			double remain = NumberUtil.parseDouble("" + CurrentOrder.get("REMAIN_VOLUME"));
			String goldType = String.valueOf(CurrentOrder.get("Stock_Symbol"));
			if (goldType.contains("G965B")) {
				double orderdealprice = NumberUtil.parseDouble(String.valueOf(CurrentOrder.get("Order_Deal_Price_Baht")));
				result = (marketValueG965buy - orderdealprice) * remain;
			}else if (goldType.contains("G9999KG")) {
				double orderdealprice = NumberUtil.parseDouble(String.valueOf(CurrentOrder.get("Order_Deal_Price_KG")));
				result = GenaralFunction.summation99(remain, marketValueG999buy) - (remain*orderdealprice);
			}else if (goldType.contains("G965G")) {
				double orderdealprice = NumberUtil.parseDouble(String.valueOf(CurrentOrder.get("Order_Deal_Price_Baht")));
				result = GenaralFunction.summaryGram(remain, marketValueG965Gbuy) - (remain*orderdealprice);
			}else if (goldType.contains("G9999G")) {
				double orderdealprice = NumberUtil.parseDouble(String.valueOf(CurrentOrder.get("Order_Deal_Price_Baht")));
				result = GenaralFunction.summaryGram(remain, marketValueG999Gbuy) - (remain*orderdealprice);
			}
		}
		return result;
	}

	/**
	 * A null map keeps the previous prices. Double.parseDouble throws if a key is missing or not
	 * numeric, and the fields assigned before the failing key keep their new values. Rows already
	 * on screen show the old prices until they are bound again.
	 */
	public void setPrice(HashMap<String, String> prices) {
		if (prices != null) {
			marketValueG965buy = Double.parseDouble(prices.get("G965Bbid"));
			marketValueG965sell = Double.parseDouble(prices.get("G965Boffer"));
			marketValueG999buy = Double.parseDouble(prices.get("G999KGbid"));
			marketValueG999KGsell = Double.parseDouble(prices.get("G999KGoffer"));
			marketValueG965Gbuy = Double.parseDouble(prices.get("G965Gbid"));
			marketValueG965Gsell = Double.parseDouble(prices.get("G965Goffer"));
			marketValueG999Gbuy = Double.parseDouble(prices.get("G999Gbid"));
			marketValueG999Gsell = Double.parseDouble(prices.get("G999Goffer"));
		}
	}
}
