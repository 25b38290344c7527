package com.calroro.computerlauncher2.background;

import java.util.ArrayList;

public class g_2 {
    private ArrayList<i_2> category;

    public ArrayList<i_2> getCategory() {
        return category;
    }
}
