/*
 * Builder collects string and colour resource ids, and show creates the MaterialDialog, applies
 * them, shows it and returns a wrapper whose dismiss closes that dialog. The wrapper is made
 * before the buttons, so the positive click can hand it to the listener, which then decides
 * whether to dismiss.
 */
package lib.dialog.base;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * A dialog with a title, a message, a negative button that closes it and a positive button that
 * calls its listener, set up through the Builder.
 */
public class DeepSaverFragment {

    public interface PositiveListener {
        void onPositive(DeepSaverFragment dialog);
    }

    /**
     * The dialog this wrapper was shown with; each show makes a new one.
     */
    private final MaterialDialog mDialog;

    private DeepSaverFragment(MaterialDialog dialog) {
        mDialog = dialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * All ids default to 0, which show treats as unset for the buttons and their colours.
         */
        private int mTitle;
        private int mMessage;
        private int mPositiveText;
        private int mNegativeText;
        private int mPositiveColor;
        private int mNegativeColor;
        private PositiveListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleRes) {
            mTitle = titleRes;
            return this;
        }

        public Builder setMessage(int messageRes) {
            mMessage = messageRes;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            mPositiveText = textRes;
            return this;
        }

        public Builder setNegativeText(int textRes) {
            mNegativeText = textRes;
            return this;
        }

        /** The colour resource of the positive button's text. */
        public Builder setPositiveColor(int colorRes) {
            mPositiveColor = colorRes;
            return this;
        }

        public Builder setNegativeColor(int colorRes) {
            mNegativeColor = colorRes;
            return this;
        }

        public Builder setPositiveListener(PositiveListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * Each call builds and shows a separate dialog, so one Builder can show several.
         */
        public DeepSaverFragment show() {
            MaterialDialog dialog = new MaterialDialog(mContext);
            final DeepSaverFragment fragment = new DeepSaverFragment(dialog);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            // A button is added only when its text id is non-zero, and its colour only when the
            // button exists and the colour id is non-zero; colours are resolved to values through
            // ContextCompat.
            if (mNegativeText != 0) {
                dialog.setNegativeButton(mNegativeText, null);
                if (mNegativeColor != 0) {
                    dialog.setNegativeButtonColor(ContextCompat.getColor(mContext, mNegativeColor));
                }
            }
            if (mPositiveText != 0) {
                // Without a listener, the positive button is given no click handler of its own.
                dialog.setPositiveButton(mPositiveText, mPositiveListener == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the wrapper, not the raw dialog, so the listener can call
                        // dismiss.
                        mPositiveListener.onPositive(fragment);
                    }
                });
                if (mPositiveColor != 0) {
                    dialog.setPositiveButtonColor(ContextCompat.getColor(mContext, mPositiveColor));
                }
            }
            dialog.show();
            return fragment;
        }
    }
}
