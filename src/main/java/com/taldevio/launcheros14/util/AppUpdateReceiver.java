/*
 * Receives broadcasts, logs each intent's data string and action, and hands the context and intent
 * to AppManager's instance through onAppUpdated.
 */
package com.taldevio.launcheros14.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvero.base.utils.Log;

public class AppUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("changed " + intent.getDataString() + " action: " + intent.getAction());
        AppManager.getInstance(context).onAppUpdated(context, intent);
    }
}
