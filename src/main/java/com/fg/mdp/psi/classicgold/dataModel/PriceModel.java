/*
 * Holds one named set of quotes as public strings. There is a bid and offer pair for market,
 * foreign, firm, retail and groups 5 through 9, and each pair has a matching _Bath or _BATH pair.
 * PriceName is fixed by the constructor and is private with no getter, so nothing outside this
 * class can read it.
 */
package com.fg.mdp.psi.classicgold.dataModel;

public class PriceModel {
	private final String PriceName;
	public String Market_CurBid;
	public String Market_CurOffer;

	public String Market_CurBid_Bath;
	public String Market_CurOffer_Bath;
	
	public String Foreign_CurBid;
	public String Foreign_CurOffer;
	
	public String Foreign_CurBid_Bath;
	public String Foreign_CurOffer_Bath;
	
	public String Firm_CurBid;
	public String Firm_CurOffer;
	
	public String Firm_CurBid_Bath;
	public String Firm_CurOffer_Bath;
	
	public String RETAIL_BID;
	public String RETAIL_OFFER;
	
	public String RETAIL_BID_BATH;
	public String RETAIL_OFFER_BATH;
	
	public String GROUP5_BID;
	public String GROUP5_OFFER;
	
	public String GROUP5_BID_BATH;
	public String GROUP5_OFFER_BATH;
	
	public String GROUP6_BID;
	public String GROUP6_OFFER;
	
	public String GROUP6_BID_BATH;
	public String GROUP6_OFFER_BATH;
	
	public String GROUP7_BID;
	public String GROUP7_OFFER;
	
	public String GROUP7_BID_BATH;
	public String GROUP7_OFFER_BATH;
	
	public String GROUP8_BID;
	public String GROUP8_OFFER;
	
	public String GROUP8_BID_BATH;
	public String GROUP8_OFFER_BATH;
	
	public String GROUP9_BID;
	public String GROUP9_OFFER;
	
	public String GROUP9_BID_BATH;
	public String GROUP9_OFFER_BATH;
	
	public PriceModel(String priceName) {
		PriceName = priceName;
	}
}
