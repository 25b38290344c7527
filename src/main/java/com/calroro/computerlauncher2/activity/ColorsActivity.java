/*
 * Colour settings screen: black or white start-menu text, a reset to default colours, and a grid
 * of colours from R.array.colors shown through ColorsAdapter. Black and white are saved through
 * SettingsUtil at once, and the tick icons are swapped. isTextColorChanged records whether the
 * text colour changed. Back press, the back icon and the reset button all leave through
 * setResult(), which tells the caller about a text colour change.
 */
package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calroro.computerlauncher2.adapters.ColorsAdapter;
import com.calroro.computerlauncher2.util.SettingsUtil;
import com.computer.launcher.win11launcherpro.R;

public class ColorsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_black_selected, iv_white_selected;
    /**
     * Set by any text-colour choice or by the reset; it decides whether setResult() returns
     * RESULT_OK.
     */
    private boolean isTextColorChanged;

    /**
     * Routed through setResult() so a system back press still reports a text colour change.
     */
    @Override
    public void onBackPressed() {
        setResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardViewBlack:
                isTextColorChanged = true;
                // Black sets both the start-menu text colour and the time colour.
                SettingsUtil.setStartMenuTextColor(this, "#000000");
                SettingsUtil.setTimeColor(this, "#000000");
                iv_black_selected.setVisibility(View.VISIBLE);
                iv_white_selected.setVisibility(View.GONE);
                break;
            case R.id.cardViewWhite:
                isTextColorChanged = true;
                SettingsUtil.setStartMenuTextColor(this, "#FFFFFF");
                SettingsUtil.setTimeColor(this, "#FFFFFF");
                iv_black_selected.setVisibility(View.GONE);
                iv_white_selected.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                setResult();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.colors_activity_layout);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ColorsActivity.this);
        // One editor is shared by the reset listener and applied once, after all its puts.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        iv_black_selected = findViewById(R.id.iv_black_selected);
        iv_white_selected = findViewById(R.id.iv_white_selected);

        View cardViewBlack = findViewById(R.id.cardViewBlack);
        cardViewBlack.setOnClickListener(this);
        View cardViewWhite = findViewById(R.id.cardViewWhite);
        cardViewWhite.setOnClickListener(this);

        View tv_default_color = findViewById(R.id.tv_default_color);
        tv_default_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset restores taskbar colour, start-menu colour, action-center button
                // colour and black text, and clears the stored colour position and taskbar
                // drawable.
                editor.putInt("color_pos", -1);
                editor.putString("taskbar_drawable_id", null);
                editor.putString("taskbar_color", "#EDEDED");
                editor.putString("startmenu_color", "#4DFFFFFF");
                SettingsUtil.setActionCenterButtonColor(ColorsActivity.this, "#0078d7");
                isTextColorChanged = true;
                SettingsUtil.setStartMenuTextColor(ColorsActivity.this, "#000000");
                iv_black_selected.setVisibility(View.VISIBLE);
                iv_white_selected.setVisibility(View.GONE);

                editor.apply();
                setResult();
            }
        });
        // Only the exact string "#000000" shows the black tick; any other stored value shows the
        // white tick.
        if (SettingsUtil.getStartMenuTextColor(this).equals("#000000")) {
            iv_black_selected.setVisibility(View.VISIBLE);
        } else {
            iv_white_selected.setVisibility(View.VISIBLE);
        }
        String[] colorsArray = getResources().getStringArray(R.array.colors);

        GridView gv_colors = findViewById(R.id.gv_colors);
        gv_colors.setAdapter(new ColorsAdapter(ColorsActivity.this, colorsArray));

    }

    /**
     * A result is set only when the text colour changed; otherwise the activity finishes with no
     * result set, and Android reports RESULT_CANCELED to the caller.
     */
    public void setResult() {
        if (isTextColorChanged) {
            Intent intent = new Intent();
            intent.putExtra("isTextColorChanged", true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
