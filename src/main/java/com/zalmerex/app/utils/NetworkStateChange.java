/*
 * Broadcast receiver that checks connectivity each time it receives a broadcast. It then sends the
 * result inside the app through LocalBroadcastManager, as a boolean extra on a fixed action. Any
 * exception in the check, or a null context, is reported as not connected.
 */
package com.zalmerex.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkStateChange extends BroadcastReceiver {

    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";
    /**
     * Listeners must register a LocalBroadcastManager receiver for this exact action string. They
     * read the result under IS_NETWORK_AVAILABLE.
     */
    public static final String NETWORK_AVAILABLE_ACTION = "yourapp.packagename.NetworkAvailable";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent networkIntent = new Intent(NETWORK_AVAILABLE_ACTION);
        // The incoming intent's contents are ignored. The extra reflects the connection state at
        // the moment the broadcast is received.
        networkIntent.putExtra(IS_NETWORK_AVAILABLE, isConnectedToInternet(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkIntent);
    }

    private boolean isConnectedToInternet(Context context) {
        if (context == null) return false;
        try{

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Returns true only when there is an active network and it reports itself as
            // connected. A null active network gives false.
            return activeNetwork != null && activeNetwork.isConnected();
        }
        catch (Exception e)
        {
            Log.e(NetworkStateChange.class.getName(), e.getMessage());
            // Failures, such as a missing permission or service, are logged and reported as no
            // connection instead of being thrown.
            return false;
        }

    }
}
