/*
 * Turns push payloads (Android Bundles) and server message lists (HashMaps) into GCMData records
 * of three kinds, keyed by type code "N" news, "O" order match and "P" price alert. It keeps them
 * in the static GCMTable and persists them as a string set under "GCM_DATA" in the "GCM"
 * preferences. readwriteNotification rebuilds the table from '@'-separated key=value strings.
 * sendNotification builds a record from a Bundle and posts a system notification that opens
 * GoldSpotActivity with the original payload. Every preference, receiver and service call goes
 * through systemInfo.getMainActivity(), so that activity must be set before any of them runs.
 */
package com.fg.mdp.psi.classicgold.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.dataModel.msgNT;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.utils.ShareOnclickNoti;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GCMManager {
    /**
     * Counter added to the epoch-second clock in alertNotification so ids differ within one
     * second. It is only changed inside that synchronized method.
     */
    private static int AutoIncrement =0;
    /**
     * Shared in-memory list of records. readwriteNotification and ConvertArraylistToGCM replace it
     * as a whole, DeleteShareGCM sets it to null, and writeNotification persists it.
     */
    public static ArrayList<GCMData> GCMTable = new ArrayList<>() ;

    /**
     * Returns null when no token has been saved under "TOKEN".
     */
    public static String getLastToken() {
        return systemInfo.getMainActivity().getApplicationContext().getSharedPreferences(
                "TOKEN", Context.MODE_PRIVATE).getString("TOKEN", null);
    }

    /**
     * A null or empty token is ignored, so a previously saved token stays in place.
     */
    public static void saveToken(String Token) {
        if(Token != null && Token.length()>0) {
            // The remove and the put are two separate synchronous commits, so the old value is
            // gone before the new one is written.
            DeleteToken() ;
            SharedPreferences pref = systemInfo.getMainActivity().getApplicationContext().getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
            pref.edit().putString("TOKEN", Token).commit();
        }
    }

    public static void DeleteToken() {
        SharedPreferences pref = systemInfo.getMainActivity().getApplicationContext().getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
        pref.edit().remove("TOKEN").commit();
    }

    private static SharedPreferences getShare() {
         return systemInfo.getMainActivity().getApplicationContext().getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    /**
     * After this, GCMTable stays null until readwriteNotification or ConvertArraylistToGCM assigns
     * a list again.
     */
    public static void DeleteShareGCM() {
         getShare().edit().remove("GCM_DATA").commit();
         GCMTable  = null ;
    }

    /**
     * Rewrites the stored set from the whole of GCMTable and skips null entries. Because the
     * result is a Set, records whose strings are identical collapse into one, and the table's
     * order is not kept.
     */
    private static void  writeNotification() {
        SharedPreferences pref = getShare();
        SharedPreferences.Editor editor  = pref.edit();
        editor.remove("GCM_DATA") ;
        Set<String> set = new CopyOnWriteArraySet<String>() ;
        for(GCMData gcmdata :GCMTable){
            if(gcmdata != null) {
                set.add(gcmdata.getString());
            }
        }
        editor.putStringSet("GCM_DATA",set) ;
        editor.commit() ;
    }

    /**
     * When "GCM_DATA" is absent, the table becomes an empty list rather than null.
     */
    public static void  readwriteNotification() {
        SharedPreferences pref = systemInfo.getMainActivity().getApplicationContext().getSharedPreferences("GCM", Context.MODE_PRIVATE);
        if( pref.contains("GCM_DATA"))
        {
            Set<String> set = pref.getStringSet("GCM_DATA", null) ;
            GCMTable =  ExtractGCMFromSharepreference(set) ;
        }
        else
        {
            GCMTable =   new ArrayList<>() ;
        }

    }

    /**
     * The kind is picked by searching the whole string, not only the keys, in a fixed order.
     * "NewsDocument" wins over "OrderNo", which wins over "Side". For example,
     * "Type=O@OrderNo=12@title=x" goes to ConvertStringToOrderMatch. A string with none of the
     * three is dropped, and a null set yields an empty list.
     */
    static  ArrayList<GCMData>  ExtractGCMFromSharepreference(Set<String>data ) {
        ArrayList<GCMData> table = new ArrayList<>() ;
        if (data != null ) {
            for (String stored : data) {
                if(stored != null) {
                    GCMData gcmdata = null ;
                    if(stored.indexOf("NewsDocument") > -1) {
                        gcmdata = ConvertStringToNews(stored);
                    }
                    else
                    if(stored.indexOf("OrderNo") > -1) {
                        gcmdata = ConvertStringToOrderMatch(stored);
                    }
                    else
                    if(stored.indexOf("Side") > -1) {
                        gcmdata = ConvertStringToPriceAlert(stored);
                    }
                    if(gcmdata!=null){
                        table.add(gcmdata) ;
                    }
                }
            }
        }
        return table ;
    }

   /**
    * Each '@' part is split on '='. Parts with no '=' or with an empty value are skipped, because
    * split without a limit drops trailing empty strings, so "NewsLink=" gives one element. A value
    * that itself holds '=' keeps only the text before it: "NewsLink=a=b" stores "a".
    */
   static  GCMData ConvertStringToNews (String StringDatas )
    {
        String[] StringData = StringDatas.split("@") ;
        if(StringData!= null)
        {
            GCMNews NewsObject = new GCMNews() ;
            // The map's "Type" entry marks the kind as news, while the Type field below receives
            // the NewsDocument value.
            NewsObject.put("Type", "N");
            for (String datapart: StringData )
            {
                String[] KeyValue = datapart.split("=") ;
                if(KeyValue !=null && KeyValue.length>1)
                {
                    if(KeyValue[0].indexOf("NewsDocument") >-1)
                    {
                        NewsObject.Type =  KeyValue[1] ;
                        NewsObject.put("NewsDocument",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("NewsTopic") >-1)
                    {
                        NewsObject.Topic =  KeyValue[1] ;
                        NewsObject.put("NewsTopic",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("NewsDescription") >-1)
                    {
                        NewsObject.Description =  KeyValue[1] ;
                        NewsObject.put("NewsDescription",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("NewsLink") >-1)
                    {
                        NewsObject.Link =  KeyValue[1] ;
                        NewsObject.put("NewsLink",KeyValue[1]);
                    }
                }
            }
            // The shared title, body, date, NotificationID and time are read from the same parts.
            return ExtractDefaultData(NewsObject,StringData) ;
        }
        return null;
    }

   /**
    * Same part parsing as ConvertStringToNews. OrderNo is stored both as a number in OrderNol and
    * as its raw text in the map.
    */
   static  GCMData ConvertStringToOrderMatch (String StringDatas )
    {
        String[] StringData = StringDatas.split("@") ;
        if(StringData != null)
        {
            GCMOrderMatch GCMOrderMatchData = new GCMOrderMatch ();
            GCMOrderMatchData.put("Type", "O");
            for (String datapart: StringData )
            {
                String[] KeyValue = datapart.split("=") ;
                if(KeyValue !=null && KeyValue.length>1)
                {
                    if(KeyValue[0].indexOf("OrderNo") >-1)
                    {
                        GCMOrderMatchData.OrderNol =  NumberUtil.parseInteger(KeyValue[1]) ;
                        GCMOrderMatchData.put("OrderNo",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("OrderDate") >-1)
                    {
                        GCMOrderMatchData.OrderDate =  KeyValue[1] ;
                        GCMOrderMatchData.put("OrderDate",KeyValue[1]);
                    }
                }
            }
            return  ExtractDefaultData(GCMOrderMatchData,StringData);
        }
       return null ;
    }

    /**
     * Keys are matched by substring in the order Side, Symbol, Price, ConditionID, account,
     * Exp_date. The first match decides where a part lands.
     */
    static  GCMData ConvertStringToPriceAlert (String StringDatas )
    {
        String[] StringData = StringDatas.split("@") ;
        if(StringData != null)
        {
            GCMAlert GCMAlertData  = new GCMAlert ();
            GCMAlertData.put("Type", "P");
            for (String datapart: StringData )
            {
                String[] KeyValue = datapart.split("=") ;
                if(KeyValue !=null && KeyValue.length>1)
                {
                    if(KeyValue[0].indexOf("Side") >-1)
                    {
                        GCMAlertData.Side  =  KeyValue[1] ;
                        GCMAlertData.put("Side",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("Symbol") >-1)
                    {
                        GCMAlertData.Symbol =  KeyValue[1] ;
                        GCMAlertData.put("Symbol",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("Price") >-1)
                    {
                        GCMAlertData.Price =  KeyValue[1] ;
                        GCMAlertData.put("Price",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("ConditionID") >-1)
                    {
                        GCMAlertData.ConditionID =  KeyValue[1] ;
                        GCMAlertData.put("ConditionID",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("account") >-1)
                    {
                        GCMAlertData.Account =  KeyValue[1] ;
                        GCMAlertData.put("account",KeyValue[1]);
                    }
                    else
                    if(KeyValue[0].indexOf("Exp_date") >-1)
                    {
                        GCMAlertData.ExpDate =  KeyValue[1] ;
                        GCMAlertData.put("Exp_date",KeyValue[1]);
                    }
                }
            }
            return  ExtractDefaultData(GCMAlertData,StringData);
        }
        return null ;
    }

    /**
     * Fills the five shared fields and their map entries. A later part with the same key
     * overwrites an earlier one until all five have been seen. Matching is case-sensitive, so
     * "OrderDate" does not match "date" and "Time_alert" does not match "time".
     */
    static GCMData ExtractDefaultData(GCMData gcmdata, String[] parts) {
        if(gcmdata!=null && parts!=null) {
            boolean getTitle = false , getBody = false, getDate = false, getNotiId = false , getTime = false ;
            for (String datapart : parts) {
                // The -1 limit keeps an empty value, as in "body=", as "" instead of dropping it.
                String[] KeyValue = datapart.split("=", -1);
                if (KeyValue[0].indexOf("title") > -1) {
                    gcmdata.Title = KeyValue[1];
                    gcmdata.put("title", KeyValue[1]);
                    getTitle = true;
                } else if (KeyValue[0].indexOf("body") > -1) {
                    gcmdata.Body = KeyValue[1];
                    gcmdata.put("body", KeyValue[1]);
                    getBody = true;
                } else if (KeyValue[0].indexOf("date") > -1) {
                    gcmdata.Date = KeyValue[1];
                    gcmdata.put("date", KeyValue[1]);
                    getDate = true;
                } else if (KeyValue[0].indexOf("NotificationID") > -1) {
                    gcmdata.NotiID = KeyValue[1];
                    gcmdata.put("NotificationID", KeyValue[1]);
                    getNotiId = true;
                } else if (KeyValue[0].indexOf("time") > -1) {
                    gcmdata.Time = KeyValue[1];
                    gcmdata.put("time", KeyValue[1]);
                    getTime = true;
                }
                // Returns as soon as all five fields are found, so parts after that point are not
                // read.
                if(getBody && getTitle && getDate && getNotiId && getTime) {
                    return gcmdata ;
                }
            }
        }
      return gcmdata ;
    }


    /**
     * Dispatches the same way as sendNotification and attaches the Bundle as RawData. It posts no
     * notification, returns nothing and adds nothing to GCMTable.
     */
    public static void AddGCMBundeData(Bundle gcmdatar)
    {
        if(gcmdatar !=null) {
            GCMData gcmdata = null ;
            Set<String> keydata = gcmdatar.keySet() ;
            if(keydata.contains("Type"))
            {
                String type = gcmdatar.getString("Type");
                if(type !=null) {
                    switch (type) {
                        case "N":
                            // A news payload without a NewsDocument key yields no record.
                            if (keydata.contains("NewsDocument"))
                                gcmdata = AddNewsGCM(null, gcmdatar) ;
                            break;
                        case "O":
                            gcmdata = AddOrderMatchGCM(null,gcmdatar) ;
                            break;
                        case "P":
                            gcmdata = AddPriceAlertGCM(null,gcmdatar) ;
                            break;
                    }
                }
            }
            if(gcmdata!=null){
                gcmdata.RawData = gcmdatar;
            }
        }
    }

    /**
     * Missing alert fields default to "". The title comes from the nested "notification" bundle
     * first, then from the top-level title and body, then falls back to "PRICE MATCHED " + Price.
     * For example, with no titles and Price "1850.5", the title is "PRICE MATCHED 1850.5" and the
     * body is the nested bundle's body, or "" if that bundle is absent. A null Bundle returns the
     * gcmdata argument unchanged.
     */
    private static GCMData AddPriceAlertGCM(GCMData gcmdata, Bundle gcmdatar) {
         if(gcmdatar!=null){
             String Symbol = gcmdatar.getString("Symbol","") ;
             String Side = gcmdatar.getString("Side","") ;
             String Price = gcmdatar.getString("Price","") ;
             String Account = gcmdatar.getString("account","") ;
             String ConditionID = gcmdatar.getString("ConditionID","") ;
             String ExpDate = gcmdatar.getString("Exp_date","") ;
             // Date and Time are stamped with the current clock, not taken from the payload.
             gcmdata = ExtractNotificationOrderData(gcmdatar.getBundle("notification"), new GCMAlert()) ;
             ((GCMAlert)gcmdata).Symbol = Symbol ;
             ((GCMAlert)gcmdata).Side = Side ;
             ((GCMAlert)gcmdata).Price = Price ;
             ((GCMAlert)gcmdata).Account = Account ;
             ((GCMAlert)gcmdata).ConditionID = ConditionID ;
             ((GCMAlert)gcmdata).ExpDate = ExpDate ;
             if(gcmdata.Title == null || gcmdata.Title.length()< 1)
             {
                 // The top-level body is used only when a non-empty top-level title is present.
                 String title = gcmdatar.getString("title") ;
                 if(title !=null && title.length() > 0 )
                 {
                     gcmdata.Title      = title ;
                     gcmdata.Body      = gcmdatar.getString("body") ;
                 }
                 else {
                     gcmdata.Title = "PRICE MATCHED " + Price;
                 }
             }
         }
        return gcmdata ;
    }

    /**
     * A record is built only when OrderNo, after trimming, is non-empty and NumberUtil accepts it
     * as a number. Otherwise the gcmdata argument is returned, which is null from both callers.
     * For example, " 1234 " becomes 1234, and with no titles the title falls back to "ORDER
     * MATCHED 1234".
     */
    private static GCMData AddOrderMatchGCM(GCMData gcmdata, Bundle gcmdatar) {
        String Orderstring = gcmdatar.getString("OrderNo","") ;
        if(Orderstring != null ) {
            Orderstring = Orderstring.trim() ;
            if(Orderstring.length() > 0) {
                if(NumberUtil.IsNumber(Orderstring)) {
                    int OrderNo = NumberUtil.parseInteger(Orderstring) ;
                    String OrderDate = gcmdatar.getString("OrderDate","") ;
                    gcmdata = ExtractNotificationOrderData(gcmdatar.getBundle("notification"), new GCMOrderMatch()) ;
                    ((GCMOrderMatch)gcmdata).OrderNol = OrderNo ;
                    ((GCMOrderMatch)gcmdata).OrderDate = OrderDate ;
                    if(gcmdata.Title == null || gcmdata.Title.length()< 1)
                    {
                        String title = gcmdatar.getString("title") ;
                        if(title !=null && title.length() > 0 )
                        {
                            gcmdata.Title      = title ;
                            gcmdata.Body      = gcmdatar.getString("body") ;
                        }
                        else
                        gcmdata.Title = "ORDER MATCHED " + OrderNo ;
                    }
                }
            }
        }
        return gcmdata;
    }

    /**
     * NewsDocument "P" selects GCMPDF and any other value selects GCMNews. Both callers check that
     * the key exists before calling. When no title is found, the topic becomes the title and the
     * description becomes the body.
     */
    private static GCMData AddNewsGCM(GCMData gcmdata, Bundle gcmdatar) {
        GCMNews news = null ;
        String Gcmtype = gcmdatar.getString("NewsDocument") ;
            if(Gcmtype.equals("P") ) {
                news = new GCMPDF() ;
            }
            else
                news = new GCMNews() ;
        String type_news = gcmdatar.getString("NewsDocument",null) ;
        String topic = gcmdatar.getString("NewsTopic","") ;
        String description = gcmdatar.getString("NewsDescription","") ;
        String link = gcmdatar.getString("NewsLink","") ;
            news.Topic  =  topic ;
            news.Description  =  description ;
            news.Link =  link ;
            news.Type  =  type_news ;
            // The helper overwrites only Title, Body, Date and Time, so the topic, description,
            // link and type set above are kept.
            gcmdata = ExtractNotificationOrderData(gcmdatar.getBundle("notification"), news)  ;
            if(gcmdata.Title == null || gcmdata.Title.length()< 1)
            {
                gcmdata.Title = topic ;
                gcmdata.Body = description ;
            }
        return gcmdata;
    }

    /**
     * Copies title and body from the nested "notification" bundle, with "" for missing keys. An
     * absent bundle sets both to "", which is the empty title that triggers the callers'
     * fallbacks. Date and time always come from DateFunction's current clock.
     */
    private static GCMData  ExtractNotificationOrderData(Bundle  notification , GCMData gcmdata )  {
        if(gcmdata!=null&& notification!=null )
        {
            String title = notification.getString("title","");
            String body =  notification.getString("body","");
            gcmdata.Title = title;
            gcmdata.Body = body;
        }
        else
        {
            gcmdata.Title = "";
            gcmdata.Body = "";
        }
        gcmdata.Date = DateFunction.CurrentdateYYYYMMdd();
        gcmdata.Time = DateFunction.CurrentTime();
        return gcmdata ;
    }
    /**
     * The NotificationID is recorded through ShareOnclickNoti before any parsing, even when no
     * record is built afterwards. A notification is posted only when one of the three Add helpers
     * returns a record, and the record is not added to GCMTable.
     */
    public static  void sendNotification(Bundle gcmdatar ,Context context) {
        if(gcmdatar !=null) {
                ShareOnclickNoti.WriteOnClick(gcmdatar.getString("NotificationID"),context) ;
                Log.d("GCM-NOTI", "sendNotification=[" + gcmdatar + "]");
                GCMData gcmdata = null ;
                Set<String> keydata = gcmdatar.keySet() ;
                if(keydata.contains("Type"))
                {
                    String type = gcmdatar.getString("Type");
                    if(type.equals("O"))
                        gcmdata =AddOrderMatchGCM(null, gcmdatar) ;
                    else if(type.equals("N")) {
                        if (keydata.contains("NewsDocument"))
                            gcmdata = AddNewsGCM(null, gcmdatar) ;
                    }
                    else if(type.equals("P"))
                        gcmdata = AddPriceAlertGCM(null, gcmdatar) ;
                }
                if(gcmdata!=null) {
                    gcmdata.RawData = gcmdatar;
                    alertNotification(context, gcmdata);
                }
           }
    }

    /**
     * Synchronized so concurrent calls read and bump AutoIncrement one at a time. The id is epoch
     * seconds plus the counter: at second 1,700,000,000 with the counter at 3, the id is
     * 1,700,000,003.
     */
    private synchronized static void alertNotification(Context context, GCMData GCMObject) {
        int id =  (int) ((System.currentTimeMillis() / 1000L + AutoIncrement++ ));
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(context, GoldSpotActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a GoldSpotActivity instance already on top, delivering
        // the intent to onNewIntent instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The whole raw payload travels as extras, so the activity sees the original push keys.
        intent.putExtras(GCMObject.RawData);
        // The same id serves as the PendingIntent request code, so each notification keeps its own
        // extras. FLAG_UPDATE_CURRENT affects only an existing intent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // Points the sound at the app's raw resource through its resource id.
        Uri soundUri = Uri.parse("android.resource://" +context.getPackageName() + "/" + R.raw.notification_sound1) ;
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
            // "channel_id" must match the channel created below. Before Android O the channel id
            // is ignored and the builder's sound applies.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(R.drawable.ic_mainscreen)
                .setColor(ContextCompat.getColor(context, R.color.Gold_Spot_text_bar_trans)).setLargeIcon(largeIcon)
                .setContentTitle(GCMObject.Title).setContentText(GCMObject.Body)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is re-created on each alert. Once a channel exists, later calls with the
        // same id do not change its importance, lights or vibration, and on Android O and later
        // those channel settings govern the alert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("channel_id", "channel_name", importance);
            mChannel.setDescription("channel description");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(mChannel);
        }
        // A notification posted with an id already showing replaces that notification.
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * A null list falls back to msgNT.Instance().DatamsgNT. Entries whose Data is not a list, or
     * that their type's Add helper does not take, are skipped, and only the first element of Data
     * is read. GCMTable is replaced only when at least
     * one row was built, so an empty result leaves the previous table in place.
     */
    public static  ArrayList<GCMData> ConvertArraylistToGCM(ArrayList<HashMap> Messager){
        Log.d("NOTI_NT01_3", "DETAIL >> [" + Messager + "]");
        if (Messager == null) {
            Messager = msgNT.Instance().DatamsgNT;
        }
        Log.d("NOTI_NT01_4", "DETAIL >> [" + Messager + "]");
        ArrayList<GCMData> table = new ArrayList<>() ;
        GCMData gcmdata = null ;
        if(Messager != null){
            if (Messager.size() > 0 ) {
                int Length = Messager.size() ;
                for(int i=0;i<Length;i++){
                    // Each entry is round-tripped through Gson to get a String-to-Object map
                    // whatever the element's raw type. A JSON number becomes a Double, so a
                    // numeric 1234 later prints as "1234.0".
                    Type messageType = new TypeToken<HashMap<String,Object>>() {}.getType();
                    HashMap<String,Object > MessagerData = new Gson().fromJson(new Gson().toJson(Messager.get(i)), messageType);
                    // Gson turns a JSON array into an ArrayList, so this checks that Data arrived
                    // as an array.
                    if(MessagerData.get("Data") instanceof  ArrayList) {
                        ArrayList<Object> allData = (ArrayList<Object>) MessagerData.get("Data");
                        if (allData != null) {
                            // NotificationType picks the builder here, and each builder also
                            // checks the Type inside the Data element, so both must agree.
                            if(MessagerData.get("NotificationType").equals("O"))
                            {
                                Type dataCurrent = new TypeToken<HashMap<String, Object>>() {}.getType();
                                HashMap<String, Object> datamatch = new Gson().fromJson(new Gson().toJson(allData.get(0)), dataCurrent);
                                gcmdata = AddOrderMatched(MessagerData, datamatch,null) ;
                                if(gcmdata == null) continue ;
                                // String.valueOf writes the text "null" for a missing key. The
                                // map's "date" entry takes OrderDate, while the Date field comes
                                // from Date_alert.
                                gcmdata.put("Type" ,String.valueOf(datamatch.get("Type"))) ;
                                gcmdata.put("OrderNo" ,String.valueOf(datamatch.get("OrderNo"))) ;
                                gcmdata.put("date" ,String.valueOf(datamatch.get("OrderDate"))) ;
                            }
                            else if(MessagerData.get("NotificationType").equals("N")){
                                Type dataCurrent = new TypeToken<HashMap<String, Object>>() {}.getType();
                                HashMap<String, Object> datamatch = new Gson().fromJson(new Gson().toJson(allData.get(0)), dataCurrent);
                                gcmdata = AddNews(MessagerData, datamatch,null) ;
                                if(gcmdata == null) continue ;
                                gcmdata.put("Type",String.valueOf(datamatch.get("Type"))) ;
                                gcmdata.put("NewsDocument" ,String.valueOf(datamatch.get("NewsDocument") )) ;
                                gcmdata.put("NewsTopic" ,String.valueOf(datamatch.get("NewsTopic") )) ;
                                gcmdata.put("NewsDescription" , String.valueOf(datamatch.get("NewsDescription"))) ;
                                gcmdata.put("NewsLink" , String.valueOf(datamatch.get("NewsLink"))) ;
                            }
                            else if(MessagerData.get("NotificationType").equals("P")){
                                Type dataCurrent = new TypeToken<HashMap<String, Object>>() {}.getType();
                                HashMap<String,Object> datamatch = new Gson().fromJson(new Gson().toJson(allData.get(0)), dataCurrent);
                                gcmdata = AddPriceAlertGCM(MessagerData,datamatch,null);
                                if(gcmdata == null) continue ;
                                gcmdata.put("Type",String.valueOf(datamatch.get("Type")));
                                gcmdata.put("Symbol",String.valueOf(datamatch.get("Symbol")));
                                gcmdata.put("Side",String.valueOf(datamatch.get("Side")));
                                gcmdata.put("Price",String.valueOf(datamatch.get("Price")));
                                gcmdata.put("ConditionID",String.valueOf(datamatch.get("ConditionID")));
                                gcmdata.put("Exp_date",String.valueOf(datamatch.get("Exp_date")));
                                gcmdata.put("account",String.valueOf(datamatch.get("account")));
                            }
                        }
                        table.add(gcmdata);
                    }

                }
            }
            if (table.size() > 0) {
                GCMTable =table ;
            }
        }
        return table ;
    }

    /**
     * Title comes from Topic, Body from Content, and the id and read flag from the top-level
     * message. Date and Time come from the first Data element's Date_alert and Time_alert. When
     * Data is not a list, nothing here is set and the record keeps only the fields its caller
     * filled.
     */
    private static GCMData ExtractNotificationOrderDatabyMesssage(HashMap<String,Object> gcmdatar, GCMData gcmdata )  {
        if(gcmdata!=null&& gcmdatar!=null )
        {
            Type MessagerSub = new TypeToken<HashMap<String,Object>>() {}.getType();
            String Topic = String.valueOf(gcmdatar.get("Topic")) ;
            String Content = String.valueOf(gcmdatar.get("Content")) ;
            String NotificationID = String.valueOf(gcmdatar.get("NotificationID")) ;
            String NotificationRead = String.valueOf(gcmdatar.get("NotificationRead")) ;
            if(gcmdatar.get("Data") instanceof  ArrayList){
                ArrayList<HashMap<String,Object> > messager = (ArrayList<HashMap<String,Object> >) gcmdatar.get("Data");
                if(messager != null ){
                    HashMap<String, Object> dataCurrent = new Gson().fromJson(new Gson().toJson(messager.get(0)), MessagerSub);
                    if (dataCurrent!= null) {
                        String Date_alert = String.valueOf(dataCurrent.get("Date_alert")) ;
                        String Time_alert = String.valueOf(dataCurrent.get("Time_alert")) ;
                        if(Date_alert!=null && Time_alert!=null) {
                            // Date_alert is converted by DateFunction before storage, while
                            // Time_alert is stored as given.
                            Date_alert = DateFunction.SplitBackSlashSortdateyyyyMMdd(Date_alert) ;
                            gcmdata.Date = Date_alert ;
                            gcmdata.Time = Time_alert;
                        }
                        else {
                            gcmdata.Date = DateFunction.CurrentdateSetFormate("yyyyMMdd");
                            gcmdata.Time = DateFunction.CurrentTime();
                        }
                    }
                }
                // The map mirrors the fields, so the ID, read flag, date and time are also
                // available by key.
                gcmdata.put("NotificationID" ,NotificationID) ;
                gcmdata.put("NotificationRead" ,NotificationRead) ;
                gcmdata.put("Date_alert" ,gcmdata.Date) ;
                gcmdata.put("Time_alert" ,gcmdata.Time) ;
                gcmdata.Title = Topic ;
                gcmdata.Body = Content ;
                gcmdata.NotiID = NotificationID ;
                gcmdata.NotiRead = NotificationRead ;
            }
        }
        return gcmdata ;
    }


   /**
    * Builds a record only when the Data element's Type is "O" and OrderNo passes
    * NumberUtil.IsNumber. Otherwise the gcmdata argument, null from the caller, is returned and
    * the entry is skipped.
    */
   private static GCMData AddOrderMatched(HashMap<String,Object> gcmdatar, HashMap<String,Object> datamatch, GCMData gcmdata)
   {
       if(datamatch!=null)
       if(datamatch.get("Type").equals("O")){

           String Orderstring = String.valueOf(datamatch.get("OrderNo")) ;
           String OrderDate = String.valueOf(datamatch.get("OrderDate")) ;
           if(NumberUtil.IsNumber(Orderstring)) {
               gcmdata = ExtractNotificationOrderDatabyMesssage(gcmdatar, new GCMOrderMatch()) ;
               ((GCMOrderMatch)gcmdata).OrderNol = NumberUtil.parseInteger(Orderstring);
               ((GCMOrderMatch)gcmdata).OrderDate = OrderDate ;
           }
       }
       return gcmdata ;
   }

    /**
     * Builds a record only when the Data element's Type is "P". Missing alert fields are stored as
     * the text "null" because of String.valueOf.
     */
    private static GCMData AddPriceAlertGCM(HashMap<String,Object> gcmdatar, HashMap<String,Object> datamatch, GCMData gcmdata) {
        if(datamatch!=null)
        if(datamatch.get("Type").equals("P")){
            String Symbol = String.valueOf(datamatch.get("Symbol")) ;
            String Side = String.valueOf(datamatch.get("Side")) ;
            String Price = String.valueOf(datamatch.get("Price")) ;
            String Account = String.valueOf(datamatch.get("account")) ;
            String ExpDate = String.valueOf(datamatch.get("Exp_date")) ;
            String ConditionID = String.valueOf(datamatch.get("ConditionID")) ;
            if(Symbol!=null)
            {
                gcmdata = ExtractNotificationOrderDatabyMesssage(gcmdatar, new GCMAlert()) ;
                ((GCMAlert)gcmdata).Symbol = Symbol ;
                ((GCMAlert)gcmdata).Side = Side ;
                ((GCMAlert)gcmdata).Price = Price ;
                ((GCMAlert)gcmdata).Account = Account ;
                ((GCMAlert)gcmdata).ConditionID = ConditionID ;
                ((GCMAlert)gcmdata).ExpDate = ExpDate ;
            }
        }
        return gcmdata ;
    }

    /**
     * Requires a NewsDocument key in the Data element, and a value of "P" selects GCMPDF. The news
     * fields are set before the message helper runs, and that helper does not overwrite them.
     */
    private static GCMData AddNews(HashMap<String,Object> gcmdatar, HashMap<String,Object> datamatch, GCMData gcmdata) {
        if(datamatch.containsKey("NewsDocument")) {
            GCMNews news = null ;
            String Gcmtype = String.valueOf(datamatch.get("NewsDocument")) ;
            if(Gcmtype.equals("P") ) {
                news = new GCMPDF() ;
            }
            else
                news = new GCMNews() ;

            if(news instanceof  GCMNews) {
                String type =String.valueOf(datamatch.get("Type")) ;
                String type_news = String.valueOf(datamatch.get("NewsDocument")) ;
                String topic = String.valueOf(datamatch.get("NewsTopic")) ;
                String description = String.valueOf(datamatch.get("NewsDescription")) ;
                String link = String.valueOf(datamatch.get("NewsLink")) ;
                news.Topic  =  topic ;
                news.Description  =  description ;
                news.Link =  link ;
                news.Type =  type_news ;
            }
            gcmdata = ExtractNotificationOrderDatabyMesssage(gcmdatar, news) ;
        }
        return gcmdata;
    }

    /**
     * The flag makes repeated calls register the receiver for "registrationComplete" only once
     * with the local broadcast manager.
     */
    public static void  registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(systemInfo.getMainActivity()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    private static BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.getBoolean("sentTokenToServer", false);
        }
    };

    /**
     * Clears the flag so a later registerReceiver call registers again.
     */
    public static void unregisterReceiver(){
        LocalBroadcastManager.getInstance(systemInfo.getMainActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered  = false ;
    }

    private  static boolean isReceiverRegistered ;
    /**
     * Starts GcmRegisterService with the main activity as the context.
     */
    public static void RegisterGCM(){
        Intent intent = new Intent(systemInfo.getMainActivity(), GcmRegisterService.class);
        systemInfo.getMainActivity().startService(intent) ;
    }

    /**
     * Returns true only when Play services reports SUCCESS. For user-resolvable errors it first
     * shows the library's dialog, whose request code 9000 comes back to the main activity as an
     * activity result.
     */
    public static boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(systemInfo.getMainActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(systemInfo.getMainActivity(), resultCode, 9000)
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Appends gcmdata to GCMTable and persists the whole table. Before that, only the last entry
     * of the stored set, in the order the set yields, is checked for age.
     */
    private static GCMData ClearDataMore30Days(GCMData gcmdata){
      if(gcmdata !=null)
      {
          // The age check reads the persisted set, not the in-memory GCMTable.
          ArrayList<GCMData> table = ExtractGCMFromSharepreference(getShare().getStringSet("GCM_DATA", null) );
          long  Currentdate = DateFunction.getTimestampCurrent() ;
          if(table.size()>0){
              GCMData gcmdataExits = table.get(table.size() - 1) ;
              // Only a Date that NumberUtil treats as numeric, such as an eight-digit yyyyMMdd
              // value, is parsed and compared against the current timestamp.
              if(NumberUtil.IsNumber(gcmdataExits.Date) ) {
                  Date date = DateFunction.convertStringDateToDate(gcmdataExits.Date, "yyyyMMdd") ;
                  long datereceive = date.getTime() ;
                  // 30 days in milliseconds
                  if(datereceive < (Currentdate - 2592000000L ))
                      GCMTable.remove(GCMTable.size() - 1) ;
              }
          }
         // The new record is appended to GCMTable, and the whole table is then written back to
         // preferences.
         GCMTable.add(gcmdata) ;
         writeNotification() ;
      }
        return gcmdata ;
    }
}
