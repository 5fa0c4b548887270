/*
 * Reacts to a radio-button choice of search engine. It saves the engine's name in private shared
 * preferences under the key engine_style and swaps the activity's top search icon to that engine's
 * drawable. It writes into the activity's prefs field and its topSearchStyleIcon view, so that
 * view must exist before the group can change.
 */
package com.example.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.model.x.launcher.R;

class EngineStyleChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SearchActivity activity;

    EngineStyleChangeListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The preferences file is reopened on every change and stored back on the activity, so
        // later reads of activity.prefs use this same file.
        activity.prefs = activity.getSharedPreferences("engine_style",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        if (i == R.id.rb_1) {
            editor.putString("engine_style", "google");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_google));
        } else if (i == R.id.rb_2) {
            editor.putString("engine_style", "bing");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_bing));
        } else if (i == R.id.rb_3) {
            editor.putString("engine_style", "yahoo");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_yahoo));
        } else if (i == R.id.rb_4) {
            editor.putString("engine_style", "yadex");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_yandex));
        } else if (i == R.id.rb_5) {
            editor.putString("engine_style", "duckduckgo");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_duckduckgo));
        } else if (i == R.id.rb_6) {
            editor.putString("engine_style", "baidu");
            activity.topSearchStyleIcon.setImageDrawable(activity.getResources().
                    getDrawable(R.drawable.search_big_baidu));
        }
        // commit writes synchronously. When the checked id matches none of the six buttons, the
        // editor is empty, so nothing changes on disk and the icon stays as it was.
        editor.commit();
    }
}
