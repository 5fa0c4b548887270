/*
 * Dialog that shows a caller-chosen layout in the HoloLightAlert style and passes taps on its rate
 * and later buttons to listeners set afterwards. The inner click handlers read the listener fields
 * at click time, so setRateListener and setLaterListener may be called after construction. Title
 * and message text are set through setters that skip views the layout lacks.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

public class RateDialog extends Dialog {
    private View.OnClickListener laterListener;
    private View.OnClickListener rateListener;
    private TextView messageView;
    private TextView rateButton;
    private TextView titleView;

    /**
     * The layout given by layoutId must contain R.id.rate and R.id.latter, because their click
     * listeners are set without a null check.
     */
    public RateDialog(Context context, int layoutId) {
        super(context, R.style.HoloLightAlert);
        setContentView(layoutId);

        final LinearLayout bg = (LinearLayout) findViewById(R.id.rate_background);
        this.rateButton = (TextView) findViewById(R.id.rate);
        final TextView laterButton = (TextView) findViewById(R.id.latter);
        this.titleView = (TextView) findViewById(R.id.rate_title);
        this.messageView = (TextView) findViewById(R.id.rate_msg);
        final TextView cancelButton = (TextView) findViewById(R.id.latter);
        // Rate taps only go to rateListener and leave the dialog open, so the caller decides
        // whether to dismiss it.
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateDialog.this.rateListener != null)
                    RateDialog.this.rateListener.onClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateDialog.this.laterListener != null)
                    RateDialog.this.laterListener.onClick(v);
                // The dialog is dismissed even when no later listener was set.
                RateDialog.this.dismiss();
            }
        });
    }

    public void setLaterListener(View.OnClickListener listener) {
        this.laterListener = listener;
    }

    public void setRateListener(View.OnClickListener listener) {
        this.rateListener = listener;
    }

    public void setMessage(String msg) {
        if (this.messageView != null)
            this.messageView.setText(msg);
    }

    public void setDialogTitle(String title) {
        if (this.titleView != null)
            this.titleView.setText(title);
    }
}
