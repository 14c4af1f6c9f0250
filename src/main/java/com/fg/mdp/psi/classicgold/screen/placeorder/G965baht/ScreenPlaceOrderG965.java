/*
 * Place-order panel for the G965 symbol on one side, either "B" (buy) or "S" (sell). The side
 * comes from the "Side" argument set by newInstance and applied in onCreateScreen. Setting the
 * side changes the background colour, the remaining-volume heading and text, and
 * stateOrderRequest. receiveData takes a price message in the form "bid/offer", shows the price
 * for the current side, and stores it in pirceOrderRequest. Views are looked up lazily from
 * rootView, and text changes are posted through systemInfo.runOnUIThread.
 */
package com.fg.mdp.psi.classicgold.screen.placeorder.G965baht;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

public class ScreenPlaceOrderG965 extends ScreenFragment implements MessageListener
{
  /**
   * The lazy getters below look up their views in it.
   */
  private View rootView;
  /**
   * Stays "B" when the screen has no arguments.
   */
  private String side = "B";
  /**
   * Set by onClickGoTo999. While it is null, taps on btnTo999 do nothing.
   */
  private View.OnClickListener GoTo999Listener;
  public ImageView btnTo999;
  private View layout;
  private TextView txtVolumeOrder;
  private TextView titleVolume;
  private TextView txtView965 = null;
  TextView topicGold965;
  /**
   * The last price picked in receiveData: the bid on the buy side, the offer on the sell side,
   * otherwise "0". It stays null until the first price arrives while prices are viewable.
   */
  public Object pirceOrderRequest;
  /**
   * True on the buy side and false on the sell side, as set by setChangeColorLayoutG965.
   */
  public boolean stateOrderRequest = true;
  public static ScreenPlaceOrderG965 newInstance(String side) {
    ScreenPlaceOrderG965 screen = new ScreenPlaceOrderG965();
    Bundle bundle = new Bundle();
    bundle.putString("Side", side);
    screen.setArguments(bundle);
    return screen;
  }



   @Override
  public View onCreateScreen(Bundle bundle) {
    rootView = InflateView(R.layout.cg_screen_place_order_965);
    if (rootView != null)
    {
      setCurrentView(rootView);
      if (getArguments() != null) {
        side = getArguments().getString("Side");
        // The side's colour, heading and remaining volume are applied only when arguments are
        // present.
        setChangeColorLayoutG965(side);
      }
      btnTo999 = rootView.findViewById(R.id.image_to_gold);
      btnTo999.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The listener is checked at tap time, so onClickGoTo999 can be called before or after
          // the screen is created.
          if (GoTo999Listener != null)
          {
            GoTo999Listener.onClick(btnTo999);
          }
        }
      });
    }
    return rootView;
  }



  public void onClickGoTo999(View.OnClickListener listener)
  {
    GoTo999Listener = listener;

  }

  /**
   * Each getter finds its view once and caches it. All of them need rootView, so they work only
   * after onCreateScreen has inflated it.
   */
  private TextView getTopicGold965()
  {
    if(topicGold965 == null)
    {
      topicGold965 = rootView.findViewById(R.id.title_place_order_965);
    }
    return topicGold965;
  }

  private View getViewPlace965()
  {
    if (layout == null)
    {
      layout = rootView.findViewById(R.id.place_order_965);
    }
    return layout;
  }

  private TextView gettxtVolumeOrder()
  {
    if(txtVolumeOrder == null)
    {
      txtVolumeOrder = rootView.findViewById(R.id.txtVolumeOrder);
    }
    return txtVolumeOrder;
  }

  private TextView gettitleVolume()
  {
    if(titleVolume == null)
    {
      titleVolume = rootView.findViewById(R.id.titleVolume);
    }
    return titleVolume;
  }

  private TextView gettxtView965()
  {
    if(txtView965 == null)
    {
      txtView965 = rootView.findViewById(R.id.txtView965);
    }
    return txtView965;
  }

  /**
   * The check is case-sensitive. For example, "b" or "X" takes the sell branch and sets side to
   * "S". After this method, side is always exactly "B" or "S".
   */
  public void setChangeColorLayoutG965(String side)
  {
    if (side.equals("B"))
    {
     setStateOrderRequest(true);
     getViewPlace965().setBackgroundResource(R.color.Gold_Spot_bid2);
     this.side = "B";
     setRemainCanBuy();
      gettitleVolume().setText(rootView.getResources().getString(R.string.buy_remain_account_s));


    }
    else
    {
      setStateOrderRequest(false);
      getViewPlace965().setBackgroundResource(R.color.Gold_Spot_offer2);
      this.side = "S";
      setRemainCanSell();
      gettitleVolume().setText(rootView.getResources().getString(R.string.sell_remain_account_s));


    }
  }


  /**
   * The text change is posted through runOnUIThread. Both setup and receiveData call this method.
   */
  private void setRemainCanSell()
  {
    systemInfo.runOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        gettxtVolumeOrder().setText(GenaralFunction.getCanSell965VolStr());
      }
    });
  }

  private void setRemainCanBuy()
  {
    systemInfo.runOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        gettxtVolumeOrder().setText(GenaralFunction.getCanBuy965VolStr());
      }
    });
  }

  private void setCanBuyGold() {
  }
  private void setStateOrderRequest(boolean state)
  {
    stateOrderRequest = state;
  }
  public boolean getStateOrderRequest()
  {
    return stateOrderRequest;
  }
  public String getSide() {
    return side;
  }

  @Override
  public void receiveData(Object noti) {

      // Notifications that are null, or that arrive before the view exists, are dropped because
      // the lazy getters need rootView.
      if (noti == null || rootView == null)
        return;
      systemInfo.runOnUIThread(new Runnable() {
        @Override
        public void run()
        {
          // The topic text is refreshed from Symbol on every notification.
          getTopicGold965().setText(Symbol.getG965_Display_only());
        }
      });
      if (msgMK.Instance().CanViewPrice()) {
        // price message is "bid/offer"
        String[] priceList = String.valueOf(noti).split("/");
          if(getSide().equalsIgnoreCase("B"))
          {
            // The bid is copied into a final local so the Runnable can use it. pirceOrderRequest
            // is set at once on the calling thread, while the text change runs later on the UI
            // thread.
            final String priceBid = priceList[0];
            systemInfo.runOnUIThread(new Runnable()
            {
              @Override
              public void run()
              {
                gettxtView965().setText(priceBid);
              }
            });
            pirceOrderRequest = priceList[0];
            setRemainCanBuy();
          }
          else if(getSide().equalsIgnoreCase("S"))
          {
            final String priceOffer = priceList[1];
            systemInfo.runOnUIThread(new Runnable()
            {
              @Override
              public void run() {

                gettxtView965().setText(priceOffer);
              }
            });
            pirceOrderRequest = priceList[1];
            setRemainCanSell();
          }
          else
          {
            // On any other side, both the display and pirceOrderRequest fall back to "0".
            systemInfo.runOnUIThread(new Runnable()
            {
              @Override
              public void run()
              {
                gettxtView965().setText("0");
              }
            });
            pirceOrderRequest = "0";

          }
      }
      else {
        // When prices may not be viewed, the price text is blanked but pirceOrderRequest keeps its
        // last value. Both remaining-volume refreshes post to the same text view.
        systemInfo.runOnUIThread(new Runnable() {
          @Override
          public void run() {
            gettxtView965().setText("");
          }
        });
        setRemainCanSell();
        setRemainCanBuy();
      }

  }
}
