package com.calroro.computerlauncher2.activity;

class MainActivity$AdDismissRunnable implements Runnable {
    final MainActivity$AdFullScreenCallback callback;

    MainActivity$AdDismissRunnable(MainActivity$AdFullScreenCallback callback) {
        this.callback = callback;

    }

    @Override
    public void run() {
        // Runs 600 ms after the ad closes, by which point the next screen has been opened.
        callback.loadCallback.activity.setFlags();
    }
}
