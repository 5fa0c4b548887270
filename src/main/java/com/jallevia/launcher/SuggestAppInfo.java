/*
 * App suggestion model that is also a Picasso load target. A successful load stores the bitmap as
 * iconBitmap. If the remembered view is a PagedViewIcon still tagged with this item, the item is
 * reapplied so the new icon shows. Failed and pending loads change nothing.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An app the drawer suggests at the top of its vertical grid: a recommended app with its market
 * link (infoType 107). Its icon arrives later, from the network or the cache file; the icon view
 * that shows it is drawn again then.
 */
public class SuggestAppInfo extends AppInfo implements Target {
    /** What the suggestion is; 107 is a recommended app opened through its market link. */
    public int infoType;
    public String mMarketUrl;
    private View mTagView;

    /** The icon view that shows this suggestion now. */
    public void setTag(View view) {
        mTagView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        iconBitmap = bitmap;
        // The tag check skips a view that was reused for another item after setTag.
        if (mTagView instanceof PagedViewIcon && mTagView.getTag() == this) {
            ((PagedViewIcon) mTagView).reapplyItemInfo(this);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
