/*
 * Shows the market date, the market status text and icon, and the foreign bid and offer prices on
 * one screen. onCreateScreen inflates the layout and fills it from the current msgMK and msgMP
 * singletons. After that, receiveData sends each incoming msgMK or msgMP to the matching update,
 * wrapped in a Runnable passed to UpdateUI. Each widget getter finds its view in rootView once and
 * caches it, so the getters only work after a successful inflate.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.util.NumberUtil;

public class ScreenStatusTrade extends ScreenFragment {
    private View rootView;
    private TextView displayDate, displayState, priceBid, priceASK;
    private ImageView symbolStatus;

    @Override
    public View onCreateScreen(Bundle savedInstanceState) {

            // When InflateView returns null, no widgets are set up and onCreateScreen returns
            // null.
            rootView = InflateView(R.layout.cg_screen_status_trade);
        if(rootView !=null) {
            setCurrentView(rootView);
            // Fills the widgets from the singletons' current state, so the screen is not blank
            // until the next pushed message arrives.
            UpdateMK(msgMK.Instance());
            UpdateMP(msgMP.Instance());
        }
        return rootView;
    }

    /**
     * Looks the view up on the first call and reuses it afterwards. rootView must already be
     * non-null, which holds only after onCreateScreen inflated the layout.
     */
    private TextView getDateText() {
        if (displayDate == null) {
            displayDate = (TextView) rootView.findViewById(R.id.txtDate);
        }
        return displayDate;
    }

    private TextView getStatusText() {
        if (displayState == null) {
            displayState = (TextView) rootView.findViewById(R.id.txtState);
        }
        return displayState;
    }

    private TextView getAskText() {
        if (priceASK == null) {
            priceASK = (TextView) rootView.findViewById(R.id.priceASK);
        }
        return priceASK;
    }

    private TextView getBidText() {
        if (priceBid == null) {
            priceBid = (TextView) rootView.findViewById(R.id.priceBid);
        }
        return priceBid;
    }

    private ImageView getSymbolStatus() {
        if (symbolStatus == null) {
            symbolStatus = (ImageView) rootView.findViewById(R.id.symbolStatus);
        }
        return symbolStatus;
    }

    /**
     * MK only gates the update by being non-null. The date and status are read from
     * msgMK.Instance(), not from MK.
     */
    private void UpdateMK(msgMK MK) {
        if (MK == null)
            return;

        //MarketDate
        String KEY_MarketDate = msgMK.Instance().Market_Date;
        // Both branches keep the value read above, so a null Market_Date reaches
        // DateFunction.changeNumberToThaiFormat unchanged.
        if (KEY_MarketDate != null) {
            KEY_MarketDate = msgMK.Instance().Market_Date;
        } else {
            KEY_MarketDate = null;
        }
        String textDate = KEY_MarketDate;
        //StatusMarket
        String KEY_marketSession = msgMK.Instance().Market_Status;
        if (KEY_marketSession != null) {
            KEY_marketSession = msgMK.Instance().Market_Status;
        } else {
            KEY_marketSession = null;
        }

        String marketSession = KEY_marketSession;
        //Date
        getDateText().setText(DateFunction.changeNumberToThaiFormat(textDate));
        //Status
        getStatusText().setText(msgMK.Instance().getMaketStatus(getLifecycleActivity(), marketSession));
        //ImageIconStatus
        getSymbolStatus().setImageDrawable(msgMK.Instance().getImageStatus(getLifecycleActivity(), marketSession));
    }

    /**
     * Each price is written only when its field is non-null and NumberUtil.IsNumber accepts it.
     * Otherwise the text from the previous update stays on screen.
     */
    private void UpdateMP(msgMP MP) {
        if (MP == null)
            return;
        if (MP.Foreign_Bid_US != null && NumberUtil.IsNumber(MP.Foreign_Bid_US)) {
            getBidText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MP.Foreign_Bid_US).doubleValue()));
        }
        if (MP.Foreign_Offer_US != null && NumberUtil.IsNumber(MP.Foreign_Offer_US)) {
            getAskText().setText(GenaralFunction.setDecimal2ToString(NumberUtil.parseDouble(MP.Foreign_Offer_US).doubleValue()));
        }

    }

    @Override
    public void receiveData(final Object MsgResult) {
        // Null results and any type other than msgMP or msgMK are ignored.
        if (MsgResult != null) {
            if (MsgResult instanceof msgMP) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        UpdateMP((msgMP) MsgResult);
                    }
                });
            } else if (MsgResult instanceof msgMK) {
                UpdateUI(new Runnable() {
                    @Override
                    public void run() {
                        UpdateMK((msgMK) MsgResult);
                    }
                });
            }
        }
    }


}
