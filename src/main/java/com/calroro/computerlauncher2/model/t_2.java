package com.calroro.computerlauncher2.model;

import java.util.ArrayList;

/** The server's wallpaper-apps answer. */
public class t_2 {
    public ArrayList<s_2> wallpaperList;

    public ArrayList<s_2> getWallpaperList() {
        return wallpaperList;
    }
}
