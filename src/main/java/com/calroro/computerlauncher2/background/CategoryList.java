/*
 * Holds a category list of grid items, exposed read-only through getCategory.
 */
package com.calroro.computerlauncher2.background;

import java.util.ArrayList;

public class CategoryList {
    private ArrayList<GridItem> category;

    public ArrayList<GridItem> getCategory() {
        return category;
    }
}
