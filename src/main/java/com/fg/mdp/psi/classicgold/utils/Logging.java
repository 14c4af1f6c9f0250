package com.fg.mdp.psi.classicgold.utils;

import android.util.Log;

public class Logging {

    public static boolean InnitLog = false;

    public static void StartLogging(){
        InnitLog = true;
    }

    public static void StopLogging(){
        InnitLog = false;
    }

    static public void LogDebug(String _Msg, String _MsgContent) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.d(_Msg, _MsgContent);
            }
        }
    }

    static public void LogDebug(String _Msg, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            Log.d(_Msg, _MsgContent, throwable);
        }
    }

    static public void LogError(String _Msg, String _MsgContent) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.e(_Msg, _MsgContent);
            }
        }
    }

    static public void LogError(String _Msg, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.e(_Msg, _MsgContent, throwable);
            }
        }
    }


    static public void LogVerbose(String _Msg, String _MsgContent) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.v(_Msg, _MsgContent);
            }
        }
    }


    static public void LogVerbose(String _Msg, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.v(_Msg, _MsgContent, throwable);
            }
        }
    }

    static public void LogInfo(String _Msg, String _MsgContent) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.i(_Msg, _MsgContent);
            }
        }
    }

    static public void LogInfo(String _Msg, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.i(_Msg, _MsgContent, throwable);
            }
        }
    }

    static public void LogWarn(String _Msg, String _MsgContent) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.w(_Msg, _MsgContent);
            }
        }
    }
    static public void LogWarn(String _Msg, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Msg != null && _MsgContent != null) {
                Log.w(_Msg, _MsgContent, throwable);
            }
        }
    }
}
