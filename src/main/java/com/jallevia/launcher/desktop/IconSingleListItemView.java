/*
 * Shows one row of theme icons, each slot being a FrameLayout whose first child is an ImageView.
 * bind() puts placeholders in the slots and starts an ImageLoaderTask. The task turns each decimal
 * resource id into a Bitmap in the background at the density picked in the constructor and caches
 * it in this view through weak references. On the UI thread it fills the slots, disabling those
 * left without a bitmap. Binding a new position cancels the running task, while the same position
 * keeps it; background work first waits while mPauseWork is set under mPauseWorkLock.
 */
package com.jallevia.launcher.desktop;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class IconSingleListItemView extends LinearLayout {
    /**
     * The last started task; its mId tells bind whether this view already shows that row.
     */
    private ImageLoaderTask mTask;
    private int mResourceLayoutId = R.layout.icon_single_list_item_view;
    private Context mContext;
    private int mColumnNum = 5;
    private LinearLayout mLayout;
    /**
     * Cache kept by this view across binds, keyed by resource id string; weak references let
     * bitmaps be collected, and a collected or null entry is decoded again.
     */
    private HashMap<String, WeakReference<Bitmap>> mBitmapList = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * Density used to request icon drawables, raised one step on screens at least 600 dp wide.
     */
    private int mIconDpi;

    private Resources mResources;

    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();

    public IconSingleListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSingleListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        final TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.IconSingleListItemView, defStyle, 0);
        // Styleable index 1 supplies the layout to inflate and index 0 the column count.
        mResourceLayoutId = a.getResourceId(1, mResourceLayoutId);
        mColumnNum = a.getInt(0, mColumnNum);
        a.recycle();

        // Inflate layout
        final LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(mResourceLayoutId, this);
        // The inflated layout's first child is the container whose children are the icon slots.
        mLayout = (LinearLayout) getChildAt(0);

        // Get icon size
        mIconDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Smallest screen width in dp. For example, 1200 px at density 2.0 gives 600 dp, which
        // counts as wide.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        float density = dm.density;
        int sWdp = (int) (screenWidth / density);
        int mTwPtsCorrect = 600;
        // Known buckets step up one level (the TV density goes to XHIGH); other values are scaled
        // by 1.5 and rounded, so 420 becomes 630.
        if (sWdp >= mTwPtsCorrect) { // this applies to all tablets - regardless
            // of actual density
            switch (mIconDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    mIconDpi = DisplayMetrics.DENSITY_MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    mIconDpi = DisplayMetrics.DENSITY_HIGH;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    mIconDpi = DisplayMetrics.DENSITY_XHIGH;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    mIconDpi = DisplayMetrics.DENSITY_XHIGH;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    mIconDpi = DisplayMetrics.DENSITY_XXHIGH;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    mIconDpi = DisplayMetrics.DENSITY_XXXHIGH;
                    break;
                default:
                    mIconDpi = (int) (mIconDpi * 1.5f + 0.5f);
            }
        }
    }

    class ImageLoaderTask extends AsyncTask<String, String, HashMap<String, Bitmap>> {
        int mId;
        ArrayList<WeakReference<ImageView>> mViewList;
        ArrayList<String> drawableNameList;
        String mThemePkgName;

        /**
         * Runs on the UI thread and loads the theme's resources once per view. If the package is
         * missing they stay null, and no icon can be decoded.
         */
        public ImageLoaderTask(int id, ArrayList<String> drawableNameList, ArrayList<WeakReference<ImageView>> views, String pkgName) {
            mId = id;
            mViewList = views;
            this.drawableNameList = drawableNameList;
            mThemePkgName = pkgName;
            if (null == IconSingleListItemView.this.mResources) {
                PackageManager pm = mContext.getPackageManager();
                try {
                    IconSingleListItemView.this.mResources = pm.getResourcesForApplication(mThemePkgName);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        // Decode image in background.
        @Override
        protected HashMap<String, Bitmap> doInBackground(String... paths) {
            // Wait here if work is paused and the task is not cancelled
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        // cancel(true) interrupts the wait; the loop then sees isCancelled and
                        // stops waiting.
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            if (null != this.drawableNameList && !isCancelled()) {
                int iconSize = this.drawableNameList.size();
                HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>(iconSize);
                for (int i = 0; i < iconSize; i++) {
                    String key = this.drawableNameList.get(i);
                    // A cache entry whose bitmap was collected or recycled, or that holds null,
                    // falls through to decode again.
                    if (null != mBitmapList.get(key)) {
                        Bitmap tmpBmp = mBitmapList.get(key).get();
                        if (null != tmpBmp && !tmpBmp.isRecycled()) {
                            imageMap.put(key, tmpBmp);
                            continue;
                        }
                    }
                    Bitmap bm = null;
                    try {
                        if (mResources != null && key != null) {
                            mContext.getResources().getDimension(R.dimen.app_icon_size);
                            // A key that is not a number throws here and is caught below, so that
                            // icon counts as failed.
                            int id = Integer.parseInt(key);
                            if (id != 0) {
                                Drawable iconDrawable = null;
                                try {
                                    // getDrawableForDensity needs API 15; older versions use the
                                    // default density.
                                    if (Build.VERSION.SDK_INT >= 15)
                                        iconDrawable = mResources.getDrawableForDensity(id, mIconDpi);
                                    else
                                        iconDrawable = mResources.getDrawable(id);
                                } catch (Resources.NotFoundException e) {
                                }
                                bm = Utilities.createIconBitmap(iconDrawable, mContext);
                            }
                        }
                    } catch (Exception e) {
                    } catch (Error e) { //OOM
                    }
                    if (null != bm && !bm.isRecycled()) {
                        mBitmapList.put(key, new WeakReference<Bitmap>(bm));
                        imageMap.put(key, bm);
                    } else {
                        // A failed icon caches a null reference and is left out of the map, so
                        // onPostExecute blanks and disables its view and still shows the others.
                        mBitmapList.put(key, new WeakReference<Bitmap>(null));
                    }
                }
                return imageMap;
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, Bitmap> imageMap) {
            // A cancelled task's result is treated as absent, so its images do not replace a newer
            // bind's placeholders.
            if (isCancelled())
                imageMap = null;
            // With no map, the slots keep their placeholders.
            if (null != imageMap && null != mViewList) {
                for (int i = 0; i < mViewList.size(); i++) {
                    WeakReference<ImageView> view = mViewList.get(i);
                    if (null != view && null != view.get()) {
                        ImageView imgView = view.get();
                        Bitmap bm = null;
                        // Slot i is paired with name i. Slots past the row's names get no bitmap
                        // and are blanked and disabled below.
                        if (i < this.drawableNameList.size())
                            bm = imageMap.get(this.drawableNameList.get(i));
                        if (null != imgView && null != bm) {
                            imgView.setImageBitmap(bm);
                            imgView.setEnabled(true);
                        } else {
                            // The click listener is removed here; only the next refresh in bind
                            // puts it back.
                            imgView.setEnabled(false);
                            imgView.setOnClickListener(null);
                            imgView.setImageBitmap(null);
                        }
                    }
                }
            }
            super.onPostExecute(imageMap);
        }
    }

    public void bind(int id, ArrayList<String> drawableNameList, String pkgName, View.OnClickListener listener) {
        // A repeat bind of the same position keeps the current images and starts nothing. A
        // different position cancels the old task with interruption and reloads.
        boolean refresh = true;
        if (null != mTask) {
            if (id != mTask.mId) { // If turning page
                mTask.cancel(true);
            } else {
                refresh = false;
            }
        }

        if (refresh) {
            int curViewNum = mLayout.getChildCount();
            // Loading only happens when the layout has at least as many children as there are
            // names; otherwise the row is left as it was.
            if (curViewNum >= drawableNameList.size()) {
                ArrayList<WeakReference<ImageView>> imgViews = new ArrayList<WeakReference<ImageView>>(curViewNum);
                for (int i = 0; i < curViewNum; ++i) {
                    View child = mLayout.getChildAt(i);
                    if (child != null && child instanceof FrameLayout) {
                        ImageView imgView = (ImageView) ((FrameLayout) child).getChildAt(0);
                        if (i < drawableNameList.size()) {
                            imgView.setOnClickListener(listener);
                            // The placeholder stays until the task posts its bitmaps.
                            imgView.setImageResource(R.drawable.ic_iconpack_preload);
                        } else {
                            // Extra slots are blanked at once; onPostExecute later disables them
                            // and removes their listeners.
                            imgView.setImageBitmap(null);
                        }
                        imgViews.add(new WeakReference<ImageView>(imgView));
                    }
                }

                // pkgName is only used to fetch the theme's resources when this view has none yet.
                mTask = new ImageLoaderTask(id, drawableNameList, imgViews, pkgName);
                mTask.execute();
            }
        }
    }
}
