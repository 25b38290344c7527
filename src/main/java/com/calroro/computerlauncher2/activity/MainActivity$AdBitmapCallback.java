package com.calroro.computerlauncher2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import desktop.CustomViews.DesktopView;

/**
 * Receives the ad icon bitmap from Picasso and puts it on the desktop's first "AppAdIcon" view.
 */
class MainActivity$AdBitmapCallback implements Target {
    final MainActivity activity;

    MainActivity$AdBitmapCallback(MainActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap adsBitmap, Picasso.LoadedFrom from) {
        try {
            // Empty or zero-sized bitmaps are ignored so the icon keeps its previous image.
            if (adsBitmap != null && adsBitmap.getWidth() > 0 && adsBitmap.getHeight() > 0) {
                if (activity.desktopView != null) {
                    activity.desktopView.adsBitmap = adsBitmap;
                    for (int i = 0; i < activity.desktopView.mViews.size(); i++) {
                        // Only the first ad icon is refreshed; the view list may hold null
                        // entries.
                        if (activity.desktopView.mViews.get(i) != null && activity.desktopView.mViews.get(i).type.equals("AppAdIcon")) {
                            activity.desktopView.setBitmapAndText(activity.desktopView.mViews.get(i));
                            break;
                        }
                    }
                    activity.desktopView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
