/*
 * Shows a folder as a single launcher icon and routes drops into it. fromXml builds the icon
 * together with its open-folder view, registers the icon as a listener of the FolderInfo, and
 * picks a FolderPreviewStyleProvider. From then on, item changes reported by the FolderInfo
 * trigger redraws, and dispatchDraw hands the canvas to the provider before painting the
 * notification badge. Drags go through acceptDrop, then onDragEnter and onDragExit, which scale
 * the preview through FolderRingAnimator, then onDrop. onDrop adds the item while the provider
 * flies the drag view into place, and the item stays in mHiddenItems until it lands.
 * PreviewBackground and FolderPreviewItemAnim hold the disc geometry and the per-item motion of
 * the clipped style.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.graphics.IconPalette;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The icon of a folder on a page, in the dock or in the drawer: a preview of the folder's icons
 * drawn by the {@link FolderPreviewStyleProvider} of the preview style chosen in the settings, on a
 * background, with the folder's name below. A tap opens the folder; icons dropped on it go in.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {
    Launcher mLauncher;
    Folder mFolder;
    FolderInfo mInfo;
    /** The picture under the preview, or the folder's own picture. */
    ImageView mPreviewBackground;
    BubbleTextView mFolderName;
    /** The round background of the clipped style. */
    PreviewBackground mBackground = new PreviewBackground();
    /** Items of the folder kept out of the preview (the one being dropped in). */
    ArrayList<ShortcutInfo> mHiddenItems = new ArrayList<ShortcutInfo>();
    /** The preview style drawn now, as SettingData.getFolderPreviewStyle gives it. */
    public int mPreViewStyle = Integer.MIN_VALUE;

    private FolderPreviewStyleProvider mStyleProvider;
    private FolderRingAnimator mFolderRingAnimator;
    private View.OnLongClickListener mLongClickListener;
    /**
     * Running notification total for the whole folder, summed from its items and capped at 99;
     * drawBadge paints it.
     */
    private final BadgeInfo mBadgeInfo = new BadgeInfo();
    /**
     * Reused by drawBadge on every draw, so no Rect is allocated per frame.
     */
    private final Rect mTempRect = new Rect();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag that ViewGroups set by default, so this view does its own
        // drawing.
        setWillNotDraw(false);
    }

    public FolderIcon(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Inflates the icon of the folder, with its folder bound to the folder's items. */
    static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo,
            IconCache iconCache) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // The icon is not attached to group here; group only supplies the layout params for
        // inflation.
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        // Lets the preview draw into the padding, for example when it grows to 1.2 times its size
        // while an item hovers over it.
        icon.setClipToPadding(false);
        icon.mLauncher = launcher;
        icon.mInfo = folderInfo;
        icon.mFolderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.mFolderName.setText(folderInfo.title);
        float scale = icon.getFolderIconScale(launcher, folderInfo);
        // The name stands where an app's label stands: under an icon-sized empty space.
        icon.mFolderName.setIconInvisible(scale, (int) folderInfo.container);
        icon.mFolderName.setTextColor(SettingData.getFolderIconLabelColor(launcher));
        icon.mPreviewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.mPreviewBackground.getLayoutParams();
        // The picture sits below the name's top padding, in the icon slot. It is sized to the
        // folder icon size times the setting, truncated to an int: 96 px at scale 1.25 gives a 120
        // px square.
        lp.topMargin = icon.mFolderName.getPaddingTop();
        lp.width = (int) (grid.folderIconSizePx * scale);
        lp.height = (int) (grid.folderIconSizePx * scale);
        icon.mPreviewBackground.setLayoutParams(lp);
        icon.setTag(folderInfo);
        // The launcher gets the click only when it implements View.OnClickListener; otherwise the
        // icon has no click listener.
        if (launcher instanceof View.OnClickListener) {
            icon.setOnClickListener((View.OnClickListener) launcher);
        }
        icon.setContentDescription(folderInfo.title);
        // Each icon creates and owns one Folder, bound to the same FolderInfo as the icon.
        Folder folder = Folder.fromXml(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        icon.mFolder = folder;
        icon.mFolderRingAnimator = new FolderRingAnimator(launcher, icon);
        // From here on, the FolderInfo calls onAdd, onRemove, onItemsChanged and onTitleChanged on
        // this icon.
        folderInfo.listeners.add(icon);
        icon.setOnKeyListener(new IconKeyEventListener());
        // Runs last because it reads mInfo and needs mPreviewBackground; setPreviewBackground does
        // nothing while that view is null.
        icon.resetStyleIfNecessary();
        return icon;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    public Folder getFolder() {
        return mFolder;
    }

    /** The size of the folder's preview relative to an app icon, as set for folder icons. */
    public float getFolderIconScale(Context context, FolderInfo info) {
        return SettingData.getFolderIconScale(context);
    }

    /** Takes the preview style from the settings when it changed since the last call. */
    public void resetStyleIfNecessary() {
        int style = SettingData.getFolderPreviewStyle(getContext());
        // While Launcher.isGuesturesMakeCover is set, folders whose isMakefolder is false use
        // style -1 instead of the setting.
        if (mInfo != null && Launcher.isGuesturesMakeCover && !mInfo.isMakefolder) {
            style = -1;
        }
        // mPreViewStyle starts at Integer.MIN_VALUE, so the first call always creates a provider;
        // later calls rebuild it only when the style changes.
        if (style != mPreViewStyle || mStyleProvider == null) {
            mPreViewStyle = style;
            mStyleProvider = FolderPreviewStyleProvider.create(this, style);
            setPreviewBackground(mInfo, false);
            invalidate();
        }
    }

    /**
     * Sets the picture under the preview: the folder's own picture when it has one, else the
     * background of the preview style.
     */
    public void setPreviewBackground(FolderInfo info, boolean animate) {
        if (mPreviewBackground == null) return;
        // A custom bitmap wins over the style's background. A style resource id of 0 means the
        // style has no background, which leaves the image empty.
        if (info != null && info.customIcon && info.bitmapIcon != null) {
            mPreviewBackground.setImageDrawable(new BitmapDrawable(getResources(), info.bitmapIcon));
        } else if (mStyleProvider != null && mStyleProvider.getPreviewBackground() != 0) {
            mPreviewBackground.setImageResource(mStyleProvider.getPreviewBackground());
        } else {
            mPreviewBackground.setImageDrawable(null);
        }
    }

    public void setTextVisible(boolean visible) {
        if (mFolderName != null) {
            mFolderName.setTextVisibility(visible);
        }
    }

    public void setFolderIconNameColor(int color) {
        if (mFolderName != null) {
            mFolderName.setTextColor(color);
        }
    }

    /** Puts the item into the folder; the folder stores it. */
    public void addItem(ShortcutInfo item) {
        // Only the FolderInfo changes here; the icon redraws when the FolderInfo calls back onAdd.
        mInfo.add(item);
    }

    /** Adds the item's notification count to the badge of the folder. */
    public void addShortcutBadgeInfo(ItemInfo item) {
        if (mLauncher == null || mLauncher.getBadgeDataProvider() == null) return;
        BadgeInfo badge = mLauncher.getBadgeDataProvider().getBadgeInfoForItem(item);
        if (badge != null && badge.getNotificationCount() > 0) {
            // Counts add up but stop at 99: with 90 already shown, an item with 15 makes it 99.
            // Items with no notifications neither change the count nor cause a redraw.
            mBadgeInfo.setNotificationCount(Math.min(99,
                    mBadgeInfo.getNotificationCount() + badge.getNotificationCount()));
            invalidate();
        }
    }

    /** Sums the badges of the folder's items again. */
    public void updateBadges() {
        // Reset first, so items counted before are not added twice; mInfo.contents must not be
        // null.
        mBadgeInfo.setNotificationCount(0);
        for (ShortcutInfo item : mInfo.contents) {
            addShortcutBadgeInfo(item);
        }
        invalidate();
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // View offers no getter for its long-click listener, so a copy is kept for
        // getLongClickListener.
        mLongClickListener = l;
    }

    View.OnLongClickListener getLongClickListener() {
        return mLongClickListener;
    }

    // ---- Drops -------------------------------------------------------------------------------

    /** Whether the dragged item may go into this folder: an app or shortcut, in a writable folder. */
    public boolean acceptDrop(Object dragInfo) {
        // A payload that is not an ItemInfo, an icon without a folder, or a read-only folder
        // refuses every drop.
        if (!(dragInfo instanceof ItemInfo) || mFolder == null || mFolder.isOnlyRead) return false;
        final ItemInfo item = (ItemInfo) dragInfo;
        final int itemType = item.itemType;
        // The item != mInfo check keeps a folder from being dropped into itself. Nothing goes in
        // while this folder is open.
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)
                && item != mInfo && !mInfo.opened;
    }

    public void onDragEnter(Object dragInfo) {
        if (acceptDrop(dragInfo)) {
            // Only an acceptable item grows the preview. Exit always shrinks it, which changes
            // nothing when it never grew.
            mFolderRingAnimator.animateToAcceptState();
        }
    }

    public void onDragExit(Object dragInfo) {
        mFolderRingAnimator.animateToNaturalState();
    }

    /** The dragged item goes into the folder; its picture flies into the preview. */
    public void onDrop(DropTarget.DragObject d) {
        // App-drawer entries become a new ShortcutInfo; any other payload is cast as a
        // ShortcutInfo already.
        final ShortcutInfo item = d.dragInfo instanceof AppInfo ? ((AppInfo) d.dragInfo).makeShortcut()
                : (ShortcutInfo) d.dragInfo;
        mFolderRingAnimator.animateToNaturalState();
        // Read before addItem, so index is the slot the new item will take: with 3 items it lands
        // at index 3.
        final int index = mInfo.contents.size();
        DragLayer dragLayer = mLauncher.getDragLayer();
        // The fly-in runs only when the drag view is still attached and a style is set; otherwise
        // the item is added without animation.
        if (d.dragView != null && d.dragView.getParent() != null && mStyleProvider != null) {
            // Kept out of the preview until the fly-in ends, so it is not drawn twice.
            mHiddenItems.add(item);
            // The drag view's rect in drag-layer coordinates, built from its translation and
            // measured size.
            Rect from = new Rect((int) d.dragView.getTranslationX(), (int) d.dragView.getTranslationY(),
                    (int) d.dragView.getTranslationX() + d.dragView.getMeasuredWidth(),
                    (int) d.dragView.getTranslationY() + d.dragView.getMeasuredHeight());
            Rect to = new Rect();
            // to receives this icon's bounds in the drag layer, and scale is the returned scale
            // between them. Right and bottom are then reset, so the target keeps the drag view's
            // size at the icon's top-left corner.
            float scale = dragLayer.getDescendantRectRelativeToSelf(this, to);
            to.right = to.left + d.dragView.getMeasuredWidth();
            to.bottom = to.top + d.dragView.getMeasuredHeight();
            // The drag view must outlive the drop, because the animation keeps moving it after the
            // drag ends.
            d.deferDragViewCleanupPostAnimation = true;
            mStyleProvider.animateDragView(dragLayer, d.dragView, from, to, scale, index, new Runnable() {
                @Override
                public void run() {
                    // Once it has landed, the item is drawn in the preview again.
                    mHiddenItems.remove(item);
                    invalidate();
                }
            });
        } else {
            d.deferDragViewCleanupPostAnimation = false;
        }
        // Runs in both branches, after the animation starts, so the item is already in the folder
        // while it flies.
        addItem(item);
    }

    // ---- FolderListener ----------------------------------------------------------------------

    @Override
    public void onAdd(ShortcutInfo item) {
        // Both the preview drawing and the layout depend on the folder's contents.
        invalidate();
        requestLayout();
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean isCalledBecauseAppRemoved) {
        invalidate();
        requestLayout();
    }

    @Override
    public void onItemsChanged() {
        invalidate();
        requestLayout();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
        // Keeps the spoken description the same as the shown name.
        setContentDescription(title);
    }

    // ---- Drawing -----------------------------------------------------------------------------

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children, picture and name, draw first, so the preview items and then the badge lie
        // on top of them.
        super.dispatchDraw(canvas);
        if (mFolder == null || mStyleProvider == null) return;
        // Empty folders draw no preview items and no badge, except in style 6.
        if (mFolder.getItemCount() == 0 && mPreViewStyle != 6) return;
        mStyleProvider.drawPreviewItems(canvas);
        drawBadge(canvas);
    }

    private void drawBadge(Canvas canvas) {
        if (mBadgeInfo.getNotificationCount() <= 0 || mPreviewBackground == null) return;
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        if (grid.mBadgeRenderer == null) return;
        // The badge is placed on the preview picture's bounds in this view's coordinates; getX and
        // getY include any translation.
        mTempRect.set((int) mPreviewBackground.getX(), (int) mPreviewBackground.getY(),
                (int) mPreviewBackground.getX() + mPreviewBackground.getWidth(),
                (int) mPreviewBackground.getY() + mPreviewBackground.getHeight());
        // Drawn at scale 1, anchored at the picture's top-left corner.
        grid.mBadgeRenderer.draw(canvas, IconPalette.getBadgePalette(getResources()), mBadgeInfo,
                mTempRect, 1f, new Point(mTempRect.left, mTempRect.top));
    }

    /**
     * Scales the preview up while an item hovers over the icon, to show it would go in, and back
     * when it leaves. It also keeps the sizes the preview styles lay their items out in.
     */
    public static class FolderRingAnimator {
        /** The size of a folder's preview square, in pixels. */
        public static int sPreviewSize = -1;
        /** The space between the preview square and its items. */
        public static int sPreviewPadding = -1;

        private final FolderIcon mFolderIcon;
        private ValueAnimator mAcceptAnimator;
        private ValueAnimator mNeutralAnimator;

        public FolderRingAnimator(Launcher launcher, FolderIcon folderIcon) {
            mFolderIcon = folderIcon;
            DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            // These fields are static, so every new animator overwrites the sizes shared by all
            // folder icons with the current grid's values.
            sPreviewSize = grid.folderIconSizePx;
            sPreviewPadding = launcher.getResources().getDimensionPixelSize(R.dimen.folder_preview_padding);
        }

        private ValueAnimator scaleTo(final float to) {
            final View target = mFolderIcon.mPreviewBackground;
            // Starts from the picture's current scale, so a cancelled animation continues from
            // where it stopped instead of jumping.
            ValueAnimator va = LauncherAnimUtils.ofFloat(target, target.getScaleX(), to);
            va.setDuration(100);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float s = (Float) animation.getAnimatedValue();
                    target.setScaleX(s);
                    target.setScaleY(s);
                    // The disc of the clipped style grows with the picture: at 1.2, a 100 px
                    // preview becomes 120 px.
                    mFolderIcon.mBackground.mScale = s;
                    mFolderIcon.invalidate();
                }
            });
            return va;
        }

        public void animateToAcceptState() {
            // The opposite animation is cancelled first, so the two never fight over the scale.
            if (mNeutralAnimator != null) mNeutralAnimator.cancel();
            mAcceptAnimator = scaleTo(1.2f);
            mAcceptAnimator.start();
        }

        public void animateToNaturalState() {
            if (mAcceptAnimator != null) mAcceptAnimator.cancel();
            mNeutralAnimator = scaleTo(1f);
            mNeutralAnimator.start();
        }
    }

    /**
     * Moves one preview item of the clipped style from its place among items0 items (index0; -1
     * for the middle at natural size) to its place among items1 items (index1).
     */
    public static class FolderPreviewItemAnim {
        final ValueAnimator mValueAnimator;
        private float finalScale;
        private float finalTransX;
        private float finalTransY;

        public FolderPreviewItemAnim(final FolderIcon folderIcon,
                final FolderPreviewStyleProvider.PreviewItemDrawingParams params, int index0,
                int items0, int index1, int items1, int duration,
                final AnimatorListenerAdapter onCompleteListener) {
            // The cast means this class works only while the icon uses the clipped style provider.
            final FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider provider =
                    (FolderPreviewStyleProvider.FolderPreviewStyleClippedProvider) folderIcon.mStyleProvider;
            // params is filled twice: first with the end state, which is copied to the final
            // fields, then with the start state.
            provider.computePreviewItemDrawingParams(index1, items1, params);
            finalScale = params.scale;
            finalTransX = params.transX;
            finalTransY = params.transY;
            // When index0 is -1 and the item has no drawable yet, the start is the end place, so
            // the item appears there without moving.
            if (index0 == -1 && params.drawable == null) {
                index0 = index1;
                items0 = items1;
            }
            provider.computePreviewItemDrawingParams(index0, items0, params);
            final float startScale = params.scale;
            final float startTransX = params.transX;
            final float startTransY = params.transY;

            // Animates a bare 0 to 1 fraction; the update listener turns it into real values.
            mValueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    // The fraction comes after the decelerate interpolator. With transX going from
                    // 0 to 40, a fraction of 0.5 gives 20.
                    params.transX = startTransX + progress * (finalTransX - startTransX);
                    params.transY = startTransY + progress * (finalTransY - startTransY);
                    params.scale = startScale + progress * (finalScale - startScale);
                    folderIcon.invalidate();
                }
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onCompleteListener != null) onCompleteListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Drops the item's link to this animation once it has ended.
                    params.anim = null;
                    if (onCompleteListener != null) onCompleteListener.onAnimationEnd(animation);
                }
            });
            mValueAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
            // Not started here; whoever holds mValueAnimator starts it.
            mValueAnimator.setDuration(duration);
        }
    }

    /**
     * The round background of the clipped preview style: a disc under the items, which also clips
     * them, and its rim.
     */
    public static class PreviewBackground {
        /** The diameter of the disc. */
        public int previewSize;
        /**
         * Set by FolderRingAnimator; the offsets and radius scale around a fixed centre.
         */
        float mScale = 1f;
        private int mBasePreviewOffsetX;
        private int mBasePreviewOffsetY;
        private View mInvalidateDelegate;
        private final Path mPath = new Path();
        private final Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Sizes the disc to the folder icon size and centres it in availableSpace, topPadding from
         * the top.
         */
        public void setup(DisplayMetrics dm, DeviceProfile grid, View invalidateDelegate,
                int availableSpace, int topPadding) {
            mInvalidateDelegate = invalidateDelegate;
            previewSize = grid.folderIconSizePx;
            // Centred horizontally: an availableSpace of 140 and a 100 px disc give a base offset
            // of 20.
            mBasePreviewOffsetX = (availableSpace - previewSize) / 2;
            mBasePreviewOffsetY = topPadding;
            // CLEAR makes clipCanvasHardware's path erase pixels instead of painting them.
            mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (mInvalidateDelegate != null) {
                mInvalidateDelegate.invalidate();
            }
        }

        private int scaledSize() {
            return (int) (previewSize * mScale);
        }

        public int getOffsetX() {
            // Moves the corner up and left by half the growth, so the centre stays put. At scale
            // 1.2 the offset is 20 - (120 - 100) / 2 = 10, and the centre is 10 + 60 = 70, the
            // same as 20 + 50.
            return mBasePreviewOffsetX - (scaledSize() - previewSize) / 2;
        }

        public int getOffsetY() {
            return mBasePreviewOffsetY - (scaledSize() - previewSize) / 2;
        }

        public int getBaseOffsetX() {
            return mBasePreviewOffsetX;
        }

        public int getBaseOffsetY() {
            return mBasePreviewOffsetY;
        }

        /** Whether another view draws the disc (never here: the icon draws its own). */
        public boolean drawingDelegated() {
            return false;
        }

        private float radius() {
            return scaledSize() / 2f;
        }

        private float centerX() {
            return getOffsetX() + radius();
        }

        private float centerY() {
            return getOffsetY() + radius();
        }

        public void drawBackground(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            // The shared paint may still carry a transfer mode from earlier drawing, which would
            // change how the fill blends.
            paint.setXfermode(null);
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(0xB0, 0xF5, 0xF5, 0xF5));
            canvas.drawCircle(centerX(), centerY(), radius(), paint);
        }

        public void drawBackgroundStroke(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
            canvas.drawCircle(centerX(), centerY(), radius(), paint);
            // Restores the fill style, so the next user of the shared paint does not draw
            // outlines.
            paint.setStyle(Paint.Style.FILL);
        }

        /** Clips the canvas, already moved to the disc's corner, to the disc. */
        public void clipCanvas(Canvas canvas) {
            mPath.reset();
            mPath.addCircle(centerX(), centerY(), radius(), Path.Direction.CW);
            canvas.clipPath(mPath);
        }

        /** Clears what was drawn outside the disc, for canvases drawn into a layer. */
        public void clipCanvasHardware(Canvas canvas) {
            mPath.reset();
            // The inverse fill covers everything outside the circle, which the CLEAR paint then
            // erases.
            mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            // The centre is shifted back by the base offset, because here the canvas starts at the
            // disc's unscaled corner.
            mPath.addCircle(centerX() - getBaseOffsetX(), centerY() - getBaseOffsetY(), radius(),
                    Path.Direction.CW);
            canvas.drawPath(mPath, mClipPaint);
            // Path.reset keeps the fill type, so it is restored here for clipCanvas, which would
            // otherwise clip to the outside of the circle.
            mPath.setFillType(Path.FillType.WINDING);
        }
    }
}
