/*
 * Builds a material-style alert dialog from a custom layout through chained setters. The setters
 * only record values until show. The first show creates DialogViews, which shows the AlertDialog,
 * replaces its content with the inflated layout and copies the stored values into the views. Later
 * show calls redisplay the same dialog. setTitle and setMessage also update the live views once
 * they exist, and dismiss needs show to have run first.
 */
package com.welrovan.sidebar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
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

public class NoticeDialog {
    /**
     * Null until the first show; once set, setters write straight into the dialog's views.
     */
    private DialogViews viewHolder;
    private Context context;
    private boolean canceledOnTouchOutside = true;
    /**
     * Selects between building the dialog and showing the existing one again.
     */
    private boolean shown = false;
    private int titleResId;
    private CharSequence titleText;
    private int messageResId;
    private CharSequence messageText;
    private View customView;
    /**
     * Zero in titleColor, titleSize, titleResId, messageResId or backgroundResId means not set, so
     * that value is skipped when the dialog is built.
     */
    private int titleColor = 0;
    private int titleSize = 0;
    private int backgroundResId;
    private Drawable background;
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    private View contentView;
    private LinearLayout.LayoutParams buttonParams;
    private Button positiveButton;
    private Button negativeButton;

    public NoticeDialog(Context context) {
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 1.5 gives 18.0 + 0.5, so 18, and 9 dp gives
     * 13.5 + 0.5, so 14.
     */
    private int dpToPx(float dips) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dips * scale) + 0.5f);
    }

    /**
     * dialog is created by the first show, so an earlier call throws a NullPointerException.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public NoticeDialog setMessage(int resId) {
        messageResId = resId;
        if (viewHolder != null) {
            viewHolder.setMessageText(resId);
        }
        return this;
    }

    public NoticeDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }

    /**
     * Each call replaces the previous button, and only a button created before the first show is
     * added. The night mode preference picks the background. The second LayoutParams, with margins
     * 2, 0, 12 and 9 dp, replaces the plain one.
     */
    public NoticeDialog addButton(int resId, View.OnClickListener onClickListener) {
        positiveButton = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveButton.setLayoutParams(params);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_enable", false))
            positiveButton.setBackgroundResource(R.drawable.night_button);
        else
            positiveButton.setBackgroundResource(R.drawable.button);
        positiveButton.setTextColor(context.getResources().getColor(R.color.eye_protection_bg_color));
        positiveButton.setText(resId);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextSize(14.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dpToPx(2), 0, dpToPx(12), dpToPx(9));
        positiveButton.setLayoutParams(layoutParams);
        positiveButton.setOnClickListener(onClickListener);

        return this;
    }

    public NoticeDialog setTitle(int resId) {
        titleResId = resId;
        if (viewHolder != null) {
            viewHolder.setTitleText(resId);
        }
        return this;
    }

    /**
     * Later calls redisplay the existing dialog without applying changed settings again.
     */
    public void show() {
        if (!shown) {
            viewHolder = new DialogViews();
        } else {
            dialog.show();
        }
        shown = true;
    }

    /**
     * Its constructor does all the building and reads the outer fields as they are at that moment.
     */
    private class DialogViews {
        private Window window;
        private TextView titleView;

        private TextView messageView;

        DialogViews() {
            // The dialog is shown before its content is replaced. Clearing the focus flags and
            // requesting a visible soft input let a text field in the content receive the
            // keyboard.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window = dialog.getWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_materialdialog, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(view);
            dialog.setCancelable(true);

            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    PixelFormat.TRANSLUCENT);

            titleView = (TextView) window.findViewById(R.id.title);
            messageView = (TextView) window.findViewById(R.id.message);
            LinearLayout buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

            // A custom view replaces every child of the content container.
            if (customView != null) {
                LinearLayout contentView = (LinearLayout) window.findViewById(R.id.contentView);
                contentView.removeAllViews();
                contentView.addView(customView);
            }

            if (titleResId != 0) {
                titleView.setText(titleResId);
            }

            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }

            if (titleSize != 0) {
                titleView.setTextSize(titleSize);
            }

            // titleText is set after the resource id, so it wins when both are set; the title is
            // hidden only when neither is set.
            if (titleText != null) {
                titleView.setText(titleText);
            }

            if ((titleText == null) && (titleResId == 0)) {
                titleView.setVisibility(View.GONE);
            }

            if (messageResId != 0) {
                messageView.setText(messageResId);
            }

            if (messageText != null) {
                messageView.setText(messageText);
            }
            // A negative button goes to index 1 with a 12 dp left margin when the layout already
            // has a child, and is appended otherwise.
            if (positiveButton != null) {
                buttonLayout.addView(positiveButton);
            }
            if (buttonParams != null && negativeButton != null) {
                if (buttonLayout.getChildCount() > 0) {
                    buttonParams.setMargins(dpToPx(12), 0, 0, dpToPx(9));
                    negativeButton.setLayoutParams(buttonParams);
                    buttonLayout.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(buttonParams);
                    buttonLayout.addView(negativeButton);
                }
            }

            if ((negativeButton == null) && (positiveButton == null)) {
                buttonLayout.setVisibility(View.GONE);
            }

            // A Drawable background replaces a resource background when both are set;
            // setBackground exists from API 16, and older levels use setBackgroundDrawable.
            if (backgroundResId != 0) {
                LinearLayout materialBackground = (LinearLayout) window.findViewById(R.id.material_background);
                materialBackground.setBackgroundResource(backgroundResId);
            }
            if (background != null) {
                LinearLayout materialBackground = (LinearLayout) window.findViewById(R.id.material_background);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    materialBackground.setBackground(background);
                } else {
                    //noinspection deprecation
                    materialBackground.setBackgroundDrawable(background);
                }
            }
            if (contentView != null) {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The ListView's height becomes the sum of its rows, each measured unconstrained,
                // plus the dividers, so the dialog shows every row. Three 48 px rows with 2 px
                // dividers give 144 + 2 * 2 = 148.
                if (contentView instanceof ListView) {
                    ListView contentListView = (ListView) contentView;
                    ListAdapter listAdapter = contentListView.getAdapter();
                    if (listAdapter != null) {
                        int totalHeight = 0;
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            View listItem = listAdapter.getView(i, null, contentListView);
                            if (listItem != null) {
                                listItem.measure(0, 0);
                                totalHeight += listItem.getMeasuredHeight();
                            }
                        }
                        ViewGroup.LayoutParams listViewParam = contentListView.getLayoutParams();
                        int dividerTotalHeight = contentListView.getDividerHeight() * (listAdapter.getCount() - 1);
                        listViewParam.height = totalHeight + dividerTotalHeight;
                        contentListView.setLayoutParams(listViewParam);
                    }
                }
                LinearLayout messageContentView = (LinearLayout) window.findViewById(R.id.message_content_view);
                if (messageContentView != null) {
                    messageContentView.removeAllViews();
                    messageContentView.addView(contentView);
                }
                // An AutoCompleteTextView placed directly in the container takes focus, so the
                // keyboard requested above goes to it.
                for (int i = 0; i < messageContentView.getChildCount(); i++) {
                    if (messageContentView.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView viewTemp = (AutoCompleteTextView) messageContentView.getChildAt(i);
                        viewTemp.setFocusable(true);
                        viewTemp.requestFocus();
                        viewTemp.setFocusableInTouchMode(true);
                    }
                }
            }

            // Captured at build time; later changes to these fields do not reach the dialog.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }

        public void setMessageText(int resId) {
            messageView.setText(resId);
        }

        public void setTitleText(int resId) {
            titleView.setText(resId);
        }
    }
}
