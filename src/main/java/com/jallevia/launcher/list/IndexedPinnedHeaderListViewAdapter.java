/*
 * Uses a SectionIndexer to put section titles on rows and in the pinned header. A row shows its
 * section's title only when it is that section's first row. The header state tells the list when
 * the next section is about to push the title off. Without an indexer no titles appear and the
 * header is gone.
 */
package com.jallevia.launcher.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * An adapter of rows grouped in sections: the first row of a section shows the section's title
 * (with the icon the subclass gives for it) at its side, the other rows leave that place empty,
 * and the list pins the title of the section at its top.
 */
public abstract class IndexedPinnedHeaderListViewAdapter extends BaseAdapter
        implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private SectionIndexer mIndexer;

    public void setSectionIndexer(SectionIndexer indexer) {
        mIndexer = indexer;
    }

    /** The icon shown beside a section title, or null for a text title. */
    protected abstract Drawable getIconByTitle(CharSequence title);

    public CharSequence getSectionTitle(int section) {
        Object[] sections = mIndexer == null ? null : mIndexer.getSections();
        // A missing or out-of-range section gives an empty title. Section entries must be
        // CharSequences, or the cast fails.
        if (sections == null || section < 0 || section >= sections.length) {
            return "";
        }
        return (CharSequence) sections[section];
    }

    /** Shows the section title on the section's first row and leaves the others blank. */
    public void bindSectionHeader(View header, View divider, int position) {
        int section = mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
        // With sections starting at rows 0, 5 and 12, row 5 is in section 1 and is its first row;
        // row 6 is not.
        boolean first = section >= 0 && mIndexer.getPositionForSection(section) == position;
        if (header instanceof TextView) {
            showTitle((TextView) header, first ? getSectionTitle(section) : null);
        }
        if (divider != null) {
            // The divider marks a section start below the top of the list, so row 0 never has one.
            divider.setVisibility(first && position > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showTitle(TextView view, CharSequence title) {
        Drawable icon = title == null ? null : getIconByTitle(title);
        if (icon != null) {
            // An icon replaces the text and is drawn above it at its own size. With no icon, any
            // earlier drawable is cleared so a reused row does not keep it.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            view.setText(null);
            view.setCompoundDrawables(null, icon, null, null);
        } else {
            view.setText(title);
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (mIndexer == null || getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }
        int section = mIndexer.getSectionForPosition(position);
        int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
        // The header is pushed up when the next row starts the next section. With section 0 on
        // rows 0 to 4 and section 1 starting at row 5, row 4 is pushed up. The count check stops
        // the last section from comparing against a section that does not exist.
        if (section + 1 < getSectionCount() && nextSectionPosition == position + 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    private int getSectionCount() {
        Object[] sections = mIndexer.getSections();
        return sections == null ? 0 : sections.length;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        if (mIndexer != null && header instanceof TextView) {
            showTitle((TextView) header, getSectionTitle(mIndexer.getSectionForPosition(position)));
        }
    }
}
