package rennebex;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.model.x.launcher.R;

/**
 * A full-window overlay that shows a capture preview. It ignores its listener.
 */
public class PreviewOverlay implements ScrollOverlay {
    public ImageView previewImage;
    /**
     * ScreenshotService reads this to decide whether to hide the preview.
     */
    public boolean hidden = true;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private WindowManager windowManager;

    public void setListener(ShotListener shotListener) {
    }

    public PreviewOverlay(Context context) {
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
        this.layoutParams.systemUiVisibility = 512;
        this.layoutParams.gravity = 83;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_preview, null);
        this.previewImage = (ImageView) this.rootView.findViewById(R.id.shot_preview_img);
        LinearLayout total = (LinearLayout) this.rootView.findViewById(R.id.shot_preview_total);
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
     * Removes the view only if it is shown, and leaves hidden unchanged.
     */
    public void close() {
        if (!this.hidden) {
            this.windowManager.removeView(this.rootView);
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
