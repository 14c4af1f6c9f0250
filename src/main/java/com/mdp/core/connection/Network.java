/*
 * Reports internet availability and watches for changes. StartReceiveNetworkChange records the
 * current connected state and network type in lastCanUse and lastType, then a registered receiver
 * compares each connectivity broadcast with them and calls the iNetwork listener only for what
 * changed. IsCanUseInternet and getNetworkType share the same active-network lookup, which finds
 * nothing until systemInfo holds a main activity.
 */
package com.mdp.core.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.mdp.core.listener.iNetwork;
import com.mdp.core.system.systemInfo;

/**
 * Reads and watches the connectivity state through ConnectivityManager.
 */
public class Network {

    /**
     * Last reported state; a second call to StartReceiveNetworkChange registers another receiver
     * that shares these fields with the first.
     */
    private boolean lastCanUse;
    private int lastType;

    public Network() {
    }

    /**
     * Registers a connectivity receiver on the main activity's application context. Only changes
     * are reported: the sticky broadcast delivered on registration is skipped. CanUseInternet or
     * CannotUseInternet is called when the connected state flips, NetworkChange when the active
     * network type changes.
     */
    public void StartReceiveNetworkChange(final iNetwork listener) {
        Context context = getContext();
        if (context == null || listener == null) {
            return;
        }
        // Seeded before registering, so the first real broadcast is compared with the state at
        // registration time.
        lastCanUse = IsCanUseInternet();
        lastType = getNetworkType();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (isInitialStickyBroadcast()) {
                    return;
                }
                boolean canUse = IsCanUseInternet();
                int type = getNetworkType();
                // Switching from Wi-Fi to mobile without a gap keeps canUse true and only reports
                // NetworkChange with the mobile type; losing every network reports
                // CannotUseInternet and then NetworkChange(-1).
                if (canUse != lastCanUse) {
                    lastCanUse = canUse;
                    if (canUse) {
                        listener.CanUseInternet();
                    } else {
                        listener.CannotUseInternet();
                    }
                }
                if (type != lastType) {
                    lastType = type;
                    listener.NetworkChange(type);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 registerReceiver takes an explicit exported flag; older releases only have
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * True when there is an active, connected network.
     */
    public boolean IsCanUseInternet() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // -1 marks no active network, the value iNetwork documents for that case.
        return info == null ? -1 : info.getType();
    }

    private NetworkInfo getActiveNetworkInfo() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private Context getContext() {
        Context activity = systemInfo.getMainActivity();
        // The application context is used so the receiver is not tied to the activity's own
        // lifetime.
        return activity == null ? null : activity.getApplicationContext();
    }
}
