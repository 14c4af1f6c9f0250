/*
 * Shows one order's details on a screen built from cg_screen_order_detail_match, and also handles
 * replies to password and PIN changes. The order comes from mOrderInfo, which is set through the
 * constructor or setData. onCreateScreen calls setValue to fill the views, then puts a back arrow
 * and title on the shared toolbar, which onDestroyView resets. setValue picks labels and colours
 * by buy or sell side, the unit by symbol and the day/night icon, then hands off to setImgStutus
 * to style the status pill by the orderIs code. receiveData routes "LI" messages by FilterID to
 * CheckChangePassword or CheckChangePin, which each show a popup chosen by ErrorCode.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_detail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dialog.SettingAccountDialog;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

public class ScreenOrderDetail extends ScreenFragment implements MessageListener {

    private TextView txtorderNo;
    private TextView txtstockSymbol;
    private TextView txtpricePerOrder;
    private TextView txtorderVolumn;
    private TextView txtorderTotalAmount;
    private TextView txtentryDate;
    private TextView txtentryTime;
    private TextView txtUnit;
    private TextView titleNumberOrderEdit;
    private ImageView imgDayornight;
    private TextView textPerUnit;
    private View txtTitle1;
    private View txtTitle2;
    private TextView textPricepreUnitCf;
    private TextView imgStatus;
    private TextView txtEXPDate;
    private TextView txtDueDate;
    private TextView txtMatchPrice;
    private TextView txtMatchAmount;
    private TextView txtDueTime;
    private TextView txtDueDateMath;
    private TextView txtHeader;
    private View txtHeaderSymbol;
    private View viewTitle;
    private View rootView;
    Toolbar mToolBar;
    /**
     * Every value drawn comes from here, and setValue draws nothing while it is null. setImgStutus
     * reads this field directly for the match fields rather than its listInfo argument.
     */
    private OrderListInfo mOrderInfo;
    public ScreenOrderDetail(OrderListInfo mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
    }

    public void setData(OrderListInfo mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
    }

    /**
     * Leaves mOrderInfo null, so nothing is drawn until setData is called and ReInitailData runs.
     */
    public ScreenOrderDetail() {
        super();
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView= InflateView(R.layout.cg_screen_order_detail_match);
        if(rootView!=null)
        {
            setCurrentView(rootView);
            setValue(rootView,mOrderInfo);
            mToolBar = ToolbarSetting.getRootToolbar();
            // The toolbar is the shared root one from ToolbarSetting; when it is null, no back
            // arrow or title is set.
            setGoBack(mToolBar);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the shared toolbar's logo, market status and default title, which setGoBack
        // replaced for this screen.
        ToolbarSetting.TitleSetLogoMarketStatus();
        ToolbarSetting.setTitleDefualt();
    }

    /**
     * Redraws from mOrderInfo into the current view, for use after setData. It must run after
     * onCreateScreen, because setValue also reads rootView.
     */
    public void ReInitailData() {
        setValue(getCurrentView(),mOrderInfo);

    }

    private void setValue(View view, OrderListInfo getOrderModel) {
        // The instanceof test also rejects null, so a null order leaves the whole layout
        // untouched.
        if(getOrderModel instanceof OrderListInfo&&getOrderModel!=null)
        {
            txtorderNo=(TextView)view.findViewById(R.id.txt_detail1);
            txtstockSymbol=(TextView)view.findViewById(R.id.txt_detail2);
            txtpricePerOrder=(TextView)view.findViewById(R.id.txt_detail3);
            txtorderVolumn=(TextView)view.findViewById(R.id.txt_detail4);
            txtorderTotalAmount=(TextView)view.findViewById(R.id.txt_detail5);
            txtentryDate=(TextView)view.findViewById(R.id.txt_detail6);
            txtentryTime=(TextView)view.findViewById(R.id.txt_detail7);
            txtUnit=(TextView)view.findViewById(R.id.txtUnit);
            titleNumberOrderEdit = (TextView)view.findViewById(R.id.titleNumberOrderEdit);
            imgDayornight = (ImageView)view.findViewById(R.id.img_dayornight_view);
            textPerUnit = (TextView)view.findViewById(R.id.textPriceperUnit) ;
            textPricepreUnitCf = (TextView)view.findViewById(R.id.textPricepreUnitCf);
            // The status pill and the four coloured header views are looked up in rootView, not in
            // the view argument, so both must be the same view tree.
            imgStatus = rootView.findViewById(R.id.imgStatus);
            txtHeader = (TextView)view.findViewById(R.id.txt_heaer_detail);

            txtHeaderSymbol = rootView.findViewById(R.id.view1);
            txtTitle1 = rootView.findViewById(R.id.view2);
            txtTitle2 = rootView.findViewById(R.id.view3);
            viewTitle = rootView.findViewById(R.id.view4);

            txtMatchPrice = view.findViewById(R.id.match1);
            txtMatchAmount = view.findViewById(R.id.match2);

            txtDueDate = view.findViewById(R.id.match3);
            txtEXPDate = view.findViewById(R.id.match4);
            txtDueTime = view.findViewById(R.id.txt_due_time);
            txtDueDateMath = view.findViewById(R.id.txt_due_date);
            TextView lbl_paid =view.findViewById(R.id.textView31);
            // sideOrder must be non-null here. "B" gives the buy title and bid colours, "S" gives
            // the sell title and offer colours, and any other value leaves these views as the
            // layout defines them.
            if(getOrderModel.sideOrder.equalsIgnoreCase("B")){
                titleNumberOrderEdit.setText(getResources().getString(R.string.title_order_buy));
                txtHeader.setText(getString(R.string.price_buy));
                txtHeaderSymbol.setBackgroundResource(R.color.Gold_Spot_bid1);
                txtTitle1.setBackgroundResource(R.color.Gold_Spot_bid2);
                txtTitle2.setBackgroundResource(R.color.Gold_Spot_bid2);
                viewTitle.setBackgroundResource(R.color.Gold_Spot_bid1);
                lbl_paid.setText(R.string.order_paid1_outstanding);
            }else if(getOrderModel.sideOrder.equalsIgnoreCase("S")){
                titleNumberOrderEdit.setText(getResources().getString(R.string.title_order_sell));
                txtHeader.setText(getString(R.string.price_sell));
                txtHeaderSymbol.setBackgroundResource(R.color.Gold_Spot_offer1);
                txtTitle1.setBackgroundResource(R.color.Gold_Spot_offer2);
                txtTitle2.setBackgroundResource(R.color.Gold_Spot_offer2);
                viewTitle.setBackgroundResource(R.color.Gold_Spot_offer1);
                lbl_paid.setText(R.string.order_paid2_outstanding);
            }
            // The checks run in this order on substrings of typeSymbol, so "G9999KG" gets the kilo
            // label. Only the gram symbols also rewrite both per-unit price labels, and a symbol
            // matching none keeps the layout text.
            if(getOrderModel.typeSymbol.contains("G9999KG")) {
                txtUnit.setText(getResources().getString(R.string.kilo));
            }else if(getOrderModel.typeSymbol.contains("G965B")){
                txtUnit.setText(getResources().getString(R.string.gold));
            }else if (getOrderModel.typeSymbol.contains("G9999G")||getOrderModel.typeSymbol.contains("G965G")) {
                txtUnit.setText(getResources().getString(R.string.gram));
                textPerUnit.setText(getResources().getString(R.string.price_per_gram));
                textPricepreUnitCf.setText(getResources().getString(R.string.price_per_gram));
            }
            // The day/night icon and the expiry date are set here only when
            // NightTrade.setNigthTrade() returns true. SESSION_TAG 2 picks the moon icon and any
            // other value the sun, and both branches style the date the same way.
            if(NightTrade.setNigthTrade())// get night trade
            {
                if(getOrderModel.SESSION_TAG==2){
                    imgDayornight.setImageResource(R.drawable.moon);
                    txtEXPDate.setText(getOrderModel.orderExpireDate);
                    txtEXPDate.setTextColor(ContextCompat.getColor(getContext(),R.color.CG_Font5));
                    txtEXPDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.FontSizeSS));
                }else
                    {
                    imgDayornight.setImageResource(R.drawable.sun);
                    txtEXPDate.setText(getOrderModel.orderExpireDate);
                    txtEXPDate.setTextColor(ContextCompat.getColor(getContext(),R.color.CG_Font5));
                    txtEXPDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.FontSizeSS));
                }

            }
            txtorderNo.setText(getOrderModel.orderNo);
            txtstockSymbol.setText(getOrderModel.typeSymbol);
            txtpricePerOrder.setText(getOrderModel.pricePerOrder);
            txtorderVolumn.setText(getOrderModel.orderVolumn);
            txtorderTotalAmount.setText(getOrderModel.orderTotalAmount);
            txtentryDate.setText(getOrderModel.ENTRY_DATE);
            txtentryTime.setText(getOrderModel.entryTime);
            setImgStutus(imgStatus,getOrderModel);

        }

    }

    /**
     * First fills the matched price, due date and amount from mOrderInfo. It then styles the pill
     * by the orderIs code: 1 uses confirm_ with the deal date and time, 2 uses a wait text, and 3
     * uses btn_Cancel. Any other code leaves the pill as the layout has it.
     */
    private void setImgStutus(TextView getImageStatus,OrderListInfo listInfo) {
        txtMatchPrice.setText(mOrderInfo.pricePerOrderDeal);
        txtDueDate.setText(mOrderInfo.dueDate);
        txtDueDate.setTextColor(ContextCompat.getColor(getContext(),R.color.CG_Font5));
        txtDueDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.FontSizeSS));
        txtMatchAmount.setText(mOrderInfo.orderTotalAmount);

        switch (listInfo.orderIs(listInfo.orderStatus)) {
            case 1:
                getImageStatus.setText(getResources().getString(R.string.confirm_));
                getImageStatus.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(), R.color.Gold_Spot_border_success));
                getImageStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirm, 0, 0, 0);
                getImageStatus.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_matched));
                // Overrides the sun or moon icon set in setValue, whether or not night trade was
                // on.
                imgDayornight.setImageResource(NightTrade.getIconNightTrade(listInfo));
                txtDueDateMath.setText(listInfo.Order_Deal_Date);
                txtDueTime.setText(listInfo.Show_Order_Deal_Time);
                break;
            case 2:
                Log.d("session_trade2",String.valueOf(listInfo.SESSION_TAG));
                // Only the sell code "S" (any case), as in setValue, selects wait_order2. Every
                // other value gets wait_order1.
                if(listInfo.sideOrder.equalsIgnoreCase("S")){
                    getImageStatus.setText(getResources().getString(R.string.wait_order2));
                } else{
                    getImageStatus.setText(getResources().getString(R.string.wait_order1));
                }
                getImageStatus.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(),R.color.Gold_Spot_border_wait));
                getImageStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wait,0, 0, 0);
                getImageStatus.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_wait));
                break;
            case 3:
                getImageStatus.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(), R.color.Gold_Spot_border_cancel));
                getImageStatus.setText(getResources().getString(R.string.btn_Cancel));
                getImageStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancelorder, 0, 0, 0);
                getImageStatus.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_cancel));
                imgDayornight.setImageResource(NightTrade.getIconNightTrade(listInfo));
                break;
            default:break;
        }

    }
    private void setGoBack(Toolbar toolbar) {

        // setHasOptionsMenu makes onCreateOptionsMenu run for this screen, and that method empties
        // the menu.
        if(toolbar!=null) {
            ScreenOrderDetail.this.setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_order_detail));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes whatever items the host menu holds, leaving only the back arrow and title on the
        // toolbar.
        menu.clear();

    }

    /**
     * Shows one popup per reply. An ErrorCode of "0" (any case) gives ECx0036, and
     * MsgProperties.Invalid_Pin gives Ecx0024. Any other code, including null, is appended to the
     * ErrorCode_ text, so code "99" shows that text followed by 99 and a null code shows it
     * followed by "null". A null reply shows nothing.
     */
    public void CheckChangePin(final MsgModel MsgResult, final Context context) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if(MsgResult!=null)
                {
                    if(MsgResult.ErrorCode!=null&&MsgResult.ErrorCode.equalsIgnoreCase("0"))
                    {
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.ECx0036));
                    }else if(MsgResult.ErrorCode!=null&&MsgResult.ErrorCode.equalsIgnoreCase(MsgProperties.Invalid_Pin))
                    {
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.Ecx0024));
                    }
                    else
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.ErrorCode_)+MsgResult.ErrorCode);
                }

            }
        });
    }

    /**
     * Works like CheckChangePin with password strings: "0" gives password_compele,
     * MsgProperties.Invalid_Password gives password_account_fail, and any other code is appended
     * to ErrorCode_.
     */
    public void CheckChangePassword(final MsgModel MsgResult, final Context context) {
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                if(MsgResult!=null)
                {
                    if(MsgResult.ErrorCode!=null&&MsgResult.ErrorCode.equalsIgnoreCase("0"))
                    {
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.password_compele));
                    }else if(MsgResult.ErrorCode!=null&&MsgResult.ErrorCode.equalsIgnoreCase(MsgProperties.Invalid_Password))
                    {
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.password_account_fail));
                    }
                    else
                        PopupUtil.AlertMessage(context.getApplicationContext(),context.getResources().getString(R.string.ErrorCode_)+MsgResult.ErrorCode);
                }

            }
        });
    }

    @Override
    public void receiveData(Object MsgResult) {
        // Only MsgModel replies with MsgType "LI" are handled. Their FilterID, which must then be
        // non-null, is matched case-insensitively against the SettingAccountDialog change-password
        // and change-PIN IDs, and any other ID is ignored.
        if (MsgResult != null && MsgResult instanceof MsgModel) {
            final MsgModel getMsg = (MsgModel) MsgResult;
            if (getMsg != null && getMsg.MsgType != null && getMsg.MsgType.equals("LI")) {
                if (getMsg.FilterID.equalsIgnoreCase(SettingAccountDialog.changePassFilterID))
                    CheckChangePassword(getMsg, getContext()); //check change password
                else if (getMsg.FilterID.equalsIgnoreCase(SettingAccountDialog.changePinFilterID))
                    CheckChangePin(getMsg, getContext()); //check change pin
            }
        }
    }

}
