/*
 * Generic notification fields, with a Bundle of raw key/value pairs created on first put;
 * getString joins five fields into '@'-separated pairs for subclasses to extend.
 */
package com.fg.mdp.psi.classicgold.notification;

import android.os.Bundle;

/* Generic GCM data */
public class GCMData {
    public String Title;
    public String Body;
    public String Date;
    public String Time;
    public String NotiID;
    public String NotiRead;
    public Bundle RawData;

    public void put(String key, String value) {
        if (RawData == null)
            RawData = new Bundle();
        RawData.putString(key, value);
    }

    protected String getString() {
        // No leading '@', so subclasses append '@'-prefixed pairs; NotiRead and RawData are left
        // out.
        return "title=" + this.Title +
                "@body=" + this.Body +
                "@date=" + this.Date +
                "@NotificationID=" + this.NotiID +
                "@time=" + this.Time;
    }
}
