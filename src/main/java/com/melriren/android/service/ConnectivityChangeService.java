/*
 * Base for IntentServices that need to know whether the device is online and to switch
 * ConnectivityChangeReceiver on or off. MediaReleaseService and QueuedMediaReleaseService extend
 * it to queue releases while offline and retry them on a connectivity broadcast.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melriren.android.receiver.ConnectivityChangeReceiver;

public abstract class ConnectivityChangeService extends IntentService {

    public ConnectivityChangeService(String name) {
        super(name);
    }

    protected boolean connected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    protected void setConnectivityChangeReceiverEnabled(boolean enabled) {
        Log.i("MelriRen", (enabled ? "Enabling" : "Disabling") + " connectivity change receiver");
        ComponentName connectivityChangeReceiver = new ComponentName(this, ConnectivityChangeReceiver.class);
        PackageManager pm = getPackageManager();
        // The enabled state persists across restarts, and DONT_KILL_APP keeps the app process
        // running after the change.
        pm.setComponentEnabledSetting(connectivityChangeReceiver,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
