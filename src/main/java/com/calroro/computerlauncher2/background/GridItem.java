package com.calroro.computerlauncher2.background;

import com.google.gson.annotations.SerializedName;

/**
 * A grid item: a wallpaper category or wallpaper, or a market app ("package", "icon").
 */
public class GridItem {
    @SerializedName(value = "id", alternate = "package")
    private String id;
    public String name;
    @SerializedName(value = "image", alternate = "icon")
    public String image;

    public String getId() {
        return id;
    }
}
