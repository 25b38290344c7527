/*
 * Binds a list of AppInfo entries to rows that show the installed icon, a label with hidden and
 * locked markers, and a check box. In selection mode a tap toggles the entry's isSelected flag in
 * the list the adapter was given, so the caller can read the choice back from that list. Otherwise
 * the tap is passed to AppsListActivity.onItemClick with the row's current position.
 */
package com.calroro.computerlauncher2.adapters;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.AppsListActivity;
import com.calroro.computerlauncher2.model.AppInfo;
import com.computer.launcher.win11launcherpro.R;

import m.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<AppInfo> apps;
    /**
     * Fixed for the adapter's lifetime; it decides both check box visibility and what a tap does.
     */
    private final boolean selectionMode;

    public AppsAdapter(Activity activity, ArrayList<AppInfo> apps, boolean selectionMode, HashMap<String, UserProfile> userMap, HashMap<String, AppInfo> appMap) {
        this.activity = activity;
        this.apps = apps;
        this.selectionMode = selectionMode;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder h, int position) {
        AppInfo app = apps.get(position);
        PackageManager pm = activity.getPackageManager();
        try {
            // The icon is looked up by package name; if the package is not installed, the default
            // activity icon is shown instead.
            h.icon.setImageDrawable(pm.getApplicationIcon(app.pkg));
        } catch (PackageManager.NameNotFoundException e) {
            h.icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        // For example, a hidden and locked app labelled Notes reads "Notes (hidden) (locked)".
        h.label.setText(app.label + (app.isHidden ? " (hidden)" : "") + (app.isLocked ? " (locked)" : ""));
        h.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind, so a recycled row never keeps another entry's
        // state.
        h.check.setChecked(app.isSelected);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than kept from the bind, so it matches
                // the row's current place in the list.
                int pos = h.getAdapterPosition();
                // Outside selection mode the activity must be an AppsListActivity, or the cast
                // below throws ClassCastException.
                if (selectionMode) {
                    apps.get(pos).isSelected = !apps.get(pos).isSelected;
                    h.check.setChecked(apps.get(pos).isSelected);
                } else {
                    ((AppsListActivity) activity).onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox check;

        Holder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_icon);
            label = v.findViewById(R.id.tv_label);
            check = v.findViewById(R.id.cb_select);
        }
    }
}
