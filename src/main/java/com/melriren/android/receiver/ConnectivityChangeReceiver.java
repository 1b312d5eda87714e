/*
 * Starts QueuedMediaReleaseService on each broadcast this receiver gets. ConnectivityChangeService
 * enables the receiver while releases wait offline and disables it once the device is connected.
 */
package com.melriren.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melriren.android.service.QueuedMediaReleaseService;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent queuedMediaIntent = new Intent(context, QueuedMediaReleaseService.class);
        context.startService(queuedMediaIntent);
    }

}
