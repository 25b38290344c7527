/*
 * Shows the image named by the "image_path" extra in a swipeable pager, together with every other
 * file in the same folder that AppUtils.isPicture accepts, and offers properties, wallpaper, share
 * and close actions for whichever page is current. onCreate builds image_paths and the pager.
 * onClick uses viewPager.getCurrentItem() as an index into image_paths, so the list and the
 * adapter must stay in step. A wallpaper job that finishes sets isWallpaperApplied, and setResult
 * reads that flag to choose the result returned on exit.
 */
package com.calroro.computerlauncher2.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.computerlauncher2.adapters.ImagePagerAdapter;
import com.calroro.computerlauncher2.model.FileItem;
import com.calroro.computerlauncher2.util.AppUtils;
import com.calroro.computerlauncher2.util.DialogUtils;
import com.computer.launcher.win11launcherpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    PagerAdapter adapter;
    /**
     * Stays null when no path extra arrives, and viewPager is then never assigned either, so each
     * action checks this list before it touches the pager.
     */
    ArrayList<String> image_paths = null;
    ViewPager viewPager;
    private TextView tv_name;
    private ProgressDialog pd_progressDialog;
    /**
     * Written on the UI thread only after the wallpaper job completes, and read when the screen
     * closes.
     */
    private boolean isWallpaperApplied;

    /**
     * Back and close both end here: RESULT_OK is set only if a wallpaper was applied during this
     * visit, otherwise no result is set before finish.
     */
    private void setResult() {
        if (isWallpaperApplied) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling rather than calling super, so the result is set
        // before the activity finishes.
        setResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_about:
                if (image_paths != null && image_paths.size() > 0) {
                    // Properties come from the file on disk for the current page; File.length and
                    // lastModified give 0 for a file that no longer exists.
                    FileItem details = new FileItem(image_paths.get(viewPager.getCurrentItem()));
                    details.setSize(details.getFile().length());
                    details.setLastModified(new Date(details.getFile().lastModified()));
                    DialogUtils.showProperties(details, ImageViewerActivity.this);
                }
                break;
            case R.id.iv_close:
                setResult();
                break;
            case R.id.iv_set_wallpaper:
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        // Shown before the asynchronous load starts and not cancelable, so it
                        // stays up until the UI-thread runnable or onLoadFailed dismisses it.
                        pd_progressDialog.show();

                        Glide.with(this).asBitmap().load(image_paths.get(viewPager.getCurrentItem())).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                                // The wallpaper is applied on a separate thread, and the dialog,
                                // flag and toast are then posted back with runOnUiThread, because
                                // views may only be touched on the main thread.
                                new Thread(new Runnable() {
                                    public void run() {

                                        AppUtils.setMobWallpaper(ImageViewerActivity.this, bmp);
                                        ImageViewerActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // By the time the job ends the activity may be
                                                    // finishing or the dialog already gone, so dismissal
                                                    // is guarded and any exception is only logged.
                                                    if (pd_progressDialog != null && pd_progressDialog.isShowing() && !isFinishing()) {
                                                        pd_progressDialog.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                isWallpaperApplied = true;
                                                Toast.makeText(ImageViewerActivity.this, "Wallpaper applied", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }).start();

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                pd_progressDialog.dismiss();
                                Toast.makeText(ImageViewerActivity.this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Only catches errors thrown while starting the load; a failed load is
                    // reported by onLoadFailed.
                    Toast.makeText(this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_share:
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        Uri uri;
                        // Below Android N a plain file URI is shared; from N on a FileProvider
                        // content URI with authority "<package>.fileprovider" is used, and
                        // getUriForFile throws IllegalArgumentException for a path outside the
                        // provider's configured roots, which the catch below turns into a toast.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                        } else uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image_paths.get(viewPager.getCurrentItem())));


                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(i, "Share image using"));
                    }
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);
        // Wrapped in the custom dialog style; not cancelable so the user cannot close it while the
        // wallpaper is being set.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Applying Wallpaper");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);

        tv_name = findViewById(R.id.tv_name);

        String path = getIntent().getStringExtra("image_path");
        if (path != null) {
            setImageName(path);
            // Sibling files of the opened image; listFiles returns null on an I/O error, hence the
            // check, and its order, which has no guarantee, becomes the pager order.
            File[] files = new File(path).getParentFile().listFiles();
            image_paths = new ArrayList<>();
            if (files != null) {
                for (File d : files) {
                    if (AppUtils.isPicture(d)) {
                        image_paths.add(d.getAbsolutePath());
                    }
                }
            }
            // Start at the position of the opened image within its folder
            int currentIndex = 0;
            // Finds the opened image among the siblings, for example path ".../b.jpg" with
            // siblings [a.jpg, b.jpg, c.jpg] gives index 1; if no entry equals path exactly, the
            // pager opens at 0.
            for (int i = 0; i < image_paths.size(); i++) {
                if (image_paths.get(i).equals(path)) {
                    currentIndex = i;
                }
            }
            viewPager = findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(this, image_paths);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            // Keeps one page on each side of the current one built.
            viewPager.setOffscreenPageLimit(1);
            // Registered after setCurrentItem, so the first title comes from setImageName(path)
            // above and this listener only updates it on later page changes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setImageName(image_paths.get(position));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });


        } else {
            // No pager is built here, but the buttons below still get listeners; each action
            // checks image_paths first, so they do nothing.
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.iv_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_about).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Shows only the last path segment, e.g. "/sdcard/Pictures/b.jpg" displays "b.jpg".
     */
    public void setImageName(String image_name) {
        File file = new File(image_name);
        tv_name.setText(file.getName());
    }

}
