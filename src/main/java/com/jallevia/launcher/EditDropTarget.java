/*
 * A drop-target button that, when an app or shortcut is released on it, opens EditInfoActivity
 * with the item's id, title, icon and component instead of taking the drop. onDragStart decides
 * for each drag whether the button and its parent are shown. Only drags from
 * AppsCustomizePagedView activate it, and the launcher's settings entry is excluded.
 * onFinishInflate records the normal text color and the edit drawable that later drag callbacks
 * restore.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

/**
 * Drop target that opens the edit screen for a dragged app or shortcut.
 */
public class EditDropTarget extends ButtonDropTarget {
   private Drawable mEditDrawable;
   /**
    * Captured at inflation and restored when a drag starts, or when it leaves without dropping.
    */
   private ColorStateList mOriginalTextColor;

   public EditDropTarget(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public boolean acceptDrop(DragObject d) {

      // Any other payload opens nothing, but the drop is still rejected.
      boolean isItemInInfo = (d.dragInfo instanceof AppInfo)
              || (d.dragInfo instanceof ShortcutInfo);

      if (isItemInInfo) {
         ItemInfo item = (ItemInfo) d.dragInfo;
         if (item instanceof ShortcutInfo) {
            // Shortcut icons come from the shared icon cache, while AppInfo carries its own
            // iconBitmap.
            EditInfoActivity.startActivity(mLauncher, item.id,
                    item.title.toString(),
                    ((ShortcutInfo) item).getIcon(LauncherAppState.getInstance().getIconCache()),
                    ((ShortcutInfo) item).intent.getComponent(), false);
         } else if (d.dragInfo instanceof AppInfo) {
            Bitmap iconBitmap = ((AppInfo) item).iconBitmap;
            EditInfoActivity.startActivity(mLauncher, item.id,
                    item.title.toString(), iconBitmap,
                    ((AppInfo) item).intent.getComponent(), false);
         }
      }

      // The drop is never accepted; only the edit screen is opened
      d.deferDragViewCleanupPostAnimation = false;
      return false;
   }

   @Override
   public void onDragEnd() {
      mActive = false;
   }

   @Override
   public void onDragEnter(DragObject d) {
      super.onDragEnter(d);
      setSelected(true);
      setTextColor(mHoverColor);
   }

   @Override
   public void onDragExit(DragObject d) {
      super.onDragExit(d);

      // A completed drag keeps the selected look and hover color; only a pass that leaves without
      // dropping resets them.
      if (!d.dragComplete) {
         setSelected(false);
         setTextColor(mOriginalTextColor);
      }
   }

   @Override
   public void onDragStart(DragSource source, Object info, int dragAction) {

      setVisibility(View.VISIBLE);
      // Drags from any other source leave the button inactive, and its parent is hidden below.
      mActive = source instanceof AppsCustomizePagedView;

      if (mActive) {
         if (info instanceof AppInfo) {
            try {
               AppInfo appInfo = (AppInfo) info;
               String str = appInfo.intent.toString();
               String str1 = AppUtil.getIntentURI("com.model.x.launcher", "launcher_setting").toString();
               // The entry whose intent string matches the launcher_setting intent URI is excluded
               // and hidden; an exception during the check leaves the button active.
               if (str.equals(str1)) {
                  mActive = false;
                  this.setVisibility(View.GONE);
               }
            } catch (Exception e) {
            }

         }
      }

      // Relative compound drawables need API 17, so older versions skip this call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         setCompoundDrawablesRelativeWithIntrinsicBounds(mEditDrawable, null, null, null);
      }

      setSelected(false);
      getCurrentDrawable();
      setTextColor(mOriginalTextColor);

      if (getParent() != null) {
         ((ViewGroup) getParent()).setVisibility(source instanceof AppsCustomizePagedView ? View.VISIBLE : View.GONE);
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      mOriginalTextColor = getTextColors();

      Resources r = getResources();
      mHoverColor = r.getColor(R.color.edit_target_hover_tint);

      try {
         mEditDrawable = r.getDrawable(R.drawable.edit_target_selector);
         getCurrentDrawable();
      } catch (Exception e) {
      }

      // In landscape on screens that are not large, the label is cleared so only the drawable
      // remains.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
              && !LauncherAppState.getInstance().isScreenLarge()) {
         setText("");
      }
   }

}
