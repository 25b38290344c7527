package com.calroro.computerlauncher2.activity;

import android.widget.TextView;

import java.net.InetAddress;

class MainActivity$FtpLinkUpdater implements Runnable {
    final MainActivity activity;

    final InetAddress inetAddr;

    final TextView tvFtpLink;

    MainActivity$FtpLinkUpdater(MainActivity activity, InetAddress inetAddr, TextView tvFtpLink) {
        this.activity = activity;
        this.inetAddr = inetAddr;
        this.tvFtpLink = tvFtpLink;

    }

    @Override
    public void run() {
        activity.displayText = "ftp://" + inetAddr.getHostName() + ":" + MainActivity.FTP_PORT;
        activity.runOnUiThread(new MainActivity$FtpLinkTextRunnable(this));
    }
}
