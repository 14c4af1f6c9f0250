/*
 * Shows the user's order records for a chosen date range and totals them per gold symbol and side.
 * On creation it sets default bounds (yesterday, and three months before that) and asks the
 * service for order data. It then filters whatever receiveData stores in allDataList. Each change
 * to either date text re-runs that filter through text watchers, and UpdateData pushes the totals
 * and the filtered list to the screen. Tapping a date field opens DatePickerFragment, which shares
 * the static bounds endDatePicker, startArfter3Mounth, startDate, endDate and checkFirstCalen with
 * the screen, so onCreateScreen must run before any picker opens.
 */
package com.fg.mdp.psi.classicgold.screen;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.adapter.OrderRecordListviewAdapter;
import com.fg.mdp.psi.classicgold.connection.Service;
import com.fg.mdp.psi.classicgold.dataModel.MsgModel;
import com.fg.mdp.psi.classicgold.dataModel.msgOF;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.libs.ToolbarSetting;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;
import com.mdp.core.util.PopupUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Also acts as the click listener for both date fields; onClick tells them apart by view id.
 */
public class ScreenOrderRecords extends ScreenFragment implements View.OnClickListener {
	private View rootView;
    /**
     * sortedData is the filtered subset that is listed and summed. allDataList is the full set
     * last received, and every re-filter starts from it.
     */
    private ArrayList<HashMap> sortedData = new ArrayList<>();
    private ArrayList<HashMap> allDataList = new ArrayList<>();
    private ListView listview;
    private OrderRecordListviewAdapter adapter;
	/**
	 * Summary cells: the *gold fields show summed REMAIN_VOLUME, the plain ones summed
	 * Account_Amount, for G965B and G9999KG on each side.
	 */
	TextView txtSell965,txtSell965gold, txtBuy965, txtBuy965gold, txtSell999, txtSell999gold, txtBuy999, txtBuy999gold;
    private Toolbar mToolBar;
    private TextView tvDateStart,tvDateEnd;
    /**
     * Both start at the moment the screen object is built; setDataSummary moves dateStart earlier
     * or dateEnd later when a record falls outside them.
     */
    Date dateStart =new Date(System.currentTimeMillis()) ;
    Date dateEnd = new Date(System.currentTimeMillis());
	/**
	 * Static so the static DatePickerFragment can read and replace them. endDatePicker is the
	 * latest day a pick may take, startArfter3Mounth the earliest.
	 */
	private static Calendar endDatePicker, startArfter3Mounth ;
	/**
	 * Last accepted bounds; onDateSet compares them so that start never ends up after end before a
	 * field's text is written.
	 */
	static Date endDate;
	static Date startDate;
    static boolean checkFirstCalen=true;
	@Override
	public View onCreateScreen(Bundle savedInstanceState) {
		// If inflation yields null, nothing below is wired and null is returned.
		rootView = InflateView(R.layout.cg_screen_order_container_records);

		if (rootView != null) {
			mToolBar = ToolbarSetting.getRootToolbar();
			setGoBack(mToolBar);

			// Requests the order data; receiveData filters it once a message of type OF with
			// records arrives.
			UpdateLogic(new Runnable() {
				@Override
				public void run() {
					Service.callSendOF();
				}
			});
            tvDateStart = (TextView) rootView.findViewById(R.id.tvDateStart);
            tvDateEnd= (TextView) rootView.findViewById(R.id.tvDateEnd);

            txtBuy965gold = (TextView) rootView.findViewById(R.id.txtBuy965gold);
            txtBuy965 = (TextView) rootView.findViewById(R.id.txtBuy965);
            txtBuy999 = (TextView) rootView.findViewById(R.id.txtBuy999);
            txtBuy999gold = (TextView) rootView.findViewById(R.id.txtBuy999gold);
            txtSell965 = (TextView) rootView.findViewById(R.id.txtSell965);
			txtSell965gold = (TextView) rootView.findViewById(R.id.txtSell965gold);
            txtSell999 = (TextView) rootView.findViewById(R.id.txtSell999);
            txtSell999gold = (TextView) rootView.findViewById(R.id.txtSell999gold);

            tvDateStart.setOnClickListener(this);
            tvDateEnd.setOnClickListener(this);
            listview = (ListView) rootView.findViewById(R.id.view_order_pager);
            adapter = new OrderRecordListviewAdapter(getContext());
            // The adapter stays empty until UpdateData hands it a list.
            listview.setAdapter(adapter);

            //set date default: end is yesterday, start is three months before end
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
            Date defaultDate = new Date(System.currentTimeMillis());
            endDatePicker = Calendar.getInstance();
            endDatePicker.setTime(dateEnd);
            endDatePicker.set(Calendar.HOUR_OF_DAY, 0);
            endDatePicker.set(Calendar.MINUTE, 0);
            endDatePicker.set(Calendar.SECOND, 0);
            endDatePicker.set(Calendar.MILLISECOND, 0);
            // Calendar is lenient, so day-of-month minus one on the 1st rolls back to the last day
            // of the previous month.
            endDatePicker.set(Calendar.DAY_OF_MONTH,endDatePicker.get(Calendar.DAY_OF_MONTH)-1);
            // defaultDate is reused: first it holds the end bound for display, then the start
            // bound.
            defaultDate.setTime(endDatePicker.getTimeInMillis());
            tvDateEnd.setText(sdfDate.format(defaultDate));

            startArfter3Mounth = Calendar.getInstance();
            startArfter3Mounth.setTime(defaultDate);
            startArfter3Mounth.set(Calendar.HOUR_OF_DAY, 0);
            startArfter3Mounth.set(Calendar.MINUTE, 0);
            startArfter3Mounth.set(Calendar.SECOND, 0);
            startArfter3Mounth.set(Calendar.MILLISECOND, 0);
            // Month minus three wraps across years: an end in February (index 1) gives -2, which
            // becomes November of the previous year. An end on the 31st that lands in a 30-day
            // month overflows to day 1 of the following month.
            startArfter3Mounth.set(Calendar.MONTH,startArfter3Mounth.get(Calendar.MONTH)-3);
            defaultDate.setTime(startArfter3Mounth.getTimeInMillis());
            tvDateStart.setText(sdfDate.format(defaultDate));


            // Only the start bound is seeded here. endDate keeps whatever an earlier visit left,
            // or null, until the first pick fills it.
            startDate = new Date(startArfter3Mounth.getTimeInMillis());
            // Each visit starts from these defaults, so the first pick fills the other bound again.
            checkFirstCalen = true;
		// The watchers are attached after the default texts are set, so those setText calls do not
		// filter. Later writes from a picker re-filter allDataList against both fields and refresh
		// the screen.
		tvDateStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strDateStart = s.toString();
                String strDateEnd = tvDateEnd.getText().toString();
                sortedData = sortDataByDateString(allDataList,strDateStart,strDateEnd);
                UpdateData();
            }
        });
        tvDateEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strDateStart = tvDateStart.getText().toString();
                String strDateEnd = s.toString();
                sortedData = sortDataByDateString(allDataList,strDateStart,strDateEnd);

                UpdateData();

            }
        });
		}

		return rootView;
	}


	private void UpdateData() {
	    // The totals and the adapter's list are set on the calling thread; only the list refresh
	    // goes through UpdateUI.
	    setDataSummary(sortedData);
        adapter.setDataList(sortedData);

		UpdateUI(new Runnable() {
			@Override
			public void run() {
			    adapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void receiveData(Object obj) {
		// Null messages are ignored.
		if (obj == null) {
			return;
		}

		if (obj instanceof MsgModel) {
			MsgModel msg = (MsgModel) obj;
			if (msg.MsgType != null && msg.MsgType.equals("OF")) {
				// An empty list leaves the previous records on screen. A non-empty one makes
				// allDataList the same list object as msgOF's, so later filters read that list's
				// current content.
				if (msgOF.Instance().ArrObjDetailOF.size() > 0) {
                    allDataList = msgOF.Instance().ArrObjDetailOF;
                    String strDateStart = tvDateStart.getText().toString();
                    String strDateEnd = tvDateEnd.getText().toString();
                    sortedData = sortDataByDateString(allDataList,strDateStart,strDateEnd);
					UpdateData();
				}
			}
		}
	}

    /**
     * Keeps the records whose date falls between the two field texts, with both ends included, and
     * keeps their input order. Every text gets the same "00:01" suffix, so all parse to the same
     * minute and the comparison works by whole days: a record on the end day equals end and is
     * kept. A bound text that won't parse makes the method return null, not an empty list.
     */
    public ArrayList<HashMap> sortDataByDateString(ArrayList<HashMap> ArrData,String strDateStart,String strDateEnd){
	    ArrayList<HashMap> arrReturn = new ArrayList<>();
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyyHH:mm");
        try {
            Date start = fmt.parse(strDateStart + "00:01");
            Date end = fmt.parse(strDateEnd + "00:01");
            for (HashMap data : ArrData) {
                try {
                    // The converted Order_Date_Noconvert must match dd/MM/yyyy. A record whose
                    // date won't parse is skipped after printing the stack trace.
                    Date dComparing = fmt.parse(DateFunction.changeNumberToNumberFormat(String.valueOf(data.get("Order_Date_Noconvert"))) + "00:01");
                    if ((dComparing.after(start) && dComparing.before(end))
                            || (dComparing.compareTo(end) == 0) || (dComparing.compareTo(start) == 0)) {
                        arrReturn.add(data);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            arrReturn = null;
        }

        return arrReturn;
    }

    /**
     * Sums four totals for each of the two symbols. With null or empty input all eight stay zero,
     * and they are still written, so the cells show zeros.
     */
    public void setDataSummary( ArrayList<HashMap> ArrRecord) {
        double g965S = 0, g999S = 0, g965B = 0, g999B = 0;
        double gPaysold965 = 0, gPaysold999 = 0, gPaybuy965 = 0, gPaybuy999 = 0;

        if (ArrRecord != null && ArrRecord.size()>0) {
            // Here the raw Order_Date_Noconvert is parsed directly as ddMMyyyy, without the
            // conversion the filter applies.
            SimpleDateFormat fmt = new SimpleDateFormat("ddMMyyyy");

            for (HashMap data : ArrRecord) {
                try {
                    Date dComparing = fmt.parse(String.valueOf(data.get("Order_Date_Noconvert")));
                    if (dComparing.before(dateStart)){

                            dateStart = dComparing;

                    }else if(dComparing.after(dateEnd)){
                    dateEnd = dComparing;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Other symbols and sides add nothing. A record without Stock_Symbol makes equals
                // throw a NullPointerException, and for these two symbols so does a missing
                // Order_Side.
                if (data.get("Stock_Symbol").equals("G965B")) {
					if (data.get("Order_Side").equals("B")) {
						// String.valueOf turns a missing field into the text "null" before
						// NumberUtil.parseDouble sees it.
						gPaybuy965 += NumberUtil.parseDouble(String.valueOf(data.get("Account_Amount")));
						g965B += NumberUtil.parseDouble(String.valueOf(data.get("REMAIN_VOLUME")));
					} else if (data.get("Order_Side").equals("S")) {
                        gPaysold965 += NumberUtil.parseDouble(String.valueOf(data.get("Account_Amount")));
                        g965S += NumberUtil.parseDouble(String.valueOf(data.get("REMAIN_VOLUME")));
                    }
                } else if (data.get("Stock_Symbol").equals("G9999KG")) {
					if (data.get("Order_Side").equals("B")) {
						// For G9999KG each amount passes through GenaralFunction.decimalDown
						// before it is added, and the totals pass through it again before display.
						gPaybuy999 += NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("Account_Amount"))));
						g999B += NumberUtil.parseDouble(String.valueOf(data.get("REMAIN_VOLUME")));
					} else if (data.get("Order_Side").equals("S")) {
                        gPaysold999 += NumberUtil.parseDouble(GenaralFunction.decimalDown(String.valueOf(data.get("Account_Amount"))));
                        g999S += NumberUtil.parseDouble(String.valueOf(data.get("REMAIN_VOLUME")));
                    }
                }


            }

        }
        // Final copies are needed because the anonymous Runnable can only capture effectively
        // final locals.
        final double finalG965S = g965S;
        final double finalG999S = g999S;
        final double finalG965B = g965B;
        final double finalG999B = g999B;
        final double finalGPaysold965 = gPaysold965;
        final double finalGPaysold999 = gPaysold999;
        final double finalGPaybuy965 = gPaybuy965;
        final double finalGPaybuy999 = gPaybuy999;
        // The texts are set inside UpdateUI, like the list refresh in UpdateData.
        UpdateUI(new Runnable() {
            @Override
            public void run() {
                txtSell965gold.setText(GenaralFunction.comma(finalG965S));
                txtSell999gold.setText(GenaralFunction.comma(finalG999S));
                txtBuy965gold.setText(GenaralFunction.comma(finalG965B));
                txtBuy999gold.setText(GenaralFunction.comma(finalG999B));
               txtSell965.setText(GenaralFunction.comma(finalGPaysold965));
                txtSell999.setText(GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(finalGPaysold999)).doubleValue()));
                txtBuy965.setText(GenaralFunction.comma(finalGPaybuy965));
                txtBuy999.setText(GenaralFunction.comma(NumberUtil.parseDouble(GenaralFunction.decimalDown(finalGPaybuy999)).doubleValue()));


            }
        });
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvDateStart) {
                // Both fields must hold dd/MM/yyyy text, as this screen sets it. Otherwise
                // Integer.valueOf or the array index throws.
                String [] arrDateStart= tvDateStart.getText().toString().split("/");
                String [] arrDateEnd= tvDateEnd.getText().toString().split("/");
                DatePickerFragment datePicker = new DatePickerFragment(tvDateStart,1);
                Bundle date = new Bundle();
                date.putInt("dayStart", Integer.valueOf(arrDateStart[0]));
                // Only the start picker gets the start month zero-based. Every other month here
                // stays one-based, and onCreateDialog subtracts one from those.
                date.putInt("monthStart", Integer.valueOf(arrDateStart[1]) -1);
                date.putInt("yearStart", Integer.valueOf(arrDateStart[2]));
                date.putInt("dayEnd", Integer.valueOf(arrDateEnd[0]));
                date.putInt("monthEnd", Integer.valueOf(arrDateEnd[1]));
                date.putInt("yearEnd", Integer.valueOf(arrDateEnd[2]));
                date.putInt("flag", 1);
                datePicker.setArguments(date);
        	datePicker.show(getFragmentManager(),"datePicker");
		} else if (id == R.id.tvDateEnd) {
                DatePickerFragment datePickerEnd = new DatePickerFragment(tvDateEnd,2);
                String [] dateStartStr= tvDateStart.getText().toString().split("/");
                String [] dateEndStr= tvDateEnd.getText().toString().split("/");
                Bundle args = new Bundle();
                args.putInt("dayStart", Integer.valueOf(dateStartStr[0]));
                args.putInt("monthStart", Integer.valueOf(dateStartStr[1]));
                args.putInt("yearStart", Integer.valueOf(dateStartStr[2]));
                args.putInt("dayEnd", Integer.valueOf(dateEndStr[0]));
                args.putInt("monthEnd", Integer.valueOf(dateEndStr[1]));
                args.putInt("yearEnd", Integer.valueOf(dateEndStr[2]));
                args.putInt("flag", 2);
                datePickerEnd.setArguments(args);
        	datePickerEnd.show(getFragmentManager(),"datePicker");
		}
	}

	/**
	 * Dialog for one bound, chosen by the flag: 1 edits the start field, 2 the end field. An
	 * accepted pick is written into mTV, whose watcher re-filters the screen.
	 */
	public static class DatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {
	/**
	 * Stays -1 until the constructor or the arguments set it.
	 */
	int flagOfCurrentCalendar=-1;
        TextView mTV;
        /**
         * For the system, which recreates the fragment with its arguments; onCreateDialog takes
         * the flag from them and finds the field again.
         */
        public DatePickerFragment() {
        }

        public DatePickerFragment(TextView evnetTV,int flagCalendar){
            mTV =evnetTV;
            flagOfCurrentCalendar=flagCalendar;
        }
		
		  @Override
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
            // c becomes the start field's date and cEnd the end field's. Only the date is set, so
            // both keep the current time of day.
            Calendar c = Calendar.getInstance();
            Calendar cEnd = Calendar.getInstance();
            Calendar cFirst = Calendar.getInstance();
            cFirst.setTimeInMillis(System.currentTimeMillis());
            Bundle arg = getArguments();
            int yearEnd =-1, monthEnd =-1,dayEnd=-1, yearStart =-1,monthStart=-1,dayStart=-1;
            if(arg != null){
                yearStart = arg.getInt("yearStart");
                monthStart = arg.getInt("monthStart");
                dayStart = arg.getInt("dayStart");
                yearEnd = arg.getInt("yearEnd");
                monthEnd = arg.getInt("monthEnd");
                dayEnd = arg.getInt("dayEnd");
                // The flag from the arguments replaces any flag given to the constructor.
                flagOfCurrentCalendar = arg.getInt("flag");
                if (mTV == null) {
                    // After the system recreates the fragment through the empty constructor, mTV
                    // is null, so the field is looked up again by id from the flag.
                    mTV = getLifecycleActivity().findViewById(flagOfCurrentCalendar == 1 ? R.id.tvDateStart : R.id.tvDateEnd);
                }
                if(flagOfCurrentCalendar==1){
                    // start month is already zero-based
                    c.set(yearStart,monthStart,dayStart);
                }else {
                    c.set(yearStart,monthStart-1,dayStart);
                }
                cEnd.set(yearEnd,monthEnd -1,dayEnd);
            }



                // The start picker opens on the current start. Its earliest day is the three-month
                // bound, and its latest is the end field's day at 23:59:59, so that day itself can
                // still be chosen.
                if(flagOfCurrentCalendar==1){
                    DatePickerDialog datePk = new DatePickerDialog(getContext(), R.style.DialogTheme, this, yearStart, monthStart, dayStart);
                    DatePicker datePickerSetMin = datePk.getDatePicker();
                    datePickerSetMin.setMinDate(startArfter3Mounth.getTimeInMillis());       //set min date
                    cEnd.set(Calendar.HOUR_OF_DAY, 23);
                    cEnd.set(Calendar.MINUTE, 59);
                    cEnd.set(Calendar.SECOND, 59);
                    datePickerSetMin.setMaxDate(cEnd.getTimeInMillis());
                    datePk.setCanceledOnTouchOutside(false);
                    return datePk;
                }else {
                    // The end picker opens on the current end, and its earliest day is the start
                    // field's date.
                    DatePickerDialog datePk = new DatePickerDialog(getContext(),R.style.DialogTheme ,this, cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH), cEnd.get(Calendar.DAY_OF_MONTH));
                    DatePicker datePickerSetMin = datePk.getDatePicker();
                    datePickerSetMin.setMinDate(c.getTimeInMillis());                             //set min date
                    cFirst.set(Calendar.HOUR_OF_DAY, 23);
                    cFirst.set(Calendar.MINUTE, 59);
                    cFirst.set(Calendar.SECOND, 59);
                    cFirst.set(Calendar.DAY_OF_MONTH,cFirst.get(Calendar.DAY_OF_MONTH)-1);
                    // Replaces the shared latest-day bound with yesterday at 23:59:59; onDateSet
                    // checks picks against this value.
                    endDatePicker = cFirst;
                    datePickerSetMin.setMaxDate(cFirst.getTimeInMillis());                              //set max date
                    datePk.setCanceledOnTouchOutside(false);
                    return datePk;
                }
		    }

        @Override
        public void onDateSet(DatePicker view, int year, int month,int day) {
            // The time fields are cleared first and set(year, month, day) leaves them alone, so
            // the pick is that day at midnight, like the midnight bound in startArfter3Mounth.
            Calendar currentDateCal = Calendar.getInstance();                   //use for compare date.
            currentDateCal.set(Calendar.HOUR_OF_DAY, 0);
            currentDateCal.set(Calendar.MINUTE, 0);
            currentDateCal.set(Calendar.SECOND, 0);
            currentDateCal.set(Calendar.MILLISECOND, 0);
            currentDateCal.set(year,month,day);
            Date currentDate = new Date(currentDateCal.getTimeInMillis());                     // date selected from the datepicker.
            Date dStartafter3mounth = new Date(startArfter3Mounth.getTimeInMillis());
            Date dmaxMonth = new Date(endDatePicker.getTimeInMillis());
            // A pick outside the allowed window shows the alert and leaves the field unchanged.
            if (currentDate.before(dStartafter3mounth) || currentDate.after(dmaxMonth)) {               // check if date is outside the allowed range
                wrongDate();
            } else {
                if (flagOfCurrentCalendar == 1) {                                        // 1 for start date
                    startDate = currentDate;
                    // checkFirstCalen is reset on each visit, so only the first pick in range on
                    // the screen fills the other bound with its default; later picks keep the
                    // bounds left by earlier ones.
                    if (checkFirstCalen == true){
                        endDate = dmaxMonth;
                        checkFirstCalen = false;
                    }
                } else {
                    endDate = currentDate;
                    if(checkFirstCalen == true){
                        startDate = dStartafter3mounth;
                        checkFirstCalen=false;
                    }
                }
                // The field text is written only when start is not after end. Writing it fires the
                // field's watcher, which re-filters the list.
                if ((startDate.before(endDate))||(startDate.equals(endDate))){
                    if(endDate.after(startDate) || endDate.equals(startDate))
                    {
                    SimpleDateFormat sdfForPattern = new SimpleDateFormat("dd/MM/yyyy");
                    mTV.setText(sdfForPattern.format(currentDate));
                    }
                    else{
                        wrongDate();
                    }
                }
                else{
                    wrongDate();
                }
            }
        }

        /**
         * Shows the ECx0058 string resource in an alert over the hosting activity.
         */
        public void wrongDate() {
            PopupUtil.AlertMessage(getLifecycleActivity(), getResources().getString(R.string.ECx0058));
        }
    }
	/**
	 * Does nothing without a toolbar. Otherwise it sets this screen's title and makes the back
	 * icon call goback.
	 */
	private void setGoBack(Toolbar myToolbar) {
		if (myToolbar != null) {
			// Makes the options-menu callback run for this screen; onCreateOptionsMenu then clears
			// the menu.
			setHasOptionsMenu(true);
			ToolbarSetting.setTitleToolbarLeft(getResources().getString(R.string.title_screen_order_record));


			// back navigation icon
			myToolbar.setNavigationIcon(
					ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_arrow_back_white_24dp_cg));

			// handling click on back navigation
			myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goback();
				}
			});
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The toolbar is shared, so on leaving, the market status logo and the default title are
		// put back.
		ToolbarSetting.TitleSetLogoMarketStatus();
		ToolbarSetting.setTitleDefualt();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu so that items from other screens do not show here.
		menu.clear();
	}
}
