/*
 * Gives RecyclerView items equal side and gap spacing, with a larger bottom margin under the first
 * item and a much larger one after the last.
 */
package com.jallevia.notificationtoolbar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.getViewAdapterPosition();
        rect.set(0, 0, 0, 0);

        // With spacing 8 the first item gets (8,0,8,40), the last (8,8,8,112), the rest 8 on every
        // side; a lone item counts as first.
        if (parent.getChildAdapterPosition(view) == 0) {
            rect.set(spacing, 0, spacing, spacing * 5);
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            rect.set(spacing, spacing, spacing, spacing * 14);
        } else {
            rect.set(spacing, spacing, spacing, spacing);
        }
    }
}
