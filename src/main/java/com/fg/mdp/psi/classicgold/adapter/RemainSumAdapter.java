/*
 * Shows a RecyclerView list of remaining-volume records, each a HashMap keyed by field name,
 * placing a row's Order_Volume into one of four columns chosen by its Stock_Symbol and turning its
 * MESSAGE_EVENT code into a readable label. getSummary walks the same list and totals the volume
 * per symbol into the same four slots. setData swaps the list and redraws.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RemainSumAdapter extends RecyclerView.Adapter<RemainSumAdapter.MainViewHolder> {
    /**
     * Holds the map of the row most recently bound; each bind overwrites it, so it carries nothing
     * between rows.
     */
    private HashMap<String, String> custom = new HashMap<String, String>();
    private Context mContext;
    private ArrayList<HashMap> mData = new ArrayList<HashMap>();

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView price_999, price_965,price_965G,price_999G, time,detail;

        public MainViewHolder(View view) {
            super(view);

            price_999 = (TextView) view.findViewById(R.id.price_999);
            price_965 = (TextView) view.findViewById(R.id.price_965);
            price_999G = (TextView) view.findViewById(R.id.price_999G);
            price_965G = (TextView) view.findViewById(R.id.price_965G);
            time = (TextView) view.findViewById(R.id.time);
            detail = (TextView) view.findViewById(R.id.detail);

        }
    }

    public RemainSumAdapter(Context context, ArrayList<HashMap> mData) {
        this.mData = mData;
        mContext = context;
    }

    @Override
    public RemainSumAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cg_column_remain_sum, parent, false);

        return new MainViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RemainSumAdapter.MainViewHolder holder, int position) {
        custom = mData.get(position);
        setValueViewHolder(custom, holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setData(null), is replaced so the adapter reports zero
        // rows instead of failing.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData.size();
    }

    public void setData(ArrayList<HashMap> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    private void setValueViewHolder(HashMap custom, MainViewHolder holder, int position) {
        // String.valueOf turns a missing key into the text "null", so an absent symbol matches no
        // branch and an absent event falls to the default label rather than throwing.
        String symbol = String.valueOf(custom.get("Stock_Symbol"));
        String even = String.valueOf(custom.get("MESSAGE_EVENT"));
        // All four columns are reset first because holders are recycled: a G965G row would
        // otherwise still show a price_965 value left by a G965B row bound earlier.
        holder.price_965.setText("0");
        holder.price_999.setText("0");
        holder.price_965G.setText("0");
        holder.price_999G.setText("0");
        if (symbol.equals("G965B")) {
            holder.price_965.setText(GenaralFunction.comma("" + custom.get("Order_Volume")));
        } else if(symbol.equals("G9999KG")) {
            holder.price_999.setText(GenaralFunction.comma("" + custom.get("Order_Volume")));
        } else if(symbol.equals("G965G")) {
            holder.price_965G.setText(GenaralFunction.comma("" + custom.get("Order_Volume")));
        }else if(symbol.equals("G9999G")) {
            holder.price_999G.setText(GenaralFunction.comma("" + custom.get("Order_Volume")));
        }

        // A missing update time shows as the text "null", since string concatenation does not skip
        // null.
        holder.time.setText("" + custom.get("MAINTENANCE_UPDATE_TIME"));
        holder.detail.setText(getMsgEven(even));
    }
    /**
     * Returns totals in the order G965B, G9999KG, G965G, G9999G, each formatted with comma; for
     * example two G965B rows with volumes 10 and 5 give slot 0 the formatted value of 15.0, and
     * symbols outside these four are left out.
     */
    public String[] getSummary(){
        double price_965 = 0;
        double price_999 = 0;
        double price_965G = 0;
        double price_999G = 0;
        for(HashMap custom :mData){
            String symbol = String.valueOf(custom.get("Stock_Symbol"));
            if (symbol.equals("G965B")) {
                price_965 += NumberUtil.parseDouble("" + custom.get("Order_Volume"));
            }else if (symbol.equals("G9999KG")) {
                price_999 += NumberUtil.parseDouble("" + custom.get("Order_Volume"));
            }else if (symbol.equals("G965G")) {
                price_965G += NumberUtil.parseDouble("" + custom.get("Order_Volume"));
            }else if (symbol.equals("G9999G")) {
                price_999G += NumberUtil.parseDouble("" + custom.get("Order_Volume"));
            }
        }
        String[] price = {"0","0","0","0"};
        price[0] =GenaralFunction.comma(price_965);
        price[1] =GenaralFunction.comma(price_999);
        price[2] =GenaralFunction.comma(price_965G);
        price[3] =GenaralFunction.comma(price_999G);
        return price;
    }
    /**
     * Unknown codes, including the "null" text from a missing key, return the other label.
     */
    private String getMsgEven(String event) {

        switch (event) {
            case "I":
                return mContext.getString(R.string.Initial);
            case "D":
                return mContext.getString(R.string.Deposit);
            case "W":
                return mContext.getString(R.string.Withdraw);
            case "T":
                return mContext.getString(R.string.Settlement);
            case "S":
                return mContext.getString(R.string.SellStock);
            default:
                return mContext.getString(R.string.other);
        }

    }
}
