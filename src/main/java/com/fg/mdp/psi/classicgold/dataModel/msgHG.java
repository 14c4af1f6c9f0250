/*
 * Keeps the price-history list that arrives under "detail" in a message body and turns it into
 * chart data. setMessageBody writes the list to the internal file HistoryGraph.txt with Java
 * object serialization, replacing what was there. Each getter reads that file again, keeps the
 * rows it wants and passes them to ArraytoJSON, which yields an array of [epoch milliseconds,
 * price rounded to two decimals] pairs. Nothing is cached in memory, so a missing or unreadable
 * file gives an empty array.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.os.Build;
import android.util.Log;

import com.fg.mdp.psi.classicgold.utils.FileUtil;
import com.fg.mdp.psi.classicgold.utils.JSONUtil;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class msgHG extends MsgModel {
    /**
     * Single shared instance, created on the first Instance() call.
     */
    private static msgHG instance = null;

    public static msgHG Instance() {
        if (instance == null) {
            instance = new msgHG();
        }
        return instance;
    }

    /**
     * The body goes to the parent first; only a body with a "detail" key touches storage, and its
     * value must be an ArrayList of maps for the cast to succeed.
     */
    @Override
    public void setMessageBody(HashMap values) {
        super.setMessageBody(values);
        if ((values != null) && (values.containsKey("detail"))) {
            flushDataToStorage((ArrayList<HashMap>) values.get("detail"));
        }
    }

    /**
     * Returns stored rows of every Symbol, except those whose Date or Firm_CurBid_Bath prints as
     * "nan" in any letter case; those rows are logged under the tag "Nan" and dropped.
     */
    public JSONArray getHGDataAll() {
        ArrayList<HashMap> data_stored = getDataFromStorage();
        ArrayList<HashMap> data_All = new ArrayList<>();

        if (data_stored != null) {
            int size = data_stored.size();

            for (int i = 0; i < size; i++) {
                HashMap detail = data_stored.get(i);
                String mapDate = String.valueOf(detail.get("Date"));
                String mapRate = String.valueOf(detail.get("Firm_CurBid_Bath"));

                if (mapDate.equalsIgnoreCase("nan") || mapRate.equalsIgnoreCase("nan")) {
                    Log.d("Nan", String.valueOf(detail));
                } else {
                    data_All.add(detail);
                }
            }
        }

        return ArraytoJSON(data_All);
    }

    /**
     * Keeps only rows whose Symbol is exactly "SPOT", case-sensitive; the three symbol getters
     * differ only in the symbol string.
     */
    public JSONArray getHGDataSPOT() {
        ArrayList<HashMap> data_stored = getDataFromStorage();
        ArrayList<HashMap> data_spot = new ArrayList<>();

        if (data_stored != null) {
            int size = data_stored.size();

            for (int i = 0; i < size; i++) {
                HashMap detail = data_stored.get(i);
                if (String.valueOf(detail.get("Symbol")).equals("SPOT")) {
                    data_spot.add(detail);
                }
            }
        }

        return ArraytoJSON(data_spot);
    }

    /**
     * Same filter as getHGDataSPOT, with the symbol "G9999KG".
     */
    public JSONArray getHGDataG999() {
        ArrayList<HashMap> data_stored = getDataFromStorage();
        ArrayList<HashMap> data_g999 = new ArrayList<>();

        if (data_stored!= null) {
            int size = data_stored.size();

            for (int i = 0; i < size; i++) {
                HashMap detail = data_stored.get(i);
                if (String.valueOf(detail.get("Symbol")).equals("G9999KG")) {
                    data_g999.add(detail);
                }
            }
        }

        return ArraytoJSON(data_g999);
    }

    /**
     * Same filter as getHGDataSPOT, with the symbol "G965B".
     */
    public JSONArray getHGDataG965() {
        ArrayList<HashMap> data_stored = getDataFromStorage();
        ArrayList<HashMap> data_g965 = new ArrayList<>();

        if (data_stored != null) {
            int size = data_stored.size();

            for (int i = 0; i < size; i++) {
                HashMap detail = data_stored.get(i);
                if (String.valueOf(detail.get("Symbol")).equals("G965B")) {
                    data_g965.add(detail);
                }
            }
        }

        return ArraytoJSON(data_g965);
    }

    /**
     * Converts each map to a JSONObject, with the JSONArray collection constructor on KitKat and
     * later or with JSONUtil.collectionToJson before it, then builds one [date, price] pair per
     * row in input order. Rows where either value is not above zero are skipped, and a row whose
     * lookup throws JSONException is logged and skipped, so the output can be shorter than the
     * input.
     */
    public JSONArray ArraytoJSON(ArrayList<HashMap> data) {
        JSONArray jsonarr = new JSONArray();
        JSONArray jsonarrTemp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            jsonarrTemp = new JSONArray(data);
        } else {
            jsonarrTemp = JSONUtil.collectionToJson(data);
        }
        if (jsonarrTemp.length() > 0) {
            for (int idx = 0; idx < jsonarrTemp.length(); idx++) {
                try {
                    JSONObject jsonDetail = (JSONObject) jsonarrTemp.get(idx);
                    // The date goes from a day/month/year string to a milliseconds string and then
                    // to a double, e.g. "15/03/2020" becomes the local-midnight timestamp of that
                    // day.
                    double date = NumberUtil.parseDouble(CovertToDateStampmulesec(String.valueOf(jsonDetail.get("Date"))));
                    float price = NumberUtil.parseFloat(String.valueOf(jsonDetail.get("Firm_CurBid_Bath")));
                    if (date > 0 && price > 0) {
                        JSONArray arrayItem = new JSONArray();
                        arrayItem.put(date);
                        // round the price to two decimals
                        double longValue = Math.round(price * 100.0);
                        // Example: 1234.567 × 100 = 123456.7, Math.round gives 123457, and
                        // dividing by 100 gives 1234.57.
                        double doubleValue = longValue / 100.0;
                        arrayItem.put(doubleValue);
                        jsonarr.put(arrayItem);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return jsonarr;
    }

    /**
     * Parses in the device's default time zone and returns the instant in milliseconds as text. If
     * parsing fails the calendar keeps the current time, so a bad date yields "now" rather than an
     * error.
     */
    private String CovertToDateStampmulesec(String timeCat) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
        Calendar currentDate = Calendar.getInstance();

        try {
            currentDate.setTime(sdf.parse(timeCat));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return String.valueOf(currentDate.getTimeInMillis());
    }

    /**
     * Serializes the whole list over HistoryGraph.txt, replacing the earlier history. Returns true
     * only when writing finished; null input or any IOException gives false after printing the
     * trace.
     */
    public boolean flushDataToStorage(ArrayList<HashMap> values) {
        systemInfo.getMainActivity().getApplicationContext();
        if (values != null) {
            try {
                FileOutputStream fileOut = new FileOutputStream(FileUtil.getInternalFile("HistoryGraph.txt"));
                ObjectOutputStream out = new ObjectOutputStream(fileOut);
                out.writeObject(values);
                out.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Reads back the list written by flushDataToStorage. Every failure, including a missing file
     * before the first flush, is printed and turns into null, which each getter treats as no rows.
     */
    public ArrayList<HashMap> getDataFromStorage() {
        systemInfo.getMainActivity();
        ArrayList<HashMap> data;
        try {
            FileInputStream fileIn = new FileInputStream(FileUtil.getInternalFile("HistoryGraph.txt"));
            ObjectInputStream in = new ObjectInputStream(fileIn);
            data = (ArrayList<HashMap>) in.readObject();
            in.close();
            return data;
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
}
