/*
 * Lists order records in a RecyclerView, one card per OrderListInfo, showing the side icon and
 * colour image, side text, order number, entry date, volume and price. Orders whose status is M
 * count as matched, and only matched cards get a click handler. The list given to the constructor
 * is used directly and must be non-null, since getItemCount reads its size without a check.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_detail.ScreenOrderDetail;

import java.util.ArrayList;

public class OrderColunmRecords extends RecyclerView.Adapter<OrderColunmRecords.MainViewHolder> {
    private static final int TYPE_MATCH = 1;
    private static final int TYPE_NO_MATCH = 0;
    ScreenOrderDetail detail;
    private ArrayList<OrderListInfo> mList;
    private Context mContext;
    private OrderListInfo orderInfo;
    private String sOrderStatus;
    /**
     * The raw ArrayList is assigned unchecked, so every element must be an OrderListInfo; any
     * other element fails with ClassCastException when it is read.
     */
    public OrderColunmRecords(ArrayList mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cases inflate cg_column_screen_order_records, so matched and unmatched rows differ
        // only in bound data and click handling. Other types return null.
        switch (viewType){
            case TYPE_NO_MATCH :
                return new MyViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.cg_column_screen_order_records,
                        parent, false));
            case TYPE_MATCH:
                return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cg_column_screen_order_records,parent,false));

            default:
                break;
        }
        return null;
    }
    @Override
    public int getItemViewType(int position) {
        // Calls equals on the status itself, so orderStatus must be non-null here, unlike the
        // null-tolerant check in setValueViewHolder.
        orderInfo = mList.get(position);
        sOrderStatus = orderInfo.orderStatus;

        if (sOrderStatus.equals("M")) {
            return TYPE_MATCH;
        }

        return TYPE_NO_MATCH;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Both view types bind the same way.
        if (holder.getItemViewType() == TYPE_MATCH) {
            orderInfo = mList.get(position);
            setValueViewHolder(orderInfo, (MyViewHolder) holder);
        } else if (holder.getItemViewType() == TYPE_NO_MATCH) {
            orderInfo = mList.get(position);
            setValueViewHolder(orderInfo, (MyViewHolder) holder);
        }

    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class MyViewHolder extends MainViewHolder {
        public CardView cv;
        public TextView orderSide;
        public TextView orderNo;
        public TextView entryDate;
        public TextView entryTime;
        public TextView volumeOrder;
        public TextView orderVolumn;
        public TextView pricePerOrder;
        public TextView txtWeightType;
        public ImageView imgSideOrder;
        public ImageView imgColorOrder;
        public TextView priceOrder;
        public TextView stockSymbol;

        private MyViewHolder (final View view) {

            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            orderSide = (TextView) view.findViewById(R.id.acc_1);
            orderNo = (TextView) view.findViewById(R.id.acc_2);
            entryDate = (TextView) view.findViewById(R.id.tvDueDatePayment);
            volumeOrder = (TextView) view.findViewById(R.id.acc_5);
            entryTime = (TextView) view.findViewById(R.id.tvDueTime);
            orderVolumn = (TextView) view.findViewById(R.id.acc_8);
            pricePerOrder = (TextView) view.findViewById(R.id.acc_9);
            txtWeightType = (TextView) view.findViewById(R.id.txtWeightType);
            imgSideOrder = (ImageView) view.findViewById(R.id.img_status);
            imgColorOrder = view.findViewById(R.id.imgOrder);


        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }
    private void setValueViewHolder(final OrderListInfo Infos, final OrderColunmRecords.MyViewHolder holder) {

               holder.imgSideOrder.setImageResource(Infos.imgSideOrder);
        holder.imgColorOrder.setImageResource(Infos.imgBuySellOrder);
        holder.orderSide.setText(Infos.orderSideTHtxt);
        holder.orderNo.setText(Infos.orderNo);
        holder.entryDate.setText(Infos.entryDate);
        holder.orderVolumn.setText(Infos.orderVolumn);
        holder.pricePerOrder.setText(Infos.pricePerOrder);
        // Only matched orders get a click handler. A tap creates a ScreenOrderDetail for that
        // order and keeps it in the detail field.
        if("M".equals(Infos.orderStatus)) {
            holder.cv.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 detail=new ScreenOrderDetail(Infos);

                                             }
                                         }
            );
        }
    }
}
