package rennebex;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.model.x.launcher.R;

/**
 * Shown only on the first capture attempt. Its OK button continues into the capture.
 */
public class TipsOverlay implements ScrollOverlay {
    ShotListener listener;
    private Context context;
    private boolean hidden = true;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private WindowManager windowManager;

    public TipsOverlay(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the SDK level, with API 26 and above taking the first value.
        if (Build.VERSION.SDK_INT >= 26) {
            this.layoutParams.type = 2038;
        } else {
            this.layoutParams.type = 2002;
        }
        this.layoutParams.format = 1;
        this.layoutParams.flags = 8;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_tips, null);
        // The listener has to be set before OK is pressed, because the click casts it to
        // ScreenshotService.
        this.rootView.findViewById(R.id.action_ok).setOnClickListener(new TipsOkListener(this));
    }

    public void setListener(ShotListener listener) {
        this.listener = listener;
    }

    /**
     * The view must be attached, because WindowManager.removeView throws for a view it does not
     * hold.
     */
    public void hide() {
        this.windowManager.removeView(this.rootView);
        this.hidden = true;
    }

    /**
     * Removes the view only if it is shown, and marks it hidden.
     */
    public void close() {
        if (!this.hidden) {
            this.windowManager.removeView(this.rootView);
            this.hidden = true;
        }
    }

    public void show() {
        // Detaching first lets show() be called again without addView throwing for a view that is
        // already added.
        if (this.rootView.getParent() != null) {
            this.windowManager.removeView(this.rootView);
        }
        this.windowManager.addView(this.rootView, this.layoutParams);
        this.hidden = false;
    }
}
