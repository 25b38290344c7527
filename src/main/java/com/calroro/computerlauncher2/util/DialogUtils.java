/*
 * Shows an OK-only properties alert for a FileItem. It lists the name, absolute path, size
 * formatted by Formatter.formatFileSize and the last-modified date. A null date prints as "null".
 */
package com.calroro.computerlauncher2.util;

import android.app.Activity;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import com.calroro.computerlauncher2.model.FileItem;
import com.computer.launcher.win11launcherpro.R;

public class DialogUtils {
    public static void showProperties(FileItem item, Activity activity) {
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle("Properties")
                .setMessage("Name: " + item.getFile().getName() + "\nPath: " + item.getFile().getAbsolutePath()
                        + "\nSize: " + Formatter.formatFileSize(activity, item.getSize()) + "\nLast modified: " + item.getLastModified())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
