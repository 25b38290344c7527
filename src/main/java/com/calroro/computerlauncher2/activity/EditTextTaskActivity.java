/*
 * Edits the note text for one notes-widget page. The "page_no" extra, as a string, is the key for
 * the text stored through SettingsUtil. Done saves the text and returns RESULT_OK, and back
 * finishes without saving.
 */
package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calroro.computerlauncher2.util.SettingsUtil;
import com.computer.launcher.win11launcherpro.R;

public class EditTextTaskActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private EditText et_note;
    private int page_no;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                if (et_note.getText() != null)
                    SettingsUtil.setNotesWidgetText(context, String.valueOf(page_no), et_note.getText().toString());
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_notes_activity);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the extras lack "page_no", so that note is edited then.
            page_no = getIntent().getExtras().getInt("page_no");
            et_note = findViewById(R.id.et_note);
            et_note.setText(SettingsUtil.getNotesWidgetText(this, String.valueOf(page_no)));
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }
}
