/*
 * Shows a ModeEditFragment for the Mode passed in its intent, under a toolbar titled for editing;
 * up navigation simply closes the screen.
 */
package com.calvetec.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import app.model.Mode;
import app.solrilor.ModeEditFragment;

/**
 * Edits the custom saving mode in a ModeEditFragment.
 */
public class ModeEditActivity extends AppCompatActivity {

    private static final String EXTRA_EDIT_MODE = "com.calvetec.battery.extra_edit_mode";

    public static Intent createIntent(Context context, Mode mode) {
        Intent intent = new Intent(context, ModeEditActivity.class);
        // The Mode travels as a Serializable extra and is read back with getSerializableExtra in
        // onCreate.
        intent.putExtra(EXTRA_EDIT_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the battery screen's layout, which supplies the toolbar and fragment_container.
        setContentView(R.layout.activity_battery);
        Toolbar toolbar = findViewById(R.id.battery_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_mode_title);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            Mode mode = (Mode) getIntent().getSerializableExtra(EXTRA_EDIT_MODE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ModeEditFragment.newInstance(mode))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
