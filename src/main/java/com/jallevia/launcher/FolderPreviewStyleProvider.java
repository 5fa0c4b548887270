/*
 * Picks one of seven folder-icon preview layouts from a style number and draws the folder's first
 * items inside the icon. Each provider caches its sizes in computePreviewDrawingParams, rebuilding
 * them only when the scaled icon size or the icon width changes. computePreviewItemDrawingParams
 * then turns an item index into a translation, scale and tint value held in a
 * PreviewItemDrawingParams. drawPreviewItems refreshes that layout from a sample item drawable and
 * draws item drawables at their slots; while animateFirstItem's animator runs, an mAnimating flag
 * makes it draw only the animating item. animateDragView reuses the slot math to aim a dropped
 * view, and the grid styles share page-slide state driven by animateSlideAwayCurrent.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import app.util2.MathUtils;

import java.util.ArrayList;

public abstract class FolderPreviewStyleProvider {
    /**
     * Static and non-final, so it is shared by every provider instance. It starts at 200, and each
     * computePreviewDrawingParams call in the three grid providers overwrites it with sPreviewSize
     * × their icon scale × 1.2, so the folder measured last sets the slide distance for all.
     * animateSlideAwayCurrent reads it when it builds its animator, and drawPreviewItems subtracts
     * it from the incoming page's shift.
     */
    private static int ITEM_SLIDE_OUT_DISTANCE_PX = 200;
    /**
     * Views of the page that is sliding out, shared by all providers because the field is static.
     * The grid providers draw this list only while isFirstPage is false; null or an empty list
     * means no outgoing page is drawn.
     */
    public static ArrayList<View> mCurrentPageView = null;
    /**
     * Horizontal slide shift in pixels. Outgoing items are drawn at +shift and incoming ones at
     * shift − ITEM_SLIDE_OUT_DISTANCE_PX. As animateSlideAwayCurrent moves the shift from 0 to
     * that distance, the old page leaves to the right while the new one enters from the left, and
     * the new page ends at offset 0.
     */
    public float mCurrentPageItemsTransX = 0;
    /**
     * While true, the grid providers draw only the folder's own items, with no shift and no
     * clipping; the slide-out animator sets it back to true when it ends. The non-grid providers
     * never read it.
     */
    public boolean isFirstPage = true;


    protected FolderIcon mFolderIcon;
    /**
     * Public and mutable. The fan and grid providers multiply it by the folder icon scale on
     * non-tablets to size preview icons, so at folder scale 1.0 a 100 px drawable is drawn from a
     * 62 px square; tablets use 0.60 instead.
     */
    public static float ADJUST_SCALE_SIZE = 0.62f;
    /**
     * Every provider keeps the FolderIcon it draws for and reads sizes, views and folder items
     * from it each time it lays out or draws.
     */
    protected FolderPreviewStyleProvider(FolderIcon icon) {
        mFolderIcon = icon;
    }
    /**
     * The provider of a preview style as SettingData.getFolderPreviewStyle numbers them: 0 stack,
     * 1 fan, 2 grid2, 3 grid2x3, 4 grid3, 5 line, 6 clip; -1 is the cover of a made-cover folder.
     */
    public static FolderPreviewStyleProvider create(FolderIcon icon, int style) {
        // Values outside the listed cases, 0 included, fall through to the stack provider, so any
        // int yields a working preview. Each call builds a new provider with its own cached sizes
        // and animation state.
        switch (style) {
            case -1:
                return new FolderPreviewStyleMakeCoverProvider(icon);
            case 1:
                return new FolderPreviewStyleFanProvider(icon);
            case 2:
                return new FolderPreviewStyleGrid2Provider(icon);
            case 3:
                return new FolderPreviewStyleGrid2x3Provider(icon);
            case 4:
                return new FolderPreviewStyleGrid3Provider(icon);
            case 5:
                return new FolderPreviewStyleLineProvider(icon);
            case 6:
                return new FolderPreviewStyleClippedProvider(icon);
            default:
                return new FolderPreviewStyleStackProvider(icon);
        }
    }

    /**
     * Implementations cache their layout and rebuild it only when the scaled drawable size or
     * totalSize differs from the last call, so this is cheap to call on every draw. It must run
     * before computePreviewItemDrawingParams, because that method reads only the cached fields.
     */
    public abstract void computePreviewDrawingParams(int drawableSize, int totalSize);
    /**
     * Draws the preview icons of mFolderIcon's folder onto the canvas; each implementation first
     * refreshes its layout from a sample item drawable.
     */
    public abstract void drawPreviewItems(Canvas canvas);
    /**
     * Moves d from a centred start into the slot of item 0 over duration ms, with the provider
     * marked as animating so draws show only that item.
     */
    public abstract void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter onCompleteRunnable);
    /**
     * Animates dragView from 'from' to 'to'. 'to' is first offset so the view ends centred on the
     * preview slot of dragViewIndex, scaled by that slot's scale times finalScale.
     */
    public abstract void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                         float finalScale, int dragViewIndex, Runnable onCompleteRunnable);
    /**
     * Drawable resource id of the ring behind the preview, or 0 when the provider draws its own
     * background.
     */
    public abstract int getPreviewBackground();
    /**
     * Style number of this provider, matching the value create maps to it.
     */
    public abstract int getStyle();

    /**
     * Mutable layout of one preview icon: a translation from the preview origin, a scale applied
     * to a square of the provider's intrinsic icon size, and a tint or brightness value. Most
     * providers reuse one instance for every item in a draw, so each item's values must be used
     * before the next compute call overwrites them.
     */
    protected static class PreviewItemDrawingParams {
        PreviewItemDrawingParams(float transX, float transY, float scale, int overlayAlpha) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
            this.overlayAlpha = overlayAlpha;
        }
        Drawable drawable;
        float transX;
        float transY;
        float scale;
        /**
         * Its meaning depends on the provider. Stack, line and cover use it as the alpha of a
         * white tint (0 to 80), and fan as the alpha of a black tint. The grid providers set 255
         * but draw no tint. The clipped provider always sets 0 and passes it on as a brightness or
         * as a tint alpha scaled by 255.
         */
        int overlayAlpha;
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("transX:");
            sb.append(transX);
            sb.append(" transY:");
            sb.append(transY);
            sb.append(" scale:");
            sb.append(scale);
            return sb.toString();
        }

        /**
         * Read only by the clipped provider's draw loop, which skips an entry while this is true.
         */
        boolean hidden;
        /**
         * Add or reorder animation of a clipped-provider entry. updateItemDrawingParams starts a
         * new animation only while this is null, so an entry keeps its first animation object.
         */
        public FolderIcon.FolderPreviewItemAnim anim;

        /**
         * Sets position and scale only; overlayAlpha, drawable, hidden and anim keep their values.
         */
        protected void update(float x, float y, float overallScale) {
            this.transX = x;
            this.transY = y;
            this.scale = overallScale;
        }
    }

    /**
     * Turns a sample item drawable into the two sizes the abstract overload expects. The width is
     * the drawable's bounds width, or its intrinsic width while the bounds are still empty; on
     * tablets the larger of the two wins. That width is divided by SettingData's folder icon
     * scale: intrinsic 144, empty bounds and scale 1.2 give 120. The folder icon's measured width
     * is passed as the total size.
     */
    protected void computePreviewDrawingParams(Drawable drawable) {
        int measuredWidth = drawable.getBounds().width() == 0 ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
        // Holds the is_tablet resource flag, read again on every call.
        boolean mIsTwCircle = LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet);
        if (mIsTwCircle) {
            measuredWidth = drawable.getIntrinsicWidth() >= drawable.getBounds().width() ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
        }
        float folderIconScale = SettingData.getFolderIconScale(this.mFolderIcon.getContext());
        computePreviewDrawingParams((int) (measuredWidth / folderIconScale), this.mFolderIcon.getMeasuredWidth());
    }

    /**
     * Draws up to three items as a stack. An item's progress value sets its size, shift and tint:
     * a higher progress gives a smaller icon, moved right and up by a perspective shift, with a
     * stronger white tint. Items are drawn from last to first, so item 0 lands on top. Sizes come
     * from the preview ring size, its padding and the folder icon scale.
     */
    private static class FolderPreviewStyleStackProvider extends FolderPreviewStyleProvider {

        /**
         * Largest perspective offset, 24% of the baseline icon size; each item moves right and up
         * by progress × this value.
         */
        private float mMaxPerspectiveShift;
        /**
         * Scale that maps an intrinsic-size icon to the front item's size; each item's scale is
         * this value times 1 − 0.35 × progress.
         */
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        /**
         * Side in pixels of the square inside the ring padding, after folder icon scaling; item
         * positions are measured inside this square.
         */
        private int mAvailableSpaceInPreview;
        /**
         * Turns on anti-aliasing and bitmap filtering for preview draws, so downscaled icons are
         * smoothed.
         */
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Side of the square a drawable's bounds are set to while it is drawn; the canvas scale
         * then shrinks that square to the item's size. Together with mTotalWidth it is the cache
         * key of computePreviewDrawingParams.
         */
        private int mIntrinsicIconSize;
        Rect mOldBounds = new Rect();
        /**
         * True from the first-item animator's start to its end; during that time drawPreviewItems
         * draws only mAnimParams.
         */
        boolean mAnimating = false;
        /**
         * One holder reused for every item drawn and for drop targets, so nothing is allocated per
         * frame.
         */
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        /**
         * Position and scale of the animating first item; the animator's update listener writes it
         * and drawPreviewItems reads it.
         */
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);
        /**
         * Starts at -1, so the first computePreviewDrawingParams call always builds the layout.
         */
        private int mTotalWidth = -1;
        /**
         * Pixel offset of the preview area inside the folder icon, added to every item's
         * translation at draw time.
         */
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;

        FolderPreviewStyleStackProvider(FolderIcon icon) {
            super(icon);
        }

        /**
         * Draws params.drawable as an intrinsic-size square, translated by the item offset plus
         * the preview offset and scaled by params.scale. The drawable's bounds are saved and put
         * back afterwards, because this drawable is the item view's own compound drawable. The
         * white SRC_ATOP tint lightens only the icon's opaque pixels, by overlayAlpha out of 255.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * The index is capped at 3, so drops past the visible items aim at the slot computed for
         * index 3. The slot centre is the translation plus half the scaled icon, then multiplied
         * by finalScale: translation (30, 40), intrinsic size 100 and scale 0.5 give a centre of
         * (55, 65), and finalScale 1.2 moves it to (66, 78). Offsetting 'to' by the centre minus
         * half the drag view's size puts the view's centre there.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            // Since each position represents the contents of the view at that position, we scale all
            // the drag view to match the current preview item drawing params.
            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    Math.min(3, dragViewIndex), mParams);
            // mParams is reused here and made absolute by adding the preview offsets.
            // drawPreviewItems recomputes every field before it draws, so the added offsets do not
            // carry into later frames.
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            // Items 0 to 2 have a visible slot, so the view ends half transparent there; later
            // items fade out fully, as drawPreviewItems shows only three.
            float finalAlpha = dragViewIndex < 3 ? 0.5f : 0.0f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * Computes the layout from d and takes item 0's slot as the end point. The start is d
         * centred in the preview area at scale 1, lowered by the folder-name top padding. The
         * integer division truncates the start, and it can go negative: space 80 and a 96 px
         * drawable give −8. Each frame writes mAnimParams through MathUtils.scaleAndOffset and
         * invalidates the icon. Start and end flip mAnimating and are passed on to
         * onCompleteListener, which is called without a null check.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    mFolderIcon.mFolderName.getPaddingTop();

            // Only the drawable is set here; the update listener writes the position and scale on
            // the first frame.
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();

                    mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Rebuilds the stack layout when the scaled icon size or the total width changes. Example
         * with preview size 100, padding 10, folder scale 1 and a 100 px drawable: the available
         * space is 80. The front item gets (80 / 2) × 1.8 = 72 px against an item size of 1.24 ×
         * 100 = 124 px. That gives a baseline scale of about 0.58, a baseline icon of 58 px and a
         * maximum shift of about 13.9 px. The halving is integer division done first, so an odd
         * space of 81 also yields 72.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float folderIconScale  = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());
            int scaledDrawableSize = (int) (drawableSize * folderIconScale);
            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*folderIconScale);

                // calculate the last preview item scale/size/spacing
                int availableSpace = (int) (mAvailableSpaceInPreview / 2 * 1.8f);
                int finalItemSize = (int) (scaledDrawableSize * 1.24f);
                mBaselineIconScale = (availableSpace * 1.0f) / finalItemSize;
                mBaselineIconSize = (int) (scaledDrawableSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.24f;

                float offsetY;
                // In landscape with Utilities.IS_IOS_LAUNCHER false, the preview is centred
                // horizontally on mPreviewBackground. Its top is half the background height minus
                // the item size, plus the background's top (less the icon padding) for container
                // -100L only. Otherwise the preview is centred in the total width, and its top is
                // the ring padding plus the grid's background offset, multiplied by the folder
                // scale.
                if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    float top = mFolderIcon.getFolderInfo().container == -100L
                            ? mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop() : 0.0f;
                    mPreviewOffsetX = (int) (mFolderIcon.mPreviewBackground.getX()
                            + (mFolderIcon.mPreviewBackground.getMeasuredWidth() - mAvailableSpaceInPreview) / 2);
                    offsetY = top + (mFolderIcon.mPreviewBackground.getMeasuredHeight() - finalItemSize) / 2;
                } else {
                    mPreviewOffsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2;
                    offsetY = (previewPadding + grid.folderBackgroundOffset) * folderIconScale;
                }
                mPreviewOffsetY = (int) offsetY;
            }
        }

        /**
         * Maps the index to a progress value through MathUtils.computeOffset on 3 − index − 1,
         * then derives everything else from that value. Progress 0 gives the full baseline scale,
         * no shift and no tint; progress 1 gives 0.65 × baseline, the full shift right and up, and
         * tint alpha 80. A null params gets a new holder; otherwise params is overwritten and
         * returned with its drawable unchanged.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float progress = MathUtils.computeOffset(3-index - 1, 1, 2, 1);
            float nextScale = 1 - 0.35f * progress;
            float nextItemPerspectiveShift = mMaxPerspectiveShift * progress;
            // The two baseline terms add up to the baseline size, so transY is the available space
            // minus baseline and shift, plus the folder-name top padding: a larger shift raises
            // the item.
            float nextTransY = mAvailableSpaceInPreview - ((mBaselineIconSize * nextScale)
                    + nextItemPerspectiveShift + (1 - nextScale) * mBaselineIconSize) +
                    mFolderIcon.mFolderName.getPaddingTop();

            // Moves the item right by its shift plus the width it lost by shrinking.
            float nextTransX = nextItemPerspectiveShift + (1 - nextScale) * mBaselineIconSize;
            float finalScale = nextScale * mBaselineIconScale;
            int finalOverlayAlpha = (int) (progress * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(nextTransX, nextTransY, finalScale, finalOverlayAlpha);
            } else {
                params.transX = nextTransX;
                params.transY = nextTransY;
                params.scale = finalScale;
                params.overlayAlpha = finalOverlayAlpha;
            }
            return params;
        }

        /**
         * Draws nothing for a folder with a custom icon, a missing Folder, or an empty folder that
         * is not animating. The layout is refreshed from item 0's drawable, or from the animating
         * drawable. Then up to three items are drawn from last to first, so the first sits on top,
         * and items whose tag is in mHiddenItems are skipped. During the first-item animation only
         * mAnimParams is drawn.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {

            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = this.mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;

            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                // Item views are cast to TextView, and index 1 of getCompoundDrawables is the top
                // drawable, which serves as the icon; each item view must be a TextView with a top
                // drawable set.
                d = ((TextView) items.get(0)).getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            int nItemsInPreview = Math.min(items.size(), 3);

            if (!mAnimating) {
                for (int i = nItemsInPreview -1 ; i >= 0; i--) {
                    TextView v = (TextView) items.get(i);

                    // Hide the icons and text from Launcher items in the preview
                    if (mFolderIcon.mHiddenItems.contains(v.getTag())) {
                        continue;
                    }

                    d = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        @Override
        public int getPreviewBackground() {
            // Ring drawn behind this style's preview; the same resource is used by every style
            // except the clipped one.
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 0;
        }
    }

    /**
     * Fans up to three items. Item 0 sits in the middle at the full baseline size, with item 1 to
     * its left and item 2 to its right, both shrunk and darkened by a black tint. Icon sizes apply
     * ADJUST_SCALE_SIZE (0.60 on tablets) on top of the folder icon scale.
     */
    private static class FolderPreviewStyleFanProvider extends FolderPreviewStyleProvider {
        private float mMaxPerspectiveShift;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Folder icon scale from the latest layout pass; computePreviewItemDrawingParams also uses
         * it for the landscape vertical position.
         */
        private float iconOtherScale = 1.0f;

        FolderPreviewStyleFanProvider(FolderIcon icon) {
            super(icon);
        }

        /**
         * Works like the stack's draw, but the SRC_ATOP tint is black. The side items, whose
         * overlayAlpha is 26, come out slightly darker; the middle item has alpha 0 and is left as
         * is.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 0, 0, 0),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }


        /**
         * Unlike the stack, the index is not capped: computePreviewItemDrawingParams already sends
         * index 3 and above to the middle slot, so later drops aim at the centre and fade out
         * fully.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            // Since each position represents the contents of the view at that position, we scale all
            // the drag view to match the current preview item drawing params.
            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    dragViewIndex, mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = dragViewIndex < 3 ? 0.5f : 0.0f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * Works as in the stack, but the start is lowered by only half the folder-name top
         * padding, halved by integer division.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    mFolderIcon.mFolderName.getPaddingTop() / 2 ;

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();

                    mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Icon size is drawable × folder scale × 0.62, or × 0.60 on tablets. Example with preview
         * 100, padding 10, scale 1 and a 100 px drawable: icon 62, available space (int)(80 ×
         * 0.62) = 49, and a fan budget of (int)(49 × 0.8) = 39. That gives a baseline scale of 39
         * / 62 ≈ 0.63, a baseline icon of about 39 px and a maximum shift of about 9.4 px.
         * iconOtherScale is refreshed on every call, even when the layout is cached.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());

            float APP_SCALE_SIZE = iconOtherScale * ADJUST_SCALE_SIZE;
            if(LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet))
            {
                APP_SCALE_SIZE = iconOtherScale * 0.60f;
            }

            int scaledDrawableSize = (int) (drawableSize * APP_SCALE_SIZE);
            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;

                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*APP_SCALE_SIZE);
                float availableSpace = (int) (mAvailableSpaceInPreview * 0.8f) * 1.0f;
                float iconSize = scaledDrawableSize;
                mBaselineIconScale = availableSpace / iconSize;
                mBaselineIconSize = (int) (scaledDrawableSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.24f;
                float density = mFolderIcon.getResources().getDisplayMetrics().density;

                // In landscape with Utilities.IS_IOS_LAUNCHER false, the fan is centred
                // horizontally on mPreviewBackground; otherwise it is centred in the total width.
                boolean landscape = grid.isLandscape && !Utilities.IS_IOS_LAUNCHER;
                if (landscape) {
                    mPreviewOffsetX = (int) (mFolderIcon.mPreviewBackground.getX()
                                + (mFolderIcon.mPreviewBackground.getMeasuredWidth()
                                    - mAvailableSpaceInPreview) / 2);
                } else {
                    mPreviewOffsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2 ;
                }

                // Only a landscape icon outside container -100L uses the scaled padding as its
                // top. Every other case centres a box of (4 dp + icon size + 0.5) ×
                // ADJUST_SCALE_SIZE vertically in mPreviewBackground, then adds the background's
                // top. ADJUST_SCALE_SIZE is used here even on tablets.
                if (landscape && mFolderIcon.getFolderInfo().container != -100L) {
                    mPreviewOffsetY = (int) (previewPadding * APP_SCALE_SIZE);
                } else {
                    mPreviewOffsetY = (int) ((mFolderIcon.mPreviewBackground.getMeasuredHeight()
                            - (density * 4.0f + iconSize + 0.5f) * ADJUST_SCALE_SIZE) / 2.0f
                            + mFolderIcon.mPreviewBackground.getY());
                }
            }
        }

        /**
         * The index is remapped first: 0 → 1, 1 → 0, 2 stays 2, and 3 or more → 1. progress =
         * (index − 1) / 3 is then 0, −1/3 or +1/3. Both side slots get scale 1 − 0.35 / 3 ≈ 0.883
         * of the baseline, a shift of one third of the maximum, and overlay alpha (int)26.7 = 26.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            // Position 0 is drawn in the middle, position 1 to the left, position 2 to the right
            if (index != 0) {
                if (index <= 1) {
                    index--;
                } else if (index >= 3) {
                    index = 1;
                }
            } else {
                index = 1;
            }

            float progress = (index - 1) * 1.0f / 3.0f;
            float scale = 1.0f - Math.abs(progress) * 0.35f;
            // Integer division: an available space of 49 gives a centre of 24.
            float center = mAvailableSpaceInPreview / 2;
            float shift = Math.abs(progress) * mMaxPerspectiveShift;
            float scaledSize = mBaselineIconSize * scale;
            float trans = (1 - scale) * mBaselineIconSize;

            float transX, transY;
            // Only landscape icons in container -101L, with Utilities.IS_IOS_LAUNCHER false, get a
            // vertical position: centred in the available space, lowered by the folder-name
            // padding, then lowered further by (1.58 × iconOtherScale − 0.5) × padding. All other
            // icons sit at transY 0 and rely on mPreviewOffsetY.
            boolean mIsLandscape = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().isLandscape;
            if(mIsLandscape && !Utilities.IS_IOS_LAUNCHER &&  mFolderIcon.getFolderInfo().container == -101L)
            {
                float finalItemY = (mAvailableSpaceInPreview - scaledSize) / 2 + mFolderIcon.mFolderName.getPaddingTop();
                final float previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                transY = finalItemY - (0.5f - iconOtherScale * 1.58f) * previewPadding;
            } else {
                transY = 0;
            }

            // The two side items mirror each other around the centre: the left one's left edge and
            // the right one's right edge both lie half a baseline, plus shift and shrink, from the
            // centre. With baseline 39, centre 24, shift ≈ 3.1 and shrink ≈ 4.6, the left item
            // sits at ≈ −2.7 and the right at ≈ 16.2. The middle sits at 24 − 19 = 5, because the
            // half baseline is integer-divided.
            if (progress < 0) {
                transX = center - (mBaselineIconSize / 2 + shift + trans);
            } else if (progress > 0) {
                transX = mBaselineIconSize / 2 + shift + trans + center - scaledSize;
            } else {
                transX = center - mBaselineIconSize / 2;
            }

            float finalScale = mBaselineIconScale * scale;
            int overlayAlpha = (int) (Math.abs(progress) * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, finalScale, overlayAlpha);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = finalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }


        /**
         * Same early exits as the stack. The side items are drawn before item 0 so the middle icon
         * covers them; middle = lastIndex / 2 + 1 splits the remaining indices between the two
         * loops. With three items the order is 1 (left), 2 (right), then 0; with two items, 1 then
         * 0; with one item, only 0.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {

            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;

            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                d = ((TextView) items.get(0)).getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            if (!mAnimating) {
                int nItemsInPreview = Math.min(items.size(), 3);
                int lastIndex = nItemsInPreview - 1;
                int middle = lastIndex / 2 + 1;

                // Draw the side items first so the first item ends up on top
                for (int i = 1; i < middle; i++) {
                    d = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
                for (int i = lastIndex; i >= middle; i--) {
                    d = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
                if (nItemsInPreview > 0) {
                    d = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(0, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
                return;
            }
            drawPreviewItem(canvas, mAnimParams);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 1;
        }
    }

    /**
     * Lines up to three items on one vertical axis. Each item is centred on the same column,
     * raised by its perspective shift, scaled to 1 − 0.4 × progress of the baseline, and tinted
     * white with alpha up to 80.
     */
    private static class FolderPreviewStyleLineProvider extends FolderPreviewStyleProvider {
        private float mMaxPerspectiveShift;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Left edge of the column every item is centred on; it equals the horizontal offset the
         * index-1 item gets, and it is computed once per layout.
         */
        private float transXset = 0.0f;

        FolderPreviewStyleLineProvider(FolderIcon icon) {
            super(icon);
        }

        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);

            }
            canvas.restore();
        }

        /**
         * Same drop-target math as the stack: the index is capped at 3, the centre is scaled by
         * finalScale, and alpha ends at 0.5 for visible slots and 0 beyond.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            // Since each position represents the contents of the view at that position, we scale all
            // the drag view to match the current preview item drawing params.

            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    Math.min(3, dragViewIndex), mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = dragViewIndex < 3 ? 0.5f : 0.0f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * Same first-item animation as the stack, starting from d centred in the available space
         * and lowered by the full folder-name top padding.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    mFolderIcon.mFolderName.getPaddingTop();

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();

                    mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Example with preview 100, padding 10, scale 1 and a 100 px drawable: available space 80.
         * The budget is (int)((80 / 2) × 1.7) = 68 against an item size of (int)(100 × 1.045) =
         * 104. That gives a baseline scale of about 0.654, a baseline icon of 65 px and a maximum
         * shift of about 11.7 px.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float folderIconScale  = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());

            int scaledDrawableSize = (int) (drawableSize * folderIconScale);
            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*folderIconScale);


                // calculate the last preview item scale/size/spacing
                int availableSpace = (int) (mAvailableSpaceInPreview / 2 * 1.7f);
                int finalItemSize = (int)(scaledDrawableSize * 1.045f);
                mBaselineIconScale = (availableSpace * 1.0f) / finalItemSize;
                mBaselineIconSize = (int) (scaledDrawableSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.18f;

                float offsetY;
                // In landscape with Utilities.IS_IOS_LAUNCHER false, the preview is centred on
                // mPreviewBackground and pulled left by half of 0.35 × baseline. Its top is the
                // background height minus the item size, not halved, plus the background's top
                // (less the icon padding) for container -100L only. Otherwise
                // MathUtils.computeRatio gives the horizontal offset, and the top is padding × 1.7
                // plus the grid's background offset, with the folder scale applied to the padding
                // twice.
                if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    float top = mFolderIcon.getFolderInfo().container == -100L
                            ? mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop() : 0.0f;
                    mPreviewOffsetX = (int) ((mFolderIcon.mPreviewBackground.getMeasuredWidth()
                                - mAvailableSpaceInPreview - mBaselineIconSize * 0.35f) / 2.0f
                                + mFolderIcon.mPreviewBackground.getX());
                    offsetY = top + (mFolderIcon.mPreviewBackground.getMeasuredHeight() - finalItemSize);
                } else {
                    mPreviewOffsetX = (int) MathUtils.computeRatio(mBaselineIconSize, 0.35f,
                            mTotalWidth - mAvailableSpaceInPreview, 2.0f);
                    offsetY = (previewPadding * 1.7f * folderIconScale + grid.folderBackgroundOffset) * folderIconScale;
                }
                mPreviewOffsetY = (int) offsetY;

                // The argument 1 equals the 3 − index − 1 used for index 1, so transXset is
                // exactly the horizontal shift that index 1 gets in the stack formula. It is
                // refreshed only when the layout is rebuilt.
                float progress = MathUtils.computeOffset(1, 1.0f, 2.0f, 1.0f);
                float nextItemPerspectiveShift = progress * mMaxPerspectiveShift;
                float nextScale = 1 - 0.4f * progress;
                transXset = (1 - nextScale) * mBaselineIconSize + nextItemPerspectiveShift;
            }

        }

        /**
         * Vertical position works as in the stack: the scale terms add up to the baseline, leaving
         * available space − baseline − shift + folder-name padding. Horizontally, the scaled icon
         * is centred on the fixed column at transXset plus half the width lost to shrinking.
         * Progress 1 gives scale 0.6 × baseline and tint alpha 80.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float progress = MathUtils.computeOffset(3 - index - 1, 1.0f, 2.0f, 1.0f);
            float nextScale = 1 - 0.4f * progress;
            float nextItemPerspectiveShift = mMaxPerspectiveShift * progress;
            float scaledSize = mBaselineIconSize * nextScale;
            float transY = mAvailableSpaceInPreview - (nextItemPerspectiveShift + scaledSize
                    + (1 - nextScale) * mBaselineIconSize) + mFolderIcon.mFolderName.getPaddingTop();
            float transX = transXset + (mBaselineIconSize - scaledSize) / 2.0f;
            float finalScale = mBaselineIconScale * nextScale;
            int overlayAlpha = (int) (progress * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, finalScale, overlayAlpha);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = finalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        /**
         * Same flow as the stack: early exits, a layout refresh from item 0 or from the animating
         * drawable, then up to three non-hidden items drawn from last to first.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {

            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;

            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                d = ((TextView) items.get(0)).getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            int nItemsInPreview = Math.min(items.size(), 3);

            if (!mAnimating) {
                for (int i = nItemsInPreview -1 ; i >= 0; i--) {
                    TextView v = (TextView) items.get(i);

                    // Hide the icons and text from Launcher items in the preview
                    if (mFolderIcon.mHiddenItems.contains(v.getTag())) {
                        continue;
                    }

                    d = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 5;
        }
    }


    /**
     * Shows one tag image in the slot of item 0 in place of app icons. The layout follows the line
     * style, but with a much smaller icon budget and a far larger horizontal shift.
     */
    private static class FolderPreviewStyleMakeCoverProvider extends FolderPreviewStyleProvider {
        private float mMaxPerspectiveShift;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Horizontal start of the tag, fixed for each layout.
         */
        private float transXset;

        FolderPreviewStyleMakeCoverProvider(FolderIcon icon) {
            super(icon);
        }

        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * Same drop-target math as the stack, with the index capped at 3.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;
            // Since each position represents the contents of the view at that position, we scale all
            // the drag view to match the current preview item drawing params.
            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    Math.min(3, dragViewIndex), mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = dragViewIndex < 3 ? 0.5f : 0.0f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * Animates the dropped drawable d itself, not the tag. The tag appears only once
         * mAnimating is false again and a normal draw runs.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    mFolderIcon.mFolderName.getPaddingTop() ;

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();

                    mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Example with preview 100, padding 10, scale 1 and a 100 px drawable: available space 80.
         * The budget is (int)((80 / 2) × 0.5) = 20 against 104 px, which gives a baseline scale of
         * about 0.19, a baseline icon of 19 px and a maximum shift of about 3.4 px. The offsets
         * ignore orientation: the top is padding × 0.2 plus the background offset, scaled, with
         * the folder scale applied to the padding twice.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float folderIconScale  = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());
            int scaledDrawableSize = (int) (drawableSize * folderIconScale);
            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*folderIconScale);
                int availableSpace = (int) (mAvailableSpaceInPreview / 2 * 0.5f);
                int finalItemSize = (int)(scaledDrawableSize * 1.045f);
                mBaselineIconScale = (availableSpace * 1.0f) / finalItemSize;

                mBaselineIconSize = (int) (scaledDrawableSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.18f;
                mPreviewOffsetX = (int) MathUtils.computeRatio(mBaselineIconSize, 0.35f, (mTotalWidth - mAvailableSpaceInPreview),  2);
                mPreviewOffsetY = (int) ((previewPadding * 0.2f * folderIconScale+ grid.folderBackgroundOffset)*folderIconScale);


                float progress = MathUtils.computeOffset(1, 1.0f, 2.0f, 1.0f);
                float nextScale = 1 - 0.4f * progress;
                // Like the line style's column start, except the shift term is multiplied by 34.5,
                // which moves the tag much further right for the same progress.
                transXset  = (1 - nextScale) * mBaselineIconSize + progress * mMaxPerspectiveShift * 34.5f;
            }

        }

        /**
         * Same formulas as the line style; only slot 0 is ever drawn, apart from drop targets.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float progress = MathUtils.computeOffset(3-index - 1, 1.0f, 2.0f, 1.0f);
            float nextScale = 1 - 0.4f * progress;

            float nextItemPerspectiveShift = mMaxPerspectiveShift * progress;
            float scaledSize = mBaselineIconSize * nextScale;
            float transY = mAvailableSpaceInPreview - (nextItemPerspectiveShift + scaledSize
                    + (1 - nextScale) * mBaselineIconSize) + mFolderIcon.mFolderName.getPaddingTop();
            float offsetX = (mBaselineIconSize - scaledSize) / 2;
            float transX =  transXset + offsetX ;
            float finalScale = mBaselineIconScale * nextScale;
            int finalOverlayAlpha = (int) (progress * 80f);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, finalScale, finalOverlayAlpha);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = finalScale;
                params.overlayAlpha = finalOverlayAlpha;
            }
            return params;
        }

        /**
         * Besides the usual early exits, a non-animating draw first calls setPreviewBackground on
         * the folder icon. It then draws just one image: the folder_make_cover_tag drawable in
         * slot 0, loaded from resources on each such draw. Item 0's own drawable still sizes the
         * layout, and if item 0's tag is in mHiddenItems nothing is drawn.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            if (mAnimating) {
                d = mAnimParams.drawable;
            } else{
                this.mFolderIcon.setPreviewBackground(this.mFolderIcon.getFolderInfo(), false);
                d = ((TextView) items.get(0)).getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            PreviewItemDrawingParams params;
            if (!mAnimating) {
                TextView v = (TextView) items.get(0);
                // Hide the icons and text from Launcher items in the preview
                if (mFolderIcon.mHiddenItems.contains(v.getTag())) {
                    return;
                }

                mParams = computePreviewItemDrawingParams(0, mParams);
                // The preview shows the cover tag instead of the app icon
                mParams.drawable = mFolder.mLauncher.getResources().getDrawable(R.drawable.folder_make_cover_tag);
                params = mParams;
            } else{
                params = mAnimParams;
            }
            drawPreviewItem(canvas, params);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return -1;
        }
    }

    /**
     * Lays out up to nine items of the current page as a 3 × 3 grid. Each cell is a third of the
     * available space, with gaps of 3% of the icon size. While a page change runs, the previous
     * page slides out to the right as the new page comes in from the left.
     */
    public static class FolderPreviewStyleGrid3Provider extends FolderPreviewStyleProvider  {

        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private float iconOtherScale = 1.f;


        FolderPreviewStyleGrid3Provider(FolderIcon icon) {
            super(icon);
        }


        /**
         * Translates by the item offset plus the preview offset and draws no tint. An item whose
         * own transX exceeds two-thirds of the background width is skipped entirely: with a 150 px
         * background the limit is 100, so transX 110 is skipped. When not on the first page, the
         * icon is clipped so the parts sliding past the grid's edges are hidden.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            float x = params.transX + mPreviewOffsetX;
            float y = params.transY  + mPreviewOffsetY;

            if(params.transX > mFolderIcon.mPreviewBackground.getWidth() * 2 / 3)
            {
                return;
            }
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if(!isFirstPage) {
                    // Clip the part of the icon that is outside the preview while sliding
                    int cw = mIntrinsicIconSize;
                    int left;
                    // edge is the left position of the third column: twice the gap plus twice the
                    // cell width, each truncated. Clip values are in icon pixels because the
                    // canvas is already scaled. With icon 62 and scale ≈ 0.263, edge = 1 × 2 + 16
                    // × 2 = 34, and an item at transX 44 keeps cw = 62 − (int)(10 / 0.263) = 25
                    // px, never less than 1.
                    int edge = (int)(mIntrinsicIconSize * 0.03f) * 2
                            + (int)(mIntrinsicIconSize * params.scale) * 2;
                    if (params.transX > edge) {
                        cw = Math.max(1, mIntrinsicIconSize - (int) ((params.transX - edge) / params.scale));
                        left = 0;
                    }else if(params.transX < 0)
                    {
                        // An item partly left of the origin loses its left part: transX −8 at
                        // scale ≈ 0.263 cuts (int)30.4 = 30 px, clamped so at least one column
                        // stays.
                        left = Math.max(0, Math.min(cw - 1, (int) (-params.transX / params.scale)));
                    } else {
                        left = 0;
                    }
                    canvas.clipRect(left, 0, cw, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);

            }
            canvas.restore();
        }

        /**
         * No index cap, and alpha always ends at 0.5; index 9 and above get the centred position
         * from computePreviewItemDrawingParams.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    (dragViewIndex), mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;

            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * The start uses half the folder-name top padding, halved by integer division; otherwise
         * it works as in the stack.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    (mFolderIcon.mFolderName.getPaddingTop() / 2) ;

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {@Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();

                    mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * With reAppear, a 100 ms animator from 0 to 0 holds mCurrentPageItemsTransX at 0 and
         * invalidates, and when it ends it starts the slide-out. Without reAppear, a 500 ms
         * animator moves the shift from 0 to ITEM_SLIDE_OUT_DISTANCE_PX, read when the animator is
         * built. When the slide-out ends it sets isFirstPage, so drawing returns to the plain
         * grid. Overlapping calls run their animators side by side, all writing the same field.
         */
        public void animateSlideAwayCurrent(boolean reAppear) {
            ValueAnimator valueAnimator;
            int duration = 500;
            if (reAppear) {
                valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateSlideAwayCurrent(false);
                    }
                });
                duration = 100;
            } else {
                valueAnimator = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isFirstPage = true;
                    }
                });
            }
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }

        /**
         * drawableSize is rebound to drawable × folder scale and used only for vertical centring;
         * icons are drawable × folder scale × 0.62, or × 0.60 on tablets. The slide distance is
         * refreshed before the cache check, so it follows the current scale even when the layout
         * is reused. Preview 100 with factor 0.62 gives (int)74.4 = 74 px.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());

            float APP_SCALE_SIZE = iconOtherScale * ADJUST_SCALE_SIZE;
            if(LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet))
            {
                APP_SCALE_SIZE = iconOtherScale * 0.60f;
            }
            // tmp keeps the drawable size before any scaling, since the next line overwrites the
            // parameter.
            float tmp = drawableSize;
            drawableSize = (int) (iconOtherScale * tmp);
            int scaledDrawableSize = (int) (tmp * APP_SCALE_SIZE);


            ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize * APP_SCALE_SIZE * 1.2f);
            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*APP_SCALE_SIZE);

                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                // Only a landscape icon in container -100L, with Utilities.IS_IOS_LAUNCHER false,
                // is centred on mPreviewBackground. Horizontally, MathUtils.divideAndOffset
                // spreads three cells plus four gaps at the common item scale. Vertically, the top
                // centres three cells plus four gaps (0.12 of an icon) inside the folder-scaled
                // drawable size, below the background's top. Other icons get offsets from
                // MathUtils.computeRatio on the spare width and height.
                if (!Utilities.IS_IOS_LAUNCHER
                                && grid.isLandscape  && mFolderIcon.mFolder.mInfo.container == -100L) {
                    float ccw = mAvailableSpaceInPreview * 1.0f;
                    float scale = ccw / (mIntrinsicIconSize * 3);
                    mPreviewOffsetX = (int) MathUtils.divideAndOffset(mFolderIcon.mPreviewBackground.getWidth(),
                                (mIntrinsicIconSize * 4 * 0.03f + mIntrinsicIconSize * 3) * scale,
                                2, mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    mPreviewOffsetY = (int) ((drawableSize - mAvailableSpaceInPreview - mIntrinsicIconSize * 0.12f) / 2.0f + top);

                }  else {
                    mPreviewOffsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2 ;
                    mPreviewOffsetX = (int) MathUtils.computeRatio(mIntrinsicIconSize, 0.06f, ((mTotalWidth - mAvailableSpaceInPreview)), 2);
                    mPreviewOffsetY = (int) MathUtils.computeRatio(mIntrinsicIconSize, 0.06f, ((drawableSize - mAvailableSpaceInPreview)), 2);
                }

            }
        }


        /**
         * Every cell shares scale = available / (3 × icon), so three cells fill the available
         * width before gaps. Index i sits in column i % 3 and row i / 3. With icon 62 and
         * available 49 (scale ≈ 0.263), column 1 starts at 1.86 + 16.33 ≈ 18.2 and column 2 at ≈
         * 36.4, and each row adds the folder-name top padding. Index 9 and above go to a centred
         * position from MathUtils.computeRatio. Overlay alpha is set to 255, but this provider
         * never tints.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float transX, transY;
            float scale = mAvailableSpaceInPreview * 1.0f / (mIntrinsicIconSize * 3);
            if (index < 9) {
                int columunId = index % 3;
                int rowId = index / 3;
                transX = columunId * 0.03f * mIntrinsicIconSize + mIntrinsicIconSize * scale * columunId;

                transY = rowId * 0.03f * mIntrinsicIconSize
                        + (mIntrinsicIconSize * scale * rowId + mFolderIcon.mFolderName.getPaddingTop());
            } else {
                transX = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2);
                transY = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2) + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, scale, 255);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = scale ;
                params.overlayAlpha = 255;
            }
            return params;
        }

        /**
         * Draws in two passes. While a slide runs (paged view present, isFirstPage false), up to
         * nine views of mCurrentPageView are drawn first, shifted right by
         * mCurrentPageItemsTransX; a ClassCastException from a non-TextView ends that pass after
         * its stack trace is printed. Then up to nine folder items are drawn, shifted by the slide
         * offset minus the slide distance. With distance 74 and offset 30, old items move +30 and
         * new ones −44, and the new ones reach 0 as the slide ends.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {

            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            //1 draw the current page
            if(mFolder.mFolderPagedView != null
                    && !isFirstPage)
            {
                // Copied to a local so the whole pass uses one list reference.
                ArrayList<View> mCurrentPageViewShow = mCurrentPageView;
                if(mCurrentPageViewShow != null && mCurrentPageViewShow.size() > 0)
                {
                    int nItemsTmp = Math.min(mCurrentPageViewShow.size(), 9);
                    try {
                        computePreviewDrawingParams(((TextView) mCurrentPageViewShow.get(0)).getCompoundDrawables()[1]);

                        for (int i = 0; i < nItemsTmp; i++) {
                            TextView v = (TextView) mCurrentPageViewShow.get(i);
                            Drawable d = v.getCompoundDrawables()[1];
                            mParams = computePreviewItemDrawingParams(i, mParams);
                            mParams.drawable = d;
                            mParams.transX = mParams.transX + mCurrentPageItemsTransX;
                            drawPreviewItem(canvas, mParams);
                        }
                    }catch (ClassCastException e){
                        e.printStackTrace();
                    }
                }
            }

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            //2 draw new page
            if (mAnimating) {
                d = mAnimParams.drawable;
                computePreviewDrawingParams(d);
            } else {
                // An empty item list skips the layout refresh, and the loop below then draws
                // nothing.
                if(items.size() > 0) {
                    d = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);
                }
            }


            if (!mAnimating) {
                int nItemsInPreview = Math.min(items.size(), 9);

                for (int i = 0 ; i < nItemsInPreview; i++) {
                    TextView v = (TextView) items.get(i);
                    Drawable dd = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = dd;
                    mParams.transX = mParams.transX + (isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX);
                    drawPreviewItem(canvas, mParams);
                }
            } else{
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 4;
        }
    }


    /**
     * Lays out up to six items as three columns by two rows, filling 72% of the available width,
     * with the same page slide and edge clipping as the 3 × 3 grid.
     */
    public static class FolderPreviewStyleGrid2x3Provider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private float iconOtherScale = 1.f;

        FolderPreviewStyleGrid2x3Provider(FolderIcon icon) {
            super(icon);
        }
        private Rect mOldBounds = new Rect();
        /**
         * Same as the 3 × 3 grid's draw, but without the two-thirds skip. The clip edge, twice the
         * 3% gap plus twice the cell width (each truncated), marks the third column.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            float x = params.transX + mPreviewOffsetX;
            float y = params.transY + mPreviewOffsetY;
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);

                if(!isFirstPage) {
                    // Clip the part of the icon that is outside the preview while sliding
                    int cw = mIntrinsicIconSize;
                    int left;
                    int edge = (int)(mIntrinsicIconSize * 0.03f) * 2
                            + (int)(mIntrinsicIconSize * params.scale) * 2;
                    if (params.transX > edge) {
                        cw = Math.max(1, mIntrinsicIconSize - (int) ((params.transX - edge) / params.scale));
                        left = 0;
                    }else if(params.transX < 0)
                    {
                        left = Math.max(0, Math.min(cw - 1, (int) (-params.transX / params.scale)));
                    } else {
                        left = 0;
                    }
                    canvas.clipRect(left, 0, cw, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * No index cap, and alpha always ends at 0.5; index 6 and above aim at the centred
         * position.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;
            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    (dragViewIndex), mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;
            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    (mFolderIcon.mFolderName.getPaddingTop() / 2) ;

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {@Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();

                mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                mFolderIcon.invalidate();
            }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }
        /**
         * Same sequence as the 3 × 3 grid: an optional 100 ms hold at 0, then a 500 ms slide to
         * the shared distance, ending with isFirstPage set.
         */
        public void animateSlideAwayCurrent(boolean reAppear) {
            ValueAnimator valueAnimator;
            int duration = 500;
            if (reAppear) {
                valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateSlideAwayCurrent(false);
                    }
                });
                duration = 100;
            } else {
                valueAnimator = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isFirstPage = true;
                    }
                });
            }
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }

        /**
         * Icon size uses folder scale × 0.62 (0.60 on tablets), but the available space uses the
         * folder scale alone, so cells are cut from 72% of the unreduced area. Example with
         * preview 100, padding 10, scale 1 and a 100 px drawable: icon 62, available 80, item
         * scale 57.6 / 186 ≈ 0.31, so each cell is about 19.2 px.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float folderIconScale  = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());
            iconOtherScale  = folderIconScale;

            float tmp = drawableSize;
            drawableSize = (int) (tmp * folderIconScale);

            float APP_SCALE_SIZE = folderIconScale * ADJUST_SCALE_SIZE;
            if(LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet))
            {
                APP_SCALE_SIZE = iconOtherScale * 0.60f;
            }

            int scaledDrawableSize = (int) (tmp * APP_SCALE_SIZE);
            ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize * APP_SCALE_SIZE * 1.2f);


            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*iconOtherScale );

                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                // In landscape, with Utilities.IS_IOS_LAUNCHER false and container -100L, the grid
                // is centred on mPreviewBackground. available × 0.72 / 3 is one cell's height, so
                // the top centres two rows plus one gap inside the folder-scaled drawable size,
                // below the background's top. Otherwise MathUtils.computeRatio sets the offsets
                // from the spare width (three cells) and the spare height (two cells).
                if (!Utilities.IS_IOS_LAUNCHER
                                && grid.isLandscape &&
                                mFolderIcon.mFolder.mInfo.container == -100L) {

                    float mOffset = 0.72f;
                    float  space = mAvailableSpaceInPreview * mOffset;
                    final float scale = (space / (mIntrinsicIconSize * 3));
                    mPreviewOffsetX = (int) MathUtils.divideAndOffset(mFolderIcon.mPreviewBackground.getWidth(),
                                (mIntrinsicIconSize * 3 * 0.03f + mIntrinsicIconSize * 3) * scale,
                                2, mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    mPreviewOffsetY = (int) ((drawableSize - mAvailableSpaceInPreview * mOffset / 3.0f * 2.0f
                                - mIntrinsicIconSize * 0.03f) / 2.0f + top);

                } else {
                    float totalWidth = mTotalWidth;
                    mPreviewOffsetX = (int) MathUtils.computeRatio(mIntrinsicIconSize, 0.06f, totalWidth - mAvailableSpaceInPreview * 0.72f / 3.0f * 3.0f, 2);
                    mPreviewOffsetY = (int) MathUtils.computeRatio(mIntrinsicIconSize, 0.03f, drawableSize - mAvailableSpaceInPreview * 0.72f / 3.0f * 2.0f, 2);
                }
            }
        }


        /**
         * Index i goes to column i % 3 and row i / 3 with a 3% gap; index 6 and above get a
         * centred position. With icon 62 and scale ≈ 0.31, column 1 starts at 1.86 + 19.2 ≈ 21.1
         * and column 2 at ≈ 42.1.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float transX, transY;
            float scale = mAvailableSpaceInPreview * 0.72f / (mIntrinsicIconSize * 3);
            if (index < 6) {
                int columunId = index % 3;
                int rowId = index / 3;
                transX = columunId * 0.03f * mIntrinsicIconSize + mIntrinsicIconSize * scale * columunId;

                transY = rowId * 0.03f * mIntrinsicIconSize
                        + (mIntrinsicIconSize * scale * rowId + mFolderIcon.mFolderName.getPaddingTop());
            } else {
                transX = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2);
                transY = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2) + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, scale, 255);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = scale ;
                params.overlayAlpha = 255;
            }
            return params;
        }

        /**
         * Same two passes as the 3 × 3 grid, capped at six items. The outgoing page's first view
         * sizes the layout for that pass, and the folder's item 0 sizes it again before the
         * incoming page is drawn.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            //1 draw the current page
            if(mFolder.mFolderPagedView != null
                    && !isFirstPage)
            {
                ArrayList<View> mCurrentPageViewShow = mCurrentPageView;
                if(mCurrentPageViewShow != null && mCurrentPageViewShow.size() > 0)
                {
                    int nItemsTmp = Math.min(mCurrentPageViewShow.size(), 6);


                    TextView v = (TextView) mCurrentPageViewShow.get(0);
                    Drawable d = v.getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);


                    for (int i = 0; i < nItemsTmp; i++) {
                        TextView vi = (TextView) mCurrentPageViewShow.get(i);
                        Drawable di = vi.getCompoundDrawables()[1];
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = di;
                        mParams.transX = mParams.transX + mCurrentPageItemsTransX;
                        drawPreviewItem(canvas, mParams);
                    }
                }
            }
            //2 draw new page
            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            if (mAnimating) {
                d = mAnimParams.drawable;
                computePreviewDrawingParams(d);
            } else {
                if(items.size() > 0) {
                    d = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);
                }
            }

            if (!mAnimating) {
                int nItemsInPreview = Math.min(items.size(), 6);
                for (int i = 0 ; i < nItemsInPreview; i++) {
                    TextView v = (TextView) items.get(i);
                    Drawable dd = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = dd;
                    mParams.transX = mParams.transX + (isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX);
                    drawPreviewItem(canvas, mParams);
                }
            } else{
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 3;
        }
    }


    /**
     * Lays out up to four items as a 2 × 2 grid. Two cells fill the available width and gaps are
     * 5% of an icon, with the same page slide as the other grids.
     */
    public static class FolderPreviewStyleGrid2Provider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private static final DrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0,0);
        private Rect mOldBounds = new Rect();

        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private float iconOtherScale = 1.f;


        FolderPreviewStyleGrid2Provider(FolderIcon icon) {
            super(icon);
        }

        /**
         * The slide clip takes the second column as its edge: one gap plus one cell width, each
         * truncated. Icon 62 and scale ≈ 0.395 give an edge of 3 + 24 = 27.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {

            float x = params.transX + mPreviewOffsetX;
            float y = params.transY + mPreviewOffsetY;
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if(!isFirstPage) {
                    // Clip the part of the icon that is outside the preview while sliding
                    int cw = mIntrinsicIconSize;
                    int left;
                    int edge = (int)(mIntrinsicIconSize * 0.05f) * 1
                            + (int)(mIntrinsicIconSize * params.scale) * 1;
                    if (params.transX > edge) {
                        cw = Math.max(1, mIntrinsicIconSize - (int) ((params.transX - edge) / params.scale));
                        left = 0;
                    }else if(params.transX < 0)
                    {
                        left = Math.max(0, Math.min(cw - 1, (int) (-params.transX / params.scale)));
                    } else {
                        left = 0;
                    }
                    canvas.clipRect(left, 0, cw, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }


        /**
         * No index cap, and alpha always ends at 0.5; index 4 and above aim at the centred
         * position.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    (dragViewIndex), mParams);
            mParams = p;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = p.transX;
            float previewItemTransY = p.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);
            scale = mParams.scale;

            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;

            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1, scale * finalScale,
                    scale * finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onCompleteRunnable, 0,
                    null);
        }

        /**
         * The start uses half the folder-name top padding, halved by integer division; otherwise
         * it works as in the stack.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2) +
                    (mFolderIcon.mFolderName.getPaddingTop() / 2) ;

            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {@Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();

                mAnimParams.transX = MathUtils.scaleAndOffset(finalParams.transX, transX0, progress, transX0);
                mAnimParams.transY = MathUtils.scaleAndOffset(finalParams.transY, transY0, progress, transY0);
                mAnimParams.scale = MathUtils.scaleAndOffset(finalParams.scale, 1.0f, progress, 1.0f);

                mFolderIcon.invalidate();
            }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteListener.onAnimationEnd(animation);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteListener.onAnimationStart(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }
        /**
         * Same sequence as the other grids: an optional 100 ms hold at 0, then a 500 ms slide to
         * the shared distance, ending with isFirstPage set.
         */
        public void animateSlideAwayCurrent(boolean reAppear) {
            ValueAnimator valueAnimator;
            int duration = 500;
            if (reAppear) {
                valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateSlideAwayCurrent(false);
                    }
                });
                duration = 100;
            } else {
                valueAnimator = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        mCurrentPageItemsTransX = (float) animator.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isFirstPage = true;
                    }
                });
            }
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }

        /**
         * tmp1 is the drawable scaled by the folder scale only and is used for vertical centring;
         * icons also get the 0.62 factor (0.60 on tablets). Example with preview 100, padding 10,
         * scale 1 and a 100 px drawable: icon 62, available (int)(80 × 0.62) = 49, item scale 49 /
         * 124 ≈ 0.395, so each cell is about 24.5 px.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float folderIconScale  = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),mFolderIcon.getFolderInfo());
            iconOtherScale  = folderIconScale;
            float tmp = drawableSize;
            int tmp1 = (int) (tmp * folderIconScale);

            float APP_SCALE_SIZE = folderIconScale * ADJUST_SCALE_SIZE;
            if(LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet))
            {
                APP_SCALE_SIZE = iconOtherScale * 0.60f;
            }
            int scaledDrawableSize = (int) (tmp * APP_SCALE_SIZE);
            ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize * APP_SCALE_SIZE * 1.2f);


            if (mIntrinsicIconSize != scaledDrawableSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaledDrawableSize;
                mTotalWidth = totalSize;
                final int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                final int previewPadding = FolderIcon.FolderRingAnimator.sPreviewPadding;
                mAvailableSpaceInPreview = (int) ((previewSize - 2 * previewPadding)*APP_SCALE_SIZE );
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                // Landscape icons in container -100L, with Utilities.IS_IOS_LAUNCHER false, centre
                // two cells plus two gaps on mPreviewBackground. Their top is half the difference
                // between tmp1 and the available space, integer-divided, minus half a gap, plus
                // the background's top. Otherwise MathUtils.computeOffset combines the gap factor
                // with the centred spare width and height.
                if
                                (!Utilities.IS_IOS_LAUNCHER
                                        && grid.isLandscape && mFolderIcon.mFolder.mInfo.container == -100L
                                ) {

                    float  space = (mAvailableSpaceInPreview * 1.0f);
                    int tmpIcon = mIntrinsicIconSize;
                    final float scale = (space / (tmpIcon * 2));
                    // Calculate Offset for next item to Draw
                    mPreviewOffsetX = (int) MathUtils.divideAndOffset(mFolderIcon.mPreviewBackground.getWidth(),
                                (tmpIcon * 2 * 0.05f + tmpIcon * 2) * scale,
                                2, mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    mPreviewOffsetY = (int) ((tmp1 - mAvailableSpaceInPreview) / 2
                                - tmpIcon * 0.05f / 2.0f + top);

                } else {
                    float offsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2;
                    mPreviewOffsetX = (int) MathUtils.computeOffset(mIntrinsicIconSize, 0.05f, 2, offsetX);
                    mPreviewOffsetY = (int) MathUtils.computeOffset(mIntrinsicIconSize, 0.05f, 2, (tmp1 - mAvailableSpaceInPreview) / 2);

                }

            }
        }


        /**
         * Column i % 2 and row i / 2; column 1 starts after one gap plus one cell, 3.1 + 24.5 ≈
         * 27.6 for icon 62 and scale ≈ 0.395. Index 4 and above are centred.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float transX, transY;
            float scale = mAvailableSpaceInPreview * 1.0f / (mIntrinsicIconSize * 2);
            if (index < 4) {
                int columunId = index % 2;
                int rowId = index / 2;
                transX = columunId * 0.05f * mIntrinsicIconSize + mIntrinsicIconSize * scale * columunId;

                transY = rowId * 0.05f * mIntrinsicIconSize
                        + (mIntrinsicIconSize * scale * rowId + mFolderIcon.mFolderName.getPaddingTop());

            } else {
                transX = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2);
                transY = MathUtils.computeRatio(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2) + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, scale, 255);
            } else {
                params.transX = transX ;
                params.transY = transY ;
                params.scale = scale ;
                params.overlayAlpha = 255;
            }
            return params;
        }

        /**
         * Same two passes as the other grids, capped at four items.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {

            boolean isHiddenApp = mFolderIcon.getFolderInfo().customIcon ? true : false;
            if (isHiddenApp) {
                return;
            }

            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            //1 draw the current page
            if(mFolder.mFolderPagedView != null
                    && !isFirstPage)
            {
                ArrayList<View> mCurrentPageViewShow = mCurrentPageView;
                if(mCurrentPageViewShow != null && mCurrentPageViewShow.size() > 0)
                {
                    int nItemsTmp = Math.min(mCurrentPageViewShow.size(), 4);

                    TextView v = (TextView) mCurrentPageViewShow.get(0);
                    Drawable d = v.getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);


                    for (int i = 0; i < nItemsTmp; i++) {
                        TextView vi = (TextView) mCurrentPageViewShow.get(i);
                        Drawable di = vi.getCompoundDrawables()[1];
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = di;
                        mParams.transX = mParams.transX + mCurrentPageItemsTransX;
                        drawPreviewItem(canvas, mParams);
                    }
                }
            }
            //2 draw new page
            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            if (mAnimating) {
                d = mAnimParams.drawable;
                computePreviewDrawingParams(d);
            } else {
                if(items.size() > 0) {
                    d = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);
                }
            }

            if (!mAnimating) {
                int nItemsInPreview = Math.min(items.size(), 4);
                for (int i = 0 ; i < nItemsInPreview; i++) {
                    TextView v = (TextView) items.get(i);
                    Drawable dd = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = dd;
                    mParams.transX = mParams.transX + (isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX);
                    drawPreviewItem(canvas, mParams);
                }
            } else{
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_inner_holo;
        }

        @Override
        public int getStyle() {
            return 2;
        }
    }


    /**
     * Draws up to four items inside a background shape owned by mFolderIcon.mBackground, placing
     * them around a circle and clipping them to that shape. mDrawingParams holds one entry per
     * visible item; updateItemDrawingParams keeps it in sync, and changes are animated through
     * FolderIcon.FolderPreviewItemAnim.
     */
    protected static class FolderPreviewStyleClippedProvider extends FolderPreviewStyleProvider {

        /**
         * Set by the first-item animator's start and end listeners; while true, drawPreviewItems
         * does not resync the entries.
         */
        public boolean mAnimating;

        /**
         * Scratch holder for drop targets; it starts with overlay alpha 255, but
         * computePreviewItemDrawingParams sets that to 0.
         */
        protected PreviewItemDrawingParams mTmpParams =
                new PreviewItemDrawingParams(0, 0, 0, 255);

        /**
         * One entry per drawn item, matching the folder's reading order and capped at four.
         * Entries are reused across resyncs, so their anim field persists.
         */
        private ArrayList<PreviewItemDrawingParams> mDrawingParams =
                new ArrayList<PreviewItemDrawingParams>();

        /**
         * Half of 1.33 × the preview size; getPosition then halves this radius again and scales it
         * by the item count.
         */
        private float mRadius;
        private float mIconSize;
        private float mAvailableSpace;
        /**
         * Preview size over icon size, so scaleForNumItems turns its factor into a fraction of the
         * preview size.
         */
        private float mBaselineIconScale;
        private int mTotalWidth;
        private int mIntrinsicIconSize;
        private Rect mOldBounds = new Rect();
        /**
         * Right-to-left layout flag; only the two-item layout reads it.
         */
        private boolean mIsRtl;
        Paint mBgPaint = new Paint();

        FolderPreviewStyleClippedProvider(FolderIcon icon) {
            super(icon);
        }


        /**
         * Scratch output of getPosition; both computePreviewItemDrawingParams overloads copy it
         * out right after each call.
         */
        private float[] mTmpPoint = new float[2];
        /**
         * Places item i on a circle around the preview centre and writes the item's top-left
         * corner into result. The count is clamped to 2–4. Three items start at 150° and step
         * −120°, giving upper-left, upper-right and bottom-centre. Four start at 135° and step
         * −90°; the x of the last two is mirrored, so the order reads upper-left, upper-right,
         * lower-left, lower-right.
         */
        private void getPosition(int i, int numItems, float[] result) {
            numItems = Math.max(Math.min(numItems, 4), 2);
            int transposeXCoordinate = -1;
            double startAngle = 0;
            double angleOffset;
            // Two items sit on a horizontal line. The transpose factor 1 places item i at π + i·π.
            // Under RTL the factor -1 places item i at π - i·π.
            if (numItems == 2) {
                angleOffset = 0;
                transposeXCoordinate = !mIsRtl ? 1 : -1;
                startAngle = Math.PI;
            } else if (numItems == 3) {
                angleOffset = Math.PI / 6;
                startAngle = Math.PI;
            } else if (numItems == 4) {
                angleOffset = Math.PI / 4;
                startAngle = Math.PI;
            } else {
                angleOffset = 0;
                transposeXCoordinate = 0;
            }

            // The radius grows with the count: factor 1 for two items, 1.075 for three, 1.15 for
            // four. Example for two items in a 100 px preview: radius 66.5, item 0 at 180° gives x
            // = 50 − 33.25 − 29 = −12.25 and y = 50 − 29 = 21, where 29 is half of the 58 px icon
            // (0.58 × 100).
            float radius = mRadius * (1 + (0.15f * (numItems - 2) / 2));
            double angleBetweenItems = (2 * Math.PI) / numItems;
            double angle = angleBetweenItems * i * transposeXCoordinate
                    + (angleOffset * transposeXCoordinate + startAngle);

            float size  = mIconSize * scaleForNumItems(numItems);
            result[0] =((mAvailableSpace / 2f) + (float) (radius * Math.cos(angle) / 2) - size / 2);
            // The sine is negated because canvas y grows downward, so positive angles place items
            // above the centre.
            result[1] = ((mAvailableSpace / 2f) + (float) (-radius * Math.sin(angle) / 2) - size / 2);

            // With four items the bottom two are mirrored horizontally
            if (numItems == 4 && (i == 2 || i == 3)) {
                angle = angle + Math.PI;
                result[0] = ((mAvailableSpace / 2f) + (float) (radius * Math.cos(angle) / 2) - size / 2);
            }
        }

        /**
         * The factor is 0.58 for up to two items, 0.53 for three and 0.48 for four or more, times
         * the baseline scale. Since the baseline scale is preview size over icon size, an icon
         * ends up 0.58, 0.53 or 0.48 of the preview size.
         */
        private float scaleForNumItems(int numItems) {
            float iS;
            if (numItems <= 2) {
                iS = 0.58f;
            } else if (numItems == 3) {
                iS = 0.53f;
            } else {
                iS = 0.48f;
            }
            iS *= mBaselineIconScale;
            return iS;
        }

        /**
         * Lays the target out as if the dropped item were the last of dragViewIndex + 1 items,
         * shifted by the background's offsets, and keeps the result in mTmpParams. The view fades
         * to 0.5 for the first four positions and fully beyond them.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
                                    float finalScale, int dragViewIndex, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1.0f;

            PreviewItemDrawingParams p = computePreviewItemDrawingParams(
                    (dragViewIndex), (dragViewIndex + 1),mTmpParams);
            mTmpParams = p;
            mTmpParams.transX += this.mFolderIcon.mBackground.getOffsetX();
            mTmpParams.transY += this.mFolderIcon.mBackground.getOffsetY();
            float scaledSize = mIntrinsicIconSize * p.scale;
            float previewItemTransX = mTmpParams.transX;
            float previewItemTransY = mTmpParams.transY;
            center[0] = (int) Math.round(previewItemTransX + scaledSize / 2);
            center[1] = (int) Math.round(previewItemTransY + scaledSize / 2);

            scale = mTmpParams.scale;


            center[0] = (int) Math.round(center[0] * finalScale);
            center[1] = (int) Math.round(center[1] * finalScale);

            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);
            float finalAlpha = (dragViewIndex < 4) ? .5f : 0.f;
            dragLayer.animateView(dragView, from, to, finalAlpha, 1, 1,
                    scale * finalScale, scale * finalScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        /**
         * Reuses entry 0 when the list has one; otherwise a new holder is computed and appended,
         * and the contains check prevents a duplicate. The index and position pairs given to
         * FolderPreviewItemAnim depend on whether entries already existed. Only the end is passed
         * on to onCompleteListener, and only when it is non-null; the start just sets mAnimating.
         */
        @Override
        public void animateFirstItem(final Drawable d, int duration, final AnimatorListenerAdapter
                onCompleteListener)  {
            int fInx, fInx2, finalPos, finalPos2;
            if (mDrawingParams.size() > 0) {
                fInx = 0;
                fInx2 = 2;
                finalPos = -1;
                finalPos2 = -1;
            } else {
                fInx = -1;
                fInx2 = -1;
                finalPos = 0;
                finalPos2 = 2;
            }

            PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0,
                    mDrawingParams.size() > 0 ? mDrawingParams.get(0) : null);

            if (!mDrawingParams.contains(finalParams)) mDrawingParams.add(finalParams);
            finalParams.drawable = d;
            FolderIcon.FolderPreviewItemAnim addItemAnim = new FolderIcon.FolderPreviewItemAnim(this.mFolderIcon,
                    finalParams, fInx, fInx2, finalPos, finalPos2, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimating = false;
                    if(onCompleteListener != null) {
                        onCompleteListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimating = true;
                }
            });

            finalParams.anim = addItemAnim;
            addItemAnim.mValueAnimator.start();
        }

        /**
         * The cache key is the raw drawable size, with no folder scale applied. A rebuild sets up
         * mBackground for the total width and the folder-name padding, and takes its preview size
         * as the available space. Radius and baseline scale follow from that space, and then the
         * entries are resynced. Both cache fields start at 0, so the first call rebuilds unless
         * both sizes are 0.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            if (mIntrinsicIconSize != drawableSize
                    || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = drawableSize;
                mTotalWidth = totalSize;

                final int previewPadding = this.mFolderIcon.mFolderName.getPaddingTop();
                FolderIcon.PreviewBackground bg = this.mFolderIcon.mBackground;

                bg.setup(this.mFolderIcon.getResources().getDisplayMetrics(), grid, this.mFolderIcon,
                        mTotalWidth,previewPadding);
                int previewSize = this.mFolderIcon.mBackground.previewSize;
                final int size = mIntrinsicIconSize;
                final boolean isRtl = Utilities.isRtl(this.mFolderIcon.getResources());

                float availableSpace = previewSize;
                mAvailableSpace = availableSpace;
                mRadius =  (1.33f * availableSpace) / 2;

                mIconSize = size;
                mIsRtl = isRtl;

                // Example: preview 100 and icon 200 give 0.5, so a 200 px icon square drawn at
                // 0.58 × 0.5 covers 58 px.
                mBaselineIconScale = (availableSpace / (mIconSize * 1.0f));
                updateItemDrawingParams(false);
            }
        }


        /**
         * Positions item index as if the folder held curNumItems items. Index −1 centres params'
         * drawable at its intrinsic size with scale 1, so params and its drawable must be non-null
         * in that case. Index 4 and above share one point from MathUtils.computeOffset, and lower
         * indices come from getPosition. Overlay alpha always ends at 0.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int curNumItems,
                                                                         PreviewItemDrawingParams params) {
            if (index == -1) {
                float x = (mAvailableSpace - params.drawable.getIntrinsicWidth()) / 2;
                float y = (mAvailableSpace - params.drawable.getIntrinsicHeight()) / 2;
                params.update(x, y, 1f);
                return params;
            }

            float iconScale;
            iconScale = scaleForNumItems(curNumItems);

            float x, y;
            if (index >= 4) {
                x = y = MathUtils.computeOffset(mIconSize, iconScale, 2, mAvailableSpace / 2);
            } else {
                getPosition(index, curNumItems, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }
            if (params == null) {
                params = new PreviewItemDrawingParams(x, y, iconScale, 0);
            } else {
                params.update(x, y, iconScale);
            }
            params.overlayAlpha = 0;
            return params;
        }


        /**
         * Same as the three-argument form, using the folder's current item count and without the
         * −1 case.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
                                                                         PreviewItemDrawingParams params) {

            int curNumItems = mFolderIcon.mFolder.getItemCount();
            float iconScale;

            iconScale = scaleForNumItems(curNumItems);

            float x, y;
            if (index >= 4) {
                x = y = MathUtils.computeOffset(mIconSize, iconScale, 2, mAvailableSpace / 2);
            } else {
                getPosition(index, curNumItems, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }

            if (params == null) {
                params = new PreviewItemDrawingParams(x, y, iconScale, 0);
            } else {
                params.update(x, y, iconScale);
            }
            params.overlayAlpha = 0;
            return params;
        }


        /**
         * Refreshes the layout from mReferenceDrawable and draws the background unless mBackground
         * delegates it. It then draws entries from last to first, so item 0 ends on top, clipped
         * to the background shape, and finally draws the stroke. When the folder is empty but
         * animating, the layer, clip and base translation are skipped and count stays 0, so only
         * entry 0, if present, is visited.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            if(mReferenceDrawable != null) {
                computePreviewDrawingParams(mReferenceDrawable);
            }

            if (!this.mFolderIcon.mBackground.drawingDelegated()) {
                this.mFolderIcon.mBackground.drawBackground(canvas, mBgPaint);
            }

            if (mFolderIcon.mFolder == null) return;
            int count = 0;
            int saveCount = canvas.save();
            if (!(mFolderIcon.mFolder.getItemCount() == 0 && mAnimating)) {
                // When Utilities.ATLEAST_JB holds and the canvas is hardware accelerated, items go
                // into an offscreen layer the size of the icon, and clipCanvasHardware applies the
                // shape before the layer is merged. Otherwise the canvas is clipped to the shape
                // up front.
                if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()) {
                    saveCount = canvas.saveLayer(0, 0, this.mFolderIcon.getWidth(),
                            this.mFolderIcon.getHeight(), null, 31);
                } else {
                    saveCount = canvas.save();
                    mFolderIcon.mBackground.clipCanvas(canvas);
                }
                canvas.translate(this.mFolderIcon.mBackground.getBaseOffsetX(), this.mFolderIcon.mBackground.getBaseOffsetY());
                count = mDrawingParams.size() - 1;
            }

            // Entries are resynced on every draw except during the first-item animation, since a
            // resync would overwrite the animating entry's position.
            if (!mAnimating) {
                updateItemDrawingParams(false);
            }

            for (int i = count; i >= 0; i--) {
                if (i < mDrawingParams.size()) {
                    PreviewItemDrawingParams params = mDrawingParams.get(i);
                    if (!params.hidden) {
                        canvas.save();
                        canvas.translate(params.transX, params.transY);
                        canvas.scale(params.scale, params.scale);
                        Drawable d = params.drawable;

                        if (d != null) {
                            mOldBounds.set(d.getBounds());
                            d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                            // A FastBitmapDrawable gets overlayAlpha as its brightness, and its
                            // old brightness is restored after drawing. Other drawables get a
                            // white SRC_ATOP tint with alpha overlayAlpha × 255, which is fully
                            // transparent while overlayAlpha is 0.
                            if(d instanceof FastBitmapDrawable) {
                                FastBitmapDrawable fastBitmapDrawable = (FastBitmapDrawable) d;
                                int oldBrightness = fastBitmapDrawable.getBrightness();
                                fastBitmapDrawable.setBrightness(params.overlayAlpha);
                                d.draw(canvas);
                                fastBitmapDrawable.setBrightness(oldBrightness);
                            } else {
                                d.setColorFilter(Color.argb((int) (params.overlayAlpha * 255.0f), 255, 255, 255),
                                        PorterDuff.Mode.SRC_ATOP);
                                d.draw(canvas);
                                d.clearColorFilter();
                            }
                            d.setBounds(mOldBounds);
                            canvas.restore();
                        }
                    }
                }
            }

            // Applies the shape to the offscreen layer before restoreToCount merges it.
            if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()){
                mFolderIcon.mBackground.clipCanvasHardware(canvas);
            }
            canvas.restoreToCount(saveCount);

            // Drawn after the restore, so the stroke lies outside the clip and the layer, on top
            // of the icons.
            if (!this.mFolderIcon.mBackground.drawingDelegated()) {
                this.mFolderIcon.mBackground.drawBackgroundStroke(canvas, mBgPaint);
            }

        }

        @Override
        public int getPreviewBackground() {
            // No ring resource, because this style draws its background through mBackground in
            // drawPreviewItems.
            return 0;
        }

        @Override
        public int getStyle() {
            return 6;
        }

        /**
         * Sample item drawable passed to the base computePreviewDrawingParams on every draw. A
         * resync sets it from the first item, or to a cell-sized FastBitmapDrawable when none is
         * known yet.
         */
        private Drawable mReferenceDrawable;

        /**
         * Syncs mDrawingParams with the first four items: extra entries are dropped from the end,
         * missing ones are appended, and each entry gets item i's top drawable. Unless immediate
         * is set, each entry's position is recomputed, and the first drawable seen becomes
         * mReferenceDrawable. A FolderPreviewItemAnim from the old count to the new one is built
         * for every entry, but it is stored and started only on entries that have none.
         */
        public void updateItemDrawingParams(boolean immediate) {
            ArrayList<View> items = mFolderIcon.mFolder.getItemsInReadingOrder();
            // oldNumItems is read before the list is trimmed or grown, so the animations get the
            // previous count.
            int numItems = Math.min(items.size(), 4);         int oldNumItems = mDrawingParams.size();

            while (numItems < mDrawingParams.size()) {
                mDrawingParams.remove(mDrawingParams.size() - 1);
            }
            while (numItems > mDrawingParams.size()) {
                mDrawingParams.add(new PreviewItemDrawingParams(0, 0, 0, 0));
            }

            for (int i = 0; i < mDrawingParams.size(); i++) {
                PreviewItemDrawingParams params = mDrawingParams.get(i);
                params.drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                if (!immediate) {
                    computePreviewItemDrawingParams(i, params);
                    if(mReferenceDrawable == null)
                    {
                        mReferenceDrawable = params.drawable;
                    }
                }
                FolderIcon.FolderPreviewItemAnim anim = new FolderIcon.FolderPreviewItemAnim(this.mFolderIcon, params
                        , i, oldNumItems, i, numItems, 400, null);

                if (params.anim == null) {
                    params.anim = anim;
                    anim.mValueAnimator.start();
                }
            }

            // Falls back to a FastBitmapDrawable sized to a grid cell when no item gave a
            // reference, then invalidates so the next draw uses it; any exception in this step is
            // ignored.
            try {
                if (mReferenceDrawable == null) {
                    LauncherAppState app = LauncherAppState.getInstance();
                    if (app != null && app.getDynamicGrid() != null) {
                        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
                        mReferenceDrawable = new FastBitmapDrawable(grid.cellWidthPx, grid.cellHeightPx);
                        mFolderIcon.invalidate();
                    }
                }
            }catch (Exception e){

            }
        }
    }
}
