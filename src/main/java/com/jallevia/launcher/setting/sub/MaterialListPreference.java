/*
 * Replaces ListPreference's dialog with a MaterialDialog whose content is a single-choice ListView
 * over the entries. A row tap records a positive click, writes the row index into ListPreference's
 * private mClickedDialogEntryIndex field by reflection, and dismisses the dialog. The dismiss
 * listener then turns that index into the stored value. With a PreferenceManager the preference's
 * own dismiss handling does this; without one, a local listener reads the field back and calls
 * setValue, and mWhich carries the button code from the tap to the dismiss.
 */
package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

import java.lang.reflect.Field;

public class MaterialListPreference extends ListPreference {

	private Context mContext;
	private MaterialDialog mDialog;
    /**
     * Last button code passed to onClick. It starts as BUTTON_NEGATIVE so a dismiss with no row
     * tapped commits nothing in the fallback path.
     */
    private int mWhich;


    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mWhich = DialogInterface.BUTTON_NEGATIVE;
		mContext = context;
    }
    public MaterialListPreference(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        this.mWhich = DialogInterface.BUTTON_NEGATIVE;
		mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        mWhich =  which;
    }

    @Override
    public void showDialog(Bundle state) {
        // Fails before any dialog is built when either array is missing.
        if (getEntries() == null || getEntryValues() == null){
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        mDialog = new MaterialDialog(mContext);
        // This is -1 when the current value matches no entry, and then no row shows as checked.
        final int preselect = findIndexOfValue(getValue());
        // Rows come straight from getEntries(), and the check mark follows the index fixed when
        // the dialog opened, not later taps.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getEntries().length;
            }
            @Override
            public Object getItem(int position) {
                return getEntries()[position];
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.md_listitem_launcher_singlechoice, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.title)).setText(getEntries()[position]);
                if (convertView.findViewById(R.id.control) instanceof CheckedTextView)
                    ((CheckedTextView) convertView.findViewById(R.id.control)).setChecked(preselect == position);
                return convertView;
            }
        };
        ListView list = new ListView(getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the click as positive before the dismiss, so the dismiss handling commits
                // the choice.
                onClick(null, DialogInterface.BUTTON_POSITIVE);
                if (position >= 0 && getEntryValues() != null) {
                    try {
                        // store the chosen index in ListPreference's private field
                        Field clickedDialogEntryIndex = ListPreference.class
                            .getDeclaredField("mClickedDialogEntryIndex");
                        clickedDialogEntryIndex.setAccessible(true);
                        clickedDialogEntryIndex.set(MaterialListPreference.this, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mDialog.dismiss();
            }
        });
        // DialogPreference is itself a dismiss listener, and it is used only when the preference
        // is attached to a manager.
        if (getPreferenceManager() != null) {
            mDialog.setOnDismissListener(this);
        } else {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mWhich == DialogInterface.BUTTON_POSITIVE) {
                        // Stays 0 if the reflective read throws, so then the first entry value is
                        // committed. For example, tapping row 2 of three entries reads back 2 and
                        // stores getEntryValues()[2].
                        int value = 0;
                         try {
                            Field clickedDialogEntryIndex = ListPreference.class
                                .getDeclaredField("mClickedDialogEntryIndex");
                            clickedDialogEntryIndex.setAccessible(true);
                            value = (Integer) clickedDialogEntryIndex.get(MaterialListPreference.this);
                        } catch (Exception e) {
                        }
                        if (value >= 0 && getEntryValues() != null) {
                            String finalValue = getEntryValues()[value].toString();
                            // The value is set only if the change listener accepts it.
                            if (callChangeListener(finalValue)) {
                                setValue(finalValue);
                            }
                        }
                     }
                }
            });
        }
        MaterialDialog builder = mDialog;
        builder.setTitle(getDialogTitle());
        builder.setMessage(getDialogMessage());
        builder.setContentView(list);

        // Cancel only dismisses and leaves mWhich as it was.
        builder.setNegativeButton(R.string.cancel, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });


        mDialog.show();


    }

}
