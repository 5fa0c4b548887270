/*
 * Plain RecyclerView subclass for the app list, adding only the XML two-argument constructor.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppListRecyclerView extends RecyclerView {
    public AppListRecyclerView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }
}
