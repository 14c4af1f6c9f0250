/*
 * Hosts a three-tab order area in which an all-orders list, a buy/sell form and a confirm list are
 * child screens swapped into R.id.view_order_pager. Each tab button swaps the child, highlights
 * its own button, shows its own marker image and records the tab index in position. Incoming
 * messages arrive through receiveData. An "HO" or "CO" reply whose FilterID matches the stored
 * edit or reject filter ID raises an alert, while a "VO" message is passed to all three children.
 * The filter IDs are static, so every instance shares them, and they must be set before the
 * matching reply arrives.
 */
package com.fg.mdp.psi.classicgold.screen.vieworder.order_main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_all.ScreenOrderAll;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_buysell.ScreenOrderBuySell;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_confirm.ScreenOrderConfirm;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

public class ScreenOrder extends ScreenFragment {

    private View rootView;
    private ImageView imgAllOrder,imgPlaceOrder,imgConfirmOrder;
    private TextView btnConfirmOrder,btnPlaceOrder,btnAllOrder;

    /**
     * Static fields, so the last setter call from any ScreenOrder instance wins. This one is
     * compared case-insensitively with the FilterID of "HO" replies, and the next one with that of
     * "CO" replies.
     */
    private static String orderEditFilterID;
    private static String orderRejectFilterID;
    /**
     * All three children are created with the screen. The all-orders child is replaced by a new
     * instance on every tap of its tab, so ShowOrderInformation and UpdateAllOrderList always
     * reach whichever instance is current at that moment.
     */
    private ScreenOrderAll screenOrderAll = new ScreenOrderAll();
    private ScreenOrderBuySell screenOrderBuySell = new ScreenOrderBuySell();
    private ScreenOrderConfirm screenOrderConfirm = new ScreenOrderConfirm();

    /**
     * Index of the selected tab: 0 for all orders, 1 for buy/sell, 2 for confirm. Only the tab
     * listeners write it.
     */
    int position=0;
    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        // If inflation yields null, no views are looked up, no listeners are set and null is
        // returned.
        rootView = InflateView(R.layout.cg_screen_order_container);
        if (rootView != null) {
            btnConfirmOrder = rootView.findViewById(R.id.btn_confirm_order);
            btnPlaceOrder = rootView.findViewById(R.id.btn_place_order);
            btnAllOrder = rootView.findViewById(R.id.btn_all_order);

            imgAllOrder = rootView.findViewById(R.id.img_all_order);
            imgConfirmOrder = rootView.findViewById(R.id.img_confirm_order);
            imgPlaceOrder = rootView.findViewById(R.id.img_place_order);

            // The first child is attached from a posted UI task, and only when a main activity
            // exists at the moment the task runs.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    if(systemInfo.getMainActivity()!=null) {
                        ReplaceScreenChild( screenOrderAll, R.id.view_order_pager);
                    }
                }
            });

            setOnClick();
            // Seeds all three children with the current msgVO.Instance(), so they start from the
            // latest order data and not from empty.
            UpdateUI(new Runnable() {
                @Override
                public void run() {
                    UpdateAllOrderList(msgVO.Instance());
                }
            });
        }
        return rootView;
    }

    private void setOnClick(){
        // Every tab listener takes the same steps: swap in its child, give its own button the
        // match colour and reset the other two, show only its own marker image, then set position.
        btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceScreenChild( screenOrderConfirm, R.id.view_order_pager);
                btnConfirmOrder.setBackgroundResource(R.color.CG_column_order_match);
                btnAllOrder.setBackgroundResource(R.color.CG_column_order2);
                btnPlaceOrder.setBackgroundResource(R.color.CG_column_order2);

                imgConfirmOrder.setVisibility(View.VISIBLE);
                imgAllOrder.setVisibility(View.GONE);
                imgPlaceOrder.setVisibility(View.GONE);
                position = 2;
            }
        });

        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceScreenChild(screenOrderBuySell, R.id.view_order_pager);
                btnPlaceOrder.setBackgroundResource(R.color.CG_column_order_match);
                btnAllOrder.setBackgroundResource(R.color.CG_column_order2);
                btnConfirmOrder.setBackgroundResource(R.color.CG_column_order2);

                imgAllOrder.setVisibility(View.GONE);
                imgPlaceOrder.setVisibility(View.VISIBLE);
                imgConfirmOrder.setVisibility(View.GONE);

                position=1;
            }
        });

        btnAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance is built instead of reusing the field, so the all-orders list
                // starts from a new state each time its tab is chosen.
                screenOrderAll = ScreenOrderAll.newInstance();
                ReplaceScreenChild(screenOrderAll, R.id.view_order_pager);
                btnAllOrder.setBackgroundResource(R.color.CG_column_order_match);
                btnPlaceOrder.setBackgroundResource(R.color.CG_column_order2);
                btnConfirmOrder.setBackgroundResource(R.color.CG_column_order2);

                imgPlaceOrder.setVisibility(View.GONE);
                imgConfirmOrder.setVisibility(View.GONE);
                imgAllOrder.setVisibility(View.VISIBLE);
                position=0;
            }
        });
    }

    @Override
    public void onScreenActive() {
        // Each activation selects the all-orders tab by simulating a tap, which also rebuilds that
        // child and resets the tab highlighting.
        btnAllOrder.performClick();
    }

    public void ShowOrderInformation(String Order_No, String DealDate) {
        screenOrderAll.ShowOrderInformation(Order_No, DealDate);
    }

    /**
     * Every child gets the same object, whichever tab is currently visible.
     */
    private void UpdateAllOrderList(msgVO msgVO)
    {
        screenOrderAll.receiveData(msgVO);
        screenOrderConfirm.receiveData(msgVO);
        screenOrderBuySell.receiveData(msgVO);
    }
    @Override
    public void receiveData(Object objData) {
        // Objects that are not a MsgModel, and models with a null MsgType, are ignored without any
        // feedback.
        if (objData != null && objData instanceof MsgModel) {
            final MsgModel _buysellMSGModel = (MsgModel) objData;
            if (_buysellMSGModel.MsgType != null) {

                if (_buysellMSGModel.MsgType.equals("HO"))
                {
                    // Replies for other filter IDs are dropped. An ErrorCode of "0" shows string
                    // ECx0031, an invalid-PIN code shows ECx0040, and any other code shows the
                    // server's MessageResponse text.
                    if (_buysellMSGModel.FilterID.equalsIgnoreCase(getOrderEditFilterID())) {
                        if(_buysellMSGModel.ErrorCode.equalsIgnoreCase("0")) {
                            // Each alert is posted as a task. The final local reference lets the
                            // task read the model's MessageResponse after receiveData has
                            // returned.
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(),getResources().getString(R.string.ECx0031));
                                }
                            });
                        } else if (_buysellMSGModel.ErrorCode.equalsIgnoreCase(MsgProperties.Invalid_Pin)) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(),getResources().getString(R.string.ECx0040));
                                }
                            });
                        }
                        else {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(), _buysellMSGModel.MessageResponse);
                                }
                            });
                        }
                    }
                }
                else if(_buysellMSGModel.MsgType.equals("CO"))
                {
                    // Same three-way outcome as the "HO" branch, but matched against the reject
                    // filter ID and using ECx0032 on success.
                    if(_buysellMSGModel.FilterID.equalsIgnoreCase(getOrderRejectFilterID()))
                    {
                        if(_buysellMSGModel.ErrorCode.equals("0"))
                        {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(),getResources().getString(R.string.ECx0032));
                                }
                            });
                        }
                        else if (_buysellMSGModel.ErrorCode.equalsIgnoreCase(MsgProperties.Invalid_Pin)) {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(),getResources().getString(R.string.ECx0040));
                                }
                            });
                        }
                        else
                        {
                            UpdateUI(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.AlertMessage(getContext(), _buysellMSGModel.MessageResponse);
                                }
                            });
                        }
                    }
                }else if (_buysellMSGModel.MsgType.equals("VO"))
                {
                    // Precondition: a MsgModel with type "VO" must be a msgVO, or this cast throws
                    // ClassCastException.
                    UpdateAllOrderList((msgVO) objData);
                }
            }
        }
    }

    public void setorderEditFilterID(String filterID) {
        orderEditFilterID = filterID;
    }

    public String getOrderEditFilterID() {
        return orderEditFilterID;
    }

    public void setOrderRejectFilterID(String filterID) {
        orderRejectFilterID = filterID;
    }

    public String getOrderRejectFilterID() {
        return orderRejectFilterID;
    }

}
