/*
 * Copies the names into an array in list order, so a tapped index also indexes apps and yields the
 * package handed to AppUtils.openStorePage.
 */
package com.calroro.computerlauncher2.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.calroro.computerlauncher2.model.WallpaperApp;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;

import java.util.ArrayList;

/**
 * Lists the wallpaper apps by name; a tap opens the app's store page.
 */
public class WallpaperAppsDialog {
    private final Context context;
    private final ArrayList<WallpaperApp> apps;

    public WallpaperAppsDialog(Context context, ArrayList<WallpaperApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void showDialog() {
        String[] names = new String[apps.size()];
        // An empty list gives a dialog with no items to tap.
        for (int i = 0; i < names.length; i++) names[i] = apps.get(i).name;
        new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setItems(names, (dialog, which) -> AppUtils.openStorePage(context, apps.get(which).pkg))
                .show();
    }
}
