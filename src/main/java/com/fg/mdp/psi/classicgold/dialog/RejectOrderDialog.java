/*
 * Asks the user to confirm rejecting one order and, when a PIN is entered, sends the reject
 * request. The constructor only builds the Dialog; dialogSet fills it from the OrderListInfo,
 * shows it and wires the buttons. On confirm, parseArgumentToService builds the request map and
 * calls Service.callSendCO, and the returned ID is handed to a ScreenOrder instance this class
 * creates itself.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.authetication.Logon;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.OrderListInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgVO;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_main.ScreenOrder;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.PopupUtil;

import java.util.HashMap;

public class RejectOrderDialog extends ScreenFragment {
    private Context mContext;
    private OrderListInfo mOrderInfo;
    private Dialog dialog;
    private Button btnConfirm, btnCancel;
    private EditText edtPin;
    private TextView titleNumberOrderEdit;
    private TextView txtNumberOrderEdit;
    private ScreenOrder screenOrder = new ScreenOrder();
    /**
     * Holds the ID returned by the last send; it keeps its old value when the PIN was empty.
     */
    String orderRejectFilterID;

    public RejectOrderDialog(Context mContext, OrderListInfo mOrderInfo) {
        super();
        this.mContext = mContext;
        this.mOrderInfo = mOrderInfo;
        // Built in the constructor with the custom theme, so dialogSet can set the no-title
        // feature before the content view.
        dialog = new Dialog(this.mContext, R.style.DialogCustomTheme);
    }

    /**
     * Make dialog with pop-up show reject order
     */
    public void dialogSet() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_order_reject);

        dialog.setCancelable(true);
        btnConfirm 	= (Button) dialog.findViewById(R.id.btnConfirm);
        btnCancel 	= (Button) dialog.findViewById(R.id.btnCancel);
        edtPin 		= (EditText) dialog.findViewById(R.id.etdPin);

        titleNumberOrderEdit = (TextView) dialog.findViewById(R.id.titleNumberOrderEdit);
        txtNumberOrderEdit = (TextView) dialog.findViewById(R.id.txtNumberOrderEdit);

        dialog.show();

        edtPin.setSelection(edtPin.getText().length());

        // Side "B" shows the buy title; any other side shows the sell title.
        if(mOrderInfo.sideOrder.equalsIgnoreCase("B")) {
            titleNumberOrderEdit.setText(mContext.getResources().getString(R.string.title_order_buy));
        } else {
            titleNumberOrderEdit.setText(mContext.getResources().getString(R.string.title_order_sell));
        }
        // With RememberPin on, the stored PIN is filled in so the user can confirm without typing.
        if(Logon.Instance().RememberPin)
            edtPin.setText(Logon.Instance().Pin);

        txtNumberOrderEdit.setText(mOrderInfo.orderNo);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the screen goes back on every confirm, including when an
                // empty PIN made the send step return null after its popup.
                screenOrder.setOrderRejectFilterID(parseArgumentToService(v.getContext(),mOrderInfo,edtPin));
                dialog.dismiss();
                systemInfo.getMainActivity().onBackPressed();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private String parseArgumentToService(Context context,OrderListInfo mOrderInfo, EditText edtPin){
        HashMap<String, String> mValue = new HashMap();
        // Falls back to the order's own account when msgVO has no account ID.
        String vUsername = msgVO.Instance().Account_ID != null ? msgVO.Instance().Account_ID : mOrderInfo.accountID;
        String vOrderNumber = mOrderInfo.orderNo;
        String vOrderDate = mOrderInfo.orderDate;
        String vOrderVolumn = mOrderInfo.orderVolumn;
        // Each space in the PIN is replaced by "+_" before it goes into the map.
        String vPinCode = edtPin.getText().toString().replace(" ", "+_");

        mValue.put("Username", vUsername);
        mValue.put("Order_Number", vOrderNumber);
        mValue.put("Order_Date", vOrderDate);
        mValue.put("Order_Volumn", vOrderVolumn);
        mValue.put("PIN", vPinCode);
        // An empty PIN skips the call and shows the ECx004 message instead.
        if (!vPinCode.equals("")) {
            orderRejectFilterID =Service.callSendCO(mValue);
            return orderRejectFilterID;
        } else {
            PopupUtil.AlertMessage(context, context.getResources().getString(R.string.ECx004));
            return null;
        }
    }

}
