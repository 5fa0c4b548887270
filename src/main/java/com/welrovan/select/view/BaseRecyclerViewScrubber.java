/*
 * Puts an AutoExpandTextView of section titles inside a frame and turns the height of a touch on
 * it into one of those titles. scrollToSection looks the title up in the start-index map. It then
 * either snaps a PagedView to the page holding that index or scrolls a RecyclerView to it. Only
 * one target is kept, since setting either clears the other. Touches do nothing until setSections
 * has run, and the indicator, if set, shows the title while the finger is down.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The A to Z strip beside the app picker: touching a letter shows it in the indicator and jumps
 * to the first app of that section, on its page in the paged grid or at its row in the list.
 */
public class BaseRecyclerViewScrubber extends FrameLayout {

    /** A paged view that the strip can drive. */
    public interface ScrubberListener {
    }

    private final AutoExpandTextView letters;
    private TextView indicatorView;
    private PagedView pagedView;
    private int pageItemCount;
    private RecyclerView recyclerView;
    private final ArrayList<String> sectionTitles = new ArrayList<>();
    /**
     * setSections replaces this with the caller's own map, not a copy.
     */
    private HashMap<String, Integer> sectionStarts = new HashMap<>();

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        letters = new AutoExpandTextView(context);
        addView(letters, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorView(TextView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void setPagedView(PagedView pagedView, int pageItemCount) {
        this.pagedView = pagedView;
        this.pageItemCount = pageItemCount;
        this.recyclerView = null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.pagedView = null;
    }

    /**
     * titles are the sections in list order, e.g. "#", "A", "C"; sections maps each to the index
     * of its first app.
     */
    public void setSections(String[] titles, HashMap<String, Integer> sections) {
        sectionStarts = sections;
        sectionTitles.clear();
        // When IndexEntry yields null, each title becomes an unselected item as given.
        ArrayList<AutoExpandTextView.Item> items = IndexEntry.toList(IndexEntry.buildEntries(titles, false));
        if (items == null) {
            items = new ArrayList<>();
            for (String title : titles) {
                items.add(new AutoExpandTextView.Item(title, false));
            }
        }
        // sectionTitles mirrors the shown lines in order, so the i-th line of the strip is the
        // i-th title.
        for (AutoExpandTextView.Item item : items) {
            sectionTitles.add(item.value);
        }
        letters.setItems(items);
    }

    /**
     * Jumps to the section, returning false for a title that has no apps.
     */
    public boolean scrollToSection(String title) {
        Integer start = sectionStarts.get(title);
        if (start == null) {
            return false;
        }
        if (pagedView != null && pageItemCount > 0) {
            // The page of the first app: a start of 37 with 20 apps a page gives page 1.
            pagedView.snapToPage(start / pageItemCount);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(start);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before sections are set or before layout there is nothing to map a touch to, so the
        // frame's default handling applies.
        if (sectionTitles.isEmpty() || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Lifting or cancelling only hides the indicator; the last jump stays.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.GONE);
            }
            return true;
        }
        // The row comes from the touch height. For example, y 100 on a 540 px strip of 27 titles
        // gives 100 × 27 / 540 = 5. The clamp keeps a finger dragged above or below the strip on
        // the first or last title.
        int index = (int) (event.getY() * sectionTitles.size() / getHeight());
        String title = sectionTitles.get(Math.max(0, Math.min(sectionTitles.size() - 1, index)));
        // The indicator changes only for titles that have apps, so sliding over an empty letter
        // keeps the last one shown.
        if (scrollToSection(title) && indicatorView != null) {
            indicatorView.setText(title);
            indicatorView.setVisibility(View.VISIBLE);
        }
        // Consuming the down event keeps the following moves coming to this view.
        return true;
    }
}
