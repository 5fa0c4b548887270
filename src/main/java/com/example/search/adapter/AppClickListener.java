/*
 * Handles taps on a search result icon: it looks up the item at the holder's current position,
 * launches that item's intent through the adapter's context, then hides the soft keyboard.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class AppClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchResultAdapter.AppViewHolder holder;

    AppClickListener(SearchResultAdapter searchResultAdapter, SearchResultAdapter.AppViewHolder appViewHolder) {
        this.adapter = searchResultAdapter;
        this.holder = appViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it follows the holder if items shifted after
        // binding.
        int mPosition = this.holder.getPosition();
        if (this.adapter.items.get(mPosition).intent != null) {
            try {
                try {
                    // A failed launch is caught here, so it shows a toast and the keyboard hide
                    // below still runs.
                    this.adapter.context.startActivity(this.adapter.items.get(mPosition).intent);
                } catch (Exception e) {
                    Toast.makeText(this.adapter.context, "App not found", Toast.LENGTH_LONG).show();
                }
                if (((Activity) this.adapter.context).getCurrentFocus() != null) {
                    ((InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) this.adapter.context).getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e2) {
                // Anything else, such as a context that fails the Activity cast, is printed and
                // swallowed.
                e2.printStackTrace();
            }
        }
    }
}
