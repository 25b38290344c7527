/*
 * Opens SplashActivity on any broadcast it receives, without checking the action, but only when
 * the start-launcher preference is on. NEW_TASK is set because a receiver's context has no
 * activity task, and CLEAR_TOP with SINGLE_TOP reuses an existing splash screen instead of
 * stacking another. Exceptions are only printed.
 */
package com.calroro.computerlauncher2.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calroro.computerlauncher2.activity.SplashActivity;
import com.calroro.computerlauncher2.util.AppPrefs;

public class LauncherStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppPrefs.getStartLauncherEnabled(context)) {
                Intent splashIntent = new Intent(context, SplashActivity.class);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(splashIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
