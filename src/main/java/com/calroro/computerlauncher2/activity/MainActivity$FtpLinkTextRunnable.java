package com.calroro.computerlauncher2.activity;

class MainActivity$FtpLinkTextRunnable implements Runnable {
    final MainActivity$FtpLinkUpdater updater;

    MainActivity$FtpLinkTextRunnable(MainActivity$FtpLinkUpdater updater) {
        this.updater = updater;

    }

    @Override
    public void run() {
        // Runs on the UI thread; displayText was set by FtpLinkUpdater just before.
        updater.tvFtpLink.setText(updater.activity.displayText);
    }
}
