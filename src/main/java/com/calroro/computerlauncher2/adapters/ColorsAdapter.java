/*
 * Shows each colour string as a tile filled with that colour and puts a check mark on the tile
 * whose index is stored as color_pos. A tap stores that index and writes the colour under
 * taskbar_color and startmenu_color, the keys MainActivity.refresh reads. It then rebinds all
 * tiles so the mark moves to the tapped one.
 */
package com.calroro.computerlauncher2.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Palette swatches; a tap makes that colour the taskbar and start menu colour.
 */
public class ColorsAdapter extends BaseAdapter {
    private final Context context;
    private final String[] colors;
    private final SharedPreferences prefs;

    public ColorsAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled TextView is reused when one is passed in, so every property is set again on
        // each call.
        TextView tv = view == null ? new TextView(context) : (TextView) view;
        tv.setMinHeight(120);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(24);
        // Each string must be one Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        tv.setBackgroundColor(Color.parseColor(colors[position]));
        // The mark follows the stored index, not the colour; the default -1 matches no tile.
        tv.setText(prefs.getInt("color_pos", -1) == position ? "\u2713" : "");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once, so the rebind triggered by
                // notifyDataSetChanged already sees the new index.
                prefs.edit().putInt("color_pos", position).putString("taskbar_color", colors[position])
                        .putString("startmenu_color", colors[position]).apply();
                notifyDataSetChanged();
            }
        });
        return tv;
    }
}
