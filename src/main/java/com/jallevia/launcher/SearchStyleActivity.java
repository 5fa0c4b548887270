/*
 * Lists the search bar style names as single-choice rows and checks the stored style. A tap stores
 * the new style and finishes with that style's name as the result.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Chooses the style of the desktop search bar (its background, 1 to 5); the search bar draws
 * itself from it. The chosen style's name goes back under "search_style_title".
 */
public class SearchStyleActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_search_bar_style_title);
        final String[] styles = getResources().getStringArray(R.array.pref_search_bar_style_entries);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, styles));
        // Stored styles count from 1 and list positions from 0, so a stored 3 checks position 2.
        // An out-of-range value, such as 0, checks nothing.
        int current = SettingData.getSearchBarBg(this) - 1;
        if (current >= 0 && current < styles.length) {
            list.setItemChecked(current, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is stored as 1, keeping the 1-based numbering read above. The result
                // carries the tapped entry's text.
                SettingData.setSearchBarBg(SearchStyleActivity.this, position + 1);
                setResult(RESULT_OK, new Intent().putExtra("search_style_title", styles[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
