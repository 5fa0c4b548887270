package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A preference whose widget is a view given at run time, e.g. the icon of the theme in use. Each
 * time the row is bound, its listener may set that view first.
 */
public class CustomPreference extends Preference {

    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible(Preference preference);
    }

    private OnPreferenceVisibleListener mVisibleListener;
    private View mWidgetView;
    private ViewGroup mWidgetFrame;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    /** Shows the view in the row's widget area; a bound row takes it at once. */
    public void setWidgetLayout(View view) {
        mWidgetView = view;
        if (mWidgetFrame != null) {
            showWidget();
        }
    }

    public View getWidgetView() {
        return mWidgetView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mWidgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (mVisibleListener != null) {
            mVisibleListener.onPreferenceVisible(this);
        }
        showWidget();
    }

    private void showWidget() {
        if (mWidgetFrame == null || mWidgetView == null) {
            return;
        }
        if (mWidgetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWidgetView.getParent()).removeView(mWidgetView);
        }
        mWidgetFrame.removeAllViews();
        int size = (int) (getContext().getResources().getDisplayMetrics().density * 32);
        mWidgetFrame.addView(mWidgetView, new ViewGroup.LayoutParams(size, size));
        mWidgetFrame.setVisibility(View.VISIBLE);
    }
}
