/*
 * Hosts a file browser fragment, passing on the "storage_path" and "from_path" intent extras as
 * the fragment's "path" and "from" arguments. The fragment replaces whatever sits in the
 * fileview_main_page container.
 */
package com.calvetec.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.model.x.launcher.R;

import app.solrilor.FileBrowserFragment;

public class FileViewActivity extends FragmentActivity {
    private FileBrowserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fileview);
        fragment = new FileBrowserFragment();

        String path = getIntent().getStringExtra("storage_path");
        String from = getIntent().getStringExtra("from_path");

        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        bundle.putString("from",from);

        // Arguments must be set before the transaction commits so the fragment can read them when
        // it is created.
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fileview_main_page, fragment, null);
        fragmentTransaction.commit();
    }
}
