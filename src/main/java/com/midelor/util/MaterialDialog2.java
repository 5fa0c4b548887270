/*
 * Builds a custom-styled AlertDialog from settings collected before it is first shown. Setters
 * such as setTitle, setMessage and setPositiveButton store their values in fields. The first
 * show() constructs DialogViews, which creates and shows the AlertDialog, inflates the dialog
 * layout into its window and copies the stored settings into the views. Later show() calls
 * redisplay the same dialog, and setTitle or setMessage called after that update the live views
 * directly. dismiss() needs a prior show(), since the dialog field is set only there.
 */
package com.midelor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

public class MaterialDialog2 {
    protected AlertDialog dialog;
    protected DialogViews dialogViews;
    protected View customView;
    protected LinearLayout.LayoutParams buttonParams;
    protected Button negativeButton;
    protected Button positiveButton;
    protected CharSequence message;
    protected int messageResId;
    protected CharSequence title;
    protected int titleResId;
    protected Drawable backgroundDrawable;
    protected int backgroundResId;
    protected DialogInterface.OnDismissListener dismissListener;
    protected View contentView;
    /**
     * Set by the first show(); after that, show() reuses the existing dialog instead of rebuilding
     * the views.
     */
    protected boolean shown = false;
    protected boolean cancelOnTouchOutside = true;
    protected Context context;
    /**
     * When true, the window becomes a system alert so it can appear over other apps. Android
     * requires the overlay permission for this (see IconUtils.canDrawOverlays).
     */
    protected boolean overlayWindow = false;

    /**
     * Holds the views of one built dialog. Its constructor performs the whole build, reading the
     * outer fields at that moment. Later changes are not applied, except title and message text.
     */
    protected class DialogViews {
        private LinearLayout buttonLayout;
        private TextView messageView;
        private TextView titleView;
        private Window window;

        DialogViews(DialogClickListener dialogClickListener) {
            dialog = new AlertDialog.Builder(context).create();
            // Set before show() so the window is added with this type.
            if (overlayWindow) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
            // AlertDialog blocks the soft keyboard when it has no editable content. Clearing these
            // flags lets the window take focus and open the keyboard for the custom content.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(4);
            this.window = dialog.getWindow();
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_materialdialog, null);
            inflate.setFocusable(true);
            inflate.setFocusableInTouchMode(true);
            this.window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            this.window.setContentView(inflate);
            dialog.setCancelable(true);
            new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, -3);
            this.titleView = (TextView) this.window.findViewById(R.id.title);
            this.messageView = (TextView) this.window.findViewById(R.id.message);
            this.buttonLayout = (LinearLayout) this.window.findViewById(R.id.buttonLayout);
            if (customView != null) {
                LinearLayout linearLayout = (LinearLayout) this.window.findViewById(R.id.contentView);
                linearLayout.removeAllViews();
                linearLayout.addView(customView);
            }
            // The resource title is applied first, so a CharSequence title overrides it when both
            // are set. With neither set, the title view is hidden.
            if (titleResId != 0) {
                this.titleView.setText(titleResId);
            }
            if (title != null) {
                this.titleView.setText(title);
            }
            if (title == null && titleResId == 0) {
                this.titleView.setVisibility(View.GONE);
            }
            // Likewise, a CharSequence message wins over a resource message.
            if (messageResId != 0) {
                this.messageView.setText(messageResId);
            }
            if (message != null) {
                this.messageView.setText(message);
            }
            // The positive button is added first. A negative button, which also needs
            // buttonParams, is then inserted at index 1 after it with a 12 dp left margin, or
            // added alone.
            if (positiveButton != null) {
                this.buttonLayout.addView(positiveButton);
            }
            if (!(buttonParams == null || negativeButton == null)) {
                if (this.buttonLayout.getChildCount() > 0) {
                    buttonParams.setMargins(dpToPx(12.0f), 0, 0, dpToPx(9.0f));
                    negativeButton.setLayoutParams(buttonParams);
                    this.buttonLayout.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(buttonParams);
                    this.buttonLayout.addView(negativeButton);
                }
            }
            // With no buttons, the whole button row is hidden.
            if (negativeButton == null && positiveButton == null) {
                this.buttonLayout.setVisibility(View.GONE);
            }
            if (backgroundResId != 0) {
                ((LinearLayout) this.window.findViewById(R.id.material_background)).setBackgroundResource(backgroundResId);
            }
            // A background drawable is applied after the resource, so it replaces the resource
            // when both are set.
            if (backgroundDrawable != null) {
                ((LinearLayout) this.window.findViewById(R.id.material_background)).setBackgroundDrawable(backgroundDrawable);
            }
            if (contentView != null) {
                View view = contentView;
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    ListAdapter adapter = listView.getAdapter();
                    if (adapter != null) {
                        // Size the list to show all of its rows at once
                        int i = 0;
                        for (int i2 = 0; i2 < adapter.getCount(); i2++) {
                            View view2 = adapter.getView(i2, null, listView);
                            // measure(0, 0) passes unspecified size specs, so each row reports its
                            // natural height.
                            view2.measure(0, 0);
                            i += view2.getMeasuredHeight();
                        }
                        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                        // Dividers sit only between rows: three 40 px rows with a 1 px divider
                        // give 120 + 2 = 122 px.
                        layoutParams.height = i + (listView.getDividerHeight() * (adapter.getCount() - 1));
                        listView.setLayoutParams(layoutParams);
                    }
                }
                LinearLayout linearLayout2 = (LinearLayout) this.window.findViewById(R.id.message_content_view);
                if (linearLayout2 != null) {
                    linearLayout2.removeAllViews();
                    linearLayout2.addView(view);
                }
                // Any autocomplete field directly inside the content area takes focus, so typing
                // can start at once.
                for (int i3 = 0; i3 < linearLayout2.getChildCount(); i3++) {
                    if (linearLayout2.getChildAt(i3) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) linearLayout2.getChildAt(i3);
                        autoCompleteTextView.setFocusable(true);
                        autoCompleteTextView.requestFocus();
                        autoCompleteTextView.setFocusableInTouchMode(true);
                    }
                }
            }
            // Applied last, while the dialog is already showing.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }

        /**
         * Used by setMessage after the first show() to update the live dialog.
         */
        public void setMessageText(int i) {
            this.messageView.setText(i);
        }

        public void setTitleText(int i) {
            this.titleView.setText(i);
        }
    }

    public MaterialDialog2(Context context) {
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5 + 0.5 = 14 px.
     */
    protected int dpToPx(float f) {
        return (int) ((f * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Before show(), only the id is stored; after it, the visible text changes too.
     */
    public MaterialDialog2 setMessage(int i) {
        this.messageResId = i;
        if (this.dialogViews != null) {
            this.dialogViews.setMessageText(i);
        }
        return this;
    }

    /**
     * Replaces any earlier positive button. The first layout params are overwritten by ones with 2
     * dp left, 12 dp right and 9 dp bottom margins. Must be called before the first show(), since
     * only that call adds the button.
     */
    public MaterialDialog2 setPositiveButton(int i, android.view.View.OnClickListener onClickListener) {
        this.positiveButton = new Button(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.positiveButton.setLayoutParams(layoutParams);
        this.positiveButton.setBackgroundResource(R.drawable.button);
        this.positiveButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.positiveButton.setText(i);
        this.positiveButton.setGravity(17);
        this.positiveButton.setTextSize(14.0f);
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(dpToPx(2.0f), 0, dpToPx(12.0f), dpToPx(9.0f));
        this.positiveButton.setLayoutParams(layoutParams);
        this.positiveButton.setOnClickListener(onClickListener);
        return this;
    }

    public MaterialDialog2 setTitle(int i) {
        this.titleResId = i;
        if (this.dialogViews != null) {
            this.dialogViews.setTitleText(i);
        }
        return this;
    }

    public void show() {
        if (this.shown) {
            this.dialog.show();
        } else {
            // DialogViews' constructor shows the dialog itself, so no separate show() call is
            // needed here.
            this.dialogViews = new DialogViews(null);
        }
        this.shown = true;
    }
}
