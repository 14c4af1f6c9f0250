/*
 * Holds the latest news message and, when it carries news items, shows them in a NewsListDialog on
 * the UI thread. setMessageBody stores the unread count and the detail list. ReleaseInstance lets
 * the next Instance() call create a fresh holder.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dialog.NewsListDialog;
import com.mdp.core.system.systemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class msgNW extends MsgModel {
    private static msgNW instance = null;

    public String UnreadCount;

    public ArrayList<HashMap> DatamsgNW = new ArrayList<>();

    public static msgNW Instance() {
        if (instance == null) {
            instance = new msgNW();
        }
        return instance;
    }

    public static void ReleaseInstance() {
        instance = null;
    }

    public void setMessageBody(HashMap mapBodyData) {
        Log.w("LOAD_NEWS", "Data >> [" + mapBodyData + "]");
        super.setMessageBody(mapBodyData);
        if (null == mapBodyData || mapBodyData.isEmpty()) {
            return;
        }

        // A missing UnreadCount key is stored as the text "null".
        this.UnreadCount = String.valueOf(mapBodyData.get("UnreadCount"));
        this.DatamsgNW = (ArrayList<HashMap>) mapBodyData.get("detail");

        // A non-empty body must carry a detail list, since its size is read here.
        if (this.DatamsgNW.size() > 0) {
            systemInfo.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the DatamsgNW field when it runs, so a newer body set
                    // before then is the one the dialog shows.
                    Log.d("LOAD_NEWS", "DETAIL >> [" + DatamsgNW + "]");
                    NewsListDialog newsListDialog = new NewsListDialog(systemInfo.getMainActivity(), DatamsgNW, Service.GetPATH_NEWS());
                    newsListDialog.dialogSet();
                }
            });
        }


    }
}
