/*
 * Fetches an album's wallpaper list through Volley, shows it in a GridView, and on a tap downloads
 * the chosen image on a background thread before opening it. The wallpapers list is shared by the
 * response callback and the click listener. It stays empty until the response arrives, and the
 * grid has no adapter before then, so no tap can index it early.
 */
package com.calroro.computerlauncher2.background;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.activity.ImageViewerActivity;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.computer.launcher.win11launcherpro.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wallpapers of album "album_id"; a tap downloads one into the wallpapers folder and opens it
 * in ImageViewerActivity.
 */
public class WallpapersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        // The same column count sets the grid and the tile width; e.g. 1080 px over 3 columns
        // gives 360 px tiles.
        int columns = getResources().getInteger(R.integer.no_of_columns);
        grid.setNumColumns(columns);
        setContentView(grid);
        ArrayList<GridItem> wallpapers = new ArrayList<>();
        // The album id is URL-encoded; AppPrefs.getServerUrl may then swap scheme and host before
        // the request is queued.
        String url = "https://wallpapers.example/wallpaper/getAlbum.php?id=" + Uri.encode(getIntent().getStringExtra("album_id"));
        FileExplorerApp.getInstance().addToRequestQueue(new StringRequest(AppPrefs.getServerUrl(this, url), response -> {
            wallpapers.addAll(Arrays.asList(new Gson().fromJson(JsonParser.parseString(response).getAsJsonObject().get("wallpapers"), GridItem[].class)));
            grid.setAdapter(new GridAdapter(this, wallpapers, new Utils(this).getScreenWidth() / columns));
        }, error -> showError()));
        // Network I/O is not allowed on the main thread, so each tap starts its own download
        // thread.
        grid.setOnItemClickListener((parent, view, position, id) -> new Thread(() -> download(wallpapers.get(position))).start());
    }

    private void download(GridItem wallpaper) {
        try {
            File dir = new File(getExternalFilesDir(null), "wallpapers");
            dir.mkdirs();
            // The file is named after the wallpaper, so downloading the same name again overwrites
            // the earlier file.
            File file = new File(dir, wallpaper.name);
            try (InputStream in = new URL(wallpaper.image).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks, writing only the n bytes each read returned, until the
                // stream reports no more data.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // Back on the UI thread, hands the saved file's absolute path to the viewer in the
            // "image_path" extra.
            runOnUiThread(() -> startActivity(new Intent(this, ImageViewerActivity.class).putExtra("image_path", file.getAbsolutePath())));
        } catch (Exception e) {
            // Any failure, network or file, ends in the same toast, shown on the UI thread.
            runOnUiThread(this::showError);
        }
    }

    private void showError() {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
