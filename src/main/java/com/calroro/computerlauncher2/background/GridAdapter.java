/*
 * Backs a grid of square image tiles with captions, reusing recycled views. Each GridItem's image
 * is loaded by Glide at columnWidth and its name is shown below. The callers shown pass the screen
 * width divided by the column count as columnWidth.
 */
package com.calroro.computerlauncher2.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.computer.launcher.win11launcherpro.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<GridItem> items;
    private final int columnWidth;

    public GridAdapter(Context context, ArrayList<GridItem> items, int columnWidth) {
        this.context = context;
        this.items = items;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
            // Only newly inflated views get the square size; recycled views already carry it.
            view.findViewById(R.id.iv_image).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
        // override(columnWidth) asks Glide for an image at tile size rather than full resolution.
        Glide.with(context).load(items.get(position).image).override(columnWidth).into((ImageView) view.findViewById(R.id.iv_image));
        ((TextView) view.findViewById(R.id.tv_name)).setText(items.get(position).name);
        return view;
    }
}
