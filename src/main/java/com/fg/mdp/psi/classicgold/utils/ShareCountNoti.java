/*
 * Keeps the unread notification count under NOTI_NUMBER in the private preferences file
 * NOTI_COUNT_NUMBER. After each change is committed, ReadCountNoti pushes the value to the
 * launcher badge through ShortcutBadger, and to the registered NotiCount listener while a main
 * activity exists. The count can change by a relative step (UpdateCountNoti), by an absolute value
 * (AddCountNoti and the throttled AddCountNotiScreenTab), by a decrement when a listed
 * notification is clicked, or by a full clear. All state is static.
 */
package com.fg.mdp.psi.classicgold.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fg.mdp.psi.classicgold.listener.NotiCount;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShareCountNoti {
    /**
     * A single static listener; each call to setListenerNotiCount replaces the previous one.
     */
    private static NotiCount ListenerNotiCount;

    /**
     * Adds Number to the stored count, which may also lower it and has no floor here. For example,
     * stored 3 with Number 2 gives 5, and the badge shows 5.
     */
    public static void UpdateCountNoti(int Number, Context context) {
        SharedPreferences sharedPreferences = getShareCountNoti(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int NotiCount = sharedPreferences.getInt("NOTI_NUMBER", 0);
        NotiCount += Number;
        editor.putInt("NOTI_NUMBER", NotiCount);
        editor.commit();
        ReadCountNoti(context);
        Log.d("NOTI_NUMBER","UpdateCountNoti : "+NotiCount);

    }

    public static void setListenerNotiCount(NotiCount listenerNotiCount) {
        ListenerNotiCount = listenerNotiCount;
    }

    public static NotiCount getListenerNotiCount() {
        return ListenerNotiCount;
    }

    /**
     * Counts the calls to AddCountNotiScreenTab with a differing value since its last write. Calls
     * whose value matches the stored one leave it unchanged.
     */
    private static int loopAddUnreadnoti = 0;
    public static void AddCountNotiScreenTab(String NumberUnread, Context context) {
        if (NumberUtil.IsNumber(NumberUnread)) {
            int _CurrentUnreadNoti = ReadCountNotiinShare(context);
            int _NextUnreadNoti = NumberUtil.parseInteger(NumberUnread);
            // Throttled write. Starting from 0, the counter reaches 1, 2 and 3 on the first three
            // mismatching calls. The fourth call sees 3>2, writes, resets to 0 and then increments
            // to 1. After that, every third mismatching call writes.
            if (_NextUnreadNoti != _CurrentUnreadNoti) {
                if(loopAddUnreadnoti > 2) {
                    SharedPreferences sharedPreferences = getShareCountNoti(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("NOTI_NUMBER", _NextUnreadNoti);
                    editor.commit();
                    ReadCountNoti(context);
                    Log.d("NOTI_NUMBER","AddCountNotiScreenTab : "+_NextUnreadNoti);
                    loopAddUnreadnoti = 0;
                }
                loopAddUnreadnoti++;
            }
        }

    }


    /**
     * Non-numeric input is ignored. A numeric value that differs from the stored one is written
     * right away and refreshed to the badge.
     */
    public static void AddCountNoti(String NumberUnread, Context context) {
        if (NumberUtil.IsNumber(NumberUnread)) {
            int _CurrentUnreadNoti = ReadCountNotiinShare(context);
            int _NextUnreadNoti = NumberUtil.parseInteger(NumberUnread);
            if (_NextUnreadNoti != _CurrentUnreadNoti) {
                SharedPreferences sharedPreferences = getShareCountNoti(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("NOTI_NUMBER", NumberUtil.parseInteger(NumberUnread));
                editor.commit();

                ReadCountNoti(context);
                Log.d("NOTI_NUMBER","AddCountNoti : "+NumberUnread);
            }
        }
    }

    /**
     * clear() removes every key in NOTI_COUNT_NUMBER, not just NOTI_NUMBER. The refresh then
     * reports 0.
     */
    public static void ClearCountNoti(Context context) {
        SharedPreferences sharedPreferences = getShareCountNoti(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        ReadCountNoti(context);
    }

    /**
     * Lowers the count by one only when ShareOnclickNoti.ReadOnClick reports true for this ID and
     * the ID is not null. The count never drops below 0. The preferences are reached through the
     * main activity, not through the given context.
     */
    public static void RemoveonClickNotiCenter(String NotiID, Context context) {
        boolean isClickWithListNoti = ShareOnclickNoti.ReadOnClick(NotiID, context);
        Log.d("NOTI_NUMBER","RemoveCountNotiClickOnList : "+isClickWithListNoti + " Noti ID : "+NotiID);
        if (isClickWithListNoti && NotiID != null) {
            SharedPreferences share = getShareCountNoti(null);
            SharedPreferences.Editor editor = share.edit();
            int NumberNoti = share.getInt("NOTI_NUMBER", 0);
            if (NumberNoti > 0) {
                NumberNoti--;
                editor.putInt("NOTI_NUMBER", NumberNoti);
                editor.commit();
                ReadCountNoti(context);
            }
        }

    }

    /**
     * Reads only, with no badge or listener update; returns 0 when the key is absent.
     */
    public static int ReadCountNotiinShare(Context context) {
        SharedPreferences shareCountNotiinShare = getShareCountNoti(context);
        int Number = shareCountNotiinShare.getInt("NOTI_NUMBER", 0);
        Log.d("NOTI_NUMBER","ReadCountNotiinShare : "+Number);
        return Number;
    }

    /**
     * A null context is swapped for the main activity's application context before the badge is
     * updated.
     */
    public static int ReadCountNoti(Context context) {
        SharedPreferences sharePreference = getShareCountNoti(context);
        if(context == null && systemInfo.getMainActivity() != null){
            context = systemInfo.getMainActivity().getApplicationContext();
        }
        int Number = sharePreference.getInt("NOTI_NUMBER", 0);
        ShortcutBadger.applyCount(context, Number);
        if (systemInfo.getMainActivity() != null) {

            if(ListenerNotiCount != null) {
                ListenerNotiCount.insertNumberCountNoti(Number);
            }
        }

        Log.d("NOTI_NUMBER","ReadCountNoti : "+Number);
        return Number;
    }

    /**
     * Falls back to the main activity's application context, so a non-null context or a live main
     * activity must be available.
     */
    private static SharedPreferences getShareCountNoti(Context context) {

        if(context == null && systemInfo.getMainActivity() != null){
            context = systemInfo.getMainActivity().getApplicationContext();
        }
        return context.getSharedPreferences("NOTI_COUNT_NUMBER", Context.MODE_PRIVATE);
    }

    /**
     * Removes only the key and does not refresh the badge or the listener, which keep the old
     * number until the next ReadCountNoti.
     */
    public static void RemoveCountNoti() {
        SharedPreferences sharedPreferences = getShareCountNoti(null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("NOTI_NUMBER");
        editor.commit();

    }
}
