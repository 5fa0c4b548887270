/*
 * Lets the user pick one of two search styles for a widget and then reports the choice by
 * broadcast. onCreate reads the widget id and the drop flag from the launching intent. A click on
 * either style view saves the matching style name for that id, broadcasts a create-widget action
 * carrying the same id and flag, and closes the activity.
 */
package com.jallevia.widget.search;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.x.launcher.R;

public class SelectSearchStyleActivity extends Activity {
    /**
     * Stays -1 when the launching intent carries no widget id; -1 is then used as the store key.
     */
    private int appWidgetId = -1;
    private boolean dropWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        dropWidget = intent.getBooleanExtra(SearchWidgetView.dropWidgetKey,false);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,-1);
        setContentView(R.layout.searchbar_select_style_layout);
        View gSearchStyle = findViewById(R.id.enhanced_search_style);
        View normalSearchStyle = findViewById(R.id.google_search_style);
        gSearchStyle.setOnClickListener(clickListener);
        normalSearchStyle.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int widgetId = SelectSearchStyleActivity.this.appWidgetId;
            // The style is committed before the broadcast goes out; for widget 12 and the enhanced
            // view, the store holds key "12" with value "enhanced_style".
            new SearchStyleStore(SelectSearchStyleActivity.this).saveStyle(widgetId,switchId(v.getId()));
            Intent intent = new Intent("action_create_search_widget_view");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, SelectSearchStyleActivity.this.appWidgetId);
            intent.putExtra(SearchWidgetView.dropWidgetKey,SelectSearchStyleActivity.this.dropWidget);
            sendBroadcast(intent);
            SelectSearchStyleActivity.this.finish();
        }
    };

    /**
     * Maps a clicked view id to its stored style name; any other id yields an empty string.
     */
    private String switchId(int id) {
        String value = "";
        switch (id) {
                case R.id.enhanced_search_style:
                    value = "enhanced_style";
                    break;

                case R.id.google_search_style:
                    value = "google_style";
                    break;

        }
        return value;
    }
}
