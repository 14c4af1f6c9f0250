/*
 * Holds the latest notification message: its unread count and its detail list, which
 * setMessageBody also passes to GCMManager.ConvertArraylistToGCM. ReleaseInstance drops the shared
 * instance, so the next Instance() call starts with empty fields.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.notification.GCMManager;

import java.util.ArrayList;
import java.util.HashMap;

public class msgNT extends MsgModel {

    private static msgNT instance = null;

    public String UnreadCount;

    public ArrayList<HashMap> DatamsgNT = new ArrayList<>();

    public static msgNT Instance() {
        if (instance == null) {
            instance = new msgNT();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    public void setMessageBody(HashMap mapBodyData) {
        super.setMessageBody(mapBodyData);
        if (null == mapBodyData || mapBodyData.isEmpty()) {
            return;
        }

        // A missing UnreadCount key is stored as the text "null".
        this.UnreadCount = String.valueOf(mapBodyData.get("UnreadCount"));

        // Stores the body's own list, replacing the previous one; it is null when detail is
        // absent.
        this.DatamsgNT = (ArrayList<HashMap>) mapBodyData.get("detail");
        GCMManager.ConvertArraylistToGCM(this.DatamsgNT);

        Log.d("NOTI_NT", "DETAIL >> ["+ DatamsgNT +"]");

    }

}
