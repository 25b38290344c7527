/*
 * Shows one row per gesture name from the gesture_names string array. Each row also shows the app
 * bound to that name in the settings activity's gesture_actions map, or the gesture_none text when
 * nothing is bound. Tapping a row starts ChooseActionActivity for that gesture under request code
 * 53, passing the row's name.
 */
package com.calroro.computerlauncher2.adapters.gesture;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.gesture.ChooseActionActivity;
import com.calroro.computerlauncher2.activity.gesture.GestureSettings;
import com.computer.launcher.win11launcherpro.R;

public class GestureSettingsAdapter extends RecyclerView.Adapter<GestureSettingsAdapter.Holder> {
    private final GestureSettings settings;
    private final String[] names;

    public GestureSettingsAdapter(GestureSettings settings) {
        this.settings = settings;
        // Row count and order come from this array, loaded once; gesture_actions is looked up with
        // these same strings.
        names = settings.getResources().getStringArray(R.array.gesture_names);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(settings).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        final String name = names[position];
        // A null lookup means no action is bound to this gesture yet.
        String app = settings.gesture_actions.get(name);
        h.name.setText(name);
        h.app.setText(app != null ? app : settings.getString(R.string.gesture_none));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's name travels as the "gesture_name" extra.
                settings.startActivityForResult(new Intent(settings, ChooseActionActivity.class).putExtra("gesture_name", name), 53);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, app;

        Holder(View v) {
            super(v);
            // simple_list_item_2 supplies text1 and text2, used here for the gesture and its app.
            name = v.findViewById(android.R.id.text1);
            app = v.findViewById(android.R.id.text2);
        }
    }
}
