/*
 * Lets the user bind a gesture to a launchable app. A single "Apps" page lists every launcher
 * activity, sorted by display name. A tap saves a GestureData record for the hosting
 * ChooseActionActivity's gesture_name through its gestureDataDAO, then closes that activity. The
 * fragment must be hosted by ChooseActionActivity, because it casts getActivity() and reads that
 * activity's fields.
 */
package com.calroro.computerlauncher2.adapters.gesture;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calroro.computerlauncher2.activity.gesture.ChooseActionActivity;

import i.GestureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GesturePagerAdapter extends FragmentPagerAdapter {
    public GesturePagerAdapter(FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns a fresh fragment for every position; with getCount fixed at 1, the pager asks
        // only for position 0.
        return new AppsFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Apps";
    }

    public static class AppsFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast throws ClassCastException if this fragment is attached to any activity
            // other than ChooseActionActivity.
            final ChooseActionActivity activity = (ChooseActionActivity) getActivity();
            PackageManager pm = activity.getPackageManager();
            final List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            // Sorting apps in place before building labels keeps both lists in the same order, so
            // one list position indexes both.
            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
            final List<CharSequence> labels = new ArrayList<>();
            for (ResolveInfo app : apps) {
                labels.add(app.loadLabel(pm));
            }
            ListView list = new ListView(activity);
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GestureData data = new GestureData();
                    data.gestureName = activity.gesture_name;
                    data.appName = labels.get(position).toString();
                    // position comes from the ArrayAdapter over labels, which lines up one-to-one
                    // with apps.
                    data.pkg = apps.get(position).activityInfo.packageName;
                    data.activityInfoName = apps.get(position).activityInfo.name;
                    activity.gestureDataDAO.save(data);
                    // Closes the chooser right after saving, so one tap makes exactly one binding.
                    activity.finish();
                }
            });
            return list;
        }
    }
}
