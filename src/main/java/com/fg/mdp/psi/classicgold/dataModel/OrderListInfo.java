package com.fg.mdp.psi.classicgold.dataModel;

import java.util.ArrayList;

/**
 * Display row for one order. arrList can hold nested rows of this same type. All fields start as
 * null or 0 until a caller fills them.
 */
public class OrderListInfo {

    public ArrayList<OrderListInfo> getArrayExpanInfo() {
        return arrList;
    }

    public void setArrayExpanInfo(ArrayList<OrderListInfo> arrList) {
        this.arrList = arrList;
    }

    public ArrayList<OrderListInfo> arrList;

    public String orderNo ;// First Column Order No
    public String orderVolumn; //First Column Order Volume
    public String volumeOrder;//First Column Volume
    public String orderTotalAmount; //First Column Total Amount
    public String pricePerOrder; //First Column Price Per Baht
	public String txtWeightType; //Unit Type
	public String priceOrder; //Second Column Price Per Baht
	public String pricePerOrderDeal; // Third Column Price Per Baht
	public String orderStatus; // Third Column orderStatus

    public String orderPriceKG; // Second Column Price Per KG
	public String orderDate; //Fourth Column Order Date
	public String orderExpireDate; //Fourth Column Order Expire Date
	public String orderSideTHtxt; //OrderSideTH
	public String sideOrder;
	public String dueDate;


	public String stockSymbol;
	public String typeSymbol; //G965B

	public String accountID;
	public String ENTRY_DATE;
	public String Order_Deal_Date;
	public String Show_Order_Deal_Time;


	public int imgBuySellOrder;
	public int imgSideOrder;
	public int SESSION_TAG;
	public String entryTime;
	public String entryDate;

	// Maps an order status code to its group (1, 2 or 3); 0 when the code is unknown
	public int orderIs(String iStatus){
		// Matching ignores case, so "cm" falls in group 1. A null iStatus throws
		// NullPointerException. Only whole codes match, so "MCX" returns 0.
		if( iStatus.equalsIgnoreCase("M") ||
				iStatus.equalsIgnoreCase("CM")||
				iStatus.equalsIgnoreCase("MC") ||
				iStatus.equalsIgnoreCase("CMC")){
			return 1;
		}else if (iStatus.equalsIgnoreCase("W") ||
				iStatus.equalsIgnoreCase("O") ||
				iStatus.equalsIgnoreCase("CO")){
			return 2;
		}else if (iStatus.equalsIgnoreCase("R") ||
				iStatus.equalsIgnoreCase("RC") ||
				iStatus.equalsIgnoreCase("RX") ||
				iStatus.equalsIgnoreCase("X")  ||
				iStatus.equalsIgnoreCase("CX") ||
				iStatus.equalsIgnoreCase("MX") ||
				iStatus.equalsIgnoreCase("CMX")){
			return 3;
		}else {
			return 0;
		}
	}

}
