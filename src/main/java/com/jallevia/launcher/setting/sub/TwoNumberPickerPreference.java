package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * A {@link android.preference.Preference} that displays two number pickers as a dialog.
 */
public class TwoNumberPickerPreference extends DialogPreference {
	
	private TextView mTitle1View, mTitle2View;			// UI elements for titles
	private int mValue1, mValue2;						// values of the two numbers
	private int mMinValue1, mMaxValue1;					// min and max values of first number, inclusive
	private int mMinValue2, mMaxValue2;					// min and max values of second number, inclusive
    private String mTitle1, mTitle2;					// titles of number pickers
    
	private NumberPicker mPicker1, mPicker2;			// UI elements for number pickers
	private int mDefaultValue1, mDefaultValue2;			// default values for number pickers
	
	/**
	 * Constructor for the two number picker preference.
	 * 
	 * @param context	Context of view
	 * @param attrs		Attributes specified in the XML
	 */
	public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // layout resource of dialog
        setDialogLayoutResource(R.layout.two_number_picker_preference_layout);
        
        // obtain attributes: min/max ranges, title names, default values
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TwoNumberPickerPreference, 0, 0); 
        // Attribute indexes 0 to 4 follow the order in the TwoNumberPickerPreference styleable.
        // Each range attribute must reference an int array of at least two items, read as {min,
        // max}.
        int min_id = array.getResourceId(3, 0);
        int[] min = array.getResources().getIntArray(min_id);
        
        mMinValue1 = min[0];
        mMaxValue1 = min[1];
  
        int max_id = array.getResourceId(4, 0);
        int[] max = array.getResources().getIntArray(max_id);
        
        mMinValue2 = max[0];
        mMaxValue2 = max[1];
  
        // A -1 resource id means no default was given in XML.
        int def_id = array.getResourceId(0, -1); 
        if (def_id != -1) {
	        int[] def = array.getResources().getIntArray(def_id);
	        
	        mDefaultValue1 = def[0];
	        mDefaultValue2 = def[1];
        }
        // no default value is set: fall back to the minimum values
        else {
        	mDefaultValue1 = mMinValue1;
        	mDefaultValue2 = mMinValue2;
        }
        
        mTitle1 = array.getString(1);
        mTitle2 = array.getString(2); 
        
        array.recycle();
	}
	
	/**
	 * Computes the string representation of the two number pickers' values.
	 * 
	 * @param value1	Value of first number picker
	 * @param value2	Value of second number picker
	 * @return			String format of values
	 */
	private String getValueString(int value1, int value2) {
		// Persisted format, e.g. 3 and 5 give "3 x 5"; setValueFromStr parses this exact
		// separator.
		return value1 + " x " + value2;
	}
	
	/**
	 * Sets the values of the number pickers.
	 * 
	 * @param value1	Value of first number picker
	 * @param value2	Value of second number picker
	 */
	private void setValue(int value1, int value2) {
		// Clamps into the inclusive range, e.g. with range 2..6, 9 becomes 6 and 0 becomes 2, so
		// the pickers never get an out-of-range value.
		value1 = value1 < mMinValue1 ? mMinValue1 : value1 > mMaxValue1 ? mMaxValue1 : value1;
		value2 = value2 < mMinValue2 ? mMinValue2 : value2 > mMaxValue2 ? mMaxValue2 : value2;
		
		mValue1 = value1;
		mValue2 = value2;
		
		// persist value in format "value1 x value2"
		String value = getValueString(value1, value2);
		// Persisting happens on every set, including initial load and restore.
		persistString(value);
		setSummary(value);		
	}
	
	/**
	 * Sets the values of the number pickers from persisted string value.
	 * 
	 * @param value		Persisted value of the preference
	 */
	private void setValueFromStr(String value) {
		
		// value is in the format: "value1 x value2"
		int[] val;
		// Values must be plain integers around " x "; other text makes Integer.parseInt throw
		// NumberFormatException.
		int index = value.indexOf(" x ");

		// separator not found
		if (index == -1) {
			val = null;
		}
		// parse old value into two numbers
		else {
			val = new int[2];
			val[0] = Integer.parseInt(value.substring(0, index));
			val[1] = Integer.parseInt(value.substring(index + " x ".length()));
		}
		
		// When the separator is missing val is null, so this line throws NullPointerException.
		setValue(val[0], val[1]);
	}
	
	/**
	 * Sets the views in the dialog with values and min/max values.
	 * 
	 * @param view		Dialog view
	 */
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
        
        mPicker1 = (NumberPicker) view.findViewById(R.id.picker1);
        // Range and value must be set before the titles are bound. setMinValue and setMaxValue
        // come before setValue so the value lies within the new range.
        mPicker1.setWrapSelectorWheel(true);
        mPicker1.setMinValue(mMinValue1);
        mPicker1.setMaxValue(mMaxValue1);
        mPicker1.setValue(mValue1);
        
        mPicker2 = (NumberPicker) view.findViewById(R.id.picker2);
        mPicker2.setWrapSelectorWheel(true);
        mPicker2.setMinValue(mMinValue2);
        mPicker2.setMaxValue(mMaxValue2);
        mPicker2.setValue(mValue2);
    
        mTitle1View = (TextView) view.findViewById(R.id.title1);
        mTitle1View.setText(mTitle1);
        mTitle2View = (TextView) view.findViewById(R.id.title2);
        mTitle2View.setText(mTitle2);
	}
	
	/**
	 * Gets values of number pickers when dialog is closed and persists the values.
	 * 
	 * @param positiveResult		True if dialog exits with a positive option (e.g. OK)
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
 		super.onDialogClosed(positiveResult);
		
		if (positiveResult) {
			// Reads the pickers only on a positive result; cancelling keeps the previous values.
			int[] values = {mPicker1.getValue(), mPicker2.getValue()};
	
			// check if change listener allows the new values to be committed
	        if (callChangeListener(values)) {
	            setValue(values[0], values[1]);
	        }
		}
	}
	
	/**
	 * Returns the default value string built from the stored default values.
	 * 
	 * @param a		type of array
	 * @param index	index of private resource ID field
	 */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
    	// Ignores the XML attribute and returns the defaults from the constructor in the persisted
    	// string format.
    	return mDefaultValue1 + " x " + mDefaultValue2;
    }  

    /**
     * Restores the preference state from a previously saved state.
     * 
     * @param state		The saved state
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // restore state of views
        if (state != null && state.getClass().equals(SavedState.class)) {
        	SavedState myState = (SavedState) state;
        	super.onRestoreInstanceState(myState.getSuperState());
        	
	        // recover preference values
	        setValueFromStr(myState.valueStr); 
        }
        
        // not our saved state: let the super class handle it
        else {
        	super.onRestoreInstanceState(state);
        }
    }
    
    /**
     * Saves current state of the preference.
     * 
     * @return			Saved state as parcelable
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // preference is persisted, so don't need to save state
        if (isPersistent()) {
            return superState;
        }

        SavedState myState = new SavedState(superState);
        myState.valueStr = getValueString(mValue1, mValue2);;
        return myState;
    }
    
    /**
     * Sets initial values for preference from persisted values when they exist.
     * 
     * @param restorePersistedValue		Restore persisted values
     * @param defaultValue				Preference's default value
     */
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, 
			Object defaultValue) {
		// The default string is built first so it serves as fallback when nothing has been
		// persisted.
		String valueStr = getValueString(mDefaultValue1, mDefaultValue2);;
		
        if (restorePersistedValue) {
            // use the default values if nothing has been persisted yet
        	valueStr = this.getPersistedString(valueStr);
    	}
		setValueFromStr(valueStr);
    }
	
    /**
     * Saved state of the dialog box
     */
    private static class SavedState extends Preference.BaseSavedState {
    	String valueStr;

        /**
         * Constructor
         * 
         * @param superState	Previous saved state of dialog box
         */
    	public SavedState(Parcelable superState) {
            super(superState);
        }
 
    	/**
    	 * Constructor
    	 * 
    	 * @param source	Incoming parcel of stored values
    	 */
        public SavedState(Parcel source) {
            super(source);
            // The field read order must match writeToParcel: superclass data first, then valueStr.
            valueStr = source.readString();
        }
 
        /**
         * Writes saved values to a parcel.
         * 
         * @param dest			Outgoing parcel of stored values
         * @param flags			Optional flags
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(valueStr);
        }
 
        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        @SuppressWarnings("all")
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
    }
}
