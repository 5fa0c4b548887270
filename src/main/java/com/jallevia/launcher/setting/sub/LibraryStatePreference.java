/*
 * Shows a settings row with a checkbox and two radio buttons for the swipe-up gesture, built from
 * a custom layout. onCreateView inflates and finds the views and must run before onBindView, which
 * loads the stored checkbox and gesture values into them. The three listener classes read mContext
 * and the two buttons directly and write each change back through SettingData.
 */
package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

public class LibraryStatePreference extends Preference {

    Context mContext;

    /**
     * Package-private so the listener classes can enable, disable and clear them.
     */
    RadioButton mLeftButton, mRightButton;
    private CheckBox mCheckBox;
    View viewGroup;
    private TextView textView;

    public LibraryStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryStatePreference(Context context) {
        this(context, null);
    }


    public LibraryStatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Listeners are detached first so the setChecked calls below restore the stored state
        // without writing it back to the settings.
        mCheckBox.setOnCheckedChangeListener(null);
        mLeftButton.setOnCheckedChangeListener(null);
        mRightButton.setOnCheckedChangeListener(null);

        boolean open = SettingData.getSwipeUpOpenAppLibraryOrDrawer(getContext());

        mCheckBox.setChecked(open);
        int steup = SettingData.getGuestureSwipeUp(mContext);
        // A stored 17 checks the left button and a 4 checks the right. Any other value, such as
        // the "0" written on uncheck, leaves both buttons as they already are.
        if (steup == 17) {
            mLeftButton.setChecked(true);
            mRightButton.setChecked(false);
        } else if (steup == 4) {
            mLeftButton.setChecked(false);
            mRightButton.setChecked(true);
        }

        mLeftButton.setEnabled(open);
        mRightButton.setEnabled(open);

        mLeftButton.setOnCheckedChangeListener(new SwipeUpLeftCheckedListener(this));
        mRightButton.setOnCheckedChangeListener(new SwipeUpRightCheckedListener(this));
        mCheckBox.setOnCheckedChangeListener(new LibraryCheckBoxCheckedListener(this));
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and returned in place of the view from super, so the title is
        // copied in by hand and hidden when empty.
        viewGroup = li.inflate(R.layout.pref_library_mode_head, null);
        mLeftButton = (RadioButton) viewGroup.findViewById(R.id.display_mode_light);
        mRightButton = (RadioButton) viewGroup.findViewById(R.id.display_mode_dark);
        mCheckBox = (CheckBox) viewGroup.findViewById(android.R.id.checkbox);
        textView = (TextView)viewGroup.findViewById(android.R.id.title);
        if(textView != null) {
            final CharSequence title = getTitle();
            if (TextUtils.isEmpty(title)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }
        }
        return viewGroup;
    }


}
