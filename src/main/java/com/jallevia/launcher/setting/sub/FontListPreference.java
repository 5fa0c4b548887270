/*
 * A dialog preference that lets the user pick one font from a merged font list and stores the
 * choice as a string. The list is loaded from UserFonts when the dialog is first built or after
 * resetArrayList. A background task fills a per-position Typeface cache for the list adapter, and
 * rows load their font directly until that cache is ready. Tapping a row closes the dialog as a
 * positive result, and onDialogClosed passes the entry's save string through the change listener
 * to setValue, which persists it and shows the entry's display text as the summary.
 */
package com.jallevia.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.SelfFontBean;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
	/**
	 * Position of the selected row in mArrayList, or -1 when the stored value matches no entry;
	 * set when the dialog is built and on each row click.
	 */
	private int mClickedDialogEntryIndex;
	private String mValue;
	private ArrayList<SelfFontBean> mArrayList;
	private PackageManager packageManager = null;
	private ProgressBarAsyncTask mAsyncTask;
	private Context mContext;
	/**
	 * Typeface cache holding one entry per mArrayList entry in the same order;
	 * ProgressBarAsyncTask writes it on a background thread and the adapter reads it on the UI
	 * thread.
	 */
	private List<TypeInfo> mTypeInfoList;
	private ListAdapter adapter;
	/**
	 * Set by resetArrayList; makes the next onPrepareDialogBuilder reload both the font list and
	 * the cache, and is cleared there.
	 */
	private boolean isReset = false;

	public FontListPreference(Context context) {
		this(context, null);
	}

	public FontListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The stored theme font is a ';'-separated record; only records with at least five fields
		// set a summary, built from the first three, so "A;B;C;D;E" shows as "A[B][C]".
		String currentFont = SettingData.getThemeSelectFont(mContext);
		if (currentFont != null && !currentFont.isEmpty()) {
			String[] fonts = currentFont.split(";");
			if (fonts != null && fonts.length >= 5) {
				StringBuffer buffer = new StringBuffer();
				if (fonts[0] != null) {
					buffer.append(fonts[0]);
				}
				if (fonts[1] != null) {
					buffer.append("[");
					buffer.append(fonts[1]);
					buffer.append("]");
				}
				if (fonts[2] != null) {
					buffer.append("[");
					buffer.append(fonts[2]);
					buffer.append("]");
				}
				setSummary(buffer.toString());
			}
		}
	}

	/**
	 * 获取当前字体的Index
	 * 
	 * @return
	 */
	private int getValueIndex() {
		if (mValue == null || mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0)
			return -1;
		// Searches from the end, so when several entries share a save string the last one wins; -1
		// is returned when none match or the list is not loaded yet.
		for (int i = mArrayList.size() - 1; i >= 0; i--) {
			if (mArrayList.get(i).getSavePrefStr().equals(mValue)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A negative index means no row was picked or the stored value was not found, so nothing
		// is saved.
		if (positiveResult && mClickedDialogEntryIndex >= 0) {
			if (mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0)
				return;
			String value = mArrayList.get(mClickedDialogEntryIndex).getSavePrefStr();
			// The listener can veto the change by returning false, in which case the value is
			// neither stored nor shown.
			if (callChangeListener(value)) {
				if (value != null) {
					setValue(value);
				}
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// The font list is loaded lazily on the first dialog and kept for later ones unless
		// resetArrayList was called.
		if (isReset || mArrayList == null || mArrayList.isEmpty()) {
			UserFonts userFonts = UserFonts.GetInstance();
			mArrayList = userFonts.GetMergerList(mContext);
		}
		if (isReset || mTypeInfoList == null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0) {
			// The cache is built off the UI thread; until it finishes, rows load their typeface
			// directly in getView.
			mAsyncTask = new ProgressBarAsyncTask();
			mAsyncTask.execute();
		}
		isReset = false;
		// This check comes after the load, so an empty merged font list makes opening the dialog
		// throw.
		if (mArrayList == null || mArrayList.isEmpty()) {
			throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
		}
		mClickedDialogEntryIndex = getValueIndex();

		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mArrayList.size();
			}

			@Override
			public Object getItem(int position) {
				return mArrayList.get(position).mShowStr;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView title = null;
				CheckedTextView image = null;
				View view = convertView;
				// A new row is inflated only when convertView is absent or not a CheckedTextView;
				// the text, typeface and check mark below are set only on a freshly inflated row.
				if (convertView == null || !(convertView instanceof CheckedTextView)) {
					view = LayoutInflater.from(getContext()).inflate(R.layout.font_listview_row, parent, false);
					title = (TextView) view.findViewById(R.id.titleId);
					image = (CheckedTextView) view.findViewById(R.id.checkboxId);
				}
				if (title != null) {
					title.setText(mArrayList.get(position).mShowStr);

					// The cache has one entry per font, in list order. The catch covers an index
					// past the end by falling back to direct loading.
					if (mTypeInfoList == null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0) {
						setTextTypefaceSecondMethod(title, position);
					} else {
						try {
							title.setTypeface(mTypeInfoList.get(position).typeface, mTypeInfoList.get(position).typefaceStyle);
						} catch (Exception e) {
							setTextTypefaceSecondMethod(title, position);
						}
					}
					image.setChecked(mClickedDialogEntryIndex == position);
				}
				return view;
			}

			private void setTextTypefaceSecondMethod(TextView title, int position) {

				// Loads this row's font on demand; if it returns null the TextView keeps its
				// current typeface.
				Typeface tp = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(position).mFontName, mArrayList.get(position).mStyle, mArrayList.get(position).mPackageName,
						mArrayList.get(position).mPackagePath, mArrayList.get(position).mFontPath, packageManager);

				if (tp != null) {
					title.setTypeface(tp, UserFonts.getFontStyleInte(mArrayList.get(position).mStyle));
				}
			}
		};

		builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reports the tap as the positive button so that dismissing the dialog reaches
				// onDialogClosed with positiveResult true and the tapped row is saved.
				mClickedDialogEntryIndex = which;
				FontListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dialog.dismiss();
			}
		});

		// The OK button is removed because a row tap already confirms the choice.
		builder.setPositiveButton(null, null);
	}

	// 保存页面状态
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference already keeps its value in SharedPreferences, so mValue goes
		// into the saved state only for a non-persistent one.
		if (isPersistent()) {
			return superState;
		}
		final SavedState myState = new SavedState(superState);
		myState.value = mValue;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The exact class is checked so that state saved by the superclass alone goes straight
		// back to it.
		if ((state != null) && state.getClass().equals(SavedState.class)) {
			SavedState myState = (SavedState) state;
			super.onRestoreInstanceState(myState.getSuperState());
			setValue(myState.value);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	// 默认值
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the persisted string is read with the current mValue as fallback;
		// otherwise the declared default from onGetDefaultValue is used and persisted.
		setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
	}

	// 下次打开对话框时重新加载数据
	public void resetArrayList() {
		isReset = true;
	}

	public void setValue(String value) {
		mValue = value;
		persistString(value);
		// Before the first dialog the list is not loaded, so the index is -1 and the summary set
		// in the constructor stays.
		final int index = getValueIndex();
		if (index >= 0) {
			setSummary(mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0 ? null : mArrayList.get(index).mShowStr);
		}
	}

	/**
	 * Carries mValue across instance-state save and restore; the string is written after the
	 * superclass state and read back in the same order.
	 */
	private static class SavedState extends BaseSavedState {
		String value;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel source) {
			super(source);
			value = source.readString();
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(value);
		}
	}

	/**
	 * 字体缓存信息
	 */
	private class TypeInfo {
		private Typeface typeface;
		private int typefaceStyle;

		public TypeInfo(Typeface typeface, int typefaceStyle) {
			super();
			this.typeface = typeface;
			this.typefaceStyle = typefaceStyle;
		}

	}

	/**
	 * 异步任务，缓存字体信息
	 */
	private class ProgressBarAsyncTask extends
			AsyncTask<Integer, Integer, List<TypeInfo>> {
		@Override
		protected List<TypeInfo> doInBackground(Integer... arg0) {
			if (mArrayList == null || mArrayList.isEmpty()) {
				return mTypeInfoList;
			}
			if (mTypeInfoList == null) {
				mTypeInfoList = new ArrayList<TypeInfo>();
			}
			mTypeInfoList.clear();

			// 字体样式缓存
			List<TypeInfo> temp = new ArrayList<FontListPreference.TypeInfo>();

			for (int i = 0; i < mArrayList.size(); i++) {
				Typeface fo = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(i).mFontName, mArrayList.get(i).mStyle, mArrayList.get(i).mPackageName,
						mArrayList.get(i).mPackagePath, mArrayList.get(i).mFontPath, packageManager);
				if (fo != null) {
					int fontStyleInte = UserFonts.getFontStyleInte(mArrayList.get(i).mStyle);
					temp.add(new TypeInfo(fo, fontStyleInte));
				} else {
					// A font that fails to load still gets a placeholder, so positions in the
					// cache keep matching positions in mArrayList.
					temp.add(new TypeInfo(null, Typeface.NORMAL));
				}
			}
			mTypeInfoList.addAll(temp);
			return mTypeInfoList;
		}

		@Override
		protected void onPostExecute(List<TypeInfo> result) {
			// Redraws the list if it is showing, so rows pick up the cached typefaces.
			if (adapter != null) {
				BaseAdapter bas = (BaseAdapter) adapter;
				bas.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}
}
