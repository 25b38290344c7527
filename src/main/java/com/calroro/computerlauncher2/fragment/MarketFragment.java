/*
 * Builds the page's GridView in code and asks the apps server, through Volley, for the items of
 * its "screen" argument. Once the answer arrives it fills the grid through GridAdapter; a failed
 * request shows a toast instead. The fragment's arguments bundle must be set, because
 * requireArguments throws when there is none. The apps list stays empty until the response
 * arrives, and the grid has no adapter before then.
 */
package com.calroro.computerlauncher2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.background.GridAdapter;
import com.calroro.computerlauncher2.background.GridItem;
import com.calroro.computerlauncher2.background.Utils;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One market page: the "screen" items of the apps server in a grid; a tap opens the store page.
 */
public class MarketFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = requireContext();
        GridView grid = new GridView(ctx);
        // Tile width is the screen width divided by this column count.
        int columns = getResources().getInteger(R.integer.no_of_columns);
        grid.setNumColumns(columns);
        ArrayList<GridItem> apps = new ArrayList<>();
        // Both arguments are concatenated as given, and getServerUrl may then replace the scheme
        // and host.
        String url = "https://apps.example/api/" + requireArguments().getString("url") + "/getApps.php?screen=" + requireArguments().getString("screen");
        FileExplorerApp.getInstance().addToRequestQueue(new StringRequest(AppPrefs.getServerUrl(ctx, url), response -> {
            // Expects an "apps" array; through its alternate names, GridItem maps each entry's
            // "package" to id and "icon" to image.
            apps.addAll(Arrays.asList(new Gson().fromJson(JsonParser.parseString(response).getAsJsonObject().get("apps"), GridItem[].class)));
            grid.setAdapter(new GridAdapter(ctx, apps, new Utils(ctx).getScreenWidth() / columns));
        }, error -> Toast.makeText(ctx, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()));
        // getId() holds the package value, so the store page opened is the one for the tapped app.
        grid.setOnItemClickListener((parent, view, position, id) -> AppUtils.openStorePage(ctx, apps.get(position).getId()));
        return grid;
    }
}
