/*
 * Holds the wallpaperList field and returns it as is; it is null until something fills it.
 */
package com.calroro.computerlauncher2.model;

import java.util.ArrayList;

/** The server's wallpaper-apps answer. */
public class WallpaperAppList {
    public ArrayList<WallpaperApp> wallpaperList;

    public ArrayList<WallpaperApp> getWallpaperList() {
        return wallpaperList;
    }
}
