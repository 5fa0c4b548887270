/*
 * Shows how much junk was cleaned, splitting the "Cleaned" intent string into a number and a unit
 * shown in two text views. The toolbar acts as the action bar with a back arrow and a custom title
 * view, while the status bar and navigation bar are recoloured. Pressing the back arrow finishes
 * through onBackPressed.
 */
package com.calvetec.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.search.utils.SearchHelper;
import com.model.x.launcher.R;

public class CleanJunkResultActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle, cleanedSize, cleanedUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_junk_result);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        cleanedSize = findViewById(R.id.cleaned_size);
        cleanedUnit = findViewById(R.id.cleaned_unit);

        toolbar.setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_actionbar_back));
        toolbarTitle.setText(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation bar colour setter needs Lollipop or later, hence the version check below.
        SearchHelper.tintStatusBar(this, Color.parseColor("#00a8ff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.WHITE);

        // The string is expected to carry a size and a unit together, such as "12.5MB" or "300K".
        String str = getIntent().getStringExtra("Cleaned");

        // numeric part of the cleaned size
        StringBuilder stringBuilder = new StringBuilder();
        // Keeps only digits and dots, in order, so "12.5MB" yields "12.5".
        char[] tempChar = str.toCharArray();
        for (char temp : tempChar)
            if ("0123456789.".contains("" + temp))
                stringBuilder.append(temp);

        cleanedSize.setText(stringBuilder.toString());

        // unit part, completed to "KB"/"MB"/"GB" when only the prefix is given
        stringBuilder = new StringBuilder();
        // Drops every character the class excludes, leaving the letters, so "12.5MB" gives "MB"
        // and "300K" gives "K".
        String filteredSize = str.replaceAll("[^a-z^A-Z]", "");
        stringBuilder.append(filteredSize);


        // A lone prefix of either case gets "B" appended, so "K" becomes "KB"; "MB" is shown
        // unchanged.
        if (filteredSize.equalsIgnoreCase("k") || filteredSize.equalsIgnoreCase("m") || filteredSize.equalsIgnoreCase("g"))
            stringBuilder.append("B");

        cleanedUnit.setText(stringBuilder.toString());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
