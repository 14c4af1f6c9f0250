/*
 * Singleton message model that logs each incoming body under the tag "msgIV" and then hands it
 * unchanged to MsgModel.setMessageBody.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.utils.Logging;

import java.util.HashMap;

public class msgIV extends MsgModel {
    public Object mIV;
    private static msgIV instance = null;

    public static msgIV Instance() {
        if (instance == null) {
            instance = new msgIV();
        }
        return instance;
    }

    @Override
    public void setMessageBody(HashMap values) {
        Logging.LogDebug("msgIV", "" + values);
        super.setMessageBody(values);
    }
}
