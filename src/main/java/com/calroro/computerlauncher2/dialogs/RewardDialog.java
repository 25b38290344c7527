package com.calroro.computerlauncher2.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.computer.launcher.win11launcherpro.R;

/**
 * Tells what was won: a wheel label (coins or the ad-free prize) or an extra spin.
 */
public class RewardDialog {
    private final Context context;
    private final String text;

    public RewardDialog(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void showDialog() {
        String prize = text.matches("\\d+") ? " coins" : text.contains("Ad") ? " (a day without ads)" : "";
        new AlertDialog.Builder(context, R.style.AlertDialogCustom).setTitle("Congratulations")
                .setMessage("You won " + text + prize).setPositiveButton("OK", null).show();
    }
}
