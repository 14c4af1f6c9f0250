/*
 * Tracks the market session, dates, time and status letter from each non-empty message body, and
 * derives trading permissions, status text and status icons from that letter. setMessageBody
 * stores the values and then asks systemInfo.runOnUIThread to refresh the toolbar icon and text.
 * The runnable reads the fields when it runs, so it shows whatever the latest body has set by
 * then. CanTrade, CanViewPrice and getErrorTradeMessage read the stored Market_Status, while
 * getMaketStatus and getImageStatus work on any status passed in.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.config.NightTrade;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.fg.mdp.psi.classicgold.msg.MsgProperties;
import com.mdp.core.system.systemInfo;

import java.util.HashMap;

public class msgMK extends MsgModel {
    private static msgMK instance = null;
    public String Market_Time = MsgProperties.NULL;
    public String MARKET_SESSION;
    public String ORDER_DATE = MsgProperties.NULL;
    public String Market_Date = MsgProperties.NULL;
    /**
     * Starts as "O", so CanTrade is true and no error text is given before the first body arrives.
     * After a body without Market_Status the field becomes the text "null", which blocks trading
     * but still allows price viewing.
     */
    public String Market_Status = "O";
    String[] values;

    public static msgMK Instance() {
        if (instance == null) {
            instance = new msgMK();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if ((values != null) && !values.isEmpty()) {
            Market_Time = String.valueOf(values.get("Market_Time"));
            MARKET_SESSION = String.valueOf(values.get("MARKET_SESSION"));
            ORDER_DATE = String.valueOf(values.get("ORDER_DATE"));
            Market_Date = String.valueOf(values.get("Market_Date"));
            Market_Status = String.valueOf(values.get("Market_Status"));

            // Toolbar widgets are touched only inside this runnable, which is handed to
            // systemInfo's UI-thread helper instead of running directly here.
            systemInfo.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ToolbarSetting.setIconStatusMarket(MARKET_SESSION);
                    ToolbarSetting.setTextStatusMarket(Market_Status);
                }
            });

            Log.d("MSG_MK", "UPDATE Market_Time=[" + Market_Time + "]");
            Log.d("MSG_MK", "UPDATE MARKET_SESSION=[" + MARKET_SESSION + "]");
            Log.d("MSG_MK", "UPDATE ORDER_DATE=[" + ORDER_DATE + "]");
            Log.d("MSG_MK", "UPDATE Market_Date=[" + Market_Date + "]");
            Log.d("MSG_MK", "UPDATE Market_Status=[" + Market_Status + "]");
        }
    }

    /**
     * C and P share the ECx0037 text and H gets ECx0038; every other status, including O, returns
     * an empty string, so callers can test for emptiness.
     */
    public String getErrorTradeMessage() {
        if (Market_Status.equalsIgnoreCase("C") || Market_Status.equalsIgnoreCase("P")) {
            return systemInfo.getMainActivity().getString(R.string.ECx0037);
        } else {
            if (Market_Status.equalsIgnoreCase("H")) {
                return systemInfo.getMainActivity().getString(R.string.ECx0038);
            } else {
                return "";
            }
        }
    }

    /**
     * Only O, in any letter case, allows trading; C, P, H and every unknown value refuse it.
     */
    public boolean CanTrade() {
        Log.d("MSG_MK", "CanTrade=[" + Market_Status + "]");
        if (Market_Status.equalsIgnoreCase("O")) {
            return true;
        }
        return false;
    }

    /**
     * Price viewing is blocked only for C and P; H, I, B and unknown values still allow it.
     */
    public boolean CanViewPrice() {
        if (Market_Status.equalsIgnoreCase("C") || Market_Status.equalsIgnoreCase("P")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a status letter to display text; O and P switch to their night-session strings when
     * NightTrade.getMarketSeeion() is true. Unknown letters and null arguments give an empty
     * string.
     */
    public String getMaketStatus(Context context, String status) {
        String message = "";
        if (status == null || context == null) {
            return message;
        }

        if (status.equalsIgnoreCase("O")) {
            if (NightTrade.getMarketSeeion()) {
                message = context.getString(R.string.status_O_NIGHT);
            }else {
                message = context.getString(R.string.status_O);
            }

        } else if (status.equalsIgnoreCase("C")) {
            message = context.getString(R.string.status_C);
        } else if (status.equalsIgnoreCase("P")) {
            if (NightTrade.getMarketSeeion()) {
                message = context.getString(R.string.status_P_NIGHT);
            }else {
                message = context.getString(R.string.status_P);
            }
        } else if (status.equalsIgnoreCase("I")) {
            message = context.getString(R.string.status_I);
        } else if (status.equalsIgnoreCase("H")) {
            message = context.getString(R.string.status_H);
        }else if (status.equalsIgnoreCase("B")) {
            message = context.getString(R.string.status_B);
        }
        return message;
    }

    public Drawable getImageStatus(Context context, String status) {
        Drawable drawable = null;
        if (status == null || context == null) {
            return ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_status_grey);
        }

        if (status.equalsIgnoreCase("O")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_open);
        } else if (status.equalsIgnoreCase("C")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_close);
        } else if (status.equalsIgnoreCase("P")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_preopen);
        } else if (status.equalsIgnoreCase("I")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_grey);
        } else {
            drawable = ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_status_grey);
        }

        return drawable;
    }
}
