/*
 * Turns an order message into outstanding-position data. setMessageBody takes the body's "detail"
 * rows, normalizes each through a Gson round trip, rebuilds arrayListTable as OutstandingModel
 * objects, then passes the same rows to separateMessage, which builds portFolioArray by grouping
 * rows on due date plus side. The volume methods read only arrayListTable, so they reflect the
 * last message handled by setMessageBody. The sum methods add the buy and sell totals for one
 * symbol taken from Symbol and return a comma-formatted string.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One shared object, reached through Instance(), holds the tables built from the latest message.
 */
public class msgON extends MsgModel {

	private static msgON instance;

	public String BRANCH_ID;
	public String Stock_Symbol;
	public String Stock_UnitType;
	public String ACCOUNT_ORDER;
	public String Order_No;
	public String MESSAGE_EVENT;
	public String Order_Date;
	public String Order_Date_Noconvert;
	public String Order_Deal_Price;
	public String Order_Deal_Price_Baht;
	public String Order_Volume;
	public String REMAIN_VOLUME;
	public String ACCOUNT_PAYMENT;
	public String Order_Side;
	public String Account_Amount;
	public String PAYMENT_TYPE;
	public String ACCOUNT_PAY_DUEDATE;
	public String ACCOUNT_PAY_DUEDATE_Noconvert;
	public String ACCOUNT_ITEM_DUEDATE;
	public String ACCOUNT_ITEM_DUEDATE_Noconvert;
	public String Order_Deal_Time;
	public String Order_Deal_Price_KG;
	public String Order_Days;
	public String COMPANY_ORDER;

	ArrayList<String> arrKey;

	/**
	 * The raw "detail" list as received; it is replaced on every body that has a "detail" key.
	 */
	public ArrayList<HashMap> ArrObjDetailON = new ArrayList<HashMap>();
	public int SUM_ACCOUNT_AMOUNT = 0;

	private final HashMap<String, ArrayList<OutstandingModel>> DataONTable = new HashMap<String, ArrayList<OutstandingModel>>();

	/**
	 * Holds one model per detail row that carries ACCOUNT_ITEM_DUEDATE_Noconvert; it is cleared
	 * and refilled per message and feeds all the volume sums.
	 */
	ArrayList<OutstandingModel> arrayListTable = new ArrayList<OutstandingModel>();

	/**
	 * Holds one map per group built in separateMessage; each map links a row key to its row.
	 */
	ArrayList<HashMap> portFolioArray = new ArrayList<HashMap>();

	/**
	 * The first call creates the object, and later calls return the same one until ReleaseInstance
	 * clears it.
	 */
	public static msgON Instance() {
		if (instance == null) {
			instance = new msgON();
		}
		return instance;
	}

	/**
	 * After this, the next Instance() builds a fresh object with empty tables.
	 */
	public static void ReleaseInstance() {
		instance = null;
	}

	@Override
	public void setMessageBody(HashMap objBody) {
		super.setMessageBody(objBody);
		// A null or empty body, or a body without "detail", leaves every table from the previous
		// message unchanged.
		if (objBody != null && !objBody.isEmpty()) {
			if (objBody.containsKey("detail")) {
				ArrObjDetailON = (ArrayList<HashMap>) objBody.get("detail");
				ArrayList<HashMap> arrayDetail = (ArrayList<HashMap>) objBody
						.get("detail");
				if (objBody.containsKey("detail")) {
					// Without this clear, rows from earlier messages would add up again in the
					// volume sums.
					arrayListTable.clear();
					ArrayList<HashMap> arrOU = (ArrayList<HashMap>) objBody
							.get("detail");
					HashMap detail;
					for (int i = 0; i < arrOU.size(); i++) {
						// The JSON round trip copies the row into a HashMap<String, Object>; Gson
						// reads JSON numbers as Double, so each field cast to String below must
						// arrive as text.
						Type typeOrder = new TypeToken<HashMap<String, Object>>() {
						}.getType();
						detail = new Gson().fromJson(new Gson()
								.toJson(arrayDetail.get(i)), typeOrder);

						String ACCOUNT_ITEM_DUEDATE_Noconvert = null;
						if (detail != null && detail.containsKey("ACCOUNT_ITEM_DUEDATE_Noconvert")) {
							ACCOUNT_ITEM_DUEDATE_Noconvert = (String) detail
									.get("ACCOUNT_ITEM_DUEDATE_Noconvert");
						}

						// Rows without this due-date field are left out of arrayListTable but
						// still reach separateMessage.
						if (ACCOUNT_ITEM_DUEDATE_Noconvert != null) {

								OutstandingModel objModel = new OutstandingModel();
								objModel.ACCOUNT_ITEM_DUEDATE_Noconvert = (String) detail
										.get("ACCOUNT_ITEM_DUEDATE_Noconvert");
								objModel.ACCOUNT_PAYMENT = (String) detail
										.get("ACCOUNT_PAYMENT");
								objModel.Order_Date_Noconvert = (String) detail
										.get("Order_Date_Noconvert");
								objModel.Order_Date = (String) detail
										.get("Order_Date");
								objModel.ACCOUNT_ITEM_DUEDATE = (String) detail
										.get("ACCOUNT_ITEM_DUEDATE");
								objModel.Stock_UnitType = (String) detail
										.get("Stock_UnitType");
								objModel.BRANCH_ID = (String) detail
										.get("BRANCH_ID");
								objModel.ACCOUNT_ORDER = (String) detail
										.get("ACCOUNT_ORDER");
								objModel.REMAIN_VOLUME = (String) detail
										.get("REMAIN_VOLUME");
								objModel.Stock_Symbol = (String) detail
										.get("Stock_Symbol");
								objModel.Order_Side = (String) detail
										.get("Order_Side");
								objModel.Account_Amount = (String) detail
										.get("Account_Amount");
								objModel.ACCOUNT_PAY_DUEDATE = (String) detail
										.get("ACCOUNT_PAY_DUEDATE");
								objModel.Order_Deal_Price_KG = (String) detail
										.get("Order_Deal_Price_KG");
								objModel.Order_No = (String) detail
										.get("Order_No");
								objModel.Order_Volume = (String) detail
										.get("Order_Volume");
								objModel.Order_Deal_Time = (String) detail
										.get("Order_Deal_Time");
								objModel.PAYMENT_TYPE = (String) detail
										.get("PAYMENT_TYPE");
								objModel.ACCOUNT_PAY_DUEDATE_Noconvert = (String) detail
										.get("ACCOUNT_PAY_DUEDATE_Noconvert");
								objModel.Order_Deal_Price_Baht = (String) detail
										.get("Order_Deal_Price_Baht");
								objModel.Order_Deal_Price = (String) detail
										.get("Order_Deal_Price");
								objModel.COMPANY_ORDER = (String) detail
										.get("COMPANY_ORDER");
								objModel.MESSAGE_EVENT = (String) detail
										.get("MESSAGE_EVENT");
								objModel.Order_Days = (String) detail
										.get("Order_Days");
								arrayListTable.add(objModel);

						}

					}
					// This receives every detail row, including the ones filtered out of
					// arrayListTable above.
					separateMessage(arrOU);
				}
			}
		}
	}

	/**
	 * Builds portFolioArray from a key of due date + "_" + side, for example "D1_B". Only buy rows
	 * with payment above zero, and sell rows with both remaining volume and payment above zero,
	 * are kept.
	 */
	private void separateMessage(ArrayList<HashMap> arrayDetail) {

		portFolioArray = new ArrayList<HashMap>();
		HashMap objHashMap = new HashMap();
		ArrayList<String> arrKey = new ArrayList<String>();
		ArrayList<HashMap> objListHashMap = new ArrayList<HashMap>();
		String key;
		for (int i = 0; i < arrayDetail.size(); i++) {
			HashMap detailGold;
			Type typeOrder = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			detailGold = new Gson()
					.fromJson(new Gson().toJson(arrayDetail.get(i)), typeOrder);
			key = detailGold.get("ACCOUNT_ITEM_DUEDATE_Noconvert") + "_"
					+ detailGold.get("Order_Side");

			// Every row must have Order_Side, or equals throws; rows whose side is neither "B" nor
			// "S" are dropped.
			if (detailGold.get("Order_Side").equals("B")) {

				double BactPayment = NumberUtil
						.parseDouble(String
								.valueOf(detailGold.get("ACCOUNT_PAYMENT")));
				if (BactPayment > 0) {
					// The first row with a key is stored under that key and recorded in arrKey. A
					// later row is stored under key + "_" + (index + 1), so rows at index 0 and 3
					// with "D1_B" become "D1_B" and "D1_B_4".
					if (objHashMap.get(key) == null) {

						objListHashMap.add(detailGold);
						objHashMap.put(key, detailGold);
						arrKey.add(key);
					} else {
						objHashMap.put(key + "_" + (i + 1), detailGold);
					}
				}
			} else if (detailGold.get("Order_Side").equals("S")) {

				double SactRemainVolume = NumberUtil
						.parseDouble(String
								.valueOf(detailGold.get("REMAIN_VOLUME")));
				double SactPayment = NumberUtil
						.parseDouble(String
								.valueOf(detailGold.get("ACCOUNT_PAYMENT")));
				// Unlike buy rows, sell rows also need a positive remaining volume.
				if (SactRemainVolume > 0 && SactPayment > 0) {
					if (objHashMap.get(key) == null) {
						objListHashMap.add(detailGold);
						objHashMap.put(key, detailGold);
						arrKey.add(key);
					} else {
						objHashMap.put(key + "_" + (i + 1), detailGold);
					}
				}

			}

		}
		ArrayList<String> arUpdate = new ArrayList<String>();
		// The key set's text form is turned into an array of key strings by
		// GenaralFunction.replaceKeyset, and each piece is trimmed before it is matched as a key
		// below.
		String[] arUpdateText = GenaralFunction.replaceKeyset(objHashMap.keySet()
				.toString());
		for (int y = 0; y < arUpdateText.length; y++) {
			arUpdate.add(arUpdateText[y].trim());
		}
		// Group each first key with its numbered duplicates
		for (int i = 0; i < arrKey.size(); i++) {
			String getKey = arrKey.get(i);
			HashMap objPortfolio = new HashMap();
			objPortfolio.put(getKey, objHashMap.get(getKey));
			objHashMap.remove(getKey);
			// Any other key that contains the first key, such as "D1_B_4" for "D1_B", joins this
			// group; it is removed from objHashMap so it is not grouped twice.
			for (int y = 0; y < arUpdateText.length; y++) {
				String getArUpdateText = arUpdate.get(y);
				if (getArUpdateText.contains(getKey)
						&& !getArUpdateText.equals(getKey)) {
					objPortfolio.put(getArUpdateText,
							objHashMap.get(getArUpdateText));
					objHashMap.remove(getArUpdateText);
				}
			}
			// Groups come out in the order their first keys were seen.
			portFolioArray.add(objPortfolio);
		}

		Log.d("Array", "" + portFolioArray);

	}

	/**
	 * Returns the row stored under the symbol in duplicateMapBuy, or null when there is none.
	 */
	public Object getRowOutstandingBuy(String SymbolBuy) {
		if (!duplicateMapBuy.containsKey(SymbolBuy)) {
			return null;
		}
		return duplicateMapBuy.get(SymbolBuy);
	}

	/**
	 * Returns the row stored under the symbol in duplicateMapSell, or null when there is none.
	 */
	public Object getRowOutstandingSell(String SymbolSell) {
		if (!duplicateMapSell.containsKey(SymbolSell)) {
			return null;
		}
		return duplicateMapSell.get(SymbolSell);
	}

	/**
	 * Callers always get a list; an empty one stands in when portFolioArray is null.
	 */
	public ArrayList<HashMap> getListOutstandingModel() {
		return portFolioArray == null ? new ArrayList<HashMap>()
				: portFolioArray;
	}

	HashMap<String, HashMap> duplicateMapBuy = new HashMap<String, HashMap>();
	HashMap<String, HashMap> duplicateMapSell = new HashMap<String, HashMap>();

	/**
	 * Adds REMAIN_VOLUME over buy rows of the symbol whose ACCOUNT_PAYMENT is above zero. For
	 * example, 2 and 3.5 give 5.5, which is passed as "5.5" to GenaralFunction.comma.
	 */
	public String buyVolumeInPortfolioForStockSymbol(String stockSymbol) {
		double amount = 0.0;
		Logging.LogDebug("VolumeInPortfolio",
				"BuyVolumeInPortfolio_ stockSymbol " + stockSymbol);
		for (OutstandingModel model : arrayListTable) {
			// Order_Side and Stock_Symbol must be non-null on every row, or equals throws.
			if (model.Order_Side.equals("B")) {
				Logging.LogDebug("VolumeInPortfolio",
						"BuyVolumeInPortfolio_ ACCOUNT_PAYMENT "
								+ model.ACCOUNT_PAYMENT);
				if (NumberUtil.parseDouble(model.ACCOUNT_PAYMENT) > 0
						&& model.Stock_Symbol.equals(stockSymbol)) {
					amount += NumberUtil.parseDouble(model.REMAIN_VOLUME);
					Logging.LogDebug("VolumeInPortfolio",
							"BuyVolumeInPortfolio_ amount " + amount);
				}
			}
		}
		Logging.LogDebug("VolumeInPortfolio",
				"BuyVolumeInPortfolio_ amount total " + amount);
		return GenaralFunction.comma(String.valueOf(amount));
	}

	/**
	 * For sell rows, only a positive REMAIN_VOLUME is required; payment is not checked here.
	 */
	public String sellVolumeInPortfolioForStockSymbol(String stockSymbol) {
		double amount = 0.0;
		for (OutstandingModel model : arrayListTable) {
			if (model.Order_Side.equals("S")) {
				if (NumberUtil.parseDouble(model.REMAIN_VOLUME) > 0
						&& model.Stock_Symbol.equals(stockSymbol)) {
					amount += NumberUtil.parseDouble(model.REMAIN_VOLUME);
				}
			}
		}
		return GenaralFunction.comma(String.valueOf(amount));
	}

	/**
	 * Strips the commas from each formatted side total, parses both, and adds them; buy 5.5 plus
	 * sell 2 gives 7.5 before formatting.
	 */
	public String sum965VolumeInPortfolio() {
		double sellAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(sellVolumeInPortfolioForStockSymbol(Symbol
						.getG965_Symbol_only())));
		double buyAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(buyVolumeInPortfolioForStockSymbol(Symbol
						.getG965_Symbol_only())));
		double amount = sellAmount + buyAmount;
		return GenaralFunction.comma(amount);
	}

	/**
	 * Works the same way as sum965VolumeInPortfolio, but for the G9999KG symbol.
	 */
	public String sum999VolumeInPortfolio() {
		double sellAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(sellVolumeInPortfolioForStockSymbol(Symbol
						.getG9999KG_Symbol_only())));
		double buyAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(buyVolumeInPortfolioForStockSymbol(Symbol
						.getG9999KG_Symbol_only())));
		double amount = sellAmount + buyAmount;
		return GenaralFunction.comma(amount);
	}

	/**
	 * Works the same way, but for the G965G display symbol.
	 */
	public String sum965GVolumeInPortfolio() {
		double sellAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(sellVolumeInPortfolioForStockSymbol(Symbol
						.getG965G_Display_only())));
		double buyAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(buyVolumeInPortfolioForStockSymbol(Symbol
						.getG965G_Display_only())));
		double amount = sellAmount + buyAmount;
		return GenaralFunction.comma(amount);
	}

	/**
	 * Works the same way, but for the G9999G display symbol.
	 */
	public String sum999GVolumeInPortfolio() {
		double sellAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(sellVolumeInPortfolioForStockSymbol(Symbol
						.getG9999G_Display_only())));
		double buyAmount = NumberUtil.parseDouble(GenaralFunction
				.deleteComma(buyVolumeInPortfolioForStockSymbol(Symbol
						.getG9999G_Display_only())));
		double amount = sellAmount + buyAmount;
		return GenaralFunction.comma(amount);
	}
}
