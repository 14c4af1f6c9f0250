/*
 * Alert notification data that adds trading fields to the generic payload and joins them all into
 * one '@'-separated key=value string.
 */
package com.fg.mdp.psi.classicgold.notification;

public class GCMAlert extends GCMData {
    public String ConditionID;
    public String Symbol;
    public String Price;
    public String Side;
    public String Account;
    public String ExpDate; // Expiration date


    @Override
    protected String getString() {
        // Appends to the base string; Type is always P, and null fields appear as the text null.
        return super.getString() +
                "@Side=" + this.Side +
                "@Exp_date=" + this.ExpDate +
                "@ConditionID=" + this.ConditionID +
                "@Symbol=" + this.Symbol +
                "@Price=" + this.Price +
                "@account=" + this.Account +
                "@Type=P";
    }
}
