/*
 * Shows an order-entry panel for one gold product on either the buy or the sell side. newInstance
 * puts the side in the arguments, and onCreateScreen inflates the layout, applies that side's
 * colour, title and remaining volume, and wires the two image buttons to listeners the host
 * supplies through onClickGoTo965 and onClickGoTo965G. receiveData takes a "bid/offer" price
 * message and shows the bid for buy or the offer for sell. It keeps that price in
 * pirceOrderRequest and refreshes the remaining volume, or, when prices may not be viewed, blanks
 * the price. Views are looked up lazily from rootView, so those getters need onCreateScreen to
 * have run first.
 */
package com.fg.mdp.psi.classicgold.screen.placeorder.G999kg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.PlaceOrderAdapter;
import com.fg.mdp.psi.classicgold.dataModel.Symbol;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

public class ScreenPlaceOrderG9999 extends ScreenFragment implements MessageListener {

    /**
     * Cached background view that is coloured per side; it is filled on the first getViewPlace999
     * call.
     */
    private View layout;
    /**
     * The view from onCreateScreen. The lazy getters below search this view.
     */
    private View rootView = null;
    private TextView txtVolumeOrder;
    private int currentItem;
    private PlaceOrderAdapter adapter;
    /**
     * Static: true after a buy setup, false after a sell setup.
     */
    public static boolean stateOrderRequest = true;
    /**
     * Defaults to buy when no arguments are given; setChangeColorLayoutG9999 only ever stores "B"
     * or "S".
     */
    private String side = "B";
    /**
     * Last price string picked from a message for the current side, or "0" when the side is
     * neither buy nor sell.
     */
    public Object pirceOrderRequest;
    public ImageView btnTo965;
    public ImageView btnNext;
    /**
     * Set by the host; while null, taps on btnTo965 do nothing.
     */
    private View.OnClickListener GoTo965Listener;
    private TextView txtView999 = null;
    private TextView titleVolume;
    private View.OnClickListener GoTo965GListener;

    public ScreenPlaceOrderG9999() {
    }

    /**
     * The side is kept in the arguments so a recreated fragment gets it back; any value other than
     * "B" ends up as sell.
     */
    public static ScreenPlaceOrderG9999 newInstance(String side) {
        ScreenPlaceOrderG9999 fragment = new ScreenPlaceOrderG9999();
        Bundle args = new Bundle();
        args.putString("Side", side);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {
        rootView = InflateView(R.layout.cg_screen_place_order_999);
        if(rootView != null){
            setCurrentView(rootView);
            // Without arguments the default "B" side stays, but its colour, title and volume are
            // not applied here.
            if(getArguments() != null){
                side = getArguments().getString("Side");
                // rootView is already set at this point, which the lazy view getters used by this
                // call rely on.
                setChangeColorLayoutG9999(side);
            }

            //region BtnTo965
            btnTo965 =  rootView.findViewById(R.id.btnTo965);
            btnTo965.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if(GoTo965Listener != null)
                    {
                        GoTo965Listener.onClick(btnTo965);
                    }
                }
            });
            //endregion
            //region BtnNext
            btnNext = rootView.findViewById(R.id.imgNext);
            // Shown unconditionally, whatever its visibility in the layout.
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if(GoTo965GListener != null)
                    {
                        GoTo965GListener.onClick(btnNext);
                    }
                }
            });
            //endregion
        }

        return rootView;
    }

    public void onClickGoTo965(View.OnClickListener listener)
    {
        GoTo965Listener = listener;
    }

    public void onClickGoTo965G(View.OnClickListener listener)
    {
        GoTo965GListener = listener;
    }

    TextView topicGold999;
    /**
     * Each lazy getter looks its view up once and caches it, so it must not be called before
     * onCreateScreen has set rootView.
     */
    private TextView getTopicGold999(){
        if(topicGold999 == null){
            topicGold999 = rootView.findViewById(R.id.gold_999g);
        }
        return topicGold999;
    }

    private View getViewPlace999(){
        if(layout  == null){
            layout = rootView.findViewById(R.id.view_place999);
        }
        return layout;
    }

    private TextView gettxtVolumeOrder(){
        if(txtVolumeOrder == null){
            txtVolumeOrder = rootView.findViewById(R.id.remain_account_s);
        }
        return txtVolumeOrder;
    }

    private TextView gettitleVolume(){
        if(titleVolume == null){
            titleVolume = rootView.findViewById(R.id.title_Volume);
        }
        return titleVolume;
    }

    private TextView gettxtView999(){
        if(txtView999 == null){
            txtView999 = rootView.findViewById(R.id.txtView999);
        }
        return txtView999;
    }

    /**
     * Only an exact, case-sensitive "B" selects buy; anything else, for example "b" or "S",
     * selects sell. The static flag, background, side, volume text and title are all set together
     * so they stay consistent.
     */
    public void setChangeColorLayoutG9999(String mside){
            if(mside.equals("B")){
                setStateOrderRequest(true);
                getViewPlace999().setBackgroundResource(R.color.Gold_Spot_bid2);
                side = "B";
                setRemainCanBuy();
                gettitleVolume().setText(rootView.getResources().getString(R.string.buy_remain_account_s));
            }else{
                setStateOrderRequest(false);
                getViewPlace999().setBackgroundResource(R.color.Gold_Spot_offer2);
                side = "S";
                setRemainCanSell();
                gettitleVolume().setText(rootView.getResources().getString(R.string.sell_remain_account_s));
            }

    }

    /**
     * Posted to the UI thread because receiveData calls this too; the volume text is read when the
     * runnable runs, not when it is posted.
     */
    private void setRemainCanSell(){
        systemInfo.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                gettxtVolumeOrder().setText(GenaralFunction.getCanSell999VolStr());
            }
        });
    }

    private void setRemainCanBuy(){
        systemInfo.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                gettxtVolumeOrder().setText(GenaralFunction.getCanBuy999VolStr());
            }
        });
    }

    /**
     * Writes the static field, so every instance of this screen sees the same value.
     */
    private void setStateOrderRequest(boolean state){
        stateOrderRequest = state;
    }

    public boolean getStateOrderRequest(){
        return stateOrderRequest;
    }

    public String getSide(){
       return side;
    }

    @Override
    public void receiveData(Object MsgResult)
    {
        // Nothing is updated for a null message or before the view exists.
        if(MsgResult != null)
        if(rootView != null )
        {
            systemInfo.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The product title is refreshed on every message, whether or not prices may
                    // be shown.
                    getTopicGold999().setText(Symbol.getG9999KG_Display_only());
                }
            });
            if(msgMK.Instance().CanViewPrice())
            {
                // Message format: "bid/offer"
                String priceOrder[] = String.valueOf(MsgResult).split("/");
                if(getSide().equalsIgnoreCase("B")){

                    systemInfo.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            gettxtView999().setText(priceOrder[0]);
                        }
                    });
                    // The price is stored as the String element, not as a number.
                    pirceOrderRequest = priceOrder[0];
                    setRemainCanBuy();
                }else if (getSide().equalsIgnoreCase("S")){
                    final String priceOffer = priceOrder[1];
                    systemInfo.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            gettxtView999().setText(priceOffer);
                        }
                    });
                    pirceOrderRequest = priceOrder[1];
                    setRemainCanSell();
                }else{
                    // Uses the fragment's UpdateUI rather than systemInfo.runOnUIThread for the
                    // fallback price.
                    UpdateUI(new Runnable() {
                        @Override
                        public void run() {
                            gettxtView999().setText("0");
                        }
                    });

                    pirceOrderRequest = "0";
                }
            }
            else
            {
                // Without price-viewing rights the price is blanked, while pirceOrderRequest keeps
                // whatever it held before.
                UpdateUI(new Runnable()
                {
                    @Override
                    public void run() {
                        gettxtView999().setText("");
                    }
                });
                // Both calls write the same volume field, one after the other.
                setRemainCanSell();
                setRemainCanBuy();
            }
        }
    }
}
