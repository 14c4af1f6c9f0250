/*
 * Lists orders in a RecyclerView and chooses a matched or unmatched card layout from
 * OrderListInfo.orderIs. Each card shows side, number, symbol, entry date, volume, price and
 * weight unit, plus a day or night icon during night trading. A card tap goes to the adapter's
 * listener, which each MyViewHolder sets to itself, and opens an edit or detail screen through the
 * hosting ScreenFragment. Data is replaced with setData or emptied by ClearData; neither calls a
 * notify method, so callers must refresh the RecyclerView themselves. orderInfo and sOrderStatus
 * are scratch fields reused by every type and bind call.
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
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_detail.ScreenOrderDetail;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_detail_edit.ScreenOrderDetailEdit;
import com.mdp.core.screen.ScreenFragment;

import java.util.ArrayList;

public class OrderColunm extends RecyclerView.Adapter<OrderColunm.MainViewHolder> {

    private static final int TYPE_MATCH = 1;
    private static final int TYPE_NO_MATCH = 0;
    private ArrayList<OrderListInfo> mList = new ArrayList<>();
    private Context mContext;
    private ScreenFragment mScr;
    OnCardClickListner onCardClickListner;
    private OrderListInfo orderInfo;
    private String sOrderStatus;


    public OrderColunm(ArrayList<OrderListInfo> mList, Context mContext,
                       ScreenFragment mScr) {
        this.mList = mList;
        this.mContext = mContext;
        this.mScr = mScr;
    }

    /**
     * Leaves mList as the empty list from its initializer, so the adapter shows nothing until
     * setData is called.
     */
    public OrderColunm(Context mContext, ScreenFragment mScr) {
        this.mContext = mContext;
        this.mScr = mScr;
    }

    /**
     * Keeps the given list itself. A null list is turned into an empty one by getItemCount.
     */
    public void setData(ArrayList<OrderListInfo> orderInfo) {
        this.mList = orderInfo;
    }

    /**
     * Empties the list only when msgMK reports Market_Status P. Any other status, or a null one,
     * keeps the current orders.
     */
    public void ClearData() {

        String strMarketStatus = null;

        if (msgMK.Instance().Market_Status != null) {
            strMarketStatus = msgMK.Instance().Market_Status;
        }

        if (strMarketStatus != null) {
            if (strMarketStatus.equals("P")) {
                mList = new ArrayList<>();
            }
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the two constants returns null, but getItemViewType yields only
        // those two.
        switch (viewType) {
            case TYPE_NO_MATCH:
                return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cg_column_screen_order,
                        parent, false));
            case TYPE_MATCH:
                return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cg_column_screen_order_match,
                        parent, false));

            default:
                break;
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // An orderIs result of 1 marks a matched order, which gets the match layout; every other
        // result uses the plain layout.
        orderInfo = mList.get(position);
        sOrderStatus = orderInfo.orderStatus;
        if (orderInfo.orderIs(sOrderStatus) == 1) {
            return TYPE_MATCH;
        }

        return TYPE_NO_MATCH;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Both types bind the same way; the type only chooses the layout at creation.
        if (holder.getItemViewType() == TYPE_MATCH) {
            orderInfo = mList.get(position);
            setValueViewHolder(orderInfo, (MyViewHolder) holder, position);
        } else if (holder.getItemViewType() == TYPE_NO_MATCH) {
            orderInfo = mList.get(position);
            setValueViewHolder(orderInfo, (MyViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        return mList.size();
    }

    public class MyViewHolder extends MainViewHolder implements OnCardClickListner {
        public CardView cv;
        public TextView orderSide;
        public TextView orderNo;
        public TextView stockSymbol;
        public TextView entryDate;
        public TextView volumeOrder;
        public TextView orderVolumn;
        public TextView pricePerOrder;
        public TextView priceOrder;
        public TextView txtWeightType;
        public ImageView imgSideOrder;
        public ImageView statusDayOrNight;


        /**
         * Because each holder registers itself here, the last holder created becomes the adapter's
         * one listener. Every holder handles clicks the same way.
         */
        private MyViewHolder(final View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            orderSide = (TextView) view.findViewById(R.id.acc_1);
            orderNo = (TextView) view.findViewById(R.id.acc_2);
            stockSymbol = (TextView) view.findViewById(R.id.acc_3);
            entryDate = (TextView) view.findViewById(R.id.acc_4);
            volumeOrder = (TextView) view.findViewById(R.id.acc_5);
            orderVolumn = (TextView) view.findViewById(R.id.acc_8);
            pricePerOrder = (TextView) view.findViewById(R.id.acc_9);

            txtWeightType = (TextView) view.findViewById(R.id.txtWeightType);

            imgSideOrder = (ImageView) view.findViewById(R.id.img_status);

            statusDayOrNight = (ImageView) view.findViewById(R.id.img_dayornight_order);

            setOnCardClickListner(this);


        }

        @Override
        public void OnCardClicked(View view, OrderListInfo orderListInfos, int position) {

            // Routes by orderIs. A result of 2 opens ScreenOrderDetailEdit with the bound
            // position, 1 and 3 open ScreenOrderDetail, and any other value does nothing.
            switch (orderListInfos.orderIs(orderListInfos.orderStatus)) {

                case 2:
                    mScr.IntentScreen(new ScreenOrderDetailEdit(orderListInfos, position));
                    break;
                case 3:
                    mScr.IntentScreen(new ScreenOrderDetail(orderListInfos));
                    break;
                case 1:
                    mScr.IntentScreen(new ScreenOrderDetail(orderListInfos));
                    break;


            }


        }

    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }


    }

    private void setValueViewHolder(final OrderListInfo orderInfos,
                                    final MyViewHolder holder, final int position) {

        holder.imgSideOrder.setImageResource(orderInfos.imgSideOrder);
        holder.orderSide.setText(orderInfos.orderSideTHtxt);
        holder.orderSide.setCompoundDrawablesWithIntrinsicBounds(0, orderInfos.imgBuySellOrder, 0, 0);
        holder.orderNo.setText(orderInfos.orderNo);
        holder.stockSymbol.setText(orderInfos.typeSymbol);
        holder.entryDate.setText(orderInfos.entryDate);
        holder.orderVolumn.setText(orderInfos.orderVolumn);


        // Matched orders (orderIs 1) show the deal price and all others the order price. The call
        // goes through the shared orderInfo field, which onBindViewHolder has just set to this
        // same item.
        if (orderInfo.orderIs(orderInfos.orderStatus) == 1) {
            holder.pricePerOrder.setText(orderInfos.pricePerOrderDeal);
        } else {
            holder.pricePerOrder.setText(orderInfos.pricePerOrder);
        }


        // The day or night icon is set only while NightTrade.setNigthTrade returns true:
        // SESSION_TAG 2 gets the moon and any other value the sun. Otherwise the icon stays as the
        // layout or an earlier bind left it.
        if (NightTrade.setNigthTrade()) {

            if (orderInfos.SESSION_TAG == 2) {
                //Night
                holder.statusDayOrNight.setImageResource(R.drawable.moon_s);

            } else {
                //Day
                holder.statusDayOrNight.setImageResource(R.drawable.sun_s);

            }
        }

        // Maps these symbols to the kilo, gram or gold unit string. Any other symbol leaves the
        // unit text unchanged, and a null typeSymbol throws NullPointerException.
        if (orderInfos.typeSymbol.equalsIgnoreCase("G9999KG")) {
            holder.txtWeightType.setText(mContext.getResources().getString(
                    R.string.kilo));

        } else if (orderInfos.typeSymbol.equalsIgnoreCase("G9999G") || orderInfos.typeSymbol.equalsIgnoreCase("G965G")) {

            holder.txtWeightType.setText(mContext.getResources().getString(
                    R.string.gram));

        } else if (orderInfos.typeSymbol.equalsIgnoreCase("G965B")) {
            holder.txtWeightType.setText(mContext.getResources().getString(
                    R.string.gold));

        }


        // The listener is read at tap time, so it must be set before the first tap. The position
        // passed on is the one captured when the card was bound.
        holder.cv.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             onCardClickListner.OnCardClicked(view, orderInfos, position);
                                         }


                                     }
        );


    }

    public interface OnCardClickListner {
        void OnCardClicked(View view, OrderListInfo orderInfos, int ItemPosition);
    }

    public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
        this.onCardClickListner = onCardClickListner;
    }

}
