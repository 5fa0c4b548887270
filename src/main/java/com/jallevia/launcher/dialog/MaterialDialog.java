/*
 * Builds a material-style dialog on top of MaterialDialog2, with chained setters that return this.
 * Most setters only store a value in the superclass's fields for when the dialog is built. Title,
 * message, background, cancel and dismiss setters also push the value into the live dialog once it
 * exists. The back-key setting lives here and is applied every time show() runs, after the
 * superclass has shown the dialog.
 */
package com.jallevia.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midelor.util.MaterialDialog2;
import com.model.x.launcher.R;

/**
 * The material-style dialog of the launcher's settings and edit mode: a title, a message or a
 * content view, and up to two buttons. Values set before the first show() are applied when the
 * dialog is built; title, message, cancel and dismiss settings made later reach the shown dialog.
 */
public class MaterialDialog extends MaterialDialog2 {

    /**
     * True until setCancel changes it; show() applies it after the superclass has shown the
     * dialog.
     */
    private boolean cancelable = true;

    public MaterialDialog(Context context) {
        super(context);
    }

    /**
     * Can be null, since isShowing treats a null dialog as not showing.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Keeps the title for the build; once dialogViews exists, the title view of the live window is
     * also updated and made visible.
     */
    public MaterialDialog setTitle(CharSequence text) {
        title = text;
        if (dialogViews != null) {
            TextView view = (TextView) dialog.getWindow().findViewById(R.id.title);
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MaterialDialog setMessage(CharSequence text) {
        message = text;
        if (dialogViews != null) {
            ((TextView) dialog.getWindow().findViewById(R.id.message)).setText(text);
        }
        return this;
    }

    /** Without a listener the button just closes the dialog. */
    @Override
    public MaterialDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        // A null listener is swapped for one that dismisses, so the button never does nothing.
        super.setPositiveButton(textRes, listener != null ? listener : dismissOnClick());
        return this;
    }

    /** A button left of the positive one, in grey; without a listener it just closes the dialog. */
    public MaterialDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        // Each call builds a new button and drops the earlier one, so only the last text and
        // listener are kept.
        negativeButton = new Button(context);
        // -2 is wrap_content for width and height; gravity 17 below is Gravity.CENTER, and alpha
        // 222 makes the text a near-black grey.
        buttonParams = new LinearLayout.LayoutParams(-2, -2);
        negativeButton.setLayoutParams(buttonParams);
        negativeButton.setBackgroundResource(R.drawable.button);
        negativeButton.setText(textRes);
        negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        negativeButton.setTextSize(14.0f);
        negativeButton.setGravity(17);
        negativeButton.setOnClickListener(listener != null ? listener : dismissOnClick());
        return this;
    }

    /**
     * Each call gives a fresh listener whose click closes this dialog.
     */
    private View.OnClickListener dismissOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /**
     * Has effect only if the positive button already exists, so call it after setPositiveButton;
     * otherwise nothing happens.
     */
    public MaterialDialog setPositiveButtonColor(int color) {
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    /**
     * Same rule: call it after setNegativeButton, because every new negative button starts in the
     * default grey.
     */
    public MaterialDialog setNegativeButtonColor(int color) {
        if (negativeButton != null) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    /** A view in place of the message. */
    public MaterialDialog setContentView(View view) {
        contentView = view;
        return this;
    }

    /** A view in place of the whole dialog content, title and message included. */
    public MaterialDialog setView(View view) {
        customView = view;
        return this;
    }

    /** A list of items in place of the message; a tap on an item is passed to the listener. */
    public MaterialDialog setItems(String[] items, AdapterView.OnItemClickListener listener) {
        // The listener gets the index into items; nothing here dismisses the dialog on a tap.
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        return setContentView(listView);
    }

    public MaterialDialog setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        return this;
    }

    /** Leaves only the content view visible: no card and no window background behind it. */
    public void removeBackground() {
        // The transparent drawable is also stored, so a dialog built later gets no background
        // either.
        backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().findViewById(R.id.material_background).setBackground(null);
        }
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /** Whether the back key closes the dialog. */
    public MaterialDialog setCancel(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    /**
     * Runs after super.show(), which must leave dialog set, so the stored back-key choice
     * overrides whatever the superclass applied.
     */
    @Override
    public void show() {
        super.show();
        dialog.setCancelable(cancelable);
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }
}
