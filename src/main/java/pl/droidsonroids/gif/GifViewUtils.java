package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class GifViewUtils {
    static class BaseAttributes {
        boolean enabled;
        final int loopCount;

        /**
         * Used for a null AttributeSet and in edit mode: disabled, with loop count -1.
         */
        BaseAttributes() {
            this.enabled = false;
            this.loopCount = -1;
        }

        BaseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray array = view.getContext().obtainStyledAttributes(attrs, R$styleable.gifViewAttrs, defStyleAttr, defStyleRes);
            this.enabled = array.getBoolean(0, false);
            // -1 means no loop count was set. readAttributes applies only values of 0 or more.
            this.loopCount = array.getInt(2, -1);
            // The array must not be read after recycle().
            array.recycle();
        }
    }

    static class DrawableAttributes extends BaseAttributes {
        final int backgroundResId;
        final int srcResId;

        DrawableAttributes() {
            this.srcResId = 0;
            this.backgroundResId = 0;
        }

        DrawableAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            // Each call may already put a GIF on the view. src is read before background.
            this.srcResId = DrawableAttributes.readResourceId(view, attrs, true);
            this.backgroundResId = DrawableAttributes.readResourceId(view, attrs, false);
        }

        // returns the resource id only when it could not be loaded as a GIF
        private static int readResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {
            String attrName = isSrc ? "src" : "background";
            // Gives 0 when the attribute is missing or is not a resource reference.
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attrName, 0);
            return resId > 0 && GifViewUtils.RESOURCE_TYPES.contains(view.getResources().getResourceTypeName(resId)) && !GifViewUtils.setGifFromResource(view, isSrc, resId) ? resId : 0;
        }
    }

    static final List<String> RESOURCE_TYPES;

    static {
        // Only resources of these types are tried as GIFs. Any other type makes setGifFromResource
        // return false.
        RESOURCE_TYPES = Arrays.asList("raw", "drawable", "mipmap");
    }

    /**
     * Scale is the screen dpi divided by the resource density. For example, 480 dpi over 160 gives
     * 3.0.
     */
    static float getDensityScale(Resources resources, int resId) {
        TypedValue value = new TypedValue();
        resources.getValue(resId, value, true);
        int density = value.density;
        // A density of 0 is treated as 160 (0xA0).
        if(density == 0) {
            density = 0xA0;
        }
        else if(density == 0xFFFF) {
            density = 0;
        }
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        // If either density is non-positive, the result is 1.0f.
        return density > 0 && densityDpi > 0 ? ((float)densityDpi) / ((float)density) : 1.0f;
    }

    static DrawableAttributes readAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Layout preview and views without attributes get the defaults, and nothing is loaded.
        if(attrs == null || view.isInEditMode()) {
            return new DrawableAttributes();
        }
        DrawableAttributes attributes = new DrawableAttributes(view, attrs, defStyleAttr, defStyleRes);
        int loopCount = attributes.loopCount;
        // The loop count reaches the GIFs that readResourceId has just set on the view.
        if(loopCount >= 0) {
            GifViewUtils.setDrawableFrame(loopCount, view.getDrawable());
            GifViewUtils.setDrawableFrame(loopCount, view.getBackground());
        }
        return attributes;
    }

    /**
     * Returns true only if the drawable was built and set on the view. A missing or unreadable
     * resource returns false.
     */
    static boolean setGifFromResource(ImageView view, boolean isSrc, int resId) {
        Resources resources = view.getResources();
        if(resources == null) {
            return false;
        }
        try {
            if(!GifViewUtils.RESOURCE_TYPES.contains(resources.getResourceTypeName(resId))) {
                return false;
            }
            GifDrawable gifDrawable = new GifDrawable(resources, resId);
            if(isSrc) {
                view.setImageDrawable(gifDrawable);
            }
            else {
                view.setBackground(gifDrawable);
            }
            return true;
        }
        catch(Resources.NotFoundException | IOException e) {
            return false;
        }
    }

    static boolean setGifFromUri(ImageView view, Uri uri) {
        if(uri == null) {
            return false;
        }
        try {
            // Returns false for a null uri or an IOException, and the current image is left in
            // place.
            view.setImageDrawable(new GifDrawable(GifInfoHandle.openUri(view.getContext().getContentResolver(), uri), null, null, true));
            return true;
        }
        catch(IOException e) {
            return false;
        }
    }

    /**
     * A null drawable, or one that is not a GifDrawable, is ignored.
     */
    static void setDrawableFrame(int loopCount, Drawable drawable) {
        if(drawable instanceof GifDrawable) {
            ((GifDrawable)drawable).infoHandle.setLoopCount(loopCount);
        }
    }
}
