/*
 * On each connectivity broadcast, the receiver asks ConnectivityManager once for the active
 * network and gives every registered listener the same answer, online or lost. isOnline is static,
 * so code can also poll the state without a receiver. The listener list is a plain ArrayList that
 * adding, removing and delivery share without locking. A listener must not add or remove listeners
 * inside its callback, because the for-each loop would then throw ConcurrentModificationException.
 */
package com.google.android.exoplayer2.demo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity broadcast and tells its listeners whether the device is online.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    private final List<NetworkStateListener> listeners = new ArrayList<>();

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts as no active network, so the result is false instead of
        // a NullPointerException.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void addListener(NetworkStateListener listener) {
        // Duplicates are not checked: a listener added twice is called twice per broadcast, and
        // remove takes out one copy at a time.
        listeners.add(listener);
    }

    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = isOnline(context);
        for (NetworkStateListener listener : listeners) {
            if (online) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkLost();
            }
        }
    }
}
