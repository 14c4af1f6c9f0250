/*
 * Carries one outstanding order's account, deal price, volume, symbol, branch and due-date values
 * as public strings, with _Noconvert fields beside some of the dates. Key is set only by the
 * one-argument constructor, and this class has no accessor for it.
 */
package com.fg.mdp.psi.classicgold.dataModel;

public class OutstandingModel {
	private String Key;
	public String ACCOUNT_ORDER;
	public String ACCOUNT_PAY_ORDER;
	public String ACCOUNT_PAYMENT;
	public String Account_Amount;

	public String Order_Date;
	public String Order_Date_Noconvert;
	public String Order_Deal_Price;
	public String Order_Deal_Time;
	public String Order_Deal_Price_Baht;
	public String Order_Deal_Price_KG;
	public String Order_No;
	public String Order_Side;
	public String Stock_Symbol;
	public String Stock_UnitType;
	public String Order_Volume;
	public String REMAIN_VOLUME;
	public String BRANCH_ID;
	public String COMPANY_ORDER;
	public String MESSAGE_EVENT;
	public String PAYMENT_TYPE;

	public String Order_Days;
	public String ACCOUNT_PAY_DUEDATE;
	public String ACCOUNT_PAY_DUEDATE_Noconvert;
	public String ACCOUNT_ITEM_DUEDATE;
	public String ACCOUNT_ITEM_DUEDATE_Noconvert;

	public OutstandingModel() {
	}

	/**
	 * The no-argument constructor leaves Key null.
	 */
	public OutstandingModel(String key) {
		Key = key;	
	}	
	
}
