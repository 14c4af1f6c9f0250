/*
 * Listener that Network calls when internet availability or the active network type changes.
 */
package com.mdp.core.listener;

/**
 * Connectivity callbacks from Network, delivered on the UI thread.
 */
public interface iNetwork {

    /**
     * Called when a connection appears after there was none.
     */
    void CanUseInternet();

    void CannotUseInternet();

    /**
     * TypeNetwork is the ConnectivityManager.TYPE_* of the active network, or -1 when there is none.
     */
    void NetworkChange(int TypeNetwork);
}
