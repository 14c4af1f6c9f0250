/*
 * Binds a list of order-record maps to rows of a ListView, one inflated strip per order, with the
 * list kept sorted newest date first. setDataList sorts the incoming list before storing it.
 * getView reuses recycled rows through a holder kept in the view tag: it looks up child views once
 * in findItemsInView and fills them in setData on every call. Each map is read by string keys such
 * as Order_No, Price and Service_Type, and setData reads strings, colors and layouts through
 * context, so context must be set before rows are drawn.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class OrderRecordListviewAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before any data arrives; setDataList replaces
     * it with the caller's own list object, sorted in place, so later changes the caller makes to
     * that list show up here too.
     */
    ArrayList<HashMap> dataList = new ArrayList<>();
    /**
     * Used to inflate rows, read strings and resolve colors; the no-argument constructor leaves it
     * null until setContext is called.
     */
    Context context;
    /**
     * Last position passed to getView; every call binds, since a recycled row may hold any order.
     */
    int latestGroupPosition = -1;

    public OrderRecordListviewAdapter() {
    }
    public OrderRecordListviewAdapter(Context context){
        this.context = context;
    }

    /**
     * Sorts the given list in place, so the caller's order changes too, and does not notify the
     * ListView; callers call notifyDataSetChanged afterwards to redraw.
     */
    public void setDataList(ArrayList<HashMap> dataList) {
        this.dataList = sortDateMoreThen(dataList);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the sorted order rather than the order
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderRecordListViewStripHolder stripHolder;
        // A null view means there is no row to recycle: inflate a fresh strip with no parent, so
        // the layout root's params are not applied, and cache its child views in a holder stored
        // as the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.cg_custom_strip_order_records, null);
            stripHolder = new OrderRecordListViewStripHolder();

            findItemsInView(view, stripHolder);

            view.setTag(stripHolder);
        } else {
            stripHolder = (OrderRecordListViewStripHolder) view.getTag();
        }
        latestGroupPosition = position;

        // Guards only against an empty list; position must still be below the size, as the
        // ListView passes it.
        if(dataList!=null && dataList.size() > 0){
            setData(stripHolder, dataList.get(position));
        }

        return view;
    }

    /**
     * Looks up every child once per inflated row, so scrolling over recycled rows does not repeat
     * findViewById.
     */
    private void findItemsInView(View convertView, OrderRecordListViewStripHolder stripHolder) {
        stripHolder.sideOrder = convertView.findViewById(R.id.acc_1);
        stripHolder.numberOrder = convertView.findViewById(R.id.acc_2);
        stripHolder.typeOrder = convertView.findViewById(R.id.acc_3);
        stripHolder.dateOrder = convertView.findViewById(R.id.tvOrderDate);
        stripHolder.timeOrder = convertView.findViewById(R.id.tvOrderTime);
        stripHolder.volumeGold = convertView.findViewById(R.id.acc_8);
        stripHolder.txtPrice = convertView.findViewById(R.id.acc_9);
        stripHolder.amountOrder = convertView.findViewById(R.id.acc_7);
        stripHolder.tvGateway = convertView.findViewById(R.id.tvGateway);
        stripHolder.txtWeightType = convertView.findViewById(R.id.txtWeightType);
    }

    private void setData(OrderRecordListViewStripHolder stripHolder, HashMap data) {
        // Side "B" means buy; any other value, including a missing one, renders as sell with the
        // sell icon on top.
        if (String.valueOf(GenaralFunction.getOrderside(data)).equals("B")) {
            stripHolder.sideOrder.setText(context.getString(R.string.price_buy));
            stripHolder.sideOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_buy, 0, 0);
        } else {
            stripHolder.sideOrder.setText(context.getString(R.string.price_sell));
            stripHolder.sideOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sell, 0, 0);
        }

        if (String.valueOf(data.get("Stock_Symbol")).equals("G965B")) {
            stripHolder.txtWeightType.setText(R.string.gold);
        }else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999KG")) {
            stripHolder.txtWeightType.setText(R.string.kilo);
        }
        // Order_No goes through an integer parse before display, so a stored "00042" shows as 42.
        stripHolder.numberOrder.setText( String.valueOf(NumberUtil.parseInteger(String.valueOf(data.get("Order_No")))) );
        // Order_Date_Noconvert is cast directly, so the map must hold it as a String or null,
        // otherwise the cast throws.
        String date = (String) data.get("Order_Date_Noconvert");
        date = DateFunction.changeNumberToNumberFormat(date);
        stripHolder.dateOrder.setText(date);
        stripHolder.timeOrder.setText(GenaralFunction.convertStringTimeToHHmmWithColon(String.valueOf(data.get("Order_Time"))));

        if (String.valueOf(data.get("Stock_Symbol")).equals("G965B")) {
            stripHolder.typeOrder.setText(R.string.gold965_txt);
        }else if (String.valueOf(data.get("Stock_Symbol")).equals("G9999KG")) {
            stripHolder.typeOrder.setText(R.string.gold999_txt);
        }

        // Amount and price are truncated by decimalDown, parsed back to double and then formatted
        // by comma; Double.parseDouble needs decimalDown's output to be plain numeric text.
        String orderamount = GenaralFunction.decimalDown(NumberUtil.parseDouble(String.valueOf(data.get("Account_Amount"))).doubleValue());
        String orderprice = GenaralFunction.decimalDown(NumberUtil.parseDouble(String.valueOf(data.get("Price"))).doubleValue());
        stripHolder.amountOrder.setText(GenaralFunction.comma(Double.parseDouble(orderamount)));
        stripHolder.txtPrice.setText(GenaralFunction.comma(Double.parseDouble(orderprice)));
        // REMAIN_VOLUME is parsed with Double.parseDouble directly, so a missing key, read as the
        // text "null", throws NumberFormatException.
        stripHolder.volumeGold.setText(GenaralFunction.comma(Double.parseDouble(String.valueOf(data.get("REMAIN_VOLUME")))));

        // Service_Type picks the gateway label, color and icon. T and P share the iOS icon and
        // Gray_Cloud color, and any other code, including a missing value read as "null", falls
        // back to the iPhone label.
        switch (String.valueOf(data.get("Service_Type"))) {
            case "A": {
                stripHolder.tvGateway.setText(context.getText(R.string.android));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.green_light, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_android, 0, 0);
            }
            break;

            case "T": {
                stripHolder.tvGateway.setText(context.getText(R.string.ipad));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.Gray_Cloud, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ios, 0, 0);
            }
            break;

            case "P": {
                stripHolder.tvGateway.setText(context.getText(R.string.iphone));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.Gray_Cloud, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ios, 0, 0);
            }
            break;

            case "I": {
                stripHolder.tvGateway.setText(context.getText(R.string.internet));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.Green_Apple, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_internet, 0, 0);
            }
            break;

            case "D": {
                stripHolder.tvGateway.setText(context.getText(R.string.trader));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.Violet, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_trader, 0, 0);
            }
            break;

            default: {
                stripHolder.tvGateway.setText(context.getText(R.string.iphone));
                stripHolder.tvGateway.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.Gray_Cloud, context.getTheme()));
                stripHolder.tvGateway.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ios, 0, 0);
            }
            break;
        }
    }

    //from New ----> Old
    public ArrayList<HashMap> sortDateMoreThen(ArrayList<HashMap> extractedInfoResultList) {
        // The comparator returns date2 - date1 cast to int, so larger numeric dates come first.
        // For example, lhs 100 and rhs 250 give 150, which places lhs after rhs. Differences below
        // 1 truncate to 0 and count as equal.
        Collections.sort(extractedInfoResultList, new Comparator<HashMap>() {
            @Override
            public int compare(HashMap lhs, HashMap rhs) {
                double date1, date2;
                date1 = NumberUtil.parseDouble(String.valueOf(lhs.get("Order_Date_Noconvert")));
                date2 = NumberUtil.parseDouble(String.valueOf(rhs.get("Order_Date_Noconvert")));
                return (int) (date2 - date1);
            }
        });
        return extractedInfoResultList;
    }
    //ascending by order number
    public ArrayList<HashMap> sortNumberThenToMore(ArrayList<HashMap> extractedInfoResultList) {
        // Returns order1 - order2 as an int: orders 5 and 12 give -7, so 5 comes first. Like the
        // date sort, it reorders the passed list in place and returns the same object.
        Collections.sort(extractedInfoResultList, new Comparator<HashMap>() {
            @Override
            public int compare(HashMap lhs, HashMap rhs) {
                double order1, order2;
                order1 = NumberUtil.parseDouble(String.valueOf(lhs.get("Order_No")));
                order2 = NumberUtil.parseDouble(String.valueOf(rhs.get("Order_No")));
                return (int) (order1 - order2);
            }
        });
        return extractedInfoResultList;
    }
}
