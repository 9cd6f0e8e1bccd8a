/*
 * Registers a receiver for connectivity-change broadcasts on the given context and reports each
 * one to the callback as connected or not; unregister removes it.
 */
package android.studio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity broadcasts for one context and tells the callback.
 */
public class NetworkManager {
    private final Context context;
    private BroadcastReceiver receiver;

    public NetworkManager(Context context) {
        this.context = context;
    }

    public void registerConnectivityReceiver2(final NetworkStateCallback callback) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // No active network counts as disconnected.
                callback.onNetworkStateChanged(info != null && info.isConnected());
            }
        };
        // Each call replaces the stored receiver, so unregister removes only the latest one.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterConnectivityReceiver2() {
        // The null check and the reset let unregister be called more than once without
        // unregisterReceiver throwing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
