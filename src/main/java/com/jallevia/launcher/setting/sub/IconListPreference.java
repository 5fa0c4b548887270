/*
 * Shows a single-choice list preference whose rows can carry an icon, a summary and a premium
 * marker, and stores the chosen value as a string. The constructor reads entries, summaries,
 * values, icons and marker flags from styled attributes. onBindView then draws a preview of the
 * stored choice, either its tinted icon or a colour swatch, in the row's widget frame. Three
 * dialog paths exist: the framework builder path through onPrepareDialogBuilder, the
 * MaterialDialog path in showDialog, and showDialogSortAndStyle, and each builds its own adapter
 * over the same arrays. A tap records mClickedDialogEntryIndex, and onDialogClosed turns that
 * index into a value through setValue, which persists it and updates the summary.
 */
package com.jallevia.launcher.setting.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.AlphaPatternDrawable;
import com.model.x.launcher.R;
import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.theme.ThemeUtil;

/**
 * The entry arrays are parallel: index i of entries, summaries, values, icons and primes all
 * describe the same row. The adapters take their row count from mEntries and index summaries and
 * primes by position, so those arrays, when present, need at least as many elements. Icons are
 * length-checked per row.
 */
public class IconListPreference extends DialogPreference {

   Drawable[] mEntryIcons; // Drawables for displaying entries in
    // list
    CharSequence[] mEntries;
    CharSequence[] mEntrySummarys;
    /**
     * Per-row marker: a row is a premium row when its element equals "isPrime". A null element
     * counts as an ordinary row.
     */
    CharSequence[] mEntryPrimes;

    /**
     * Stored strings; findIndexOfValue maps a stored value back to its row through this array.
     */
    CharSequence[] mEntryValues;

    /**
     * Row chosen in the open dialog. Each dialog sets it from the current value when it opens, so
     * it is -1 when that value matches no entry. onDialogClosed reads it to pick the value to
     * store.
     */
    int mClickedDialogEntryIndex;

    private String mValue;
    /**
     * Read from a boolean attribute with default true. When false, marker rows draw no premium
     * badge even if isShowPrime is set.
     */
    boolean isEnablePrimes = true;
    /**
     * True only when at least one element of mEntryPrimes equals "isPrime". It decides whether
     * taps on premium rows go through the billing check or through the analytics call.
     */
    boolean isShowPrime = false;

    /**
     * Read only by showDialog. False makes a tap commit and close at once; true makes a tap only
     * move the check mark until OK is pressed.
     */
    private boolean mShowPositiveButton = false;

    /**
     * Screen density, used to turn dp sizes into pixels for the preview padding, the swatch and
     * the checker cells.
     */
    private float mDensity = 0;

    /**
     * Zero means no swatch. Any other colour makes refreshPreviewColor replace the icon preview
     * with a colour sample, so a fully transparent colour (also 0) shows nothing.
     */
    private int mPreviewColor = 0;

    /**
     * Row view from the latest onBindView; both preview methods do nothing until it is set.
     */
    View mView;

    public IconListPreference(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styled attributes hold the text arrays and flags. This TypedArray is recycled once
        // all of them have been read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IconListPreference, 0, 0);

        Resources res = a.getResources();

        mEntries = a.getTextArray(1);
        mEntrySummarys = a.getTextArray(4);
        mEntryValues = a.getTextArray(5);

        // The icon attribute points to an array resource of drawables, so its raw resource id is
        // read and opened as a second TypedArray.
        TypedValue tv = new TypedValue();
        if (a.getValue(2, tv)) {
            TypedArray iconIds = res.obtainTypedArray(tv.resourceId);
            mEntryIcons = new Drawable[iconIds.length()];
            for (int i = 0; i < mEntryIcons.length; i++) {
                int id = iconIds.getResourceId(i, 0);
                // An element with no resource id leaves a null slot, which the row adapters draw
                // as no image.
                if (id != 0) {
                    mEntryIcons[i] = res.getDrawable(id);
                } else {
                    mEntryIcons[i] = null;
                }
            }
            iconIds.recycle();
        } else {
            mEntryIcons = null;
        }

        mEntryPrimes = a.getTextArray(3);

        isEnablePrimes = a.getBoolean(0, true);
        isShowPrime = false;

        // The scan stops at the first "isPrime" element; for example, primes {null, "", "isPrime"}
        // sets isShowPrime when it reaches index 2.
        if (mEntryPrimes != null) {
            for (int i = 0; i < mEntryPrimes.length; i++) {
                if (mEntryPrimes[i] != null && mEntryPrimes[i].equals("isPrime")) {
                    isShowPrime = true;
                    break;
                }
            }
        }

        a.recycle();

        // Cached once here for the dp-to-pixel conversions used by both preview methods.
        mDensity = getContext().getResources().getDisplayMetrics().density; // screen
        // density
    }

    /**
     * Returns the array of summary to be displayed in the preference list.
     *
     * @return The array of CharSequences to be displayed in the preference
     *         dialog.
     */
    public CharSequence[] getEntrySummarys() {
        return mEntrySummarys;
    }

    /**
     * find the index of value
     *
     * @return the index of value
     */
    private int getValueIndex() {
        return findIndexOfValue(mValue);
    }

    /**
     * Replaces the widget frame's content with one ImageView showing the icon of the stored value,
     * tinted with the theme's primary icon colour.
     */
    private void setPreviewIcon() {

        if (mView == null) {
            return;
        }
        ImageView image = new ImageView(getContext());
        // The preview size comes from a dimension resource, unlike the swatch in
        // refreshPreviewColor, which is a fixed 31 dp.
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.icon_list_preference_preview_width);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        LinearLayout widgetLayout = mView.findViewById(android.R.id.widget_frame);

        if (widgetLayout == null) {
            return;
        }
        widgetLayout.setVisibility(View.VISIBLE);
        // Right padding is 8 dp; at density 2.0 that is 16 px.
        widgetLayout.setPadding(widgetLayout.getPaddingLeft(),
                widgetLayout.getPaddingTop(), (int) (mDensity * 8),
                widgetLayout.getPaddingBottom());

        // The frame is emptied first so that repeated binds don't stack images.
        int count = widgetLayout.getChildCount();
        if (count > 0) {
            widgetLayout.removeViews(0, count);
        }
        widgetLayout.addView(image, layoutParams);
        widgetLayout.setMinimumWidth(0);

        SharedPreferences prefs = getSharedPreferences();
        // Reads the persisted string rather than mValue. With nothing stored, findIndexOfValue
        // gets null and returns -1, so the image stays empty.
        int index = findIndexOfValue(prefs.getString(getKey(), null));

        // The bounds check covers index -1 and icon arrays shorter than the value array.
        if (mEntryIcons != null && mEntryIcons.length > index && index >= 0) {
            image.setImageDrawable(mEntryIcons[index]);
            image.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Swaps one row icon in place and ignores an index past the end. Only index 5 redraws the
     * preview at once; other changes appear on the next bind or dialog.
     */
    public void mEntryIconsChange(int indexid, Drawable drawable) {
        if (mEntryIcons.length > indexid) {
            mEntryIcons[indexid] = drawable;
        }
        if (indexid == 5) {
            setPreviewIcon();
        }
    }

    /**
     * Scans from the last element down, so among duplicate values the highest index wins: for
     * values {"a","b","a"}, "a" gives 2. A null value or a null array gives -1.
     */
    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) {
            for (int i = mEntryValues.length - 1; i >= 0; i--) {
                if (mEntryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mView = view;
        // Order matters here. The icon preview is drawn first, then refreshPreviewColor clears the
        // frame and puts a swatch in its place when a preview colour is set.
        setPreviewIcon();
        refreshPreviewColor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A negative result, or a dialog closed while the index is -1, leaves the value unchanged.
        // The change listener can also veto the new value.
        if (positiveResult && mClickedDialogEntryIndex >= 0
                && mEntryValues != null) {
            String value = mEntryValues[mClickedDialogEntryIndex].toString();
            if (callChangeListener(value) && value != null) {
                setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is kept as a plain string, matching what setValue persists.
        return a.getString(index);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array"
                    + " and an entryValues array.");
        }

        // The dialog opens with the current value checked; -1 checks no row.
        mClickedDialogEntryIndex = getValueIndex();
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {

                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.summary_listview_row,
                            parent, false);
                }
                ImageView image = v.findViewById(R.id.iconId);
                TextView title = v.findViewById(R.id.titleId);
                TextView summary = v.findViewById(R.id.summaryId);
                CheckedTextView checkbox = v.findViewById(R.id.checkboxId);
                ImageView listPrime = v.findViewById(R.id.list_prime);

                // A row layout without a title view is returned as inflated.
                if (title != null) {
                    if (mEntryIcons == null) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setImageDrawable(mEntryIcons.length > position && mEntryIcons[position] != null
                                ? mEntryIcons[position] : null);
                        image.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
                    }

                    title.setText(mEntries[position]);

                    if (mEntrySummarys == null) {
                        summary.setVisibility(View.GONE);
                    } else {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(mEntrySummarys[position]);
                    }

                    // Badge states in this builder path: VISIBLE for an enabled premium row, GONE
                    // when premiums are disabled or no row is premium, and INVISIBLE for an
                    // ordinary row so its title keeps the space a badge would take.
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {
                            if (mEntryPrimes[position] != null
                                    && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                                listPrime.setVisibility(View.VISIBLE);
                            } else if (!isEnablePrimes) {
                                listPrime.setVisibility(View.GONE);
                            } else {
                                listPrime.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            listPrime.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        listPrime.setVisibility(View.GONE);
                    }

                    checkbox.setChecked(mClickedDialogEntryIndex == position);
                }
                return v;
            }

        };

        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When badges are shown, a premium row first calls BillingPrefs; a true
                        // result returns and leaves the selection untouched. Without badges, a
                        // premium row with a non-empty title is reported to LauncherSetting and
                        // then selected normally.
                        if (isShowPrime) {
                            if (mEntryPrimes != null && mEntryPrimes[which] != null
                                    && mEntryPrimes[which].equals("isPrime")) {
                                // Prime Feature
                                String trackLabel = getKey() + mEntryValues[which];
                                boolean isPrime = BillingPrefs.openPrimeFeaturesIfLocked(
                                        (Activity) getContext());
                                if (isPrime) {
                                    return;
                                }
                            }

                        } else if (mEntryPrimes != null &&
                                "isPrime".equals(mEntryPrimes[which])) {
                            if (mEntries != null && !mEntries[which].toString().isEmpty()) {
                                LauncherSetting.GAOnPrimeFeatureEnable(getKey(), mEntries[which].toString(),
                                        getContext());
                            }
                        }
                        // Recording BUTTON_POSITIVE through DialogPreference.onClick makes the
                        // framework report a positive result to onDialogClosed when the dialog is
                        // dismissed.
                        mClickedDialogEntryIndex = which;
                        IconListPreference.this.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    } // end onClick
                });
        // Clears the builder's positive button, since a tap on a row commits by itself.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state type carries only superclass data, so it is passed on as is.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads through onSetInitialValue, so only a non-persistent one
        // needs its value in the saved state.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string wins and mValue is the fallback. Otherwise the XML
        // default is applied and persisted by setValue.
        setValue(restoreValue ? getPersistedString(mValue)
                : (String) defaultValue);
    }

    /**
     * Draws a colour swatch over a checkerboard in the widget frame, so translucent colours show
     * the pattern through. At density 3.0 it is a 93 px square with 24 px right padding and 15 px
     * checker cells.
     */
    public void refreshPreviewColor() {
        if (mPreviewColor == 0 || mView == null) {
            return;
        }

        LinearLayout widgetLayout = (LinearLayout) mView
                .findViewById(android.R.id.widget_frame);

        if (widgetLayout == null) {
            return;
        }

        widgetLayout.setVisibility(View.VISIBLE);
        widgetLayout.setPadding(widgetLayout.getPaddingLeft(),
                widgetLayout.getPaddingTop(), (int) (mDensity * 8),
                widgetLayout.getPaddingBottom());
        widgetLayout.removeAllViews();
        ImageView image = new ImageView(getContext());
        int size = (int) (mDensity * 31);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size); // 31:icon
        // width
        widgetLayout.addView(image, layoutParams);
        widgetLayout.setMinimumWidth(0);
        image.setBackgroundDrawable(new AlphaPatternDrawable((int) (5 * mDensity)));
        image.setImageDrawable(new ColorDrawable(mPreviewColor));
    }

    /**
     * Sets the human-readable entries to be shown in the list from a text
     * array resource. This will be shown in subsequent dialogs.
     * <p>
     * Each entry must have a corresponding index in the entry values.
     *
     * @param entriesResId The resource id of the entries.
     * @see #setEntryValues(int)
     */
    public void setEntries(int entriesResId) {
        // Entries and values need matching order and length, because a row's position selects its
        // value in onDialogClosed.
        mEntries = getContext().getResources().getTextArray(entriesResId);
    }

    /**
     * Sets the icon primes to be shown in the list. no need to consider this
     * parameter if do not need to show primes.
     *
     * @param entryPrimes The primes.
     */
    public void setEntryPrimes(CharSequence[] entryPrimes) {
        mEntryPrimes = entryPrimes;
    }

    /**
     * Sets the human-readable entries summary to be shown in the list.
     *
     * @param entrySummaries The entry summaries.
     */
    public void setEntrySummarys(CharSequence[] entrySummaries) {
        mEntrySummarys = entrySummaries;
    }

    /**
     * Sets the array of values to be displayed in the preference list.
     *
     * @param entryValuesResId The resource id of the array of values.
     */
    public void setEntryValues(int entryValuesResId) {
        mEntryValues = getContext().getResources()
                .getTextArray(entryValuesResId);
    }

    public void setShowPositiveButton(boolean showPositiveButton) {
        mShowPositiveButton = showPositiveButton;
    }

    /**
     * Sets the value of preference.
     *
     * @param value The value to set for preference.
     */
    public void setValue(String value) {
        // Persists before updating the summary. A value matching no entry is still stored, but the
        // previous summary stays.
        mValue = value;
        persistString(value);

        int index = getValueIndex();
        if (index >= 0 && index < mEntries.length) {
            setSummary(mEntries[index]);
        }

    }

    /**
     * Takes effect on the next bind or on an explicit call to refreshPreviewColor.
     */
    public void setmPreviewColor(int previewColor) {
        mPreviewColor = previewColor;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void showDialog(Bundle state) {

        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array"
                    + " and an entryValues array.");
        }

        // A MaterialDialog is shown instead of the framework AlertDialog, so
        // onPrepareDialogBuilder is not used on this path.
        final MaterialDialog dialog = new MaterialDialog(getContext());
        mClickedDialogEntryIndex = getValueIndex();

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {

                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.summary_listview_row,
                            parent, false);
                }
                ImageView image = v.findViewById(R.id.iconId);
                TextView title = v.findViewById(R.id.titleId);
                TextView summary = v.findViewById(R.id.summaryId);
                CheckedTextView checkbox = v.findViewById(R.id.checkboxId);
                ImageView listPrime = v.findViewById(R.id.list_prime);
                ImageView primeIcon = v.findViewById(R.id.prime);

                if (title != null) {
                    if (mEntryIcons == null) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setImageDrawable(mEntryIcons.length > position && mEntryIcons[position] != null
                                ? mEntryIcons[position] : null);
                        image.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
                    }

                    title.setText(mEntries[position]);

                    if (mEntrySummarys == null) {
                        summary.setVisibility(View.GONE);
                    } else {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(mEntrySummarys[position]);
                    }

                    // Unlike the builder path, ordinary rows and disabled premiums hide both
                    // badges with GONE.
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {
                            if (mEntryPrimes[position] != null
                                    && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                                // The row whose title equals the custom sort string shows the
                                // separate prime icon instead of the list badge.
                                if (title.getText().equals(getContext().getResources().getString(R.string.sort_style_custom))) {
                                    listPrime.setVisibility(View.GONE);
                                    primeIcon.setVisibility(View.VISIBLE);
                                } else {
                                    listPrime.setVisibility(View.VISIBLE);
                                }
                            } else if (isEnablePrimes) {
                                listPrime.setVisibility(View.GONE);
                                primeIcon.setVisibility(View.GONE);
                            } else {
                                primeIcon.setVisibility(View.GONE);
                                listPrime.setVisibility(View.GONE);
                            }
                        } else {
                            primeIcon.setVisibility(View.GONE);
                            listPrime.setVisibility(View.GONE);
                        }
                    } else {
                        primeIcon.setVisibility(View.GONE);
                        listPrime.setVisibility(View.GONE);
                    }

                    checkbox.setChecked(mClickedDialogEntryIndex == position);
                }
                return v;
            }
        };

        // Final copy so the click listener can refresh the check marks.
        final BaseAdapter baseAdapter = adapter;

        ListView listView = new ListView(getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isShowPrime) {
                    // Same premium gate as the builder path: a true result from BillingPrefs stops
                    // the tap before anything is recorded.
                    if (mEntryPrimes != null && mEntryPrimes[position] != null
                            && mEntryPrimes[position].equals("isPrime")) {
                        // Prime Feature
                        String trackLabel = getKey() + mEntryValues[position];
                        boolean isPrime = BillingPrefs.openPrimeFeaturesIfLocked(
                                (Activity) getContext());
                        if (isPrime) {
                            return;
                        }
                    }
                } else if (mEntryPrimes != null &&
                        "isPrime".equals(mEntryPrimes[position])) {
                    if (mEntries != null && !mEntries[position].toString().isEmpty()) {
                        LauncherSetting.GAOnPrimeFeatureEnable(getKey(),
                                mEntries[position].toString(), getContext());
                    }
                }
                mClickedDialogEntryIndex = position;

                // With an OK button, a tap only moves the check mark. Otherwise it records a
                // positive button and closes the dialog, and the dismiss handling passes a
                // positive result to onDialogClosed.
                if (mShowPositiveButton) {
                    baseAdapter.notifyDataSetChanged();
                } else {
                    IconListPreference.this.onClick(null,
                            DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            }
        });

        // The preference itself is the dismiss listener, which is how closing this dialog reaches
        // onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.setBackground(new ColorDrawable(Color.parseColor("#EFEFEF")));
        dialog.setTitle(getDialogTitle());
        dialog.setMessage(getDialogMessage());
        dialog.setContentView(listView);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (mShowPositiveButton) {
            // OK commits whatever row the last tap checked, by the same positive-then-dismiss
            // route.
            dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconListPreference.this.onClick(null,
                            DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();

        // Night mode recolours after show(), replacing the light background set above.
        if (SettingData.getNightModeEnable(getContext())) {
            dialog.setNegativeButtonColor(Color.WHITE);
            dialog.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.setting_item_color)));
        }

        // Marks the negative button as the last one clicked right after opening, so a dismiss
        // before any row is committed counts as a cancel.
        IconListPreference.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Variant for the sort-and-style setting: it builds the same rows as showDialog, but has no OK
     * button or dismiss listener. Clicks go through RowClickListener, which calls onDialogClosed
     * itself.
     */
    public void showDialogSortAndStyle() {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array"
                    + " and an entryValues array.");
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        mClickedDialogEntryIndex = getValueIndex();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.summary_listview_row,
                            parent, false);
                }
                ImageView image = v.findViewById(R.id.iconId);
                TextView title = v.findViewById(R.id.titleId);
                TextView summary = v.findViewById(R.id.summaryId);
                CheckedTextView checkbox = v.findViewById(R.id.checkboxId);
                ImageView listPrime = v.findViewById(R.id.list_prime);
                ImageView primeIcon = v.findViewById(R.id.prime);

                if (title != null) {
                    if (mEntryIcons == null) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setImageDrawable(mEntryIcons.length > position && mEntryIcons[position] != null
                                ? mEntryIcons[position] : null);
                        image.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
                    }

                    title.setText(mEntries[position]);

                    if (mEntrySummarys == null) {
                        summary.setVisibility(View.GONE);
                    } else {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(mEntrySummarys[position]);
                    }

                    if (isShowPrime) {
                        if (mEntryPrimes != null) {
                            if (mEntryPrimes[position] != null
                                    && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                                if (title.getText().equals(getContext().getResources().getString(R.string.sort_style_custom))) {
                                    listPrime.setVisibility(View.GONE);
                                    primeIcon.setVisibility(View.VISIBLE);
                                } else {
                                    listPrime.setVisibility(View.VISIBLE);
                                }
                            } else if (isEnablePrimes) {
                                listPrime.setVisibility(View.GONE);
                                primeIcon.setVisibility(View.GONE);
                            } else {
                                primeIcon.setVisibility(View.GONE);
                                listPrime.setVisibility(View.GONE);
                            }
                        } else {
                            primeIcon.setVisibility(View.GONE);
                            listPrime.setVisibility(View.GONE);
                        }
                    } else {
                        primeIcon.setVisibility(View.GONE);
                        listPrime.setVisibility(View.GONE);
                    }

                    checkbox.setChecked(mClickedDialogEntryIndex == position);
                }

                // only the third row stays selectable
                if (position != 2) {
                    v.setEnabled(false);
                }
                return v;
            }

        };

        ListView listView = new ListView(getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new RowClickListener(this, dialog));

        dialog.setBackground(new ColorDrawable(Color.parseColor("#EFEFEF")));
        dialog.setTitle(getDialogTitle());
        dialog.setMessage(getDialogMessage());
        dialog.setContentView(listView);
        dialog.setNegativeButton(R.string.cancel, new CancelClickListener(this, dialog));
        dialog.show();

        if (SettingData.getNightModeEnable(getContext())) {
            dialog.setNegativeButtonColor(Color.WHITE);
            dialog.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.setting_item_color)));
        }

        // Same reset to a negative result as in showDialog.
        IconListPreference.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Carries mValue across state saves for non-persistent preferences. The string is written
     * after the superclass data and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }


    /**
     * Commits a tap from showDialogSortAndStyle directly. It records the row, marks button -1
     * (BUTTON_POSITIVE), dismisses the dialog, then calls onDialogClosed(true), which runs
     * setValue for that row.
     */
    static class RowClickListener implements AdapterView.OnItemClickListener {

        final IconListPreference preference;

        final MaterialDialog dialog;

        RowClickListener(IconListPreference preference, MaterialDialog dialog)
        {
            this.preference = preference;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long id)
        {
            // Same premium gate as the other dialogs: a true result from BillingPrefs returns
            // before the index is recorded.
            if(preference.isShowPrime)
            {
                if(preference.mEntryPrimes != null && preference.mEntryPrimes[i] != null && preference.mEntryPrimes[i].equals("isPrime"))
                {
                    String s = preference.getKey() + String.valueOf(preference.mEntryValues[i]);
                    Activity activity = (Activity)(preference.getContext());
                    if(BillingPrefs.openPrimeFeaturesIfLocked(activity))
                        return;
                }
            } else
            if(preference.mEntryPrimes != null && "isPrime".equals(preference.mEntryPrimes[i]) && preference.mEntries != null && !preference.mEntries[i].toString().isEmpty())
                LauncherSetting.GAOnPrimeFeatureEnable(preference.getKey(), preference.mEntries[i].toString(), preference.getContext());
            preference.mClickedDialogEntryIndex = i;
            preference.onClick(null, -1);
            dialog.dismiss();
            preference.onDialogClosed(true);
        }
    }

    /**
     * Only closes the dialog; the preference argument is not kept.
     */
    static class CancelClickListener implements View.OnClickListener {

        final MaterialDialog dialog;

        CancelClickListener(IconListPreference preference, MaterialDialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
}
