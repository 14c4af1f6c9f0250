/*
 * Shows a confirmation popup for an order. The constructor reads order fields from a HashMap and
 * the order number and date from the MsgModel reply body. From the side and symbol it chooses the
 * header, title, colour and unit texts. dialogSet later builds and shows the dialog from those
 * fields, so the constructor must have filled them first.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.mdp.core.screen.ScreenFragment;

import java.util.HashMap;

public class SuccessDialog extends ScreenFragment {
    private Context mContext;
    private Dialog dialog;
    String mSide;
    String mSymbol;
    String mColorView;
    String mTypeSymbol;
    String TtypeUnit;
    String mTitleNumber;
    String mOrderNo;
    String OrderDate;
    String mHeader;

    Button btnConfirmToComplete;


    /**
     * msg is cast to MsgModel without a check, and its body is read before data is inspected. So
     * msg must be a MsgModel even when data is not a map.
     */
    public SuccessDialog(Context mContext, Object data, Object msg) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);

        MsgModel msgModel = (MsgModel) msg;
        HashMap messageBody = msgModel.getMessageBody();

        // instanceof is already false for null. Null or non-map data leaves every field null, and
        // dialogSet then shows empty texts.
        if(data instanceof HashMap && data != null){
            HashMap orderData = (HashMap) data;

            mTitleNumber = (String) orderData.get("TitleNumber");
            // String.valueOf turns a missing key into the text "null". An absent Order_No
            // therefore shows the word null, not a blank.
            mOrderNo = String.valueOf(messageBody.get("Order_No"));

            mSide = (String) orderData.get("Side");
            mSymbol = (String) orderData.get("Symbol");
            OrderDate = String.valueOf(messageBody.get("Order_Date"));
            mColorView = (String) orderData.get("ColorView");

            // Side "B" in any case means buy, and every other value is treated as sell. A missing
            // Side throws here. Both branches overwrite the ColorView and TitleNumber values just
            // read from the map.
            if(mSide.equalsIgnoreCase("B")) {
                mColorView = mContext.getResources().getString(R.string.green);
                mHeader = mContext.getResources().getString(R.string.confirm_buy_order);
                mTitleNumber = mContext.getResources().getString(R.string.days_buy);
            }else{
                mColorView = mContext.getResources().getString(R.string.red);
                mHeader = mContext.getResources().getString(R.string.confirm_sell_order);
                mTitleNumber = mContext.getResources().getString(R.string.days_sell);
            }
            // Symbols other than these two leave mTypeSymbol and TtypeUnit null.
            if(mSymbol.equalsIgnoreCase("G965B")){
                mTypeSymbol = mContext.getResources().getString(R.string.credit_96);
                TtypeUnit = mContext.getResources().getString(R.string.gold);
            }else if(mSymbol.equalsIgnoreCase("G9999KG")){
                mTypeSymbol = mContext.getResources().getString(R.string.credit_99);
                TtypeUnit = mContext.getResources().getString(R.string.kilo);
            }
        }

    }

    public  void dialogSet(){
        // A fresh Dialog replaces the one made in the constructor, so each call builds and shows a
        // new popup.
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_confrim2);
        dialog.setCancelable(true);
         TextView txtHeader = (TextView) dialog.findViewById(R.id.txt_confirm_order);
         TextView txtOrderNo = (TextView) dialog.findViewById(R.id.numOrderTitle);
         TextView txtNumOrderNo = (TextView) dialog.findViewById(R.id.numOrder);
         TextView txtDate = (TextView) dialog.findViewById(R.id.dateOrder);
         TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
         TextView txtDateTitle = (TextView) dialog.findViewById(R.id.dateOrderTitle);
        btnConfirmToComplete = (Button) dialog.findViewById(R.id.btn_confirm);

        // Only the header, title, order number and date are written into the layout; the colour,
        // symbol type and unit fields are not used here.
        txtHeader.setText(mHeader);
        txtOrderNo.setText(mTitleNumber);
        txtNumOrderNo.setText(mOrderNo);
        txtDate.setText(OrderDate);
        dialog.show();

        btnConfirmToComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
