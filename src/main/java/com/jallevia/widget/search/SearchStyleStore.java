/*
 * Keeps the chosen search style of each widget in its own preferences file.
 */
package com.jallevia.widget.search;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchStyleStore {
    private SharedPreferences prefs;

    public SearchStyleStore(Context context){
        prefs=context.getSharedPreferences("search_widget_pref",Context.MODE_MULTI_PROCESS);
    }

    public void saveStyle(int widgetId,String stylie){
        // Widget id 7 is stored under the key "7"; commit writes the value before returning.
        prefs.edit().putString(widgetId+"",stylie).commit();
    }
}
