/*
 * Singleton that keeps the "detail" list from the latest non-empty body in DatamsgLH, replacing
 * the whole list. DatamsgLH starts as an empty list, so readers see an empty list before the first
 * such body.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class msgLH extends MsgModel {
    private static msgLH instance = null;
    public String Holiday_Trade_Flag;
    public ArrayList<HashMap> DatamsgLH = new ArrayList<>();
    public String Holiday_date;

    public static msgLH Instance() {
        if (instance == null) {
            instance = new msgLH();
        }
        return instance;
    }

    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if ((values != null) && !values.isEmpty()) {
            if (values.containsKey("detail")) {
                DatamsgLH = (ArrayList<HashMap>) values.get("detail");
            }
        }
    }

}
