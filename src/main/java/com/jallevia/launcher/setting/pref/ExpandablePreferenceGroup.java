/*
 * A preference group that shows its child preferences inline on the same list only while expanded,
 * and toggles that state on each click. onBindView keeps a weak handle on the bound row and sets
 * the arrow to match the state. onClick flips the flag and asks the framework to rebuild the list,
 * which reads the flag back through isOnSameScreenAsChildren. When the click expands the group, it
 * also scrolls the enclosing ListView to the group's row after a short delay.
 */
package com.jallevia.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.model.x.launcher.R;

import java.lang.ref.WeakReference;

public class ExpandablePreferenceGroup extends PreferenceGroup {
    /**
     * Expanded state; false at construction, so children stay hidden until the first click, and
     * also used by onBindView to pick the arrow.
     */
    private boolean mSameScreen;
    /**
     * Row view from the latest bind, held weakly so the group does not keep a recycled or
     * destroyed list row alive; onClick starts its walk up to the ListView from here.
     */
    private WeakReference<View> mWeakImageView;

    public ExpandablePreferenceGroup(Context context) {
        super(context, null);
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ExpandablePreferenceGroup);
        a.getBoolean(0, true);
        a.recycle();
        setLayoutResource(R.layout.preference_expandable);
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        this.mWeakImageView = new WeakReference<>(view);
        super.onBindView(view);
        ImageView iv = (ImageView) view.findViewById(R.id.expander);
        if (iv != null) {
            iv.setImageResource(this.mSameScreen ? R.drawable.ic_action_arrow_up : R.drawable.ic_action_arrow_down);
        }
    }

    @Override // android.preference.Preference
    protected void onClick() {
        super.onClick();
        this.mSameScreen = !this.mSameScreen;
        // Makes the adapter flatten the hierarchy again, at which point isOnSameScreenAsChildren
        // decides whether the children are added as rows.
        notifyHierarchyChanged();
        if (this.mSameScreen && this.mWeakImageView != null) {
            // Walk up the view hierarchy to find the enclosing ListView
            Object parent = this.mWeakImageView.get();
            ListView listView = null;
            while (true) {
                if (parent == null) {
                    break;
                } else if (parent instanceof ListView) {
                    listView = (ListView) parent;
                    break;
                } else {
                    parent = ((View) parent).getParent();
                }
            }
            if (listView != null) {
                // getPositionForView gives a negative result when the view is not a child of the
                // list, so the clamp sends the scroll to row 0 in that case.
                final int position = Math.max(0, listView.getPositionForView(this.mWeakImageView.get()));
                final ListView listView2 = listView;
                // The 100 ms delay lets the rebuilt list lay out its new rows before scrolling;
                // any exception from the scroll is ignored.
                listView.postDelayed(new Runnable() {
                    public final void run() {
                        try {
                            listView2.smoothScrollToPosition(position, 0);
                        } catch (Throwable t) {
                        }
                    }
                }, 100);
            }
        }
    }

    @Override // android.preference.PreferenceGroup
    protected boolean isOnSameScreenAsChildren() {
        return this.mSameScreen;
    }
}
