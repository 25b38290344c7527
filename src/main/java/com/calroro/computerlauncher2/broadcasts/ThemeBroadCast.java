/*
 * Handles theme broadcasts. When the action equals Action, the launcher_pkg extra names this app
 * and the device runs Lollipop or older, it saves the pkgname extra as the theme package and
 * restarts SplashActivity, passing that name as pkgeName. Whatever the intent holds, it then has
 * AppUtils check whether the stored theme package is purchased. A broadcast that fails the checks
 * still runs that check against the package saved earlier.
 */
package com.calroro.computerlauncher2.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.calroro.computerlauncher2.activity.SplashActivity;
import com.calroro.computerlauncher2.util.AppUtils;
import com.calroro.computerlauncher2.util.AppPrefs;

public class ThemeBroadCast extends BroadcastReceiver {

    public static String Action = "android.intent.action.COMPUTER_LAUNCHER_THEME";

    @Override
    public void onReceive(Context context, Intent intent) {
        String receivedAction = intent.getAction();
        // Without the extra this is an empty string, so the package comparison below fails instead
        // of throwing.
        String launcher = intent.hasExtra("launcher_pkg") ? intent.getStringExtra("launcher_pkg") : "";
        if (receivedAction != null && receivedAction.equals(Action) && launcher.equals(context.getPackageName())) {
            // On later versions, matching broadcasts neither save the package nor restart the
            // splash screen.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                String pkgname = intent.getStringExtra("pkgname");
                AppPrefs.setPkgName(context, pkgname);
                Intent splashIntent = new Intent(context, SplashActivity.class);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                splashIntent.putExtra("pkgeName", pkgname);
                Log.i("ThemeBroadCast", "StartingActivity");
                context.startActivity(splashIntent);
            }
        }

        // Runs for every broadcast, using whatever package name is currently stored.
        AppUtils.checkIfThemePurchased(context, AppPrefs.getPkgName(context));
    }

}
