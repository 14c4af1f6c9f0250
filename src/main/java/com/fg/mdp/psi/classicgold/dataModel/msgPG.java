/*
 * Keeps chart price history per symbol, in DataPGPool in memory and in Java-serialized files named
 * "PGData/<Symbol>". setMessageBody stamps each incoming row with the current date and appends
 * only rows whose Sequence is above the last stored one. It then saves the merged list to the pool
 * and writes it to file on the UI thread. getPGData reads from the pool and loads from file the
 * first time a symbol is seen. ArraytoJSON turns rows into [milliseconds, price] pairs, whose
 * first and last times getMindate and getMaxdate return. checkDatetimeForClearFile deletes the
 * three fixed files and empties the pool once the day changes.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.os.Build;
import android.util.Log;

import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.utils.FileUtil;
import com.fg.mdp.psi.classicgold.utils.JSONUtil;
import com.fg.mdp.psi.classicgold.utils.ShareCheckDateforClearData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class msgPG extends MsgModel {

    private static msgPG instance;

    /**
     * The first call creates the shared object, and later calls return that same object.
     */
    public static msgPG Instance() {
        if (instance == null) {
            instance = new msgPG();
        }
        return instance;
    }

    @Override
    public void setMessageBody(final HashMap objBody) {
        super.setMessageBody(objBody);
        if (objBody != null) {
            // String.valueOf gives the text "null" when the body has no Symbol, so such data is
            // pooled and saved under "null".
            final String Symbol = String.valueOf(objBody.get("Symbol"));
            Log.d("setChartDataBID", "date : " + objBody);
            if (objBody.containsKey("detail")) {
                Type typeOrder = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                ArrayList<HashMap> arrayDetail = (ArrayList<HashMap>) objBody.get("detail");
                HashMap detailGold;
                for (int i = 0; i < arrayDetail.size(); i++) {
                    // Each entry of the body's detail list is replaced by a stamped copy;
                    // Market_Date is what getTimeLast reads back.
                    detailGold = new Gson().fromJson(new Gson().toJson(arrayDetail.get(i)), typeOrder);
                    detailGold.put("Market_Date", DateFunction.Currentdate());
                    arrayDetail.set(i, detailGold);
                }
                // This may load from file, and it is null when nothing was ever stored for the
                // symbol.
                ArrayList<HashMap> arrayPrev = getPGData(Symbol);
                int nDetailGold = arrayDetail.size();
                if (arrayPrev != null && arrayPrev.size() > 0 && nDetailGold > 0) {
                    // The last stored row's Sequence is taken as the highest so far, which assumes
                    // the stored list is in ascending Sequence order. For example, with a last
                    // value of 10 and incoming 9, 10, 11, 12, only 11 and 12 are appended.
                    HashMap prevDetailGold = new Gson().fromJson(new Gson().toJson(arrayPrev.get(arrayPrev.size() - 1)), typeOrder);
                    int SequencePrev = NumberUtil.parseInteger(String.valueOf(prevDetailGold.get("Sequence")));
                    for (int i = 0; i < nDetailGold; i++) {
                        detailGold = new Gson().fromJson(new Gson().toJson(arrayDetail.get(i)), typeOrder);
                        int SequenceNext = NumberUtil.parseInteger(String.valueOf(detailGold.get("Sequence")));
                        if (SequenceNext > SequencePrev)
                            arrayPrev.add(detailGold);
                    }
                    // From here on arrayDetail is the pooled list itself, which was grown in
                    // place.
                    arrayDetail = arrayPrev;
                }
                // When there were no earlier rows, the stamped incoming list is stored as is.
                DataPGPool.put(Symbol, arrayDetail);
                Log.d("setChartDataBID", "DataPGPool : " + DataPGPool);
                ((GoldSpotActivity) systemInfo.getMainActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flushDataToStorage(Symbol);
                    }
                });
            }
        }
    }

    /**
     * Maps each symbol to its row list; a value can be null when loading from storage found
     * nothing.
     */
    public HashMap<String, ArrayList<HashMap>> DataPGPool = new HashMap<String, ArrayList<HashMap>>();

    /**
     * A null loaded from storage is cached as well, so the file is not read again until the pool
     * is replaced in checkDatetimeForClearFile.
     */
    public ArrayList<HashMap> getPGData(String Symbol) {
        ArrayList<HashMap> arrayDetail;
        if (DataPGPool.containsKey(Symbol)) {
            arrayDetail = DataPGPool.get(Symbol);
        } else {
            arrayDetail = getDataFromStorage(Symbol);
            DataPGPool.put(Symbol, arrayDetail);
            Log.d("getPGData", "Update Data : " + Symbol + " : " + arrayDetail);
        }
        return arrayDetail;
    }

    /**
     * Returns the last row's Sequence as text, or "0" when the symbol has no rows.
     */
    public String getSequenceMax(String Symbol) {
        int maxSequence = 0;
        ArrayList<HashMap> arrayDetail = getPGData(Symbol);
        if (arrayDetail != null && arrayDetail.size() > 0) {
            int nDetailGold = arrayDetail.size() - 1;
            Type typeOrder = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap detailGold = new Gson().fromJson(new Gson().toJson(arrayDetail.get(nDetailGold)), typeOrder);
            maxSequence = NumberUtil.parseInteger(String.valueOf(detailGold.get("Sequence")));
        }
        return String.valueOf(maxSequence);
    }

    /**
     * The list must not be null; an empty list gives "0".
     */
    public String getSequenceMinNewGraph(ArrayList<HashMap> arrayDetail) {
        int minSequence = 0;
        if (arrayDetail.size() > 0) {
            HashMap detailGold = arrayDetail.get(0);
            minSequence = NumberUtil.parseInteger(String.valueOf(detailGold.get("Sequence")));
        }
        return String.valueOf(minSequence);
    }

    /**
     * Each row becomes a [time, price] pair, and rows whose time or Firm_CurBid_Bath is not above
     * zero are skipped. The price is rounded to two decimals, so 1234.567 becomes 123456.7, then
     * 123457, then 1234.57.
     */
    public JSONArray ArraytoJSON(ArrayList<HashMap> arrayDetail) {
        JSONArray arrayReTurn = new JSONArray();
        JSONArray arrayJSONDetail;
        // The JSONArray(Collection) constructor is used from KITKAT on; older systems convert
        // through JSONUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            arrayJSONDetail = new JSONArray(arrayDetail);
        } else {
            arrayJSONDetail = JSONUtil.collectionToJson(arrayDetail);
        }
        if (arrayJSONDetail.length() > 0) {
            for (int i = 0; i < arrayJSONDetail.length(); i++) {
                try {
                    JSONArray arrayItem;
                    JSONObject jsonDetail = (JSONObject) arrayJSONDetail.get(i);
                    double time = NumberUtil.parseDouble(CovertToTimeStampmulesec(String.valueOf(jsonDetail.get("Date")),
                            String.valueOf(jsonDetail.get("Market_Time"))));
                    float value = NumberUtil.parseFloat(String.valueOf(jsonDetail.get("Firm_CurBid_Bath")));
                    if (time > 0 && value > 0) {
                        arrayItem = new JSONArray();
                        arrayItem.put(time);
                        double price = value;
                        price = (price * 100.0);
                        price = Math.round(price);
                        price = (price / 100.0);
                        arrayItem.put(price);
                        arrayReTurn.put(arrayItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayReTurn;
    }

    /**
     * Date must be in "yyyyMMdd" form and Time in "hh:mm" form. If parsing fails, including for
     * the text "null", the calendar keeps the current moment, so the row gets the current time.
     */
    private String CovertToTimeStampmulesec(String Date, String Time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd:KK:mm");
        Calendar cal = Calendar.getInstance();
        if (Time != null && Date != null) {
            try {
                String srctDate = Date + ":" + Time;
                Date date = sdf.parse(srctDate);
                Log.d("MessagePG", "date : " + Date);
                cal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(cal.getTimeInMillis());
    }

    /**
     * This uses the current date in "dd:MM:yyyy" form, with the same fall-back to the current
     * moment when parsing fails.
     */
    private String CovertToTimeStampmulesec(String Time) {
        String Date = DateFunction.Currentdate();
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy:KK:mm");
        Calendar cal = Calendar.getInstance();
        if (Time != null) {
            try {
                String srctDate = Date + ":" + Time;
                Date date = sdf.parse(srctDate);
                cal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(cal.getTimeInMillis());
    }

    /**
     * Success is logged when the delete works or the file is already gone; the in-memory pool is
     * left as it is.
     */
    public void ClearDataGraph(String Symbol) {
        String filename = "PGData" + '/' + Symbol;
        File file = FileUtil.getInternalFile(filename);
        if (file != null) {
            if (file.delete() || !file.exists())
                Log.i("MeassagePG", "Clear File" + filename + ": Success");
        } else
            Log.i("MeassagePG", "Clear File Error");
    }

    public void ClearDataAllGraph() {
        ClearDataGraph("SPOT");
        ClearDataGraph("G965B");
        ClearDataGraph("G9999KG");
    }

    /**
     * Dates are compared as yyyyMMdd integers, so any later day is greater. The first run only
     * saves today's date. Once the day changes, the files are deleted and the pool is emptied, so
     * the next getPGData reads the files again.
     */
    public void checkDatetimeForClearFile() {
        int CheckDate = ShareCheckDateforClearData.ReadCheckDateforClearData();
        String CurrentDate = DateFunction.CurrentdateYYYYMMdd().replace(":", "");
        int CheckCurrentDate = NumberUtil.parseInteger(CurrentDate);
        if (CheckDate > 0) {
            if (CheckCurrentDate > CheckDate) {
                ClearDataGraph("SPOT");
                ClearDataGraph("G965B");
                ClearDataGraph("G9999KG");
                DataPGPool = new HashMap<String, ArrayList<HashMap>>();
                ShareCheckDateforClearData.UpdateCheckDateforClearData(CheckCurrentDate);
            }
        } else
            ShareCheckDateforClearData.UpdateCheckDateforClearData(CheckCurrentDate);
    }

    public String getTimeLast(String Symbol) {
        ArrayList<HashMap> arrayDetail = getPGData(Symbol);
        String mMrketTime = "0";
        if (arrayDetail != null && arrayDetail.size() > 0 && arrayDetail.get(arrayDetail.size() - 1).get("Market_Date") != null) {
            int nDetailGold = arrayDetail.size() - 1;
            mMrketTime = String.valueOf(arrayDetail.get(nDetailGold).get("Market_Date"));
        }
        if (!mMrketTime.equals("0")) {
            // The last row's Market_Date must hold at least three ":"-separated parts, which are
            // returned in reverse order, so "a:b:c" becomes "c:b:a". A last row without Market_Date gives "0".
            String timeGold[] = mMrketTime.split(":");
            mMrketTime = timeGold[2] + ":" + timeGold[1] + ":" + timeGold[0];
        }
        return mMrketTime;
    }

    /**
     * Writes the symbol's whole list with Java serialization. It returns false when the symbol is
     * not in the pool or when opening or writing fails.
     */
    public boolean flushDataToStorage(String Symbol) {
        String filename = "PGData" + '/' + Symbol;
        boolean status = false;
        if (DataPGPool.containsKey(Symbol)) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(FileUtil.getInternalFile(filename));
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(DataPGPool.get(Symbol));
                os.close();
                status = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                status = false;
            } catch (IOException e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Returns null on any failure, including a missing file on first use; the exception is only
     * printed.
     */
    public ArrayList<HashMap> getDataFromStorage(String Symbol) {
        String filename = "PGData" + '/' + Symbol;
        FileInputStream fis;
        ArrayList arrayDetail;
        try {
            fis = new FileInputStream(FileUtil.getInternalFile(filename));
            ObjectInputStream is = new ObjectInputStream(fis);
            arrayDetail = (ArrayList<HashMap>) is.readObject();
            is.close();
            return arrayDetail;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first pair's timestamp, or 0 when the array is null or empty or cannot be read.
     */
    public double getMindate(JSONArray arrayGoldData) {
        double Mindate = 0;
        if (arrayGoldData != null) {
            int ngarrayGoldData = arrayGoldData.length();
            if (ngarrayGoldData > 0) {
                JSONArray objData;
                try {
                    objData = (JSONArray) arrayGoldData.get(0);
                    String d = String.valueOf(objData.get(0));
                    Mindate = NumberUtil.parseDouble(d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return Mindate;
    }

    /**
     * Returns the last pair's timestamp, with the same fall-back to 0 as getMindate.
     */
    public double getMaxdate(JSONArray arrayGoldData) {
        double Maxdate = 0;
        if (arrayGoldData != null) {
            int ngarrayGoldData = arrayGoldData.length();
            if (ngarrayGoldData > 0) {
                JSONArray objData;
                try {
                    objData = (JSONArray) arrayGoldData.get(ngarrayGoldData - 1);
                    String d = String.valueOf(objData.get(0));
                    Maxdate = NumberUtil.parseDouble(d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return Maxdate;
    }

}
