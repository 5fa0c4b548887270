/*
 * Adapts the list held by AppListItemHelper to RecyclerView rows: the count, the view type and
 * each bound row are read from getAppListItems at every call, so the helper's list must agree with
 * what the adapter was last told. Rows are plain TextViews built in code. Type 0 becomes a letter
 * row and any other type an app row, whose click goes to the container with the app's AppInfo
 * stored as the view's tag.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows of the App Library's A-Z list: a letter row before the apps of each letter, then one
 * row per app with its icon and name; a tap on an app row goes to the container, which starts it.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final AppListItemHelper mHelper;
    private final AppListContainerView mContainer;
    private final int mTextColor;

    public AppListAdapter(Context context, AppListItemHelper helper, AppListContainerView container) {
        mContext = context;
        mHelper = helper;
        mContainer = container;
        // White as the library's tile names and Cancel, on its darkened ground in either mode.
        mTextColor = Color.WHITE;
    }

    /** A letter row. */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    /** An app row. */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        AppViewHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mHelper.getAppListItems().get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return mHelper.getAppListItems().size();
    }

    /**
     * Converts dp to pixels and truncates; at density 2.75, dp(16) is 44 and dp(6) is 16, from
     * 16.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextColor(mTextColor);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Only type 0 makes a letter row; every other value makes an app row, which the instanceof
        // check in onBindViewHolder relies on.
        if (viewType == 0) {
            view.setPadding(dp(16), dp(8), dp(16), dp(4));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return new SectionViewHolder(view);
        }
        view.setPadding(dp(16), dp(6), dp(16), dp(6));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setCompoundDrawablePadding(dp(12));
        // The container is the one click listener for every app row; it is set once when the row
        // is made, not on each bind.
        view.setOnClickListener(mContainer);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppListItemHelper.AppListItem item = mHelper.getAppListItems().get(position);
        if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).title.setText(item.section);
            // Alpha is set on each bind, so a recycled letter row is always shown fully opaque.
            holder.itemView.setAlpha(1f);
            return;
        }
        // The cast holds because onCreateViewHolder makes an AppViewHolder for every type other
        // than 0.
        TextView title = ((AppViewHolder) holder).title;
        title.setText(item.appInfo.title);
        // The tag carries the app to the click listener, which is handed only the view.
        title.setTag(item.appInfo);
        if (item.appInfo.iconBitmap != null) {
            BitmapDrawable icon = new BitmapDrawable(mContext.getResources(), item.appInfo.iconBitmap);
            // setCompoundDrawables draws nothing without bounds; the icon is fitted to 40 dp
            // square whatever the bitmap's size.
            icon.setBounds(0, 0, dp(40), dp(40));
            title.setCompoundDrawables(icon, null, null, null);
        } else {
            // Clearing is needed because a recycled row may still hold the previous app's icon.
            title.setCompoundDrawables(null, null, null, null);
        }
    }
}
