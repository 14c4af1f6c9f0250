/*
 * Shows the details of one outstanding order, taken from a map that must be handed in through
 * setData before the screen is built. onCreateScreen inflates the layout, sets up the toolbar's
 * back navigation, and fills each TextView from a fixed map key, formatting dates with
 * DateFunction and numbers with GenaralFunction.comma. The stock symbol decides which unit and
 * price headings are shown. When the view is destroyed, the toolbar goes back to its market-status
 * logo and default title. The options menu is cleared while this screen is shown.
 */
package com.fg.mdp.psi.classicgold.screen.outstanding.out_rec_money;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.HashMap;

public class ScreenOutstandingOrderDetailReceiveMoney extends ScreenFragment {

  HashMap data;
  Toolbar mToolBar;
  TextView tvOrderID,
          tvDateSendOrder,
          tvGoldType,
          tvOrderAmount,
          tvPricePerGold,
          tvOrderSummary,
          tvOrderHaveToPay,
          tvDuedatePayment,
          tvOrderType,
          tvTitleNumberType,
          tvTitlePricePerGold;
  View view;
  /**
   * Precondition: call this before onCreateScreen, because onCreateScreen reads the map directly
   * and does not check it for null.
   */
  public void setData(HashMap data) {
    this.data = data;
  }
  public ScreenOutstandingOrderDetailReceiveMoney(){
  }

  @Override
  public View onCreateScreen(Bundle bundle) {
    view = InflateView(R.layout.cg_screen_outstanding_order_detail_receivemoney);
    if (view != null)
    {
      setCurrentView(view);
      mToolBar = ToolbarSetting.getRootToolbar();
      setGoBack(mToolBar);

      tvOrderID = (TextView) view.findViewById(R.id.tvOrderID);
      tvDateSendOrder = (TextView) view.findViewById(R.id.tvDateSendOrder);
      tvGoldType = (TextView) view.findViewById(R.id.tvGoldType);
      tvOrderAmount = (TextView) view.findViewById(R.id.tvOrderAmount);
      tvPricePerGold = (TextView) view.findViewById(R.id.tvPricePerGold);
      tvOrderSummary = (TextView) view.findViewById(R.id.tvOrderSummary);
      tvOrderHaveToPay = (TextView) view.findViewById(R.id.tvHaveToPaySummary);
      tvDuedatePayment = (TextView) view.findViewById(R.id.tvDueDatePayment);
      tvTitleNumberType = (TextView) view.findViewById(R.id.tvTitleNumberType);
      tvTitlePricePerGold = (TextView) view.findViewById(R.id.tvTitlePricePerGold);
      // String.valueOf turns a missing key into the text "null" rather than throwing.
      tvOrderID.setText(String.valueOf(data.get("Order_No")));
      // Here the value is cast, so Order_Date_Noconvert must hold a String. The due date at the
      // bottom uses String.valueOf instead.
      String orderDate = DateFunction.changeNumberToNumberFormat((String) data.get("Order_Date_Noconvert"));
      tvDateSendOrder.setText(orderDate);
      // The volume is parsed to a double and then given thousands separators by
      // GenaralFunction.comma.
      String orderAmount = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Volume"))));
      tvOrderAmount.setText(orderAmount);
      String pricePerGold = GenaralFunction.comma(NumberUtil.parseDouble(String.valueOf(data.get("Order_Deal_Price_Baht"))));
      tvPricePerGold.setText(pricePerGold);

      //ตรวจสอบชนิดทอง
      String goldType = String.valueOf(data.get("Stock_Symbol"));
      tvGoldType.setText(goldType);
      // Heading choice: G965B uses the gold heading and G9999KG the kilo heading. G965G and G9999G
      // both use the gram heading and also switch the price heading to price per gram. Any other
      // symbol keeps the layout's default headings.
      if(goldType.equals("G965B"))
      {tvTitleNumberType.setText(R.string.gold);
      }
      else if(goldType.equals("G9999KG"))
      {tvTitleNumberType.setText(R.string.kilo);
      }
      else if(goldType.equals("G965G"))
      {
      tvTitleNumberType.setText(R.string.gram);
      tvTitlePricePerGold.setText(R.string.price_per_gram);
      }
      else if(goldType.equals("G9999G"))
      {
        tvTitleNumberType.setText(R.string.gram);
        tvTitlePricePerGold.setText(R.string.price_per_gram);
      }


      String duedate = DateFunction.changeNumberToNumberFormat(String.valueOf(data.get("ACCOUNT_PAY_DUEDATE_Noconvert")));
      tvDuedatePayment.setText(duedate);
      // The amount goes through decimalDown before it is parsed, so the figure shown is the output
      // of decimalDown and then comma.
      double account_Amout = NumberUtil.parseDouble(GenaralFunction.decimalDown((String) data.get("Account_Amount")));
      tvOrderSummary.setText(GenaralFunction.comma(account_Amout));
      // This follows the same decimalDown, parse and comma chain as the summary line above, but
      // reads ACCOUNT_PAYMENT through String.valueOf.
      tvOrderHaveToPay.setText(GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("ACCOUNT_PAYMENT"))))));
    }
    return view;
  }

  /**
   * This only does something when the toolbar exists. It enables the options menu so that
   * onCreateOptionsMenu runs, sets the title, and makes the back arrow call goback.
   */
  private void setGoBack(Toolbar toolbar)
  {
    if (toolbar != null)
    {
      setHasOptionsMenu(true);
      ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.record_menu2));
      toolbar.setNavigationIcon(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));
      toolbar.setNavigationOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          goback();
        }
      });

    }
  }


  /**
   * This restores the shared toolbar, so the next screen does not keep this screen's title.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ToolbarSetting.TitleSetLogoMarketStatus();
    ToolbarSetting.setTitleDefualt();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing the menu removes any items that other screens added to it.
    menu.clear();
  }
}
