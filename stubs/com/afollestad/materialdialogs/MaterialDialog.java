package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for material-dialogs 0.8.6.2, which is served but built on the old support library:
 * the dialog with the builder members the code calls, drawn by the platform's AlertDialog. A
 * button tap goes to the ButtonCallback and then, unless autoDismiss is off, closes the dialog.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;
    private int mSelectedIndex;

    /**
     * Has no onAny, which the library's ButtonCallback also offers for any button.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /** Told of the chosen item when the positive button is tapped; true accepts the choice. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice singleChoiceCallback;
        ButtonCallback callback;
        Theme theme = Theme.LIGHT;
        int titleColor;
        int contentColor;
        boolean hasTitleColor;
        boolean hasContentColor;
        boolean cancelable = true;
        boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes only resource ids; the library's Builder also takes CharSequence title, content
         * and button texts.
         */
        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            neutralText = context.getText(textRes);
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            hasTitleColor = true;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            hasContentColor = true;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mBuilder = builder;
        mSelectedIndex = builder.selectedIndex;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<CharSequence>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (mSelectedIndex >= 0) {
                list.setItemChecked(mSelectedIndex, true);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap only records the choice; with no positive button and autoDismiss on,
                    // the library reports it at once and closes.
                    mSelectedIndex = position;
                }
            });
            setView(list);
        }
        setCancelable(builder.cancelable);
        DialogInterface.OnClickListener none = null;
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, none);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, none);
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, none);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (final int which : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL}) {
            Button button = getButton(which);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButton(which, v);
                    }
                });
            }
        }
        TextView message = (TextView) findViewById(android.R.id.message);
        if (message != null && mBuilder.hasContentColor) {
            message.setTextColor(mBuilder.contentColor);
        }
        int titleId = getContext().getResources().getIdentifier("alertTitle", "id", "android");
        TextView title = titleId == 0 ? null : (TextView) findViewById(titleId);
        if (title != null && mBuilder.hasTitleColor) {
            title.setTextColor(mBuilder.titleColor);
        }
    }

    private void onButton(int which, View button) {
        boolean dismiss = mBuilder.autoDismiss;
        // Here the choice is reported only through the positive button, so items without positive
        // text never reach onSelection.
        if (which == BUTTON_POSITIVE && mBuilder.singleChoiceCallback != null && mSelectedIndex >= 0) {
            dismiss &= mBuilder.singleChoiceCallback.onSelection(this, button, mSelectedIndex, mBuilder.items[mSelectedIndex]);
        }
        if (mBuilder.callback != null) {
            if (which == BUTTON_POSITIVE) {
                mBuilder.callback.onPositive(this);
            } else if (which == BUTTON_NEGATIVE) {
                mBuilder.callback.onNegative(this);
            } else {
                mBuilder.callback.onNeutral(this);
            }
        }
        if (dismiss) {
            dismiss();
        }
    }
}
