/*
 * Lets the user set a price alert for one gold symbol: choose buy or sell, enter a price, and pick
 * an expiry date inside a window of days after the market date. Callers pass the existing alert
 * list, symbol and alert limit through setSymbol before the view is created, because dialogSet
 * reads mSymbol when onCreateView builds the screen. Price messages given to receiveData keep
 * CurrentPrice current for the chosen side. The nested DatePickerFragment and operandDate both
 * write the shared static dateAlert and txtExpOrderDay, and Confirm packs these values into a
 * Bundle for PriceAlertCheckEven.comparePrice.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.Validation.PriceAlertCheckEven;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.PriceAlertInfo;
import com.fg.mdp.psi.classicgold.dataModel.msgCP;
import com.fg.mdp.psi.classicgold.dataModel.msgLF;
import com.fg.mdp.psi.classicgold.dataModel.msgME;
import com.fg.mdp.psi.classicgold.dataModel.msgMK;
import com.fg.mdp.psi.classicgold.dataModel.msgMP;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PriceAlertDialog2 extends DialogFragment {
	Context mContext;

	/**
	 * Symbol code; G965B is the default both here and when setSymbol gets null, and dialogSet maps
	 * four codes to a label and a unit.
	 */
	private String mSymbol = "G965B";
	/**
	 * "B" for buy or "S" for sell; it picks offer or bid in UpdateMP and is sent as Side on
	 * confirm.
	 */
	private String mSide = "B";
	/**
	 * Stays null until an MP message arrives, so a confirm before any price update sends a null
	 * CurrentPrice.
	 */
	private String CurrentPrice = null;
	/**
	 * Upper limit on alerts, sent as MAX_CONDITION; setSymbol keeps 10 when passed 0.
	 */
	private int mMAX_CONDITION = 10;
	private int mNOW_CONDITION = 0;

	private Dialog dialog;

	private int sumDate = 0;
	/**
	 * Static bounds, in days after the market date, for the expiry; the constructor may overwrite
	 * them from msgLF, and the nested picker reads them without an instance.
	 */
	private static int MIN_CONDITION_DATE = 2;
	private static int MAX_CONDITION_DATE = 7;

	/**
	 * Expiry as yyyyMMdd, static so the static DatePickerFragment can update it; whichever of
	 * operandDate and onDateSet runs last sets the value sent.
	 */
	private static String dateAlert;

	private TextView txtSymbol;
	private TextView btnAlertBuy;
	private TextView btnAlertSell;
	private EditText edtPrice;
	private Button btnConfirm;
	private Button btnCancel;
	private static TextView txtExpOrderDay;// set exp day type dd/mm/yyyy
	private TextView tvUnit;
	private PriceAlertCheckEven priceAlertCheckEven;
	private ArrayList<PriceAlertInfo> mAertList;

	View view;

	/** For the system, which recreates the dialog after the activity is recreated. */
	public PriceAlertDialog2() {
		this(systemInfo.getMainActivity());
	}

	/**
	 * Reads the condition day limits at construction, so later changes in msgLF are not picked up
	 * until a new dialog is built.
	 */
	public PriceAlertDialog2(Context mContext) {
		super();
		this.mContext = mContext;
		priceAlertCheckEven = new PriceAlertCheckEven(mContext);
		loadCondition();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		view = layoutInflater.inflate(R.layout.cg_dialog_price_alert2, container, true);
		if (view != null) {
			// getDialog gives the dialog hosting this fragment; it is kept so confirm can pass it
			// on to comparePrice.
			dialog = getDialog();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSet(view);
		}
		return view;
	}

	/**
	 * Replaces the static day bounds only when msgLF exists and both of its values pass
	 * NumberUtil.IsNumber; otherwise the previous values, 2 and 7 at start, stay.
	 */
	private void loadCondition() {
		if (msgLF.Instance() != null) {
			if (NumberUtil.IsNumber(msgLF.Instance().MIN_CONDITION_DATE) && NumberUtil.IsNumber(msgLF.Instance().MAX_CONDITION_DATE)) {
				String min = String.valueOf(msgLF.Instance().MIN_CONDITION_DATE == null ? Integer.valueOf(MIN_CONDITION_DATE) : msgLF.Instance().MIN_CONDITION_DATE);
				String max = String.valueOf(msgLF.Instance().MAX_CONDITION_DATE == null ? Integer.valueOf(MAX_CONDITION_DATE) : msgLF.Instance().MAX_CONDITION_DATE);

				MIN_CONDITION_DATE = NumberUtil.parseInteger(min);
				MAX_CONDITION_DATE = NumberUtil.parseInteger(max);
				Log.d("PRICE_ALERT", "MIN_CONDITION_DATE : [" + MIN_CONDITION_DATE + "] MAX_CONDITION_DATE : [" + MAX_CONDITION_DATE + "]");
			}
		}
	}

	/**
	 * Resets per-use state: side back to buy and sumDate to the minimum day count. With a null
	 * list only the list is replaced by an empty one, and symbol, limit and count keep their
	 * previous values.
	 */
	public void setSymbol(ArrayList<PriceAlertInfo> mAertList, String syombol, int condition) {
		if (mAertList != null) {
			sumDate = MIN_CONDITION_DATE;
			mSide = "B";
			this.mAertList = mAertList;
			mSymbol = syombol == null ? "G965B" : syombol;
			mMAX_CONDITION = condition == 0 ? mMAX_CONDITION : condition;
			// Records how many alerts already exist.
			mNOW_CONDITION = mAertList.size() < 0 ? mNOW_CONDITION : mAertList.size();
		} else {
			this.mAertList = new ArrayList<>();
		}
	}

	/**
	 * Replaces only the alert list, leaving symbol, side and limits as they are.
	 */
	public void setSymbol(ArrayList<PriceAlertInfo> mAertList) {
		if (mAertList != null) {
			this.mAertList = mAertList;

		} else {
			this.mAertList = new ArrayList<>();
		}
	}

	/**
	 * Looks up the controls, fills in the symbol label and unit, sets the default expiry and
	 * routes all clicks to onClickListener.
	 */
	private void dialogSet(View view) {
		if (view != null) {
			txtSymbol = view.findViewById(R.id.symbol);
			btnAlertBuy = view.findViewById(R.id.btn_set_alert_buy);
			btnAlertSell = view.findViewById(R.id.btn_set_alert_sell);
			txtExpOrderDay = view.findViewById(R.id.txt_exp_order_day);
			edtPrice = view.findViewById(R.id.edt_price_alert);
			btnConfirm = view.findViewById(R.id.btn_confirm);
			btnCancel = view.findViewById(R.id.btn_cancel);
			tvUnit = view.findViewById(R.id.unit_symbol);
			// A symbol outside these four codes leaves the label and unit as the layout defines
			// them.
			if (mSymbol != null) {
				if (mSymbol.equals("G965B")) {
					txtSymbol.setText(systemInfo.getMainActivity().getResources().getString(R.string.credit_96));
					tvUnit.setText("/" + systemInfo.getMainActivity().getResources().getString(R.string.gold));
				} else if (mSymbol.equals("G9999KG")) {
					txtSymbol.setText(systemInfo.getMainActivity().getResources().getString(R.string.credit_99));
					tvUnit.setText("/" + systemInfo.getMainActivity().getResources().getString(R.string.kilo));
				} else if (mSymbol.equals("G9999G")) {
					txtSymbol.setText(systemInfo.getMainActivity().getResources().getString(R.string.credit_99));
					tvUnit.setText("/" + systemInfo.getMainActivity().getResources().getString(R.string.gram));
				} else if (mSymbol.equals("G965G")) {
					txtSymbol.setText(systemInfo.getMainActivity().getResources().getString(R.string.credit_96));
					tvUnit.setText("/" + systemInfo.getMainActivity().getResources().getString(R.string.gram));
				}
			}
			// Puts the cursor after any prefilled price.
			if (edtPrice.getText().length() > 1)
				edtPrice.setSelection(edtPrice.getText().length());

			GenaralFunction.addCommaInEditText(edtPrice);

			String date = null;
			if (msgMK.Instance().Market_Date != null) {
				date = msgMK.Instance().Market_Date;
			}
			dateAlert = date;
			// The default expiry is the market date plus MIN_CONDITION_DATE days; operandDate also
			// sets dateAlert to match, replacing the raw market date stored just above.
			txtExpOrderDay.setText(operandDate(MIN_CONDITION_DATE, DateFunction.changeNumberToNumberFormat(date)));
			btnAlertBuy.setOnClickListener(onClickListener);
			btnAlertSell.setOnClickListener(onClickListener);
			btnConfirm.setOnClickListener(onClickListener);
			btnCancel.setOnClickListener(onClickListener);
			txtExpOrderDay.setOnClickListener(onClickListener);
		}
	}


	/**
	 * Adds num days to a dd/MM/yyyy date. Calendar rolls into the next month or year, so day 30
	 * plus 2 in a 30-day month gives the 2nd. Text that fails to parse (no market date) counts
	 * from today, as the date picker does.
	 */
	private String operandDate(int num, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DATE, num);
		date = sdf.format(calendar.getTime());
		String[] dateData = date.split("/");
		dateAlert = dateData[2] + dateData[1] + dateData[0];
		Log.d("PRICE_ALERT", "Date Expire : [" + date + "] Number : [" + num + "] ");
		return date;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Buy and sell swap backgrounds so only the selected side is highlighted; the new
				// side takes effect in UpdateMP on the next price message.
				case R.id.btn_set_alert_buy:
					btnAlertBuy.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.button_buy_alert));
					btnAlertSell.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.button_cancel_alert));
					mSide = "B";
					break;
				case R.id.btn_set_alert_sell:
					btnAlertSell.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.button_sell_alert));
					btnAlertBuy.setBackground(ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.button_cancel_alert));
					mSide = "S";
					break;
				case R.id.txt_exp_order_day:
					// The picker is a child fragment and writes its choice straight into the
					// static txtExpOrderDay and dateAlert.
					DialogFragment newFragment = new DatePickerFragment();
					newFragment.show(getChildFragmentManager(), "DatePricker");
					break;
				case R.id.btn_confirm:
					// The price text is sent as typed, only trimmed; checking it and saving the
					// alert is left to comparePrice, and this handler does not dismiss the dialog.
					Bundle bundle = new Bundle();
					bundle.putString("InputPrice", edtPrice.getText().toString().trim());
					bundle.putString("DateEXP", dateAlert);
					bundle.putString("CurrentPrice", CurrentPrice);
					bundle.putString("Side", mSide);
					bundle.putString("Symbol", mSymbol);
					bundle.putInt("MAX_CONDITION", mMAX_CONDITION);
					priceAlertCheckEven.comparePrice(bundle, mAertList,dialog);
					Log.d("PRICE_ALERT", "Symbol : [" + mSymbol + "] Side : [" + mSide + "]CurrentPrice : [" + CurrentPrice + "] ");
					break;
				case R.id.btn_cancel:
					dismiss();
					break;
			}
		}
	};

	private void UpdateMP(msgMP mp) {

		// Price updates are ignored while the market does not allow viewing prices or when no
		// message is given.
		if (!msgMK.Instance().CanViewPrice())
			return;

		if (mp == null)
			return;

		String account = msgVA.Instance().Account_CustGroup;
		String menuID = String.valueOf(msgME.Instance().getMenu(account));
		// The account's customer group and its menu select the list of tradable symbols.
		ArrayList symbolList = (ArrayList) msgCP.Instance().getSymbol(account, menuID);

		if (symbolList.size() > 0 && !symbolList.isEmpty() && account != null) {

			// The kilo symbol reads its price from the second entry of the list, every other
			// symbol from the first; buy uses the offer price and sell the bid.
			if (this.mSymbol.equalsIgnoreCase("G9999KG")) {
				if (mSide.equalsIgnoreCase("B")) {
					CurrentPrice = mp.getOffer(account, (String) symbolList.get(1));
				} else {
					CurrentPrice = mp.getBid(account, (String) symbolList.get(1));
				}
			} else {
				if (mSide.equalsIgnoreCase("B")) {
					CurrentPrice = mp.getOffer(account, (String) symbolList.get(0));
				} else {
					CurrentPrice = mp.getBid(account, (String) symbolList.get(0));
				}
			}

		}

	}

	/**
	 * Date picker limited to the expiry window; onCreateDialog must run before onDateSet because
	 * it sets the start and end calendars that onDateSet checks against.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		Calendar calendarStart = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			String today = null;
			// Market_Date is read as yyyyMMdd; when it is empty, today's date in the same format
			// is used.
			if (msgMK.Instance().Market_Date.isEmpty()) {
				today = DateFunction.CurrentdateSetFormate("yyyyMMdd");
			} else {
				today = msgMK.Instance().Market_Date;
			}
			int day = NumberUtil.parseInteger(today.substring(6, 8));
			int month = NumberUtil.parseInteger(today.substring(4, 6));
			int year = NumberUtil.parseInteger(today.substring(0, 4));
			calendarStart.set(Calendar.YEAR, year);
			calendarStart.set(Calendar.MONTH, month - 1);
			// Calendar is lenient by default, so a day past the end of the month rolls into the
			// next month; with MIN 2 and MAX 7 on day 28 of a 30-day month the window runs from
			// the 30th to the 5th of the next month.
			calendarStart.set(Calendar.DATE, day + MIN_CONDITION_DATE);

			calendarEnd.set(Calendar.YEAR, year);
			calendarEnd.set(Calendar.MONTH, month - 1);
			calendarEnd.set(Calendar.DATE, day + MAX_CONDITION_DATE);
			// shown date is dd/MM/yyyy, so without slashes it reads ddMMyyyy
			String shownDate = txtExpOrderDay.getText().toString().trim().replace("/", "");
			day = NumberUtil.parseInteger(shownDate.substring(0, 2));
			month = NumberUtil.parseInteger(shownDate.substring(2, 4));
			year = NumberUtil.parseInteger(shownDate.substring(4, 8));

			// Opens on the expiry currently shown, not on the start of the window; month is
			// zero-based in the dialog.
			DatePickerDialog mDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, this, year, month - 1, day);
			// Start at midnight and end one second before the next midnight so both end days can
			// be picked in full.
			calendarStart.set(Calendar.HOUR_OF_DAY, 00);
			calendarStart.set(Calendar.MINUTE, 00);
			calendarStart.set(Calendar.SECOND, 00);

			calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
			calendarEnd.set(Calendar.MINUTE, 59);
			calendarEnd.set(Calendar.SECOND, 59);

			mDialog.getDatePicker().setMinDate(calendarStart.getTimeInMillis());
			mDialog.getDatePicker().setMaxDate(calendarEnd.getTimeInMillis());

			mDialog.setCanceledOnTouchOutside(false);

			return mDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// The pick is stamped 23:59:59.000, which is after a window start at 00:00:00 on the
			// same day and not after the window end at 23:59:59 on the last day.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MILLISECOND, 00);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			// set(year, month, day) changes only the date fields, leaving the time set above.
			calendar.set(year, month, day);

			Date date = new Date(calendar.getTimeInMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			String formatDate = sdf.format(date);

			// A date outside the window shows a popup and leaves the shown expiry and dateAlert
			// unchanged.
			if (date.before(calendarStart.getTime()) || date.after(calendarEnd.getTime())) {
				wrongDate(formatDate);
			} else {
				txtExpOrderDay.setText(formatDate);
				String[] dateData = formatDate.split("/");
				// Reorders dd/MM/yyyy into yyyyMMdd, the form sent as DateEXP.
				dateAlert = dateData[2] + dateData[1] + dateData[0];
			}

		}

		/**
		 * Shows a popup with a bold heading followed by the rejected date.
		 */
		public void wrongDate(String msg) {
			PopupUtil.AlertMessage(getContext(), Html.fromHtml("<b>ไม่สามารถเลือกวัน</b><br>\n" + msg + " "));
		}
	}

	/**
	 * Only messages typed MP, case ignored, reach UpdateMP; anything else, including null, is
	 * dropped.
	 */
	public void receiveData(Object dataObject) {
		if (dataObject != null && dataObject instanceof MsgModel) {
			MsgModel msgModel = (MsgModel) dataObject;
			if (msgModel.MsgType != null && msgModel.MsgType.equalsIgnoreCase("MP")) {
				UpdateMP((msgMP) msgModel);
			}
		}
	}
}
