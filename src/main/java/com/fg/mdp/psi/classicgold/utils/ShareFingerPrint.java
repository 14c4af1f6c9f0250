package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareFingerPrint {
    private static String FILE_NAME = "filename";
    private static String USERNAME = "username";
    private static String PASSWORD = "password";
    private static String STATUS = "status";
    private static String STATUSFINGER= "statusfinger";
    private static String STATUSCHECK = "statuscheck";
    private static String SERVERTIME= "servertime";
    SharedPreferences sharedPreferences;
    Context mContext;
    public ShareFingerPrint(Context context){
        mContext = context;

    }
    public boolean getSTATUSCHECK(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATUSCHECK, false);
    }

    public void setSTATUSCHECK(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUSCHECK,value);
        editor.commit();
    }

    public boolean getSTATUS(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATUS, true);
    }

    public void setSTATUS(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUS,value);
        editor.commit();
    }

    public boolean getSTATUSFINGER(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATUSFINGER, false);
    }

    public void setSTATUSFINGER(boolean value){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(STATUSFINGER,value);
        editor.commit();
    }
    public String getUSERNAME(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERNAME, "");
    }

    public void setUSERNAME(String mUserName){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERNAME, mUserName);
        editor.commit();
    }

    public String getPASSWORD(){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PASSWORD, "");
    }

    public void setPASSWORD(String mPassword){
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD, mPassword);
        editor.commit();
    }

    public void setSERVERTIME(String mServerTime){
        sharedPreferences = mContext.getSharedPreferences(SERVERTIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SERVERTIME, mServerTime);
        editor.commit();
    }

    public String getSERVERTIME(){
        sharedPreferences = mContext.getSharedPreferences(SERVERTIME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SERVERTIME, "");
    }

}
