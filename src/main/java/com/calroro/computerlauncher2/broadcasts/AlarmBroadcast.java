/*
 * Turns ads back on whenever this receiver fires, by setting the ad-enabled preference to true; it
 * never reads the intent.
 */
package com.calroro.computerlauncher2.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calroro.computerlauncher2.util.AppPrefs;

public class AlarmBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //show ads again
        AppPrefs.setIsAdEnabled(context, true);
    }
}
