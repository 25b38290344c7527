/*
 * Shows a Yes/No alert built from the given title and message. Yes opens MainActivity's intent for
 * the given screen. No writes showRemoveAdDialog=false through the caller's editor and applies it,
 * so the flag lands in whichever preferences file that editor belongs to.
 */
package com.calroro.computerlauncher2.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.computer.launcher.win11launcherpro.R;

/**
 * Offers a screen (e.g. "no_ads"); No stops the prompt from showing again.
 */
public class AdPromptDialog {
    private final Context context;
    private final String title, message, screen;
    private final SharedPreferences.Editor editor;

    public AdPromptDialog(Context context, String title, String message, String screen, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.screen = screen;
        this.editor = editor;
    }

    public void showDialog() {
        new AlertDialog.Builder(context, R.style.AlertDialogCustom).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes leaves the showRemoveAdDialog flag untouched, so the prompt can
                        // appear again later.
                        context.startActivity(MainActivity.screenIntent(context, screen));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes asynchronously, and any other edits pending on the same
                        // editor are committed along with this one.
                        editor.putBoolean("showRemoveAdDialog", false).apply();
                    }
                }).show();
    }
}
