/*
 * Copies four order fields from a non-empty message body into public strings after the base class
 * handles it; a missing key becomes the text "null".
 */
package com.fg.mdp.psi.classicgold.dataModel;

import java.util.HashMap;

public class msgPT extends MsgModel {
	public String Order_Date;
	public String Order_Volume;
	public String Order_No;
	public String Stock_UnitType;
	private static msgPT instance;
	@Override
	public void setMessageBody(HashMap objBody) {
		super.setMessageBody(objBody);
			if (objBody != null && !objBody.isEmpty()) {
				Order_Date = String.valueOf(objBody.get("Order_Date"));
				Order_Volume = String.valueOf(objBody.get("Order_Volume"));
				Order_No = String.valueOf(objBody.get("Order_No"));
				Stock_UnitType = String.valueOf(objBody.get("Stock_UnitType"));
				
		}
	}

}
