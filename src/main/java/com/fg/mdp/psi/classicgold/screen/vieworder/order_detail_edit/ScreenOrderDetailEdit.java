/*
 * Shows the full details of one gold order in a fragment and keeps its price, volume and total
 * current from live server messages. The two-argument constructor stores the order, and
 * onCreateScreen inflates the layout, binds every field through setValue and setImgStutus, and
 * points the shared toolbar's back arrow at goback. Menu items open the edit screen or the reject
 * dialog for the same order, and onDestroyView resets the toolbar title and logo. receiveData
 * passes "VO" messages through UpdateUI to UpdateVo, which changes only the three amount fields,
 * and only for a waiting row whose order number matches.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_detail_edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.dialog.RejectOrderDialog;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_edit.ScreenOrderEdit;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**.
 * 
 * The screen for show order's detail if click detail from screen order.
 */

public class ScreenOrderDetailEdit extends ScreenFragment{
    /** Save all the order's data. **/
    private ArrayList<OrderListInfo> mGroups;
    /**
     * The order on display, set only by the two-argument constructor; every binding method and
     * menu action reads it.
     */
    private OrderListInfo mOrderInfo;

    /** Header text, price buy or price sell . **/
    private TextView txtHeader;
    private View txtHeaderSymbol;
    private TextView titleNumberOrderEdit;
    private TextView txtUnit;

    private TextView txtorderNo;
    private TextView txtstockSymbol;
    private TextView txtpricePerOrder;
    private TextView txtorderVolumn;
    private TextView txtorderTotalAmount;
    private TextView txtentryDate;
    private TextView txtentryTime;
    private View txtTitle1;
    private View txtTitle2;
    private View viewTitle;
    private View rootView;
    private Toolbar mToolBar;
    private ImageView imgDayornight;
    private TextView imgStatus;
    private TextView txtEXPDate;
    /**
     * Looked up in setValue; txtMatchPrice and txtDueDate are filled from the order, while
     * txtMatchAmount is always set to "0".
     */
    TextView txtMatchPrice;
    TextView txtMatchAmount;
    TextView txtDueDate;
    TextView txtDueTime;
    TextView txtDueDateMath;
    private TextView textPerUnit;
    private TextView textPricepreUnitCf;

    /** New price for edit order . **/
    private String newPriceOrder;
    /** New volume for edit order . **/
    private String newOrderVolumn;
    /** Store current position . **/
    private int mPosition;

    private Object oMsg;
    private String pin;
    private Context mContext;

    /**
     * Leaves mOrderInfo null, so setValue binds nothing and the layout keeps its default texts.
     */
    public ScreenOrderDetailEdit() {
        super();
    }

    /**
     * @param pOrderInfo -the selected order, contains all data of the order.
     * @param pPosition -the selected position
     */
    public ScreenOrderDetailEdit(OrderListInfo pOrderInfo , int pPosition){
        super();
        this.mOrderInfo = pOrderInfo;
        this.mPosition = pPosition;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        // rootView must be assigned before setValue runs, because setValue reads the status badge
        // and the coloured header views through the rootView field rather than through its
        // parameter.
        rootView = InflateView(R.layout.cg_screen_order_detail_match);

        if(rootView != null){
            setCurrentView(rootView);
            setHasOptionsMenu(true);
            setValue(rootView,mOrderInfo);
            // The toolbar is shared by the whole activity, so setGoBack changes a title and
            // navigation icon that other screens also see.
            mToolBar = ToolbarSetting.getRootToolbar();
            setGoBack(mToolBar);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the default title and market-status logo that setGoBack replaced on the shared
        // toolbar, so the next screen does not inherit this screen's title.
        ToolbarSetting.setTitleDefualt();
        ToolbarSetting.TitleSetLogoMarketStatus();
    }

    /**
     * @param pView -get main layout from initView
     * @param pOrderInfo -for get value from orderInfo
     */
    private void setValue(View pView , OrderListInfo pOrderInfo){
        // When the order is null the instanceof test is false, so no view is looked up and
        // setImgStutus is not called.
        if(pOrderInfo instanceof OrderListInfo && pOrderInfo != null){

            txtorderNo  = (TextView) pView.findViewById(R.id.txt_detail1);
            txtstockSymbol  = (TextView) pView.findViewById(R.id.txt_detail2);
            txtpricePerOrder = (TextView) pView.findViewById(R.id.txt_detail3);
            txtorderVolumn = (TextView) pView.findViewById(R.id.txt_detail4);
            txtorderTotalAmount = (TextView) pView.findViewById(R.id.txt_detail5);
            txtentryDate = (TextView) pView.findViewById(R.id.txt_detail6);
            txtentryTime = (TextView) pView.findViewById(R.id.txt_detail7);
            titleNumberOrderEdit = (TextView) pView.findViewById(R.id.titleNumberOrderEdit);
            txtUnit = (TextView) pView.findViewById(R.id.txtUnit);

            imgDayornight = (ImageView) pView.findViewById(R.id.img_dayornight_view);
            // Reads from rootView, which is the same view as pView in the only call made from
            // onCreateScreen.
            imgStatus = (TextView) rootView.findViewById(R.id.imgStatus);



            txtHeader = (TextView) pView.findViewById(R.id.txt_heaer_detail);
            txtHeaderSymbol = rootView.findViewById(R.id.view1);
            txtTitle1 = rootView.findViewById(R.id.view2);
            txtTitle2 = rootView.findViewById(R.id.view3);
            viewTitle = rootView.findViewById(R.id.view4);


            txtEXPDate = (TextView) pView.findViewById(R.id.match4);
            textPerUnit = (TextView)pView.findViewById(R.id.textPriceperUnit);
            textPricepreUnitCf = (TextView)pView.findViewById(R.id.textPricepreUnitCf);

            txtMatchPrice = (TextView) pView.findViewById(R.id.match1);
            txtMatchAmount = (TextView) pView.findViewById(R.id.match2);
            txtDueDate = (TextView) pView.findViewById(R.id.match3);
            txtDueTime = (TextView) pView.findViewById(R.id.txt_due_time);
            txtDueDateMath = (TextView) pView.findViewById(R.id.txt_due_date);
            TextView  lblPaid = (TextView)pView.findViewById(R.id.textView31);


            /**.
             * check current data in order Buy or Sell.
             */
            if(pOrderInfo.sideOrder.equalsIgnoreCase("B")){
                titleNumberOrderEdit.setText(getResources().getString(R.string.title_order_buy));
                txtHeader.setText(getString(R.string.price_buy));
                txtHeaderSymbol.setBackgroundResource(R.color.Gold_Spot_bid1);
                txtTitle1.setBackgroundResource(R.color.Gold_Spot_bid2);
                txtTitle2.setBackgroundResource(R.color.Gold_Spot_bid2);
                viewTitle.setBackgroundResource(R.color.Gold_Spot_bid1);
                lblPaid.setText(R.string.order_paid1_outstanding);
            }else if(pOrderInfo.sideOrder.equalsIgnoreCase("S")){
                titleNumberOrderEdit.setText(getResources().getString(R.string.title_order_sell));
                txtHeader.setText(getString(R.string.price_sell));
                txtHeaderSymbol.setBackgroundResource(R.color.Gold_Spot_offer1);
                txtTitle1.setBackgroundResource(R.color.Gold_Spot_offer2);
                txtTitle2.setBackgroundResource(R.color.Gold_Spot_offer2);
                viewTitle.setBackgroundResource(R.color.Gold_Spot_offer1);
                lblPaid.setText(R.string.order_paid2_outstanding);
            }


            // The unit comes from substrings of the symbol. For example, "G965G" selects grams and
            // also relabels both per-unit price captions, while a symbol containing "G9999KG"
            // selects kilos and leaves those captions as the layout sets them. Any other symbol
            // shows the generic gold unit.
            if(pOrderInfo.typeSymbol.contains("G9999KG")){
                txtUnit.setText(getResources().getString(R.string.kilo));
            }else if(pOrderInfo.typeSymbol.contains("G965G") || pOrderInfo.typeSymbol.contains("G9999G")){
                txtUnit.setText(getResources().getString(R.string.gram));
                textPerUnit.setText(getResources().getString(R.string.price_per_gram));
                textPricepreUnitCf.setText(getResources().getString(R.string.price_per_gram));
            }else{
                txtUnit.setText(getResources().getString(R.string.gold));
            }

            /** Assign value to layout**/
            txtorderNo.setText(pOrderInfo.orderNo);
            txtstockSymbol.setText(pOrderInfo.typeSymbol);
            txtpricePerOrder.setText(pOrderInfo.pricePerOrder);
            txtorderVolumn.setText(pOrderInfo.orderVolumn);
            txtorderTotalAmount.setText(pOrderInfo.orderTotalAmount);
            txtentryDate.setText(pOrderInfo.ENTRY_DATE);
            txtentryTime.setText(pOrderInfo.entryTime);

            setImgStutus(imgStatus,pOrderInfo); //set order status and day/night trade icon


        }
    }



    /**
     * @param pText -status text view from setValue method
     * @param pOrderInfo -get value from order info
     */
    private void setImgStutus(TextView pText , OrderListInfo pOrderInfo){
        // Match price, due date and expiry date come from mOrderInfo, which is the same object
        // passed as pOrderInfo in the only call.
        txtMatchPrice.setText(mOrderInfo.pricePerOrderDeal);
        txtDueDate.setText(mOrderInfo.dueDate);


        txtDueDate.setTextColor(ContextCompat.getColor(getContext(),R.color.CG_Font5));
        txtDueDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.FontSizeSS));
        txtMatchAmount.setText("0");



        /**.
         * For Night Trade
         */

        imgDayornight.setImageResource(NightTrade.getIconNightTrade(pOrderInfo));
        String orderMatchedEXPDate = mOrderInfo.orderExpireDate;

        txtEXPDate.setText(orderMatchedEXPDate);
        txtEXPDate.setTextColor(ContextCompat.getColor(getContext(),R.color.CG_Font5));
        txtEXPDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.FontSizeSS));


        // 1 = confirmed, 2 = waiting, 3 = cancelled
        switch (pOrderInfo.orderIs(pOrderInfo.orderStatus)){
            case 1:
                pText.setText(getResources().getString(R.string.confirm_));
                // Colours and drawables are resolved against the main activity taken from
                // systemInfo rather than against this fragment's context.
                pText.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(), R.color.Gold_Spot_border_success));
                pText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirm,0,0,0);
                pText.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_matched));
                break;
            case 2:

                // The waiting text depends on side: "S" gets the sell wording, and every other
                // side, including "B", gets the buy wording.
                if(pOrderInfo.sideOrder.equalsIgnoreCase("S")){
                    pText.setText(getResources().getString(R.string.wait_order2));
                }else{
                    pText.setText(getResources().getString(R.string.wait_order1));
                }

                pText.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(), R.color.Gold_Spot_border_wait));
                pText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wait,0,0,0);
                pText.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_wait));

                break;
            case 3:

                pText.setTextColor(ContextCompat.getColor(systemInfo.getMainActivity(), R.color.Gold_Spot_border_cancel));
                pText.setText(getResources().getString(R.string.btn_Cancel));
                pText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancelorder,0,0,0);
                pText.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.order_cancel));
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops menu items added by earlier screens, so only this screen's edit and
        // reject icons appear.
        menu.clear();
        inflater.inflate(R.menu.menu_edit_order, menu);
        setDisableLongClickMenu();
    }

    private void setDisableLongClickMenu(){
        // Posting to a Handler defers the lookup until the queued message runs, after the inflated
        // menu's views can be found in the activity. If a view is still missing at that point, no
        // listener is attached and that icon keeps its default long-press handling.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View v = getLifecycleActivity().findViewById(R.id.icEdit);
                if (v != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so the view's default
                            // long-press handling does not run.
                            return true;
                        }
                    });
                }
            }
        } );

        // The same deferred lookup is done for the reject icon, so neither menu icon reacts to a
        // long press.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View v2 = getLifecycleActivity().findViewById(R.id.icReject);
                if(v2!=null) {
                    v2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                }
            }
        });

    }

    /**
     * Does nothing when the activity has no root toolbar; otherwise it sets this screen's title
     * and a back arrow that calls goback.
     */
    private void setGoBack(Toolbar pToolBar){
        if(pToolBar!=null){
            setHasOptionsMenu(true);
            ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_order_detail));
            pToolBar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
            pToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions work on the order shown here: edit opens ScreenOrderEdit with it, and
        // reject opens RejectOrderDialog for it. Returning true marks the item as handled, and any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.icEdit:
                IntentScreen(new ScreenOrderEdit(mOrderInfo));
                return true;
            case R.id.icReject:
                new RejectOrderDialog(getContext(),mOrderInfo).dialogSet();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scans every detail row in the message and rewrites price, volume and total only for rows
     * that are waiting and carry this screen's order number. A later matching row in the same
     * message overwrites an earlier one, and the status badge and match fields are left as they
     * are.
     */
    private void UpdateVo(msgVO mvo){

        if(mvo != null){
            if (mvo.mArrObjDetail_VO.size() > 0) {

                for (HashMap serverData : mvo.mArrObjDetail_VO) {
                    String orderStatus = String.valueOf(serverData.get("Order_Status"));
                    // orderIs is called on the incoming row's status, not on the shown order's own
                    // status, so a row that is confirmed or cancelled is ignored.
                    if(mOrderInfo.orderIs(orderStatus) == 2 ){
                        // Both order numbers go through NumberUtil.parseInteger and are compared
                        // as ints rather than as strings.
                        final int currentOrderNo = NumberUtil.parseInteger(String.valueOf(serverData.get("Order_No")));
                        final int preOrderNo = NumberUtil.parseInteger(String.valueOf(mOrderInfo.orderNo));

                        if (currentOrderNo == preOrderNo) {

                            // Price and volume are parsed as doubles and comma-formatted, while
                            // the total first passes through decimalDown before formatting.
                            final String mPrice = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(serverData.get("Order_Price_Baht"))).doubleValue());
                            final String mVolume = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(serverData.get("Order_Volume"))).doubleValue());
                            final String mOrderPriceTotal = GenaralFunction.comma(GenaralFunction.decimalDown(String.valueOf(serverData.get("Order_Total_Amount"))));

                            txtpricePerOrder.setText(mPrice);
                            txtorderVolumn.setText(mVolume);
                            txtorderTotalAmount.setText(mOrderPriceTotal);

                        }
                    }
                }

            }
        }




    }

    @Override
    public void receiveData(Object poMsg) {
        // Only non-null MsgModel messages whose MsgType equals "VO", ignoring case, are acted on,
        // and such a message is cast straight to msgVO. Every other message is ignored.
        if(poMsg !=null){
            if(poMsg instanceof MsgModel){
                if(((MsgModel) poMsg).MsgType != null){
                    if(((MsgModel) poMsg).MsgType.equalsIgnoreCase("VO")){
                        final msgVO VOData = (msgVO) poMsg;
                        // The view update runs inside UpdateUI instead of directly in this
                        // callback, and the message is held in a final local so the Runnable can
                        // read it.
                        UpdateUI(new Runnable() {
                            @Override
                            public void run() {
                                UpdateVo(VOData);
                            }
                        });

                    }
                }


            }
        }

    }


}
