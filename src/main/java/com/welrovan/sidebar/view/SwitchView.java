/*
 * A settings row inflated from a layout that shows a title and either an on/off image or a time
 * label, selected by a styled boolean attribute. setChecked and setTitleEnabled set appearance
 * without notifying anyone, while a tap on the content area flips the checked state and reports to
 * the listener registered with setCallback, passing the id given there. Taps do nothing until a
 * callback is set, or after setTitleEnabled(false).
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.x.launcher.R;

public class SwitchView extends FrameLayout implements View.OnClickListener {

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean showSwitchIcon = false;
    private boolean checked = false;
    private boolean enabledState = true;
    private String title;

    private RelativeLayout contentLayout;
    private View divider;
    private TextView titleView;
    private ImageView switchImage;
    private RelativeLayout timeLayout;
    private TextView timeText;
    
    private OnSwitchChangeListener callback;
    private int callbackId;

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute index 0 is read as the switch-icon flag and index 1 as the title; other
        // indices are ignored.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.iconStyleable);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                showSwitchIcon = typedArray.getBoolean(i, false);
            } else if (attr == 1) {
                title = typedArray.getString(attr);
            }
        }
        typedArray.recycle();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The layout is inflated without attaching, so its root can be added explicitly below as
        // the single child.
        View initInflaterView = layoutInflater.inflate(R.layout.switch_view, this, false);
        contentLayout = (RelativeLayout) initInflaterView.findViewById(R.id.eye_content);
        contentLayout.setOnClickListener(this);
        divider = initInflaterView.findViewById(R.id.eye_protection_divider);
        titleView = (TextView)initInflaterView.findViewById(R.id.eye_title);
        titleView.setText(title);
        switchImage = (ImageView)initInflaterView.findViewById(R.id.eye_switch);
        timeLayout = (RelativeLayout) initInflaterView.findViewById(R.id.eye_time);
        timeText = (TextView)initInflaterView.findViewById(R.id.time);

        // When the flag is true the switch image is hidden and the time area shows; otherwise the
        // time area is hidden.
        if (showSwitchIcon) {
            switchImage.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        addView(initInflaterView);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * true 开启，false 关闭
     */
    public void setChecked(boolean checked) {
        // This updates only the state and the image; unlike a tap, it does not call the callback.
        this.checked = checked;
        Drawable color;
        if (checked) {
            color = getResources().getDrawable(R.drawable.switch_press);
        } else {
            color = getResources().getDrawable(R.drawable.switch_normal);
        }
        switchImage.setBackgroundDrawable(color);
    }

    public void setDividerVisible(boolean visible) {
        if (divider == null) return;
        // INVISIBLE rather than GONE keeps the divider's space, so the row height does not change.
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleEnabled(boolean enabled) {
        int color = getResources()
                .getColor(enabled ? R.color.switch_title_dark_color : R.color.switch_title_gray_color);
        titleView.setTextColor(color);
        setEnabled(enabled);
        // enabledState is what onClick checks, so a disabled title also blocks toggling.
        enabledState = enabled;
    }
    
    public void setCallback(OnSwitchChangeListener callback, int callbackId) {
        this.callback = callback;
        this.callbackId = callbackId;
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void onClick(View v) {
        // The listener is cast to EyeProtectionActivity before being called, so a callback of any
        // other type fails with ClassCastException on the first tap.
        if (callback != null && enabledState) {
            // In time-label mode the checked flag still flips, but the hidden image is not
            // updated.
            checked = !checked;
            if (!showSwitchIcon) {
                Drawable color;
                if (checked) {
                    color = getResources().getDrawable(R.drawable.switch_press);
                } else {
                    color = getResources().getDrawable(R.drawable.switch_normal);
                }
                switchImage.setBackgroundDrawable(color);
            }
            ((EyeProtectionActivity) callback).onSwitchChanged(v, callbackId);
        }
    }

    public interface OnSwitchChangeListener {
        /**
         * Receives the tapped view and the id registered with setCallback.
         */
        void onSwitchChanged(View view, int id);
    }
}
