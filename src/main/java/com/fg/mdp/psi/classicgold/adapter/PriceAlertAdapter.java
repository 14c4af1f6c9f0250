/*
 * Binds a list of price alerts to list rows, showing side, symbol, price and expiry for each
 * entry. getView reuses recycled rows through a ViewHolder stored as the row's tag, and resolves
 * labels and colours from resources on every bind.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.PriceAlertInfo;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceAlertAdapter extends BaseAdapter {
    private HashMap<String, String> custom = null;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly and shows changes to it only after the caller notifies the adapter.
     */
    private ArrayList<PriceAlertInfo> mData = new ArrayList<PriceAlertInfo>();
    private Context mContext;

    public PriceAlertAdapter(Context mContext, ArrayList<PriceAlertInfo> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row needs inflating; the ViewHolder constructor tags the view with itself,
        // which is why the next line can read the holder back for new and recycled rows alike.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cg_price_alert_column, null);
            holder = new ViewHolder(convertView);
        }

        holder = (ViewHolder) convertView.getTag();

        PriceAlertInfo item = mData.get(position);

        holder.txtExp.setText(DateFunction.changeNumberToNumberFormat(item.Order_ExpireDate));

        // Side "B" gets the buy label and bid colour; every other value falls into the sell
        // branch.
        if (item.Order_Side.equals("B")) {
            holder.txtSide.setText(mContext.getResources().getString(R.string.price_buy));
            holder.viewTitieSide.setBackgroundResource(R.color.Gold_Spot_bid1);
        } else {
            holder.txtSide.setText(mContext.getResources().getString(R.string.price_sell));
            holder.viewTitieSide.setBackgroundResource(R.color.Gold_Spot_offer1);
        }
        // Only G965B maps to the 96 label; any other symbol is shown with the 99 label.
        if (item.Stock_Symbol.equals("G965B")) {
            holder.txtSymbol.setText(mContext.getResources().getString(R.string.gold_account_96));
        } else {
            holder.txtSymbol.setText(mContext.getResources().getString(R.string.gold_account_99));
        }
        holder.txtPrice.setText(GenaralFunction.comma(item.Stock_Price));


        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class ViewHolder {
        TextView txtSide, txtSymbol, txtPrice, txtExp;
        View viewTitieSide;

        public ViewHolder(View v) {
            txtSide = (TextView) v.findViewById(R.id.txt_side);
            txtSymbol = (TextView) v.findViewById(R.id.txt_symbol);
            txtPrice = (TextView) v.findViewById(R.id.txt_price);
            txtExp = (TextView) v.findViewById(R.id.txt_exp);
            viewTitieSide = v.findViewById(R.id.lay_titie_side);
            v.setTag(this);
        }
    }

}
