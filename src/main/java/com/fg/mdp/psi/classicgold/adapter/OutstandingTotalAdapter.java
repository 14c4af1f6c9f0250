/*
 * Shows outstanding totals in a RecyclerView as one card per group. Each item is a map of orders
 * whose first key holds the due date and the side. The card shows the due date in Thai format, an
 * Order_Days value, the summed ACCOUNT_PAYMENT and the side. Tapping a card opens
 * ScreenOutstandingListDueinfo through mScr for that group. The card click goes through the
 * adapter-wide onCardClickListner, which each new MyViewHolder sets to itself.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_list_info.ScreenOutstandingListDueinfo;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OutstandingTotalAdapter extends RecyclerView.Adapter<OutstandingTotalAdapter.MainViewHolder> {

	private OnCardClickListner onCardClickListner;
	private ArrayList<HashMap> arrListOuttotal;
	/**
	 * Overwritten on each bind. The click handler uses the final parameter of setValueViewHolder,
	 * so each card keeps its own group.
	 */
	private HashMap outstandingInfo;
	private ScreenFragment mScr;
	private Context mContext;

	public interface OnCardClickListner {
		void OnCardClicked(View v, HashMap outstandingInfo, int position);
	}

	public class MainViewHolder extends RecyclerView.ViewHolder {
		public MainViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class MyViewHolder extends MainViewHolder implements OnCardClickListner {
		public TextView rowTxtDueDate,rowTxtMoreDueDate, rowTxtSide, rowTxtPrice;
		public CardView cv;

		public MyViewHolder(View itemView) {
			super(itemView);
			rowTxtDueDate = (TextView) itemView.findViewById(R.id.row_txt_due_date);
			rowTxtMoreDueDate = (TextView) itemView.findViewById(R.id.row_txt_more_due_date);
			rowTxtSide = (TextView) itemView.findViewById(R.id.row_txt_side);
			rowTxtPrice = (TextView) itemView.findViewById(R.id.row_txt_price);
			cv = (CardView) itemView.findViewById(R.id.cv);

			// Every new holder replaces the adapter's listener. Since every holder's OnCardClicked
			// does the same thing, the card that was tapped still opens its own group.
			setOnCardClickListner(this);
		}
		@Override
		public void OnCardClicked(View v, HashMap outstandingInfo, int position) {
			mScr.IntentScreen(new ScreenOutstandingListDueinfo(outstandingInfo));
		}
	}

	public OutstandingTotalAdapter(Context context, ScreenFragment mScr) {
		arrListOuttotal = new ArrayList<HashMap>();
		this.mScr = mScr;
		this.mContext = context;
	}

	public void setArrList(ArrayList<HashMap> arrListOuttotal) {
		// The empty list is replaced at once by the sorted list.
		this.arrListOuttotal = new ArrayList<HashMap>();
		this.arrListOuttotal = DateFunction.sortOutstandingGroupsDateThenToMore(arrListOuttotal);
	}

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);

		return new MyViewHolder(layoutInflater.inflate(R.layout.cg_colum_outstanding_total, parent, false));
	}

	@Override
	public void onBindViewHolder(MainViewHolder holder, int position) {
		outstandingInfo = arrListOuttotal.get(position);
		setValueViewHolder(outstandingInfo, (MyViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list is replaced by an empty one, so the count is 0 and not an exception.
		if (arrListOuttotal == null)
			arrListOuttotal = new ArrayList<HashMap>();
		return arrListOuttotal.size();
	}

	private void setValueViewHolder(final HashMap outstandingInfo, MyViewHolder holder, final int position) {

		// The first key holds the due date and the order side, joined by "_"
		String[] keys = GenaralFunction.replaceKeyset(String.valueOf(outstandingInfo.keySet()));
		// The key must contain "_": dueDate is the part before it and orderSide the part after.
		// Without it, keyParts[1] throws.
		String[] keyParts = keys[0].split("_");
		String dueDate = null;
		String orderSide = null;
		if (keyParts != null) {
			dueDate = keyParts[0];
			orderSide = keyParts[1];
		}
		holder.rowTxtDueDate.setText(DateFunction.changeNumberToThaiFormat(dueDate));
		String order_day =GenaralFunction.comma(String.valueOf(outstandingInfo.get("Order_Days")));
		getSymbol(outstandingInfo);
		Log.d("DATE_OUT", "sumDate "+order_day+" Order_Days "+outstandingInfo.get("Order_Days"));
		// Shows the Order_Days of whichever order the map yields last. HashMap order is
		// unspecified, so this is only a group value when the orders in a group share it.
		holder.rowTxtMoreDueDate.setText(GenaralFunction.comma(getOrderDay(outstandingInfo)));
		// Sums the payments of all orders in the group; for example, 1000 and 2500.5 show as
		// 3,500.5.
		holder.rowTxtPrice.setText(GenaralFunction.comma(getRemainVolunm(outstandingInfo)));
		holder.rowTxtSide.setText(orderSide);
		holder.cv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCardClickListner.OnCardClicked(v, outstandingInfo, position);
			}
		});
	}

	/**
	 * Every value must be a map holding ACCOUNT_PAYMENT, because toString is called on it
	 * directly. A null group gives 0.
	 */
	private double getRemainVolunm(HashMap<String, HashMap> orders) {
		double total = 0;

		if (orders != null) {
			for (String key : orders.keySet()) {
				HashMap order = orders.get(key);
				total += NumberUtil.parseDouble(order.get("ACCOUNT_PAYMENT").toString());
			}
		}

		return total;
	}

	private String getOrderDay(HashMap<String, HashMap> orders) {
		String orderDays = "";

		if (orders != null) {
			for (String key : orders.keySet()) {
				HashMap order = orders.get(key);
				orderDays = order.get("Order_Days").toString();
			}
		}

		return orderDays;
	}

	/**
	 * Follows the same pattern as getOrderDay: the symbol of the last order in iteration order, or
	 * "" for a null group.
	 */
	private String getSymbol(HashMap<String, HashMap> orders) {
		String symbol = "";

		if (orders != null) {
			for (String key : orders.keySet()) {
				HashMap order = orders.get(key);
				symbol = order.get("Stock_Symbol").toString();
			}
		}

		return symbol;
	}

	public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
		this.onCardClickListner = onCardClickListner;
	}
}
