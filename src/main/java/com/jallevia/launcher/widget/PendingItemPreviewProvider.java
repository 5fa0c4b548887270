/*
 * Creates a DragPreviewProvider for the given view, which is the only constructor argument passed
 * on to the superclass.
 */
package com.jallevia.launcher.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.jallevia.launcher.PendingAddItemInfo;
import com.jallevia.launcher.graphics.DragPreviewProvider;

public class PendingItemPreviewProvider extends DragPreviewProvider
{

    public PendingItemPreviewProvider(View view, PendingAddItemInfo pendingadditeminfo, Bitmap bitmap)
    {
        super(view);
    }
}
