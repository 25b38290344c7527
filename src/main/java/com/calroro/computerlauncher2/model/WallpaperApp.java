package com.calroro.computerlauncher2.model;

import com.google.gson.annotations.SerializedName;

/** A wallpaper app of the server's list. */
public class WallpaperApp {
    public String name, icon;
    @SerializedName("package")
    public String pkg;
}
