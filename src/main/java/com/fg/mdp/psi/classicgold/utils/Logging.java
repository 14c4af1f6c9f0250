/*
 * Wraps android.util.Log behind one global switch. Nothing is written until StartLogging sets
 * InnitLog, and StopLogging silences everything again. Apart from one overload, each method also
 * skips the call when the tag or the message is null, so null values are dropped instead of being
 * passed to Log.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.util.Log;

public class Logging {

    /**
     * Public and static, so any code can flip it directly without the start and stop methods. It
     * starts out false.
     */
    public static boolean InnitLog = false;

    public static void StartLogging(){
        InnitLog = true;
    }

    public static void StopLogging(){
        InnitLog = false;
    }

    static public void LogDebug(String _Tag, String _MsgContent) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.d(_Tag, _MsgContent);
            }
        }
    }

    /**
     * Unlike its siblings, this overload has no null check and hands the tag, message and
     * throwable to Log.d exactly as given.
     */
    static public void LogDebug(String _Tag, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            Log.d(_Tag, _MsgContent, throwable);
        }
    }

    static public void LogError(String _Tag, String _MsgContent) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.e(_Tag, _MsgContent);
            }
        }
    }

    static public void LogError(String _Tag, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.e(_Tag, _MsgContent, throwable);
            }
        }
    }


    static public void LogVerbose(String _Tag, String _MsgContent) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.v(_Tag, _MsgContent);
            }
        }
    }


    static public void LogVerbose(String _Tag, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.v(_Tag, _MsgContent, throwable);
            }
        }
    }

    static public void LogInfo(String _Tag, String _MsgContent) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.i(_Tag, _MsgContent);
            }
        }
    }

    static public void LogInfo(String _Tag, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.i(_Tag, _MsgContent, throwable);
            }
        }
    }

    static public void LogWarn(String _Tag, String _MsgContent) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.w(_Tag, _MsgContent);
            }
        }
    }
    static public void LogWarn(String _Tag, String _MsgContent, Throwable throwable) {
        if(InnitLog) {
            if (_Tag != null && _MsgContent != null) {
                Log.w(_Tag, _MsgContent, throwable);
            }
        }
    }
}
