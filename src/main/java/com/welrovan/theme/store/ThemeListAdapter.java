/*
 * Feeds a list view of themes, binding each row's name, new or hot badge, applied mark and preview
 * image. getView tries a preview drawable from the theme package or this app's resources first. If
 * there is none, it uses a remote image through Picasso or the installed package's icon on a
 * tinted square when no usable local file exists or the theme is new-style; otherwise it decodes
 * the local image file. The default drawable covers every failure. Previews, icons and chosen
 * colors are cached in maps keyed by package name, and release empties the theme list and detaches
 * the context.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter {

    // Fallback drawable names looked up in a theme package for its preview.
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    private Context context;
    private PackageManager packageManager;
    /**
     * These are ARGB backgrounds for icon previews, and getView indexes this array by position %
     * 3.
     */
    private final Integer[] colorPalette = {0xFF74CDFF, 0xFFEAF48D, 0xFFFEC44B, 0xFFEAA3FF};
    /**
     * Holds icon bitmaps by package name, filled in getView once a package's icon has loaded.
     */
    private HashMap<String, Bitmap> iconCache;
    /**
     * Holds one-slot arrays per package name, shared by loadPreview and loadPreviewResource, so
     * whichever decodes first fills the slot that the other then returns.
     */
    protected HashMap<String, Bitmap[]> previewCache;
    /**
     * Stores the background color given to a package the first time its icon is shown, so the
     * package keeps that color when its row position changes.
     */
    public HashMap<String, Integer> colorCache;
    private List<ThemeData> themes;
    protected LayoutInflater inflater;
    /**
     * Chooses the row layout when a row is inflated and the Picasso priority: LOW when true, HIGH
     * when false.
     */
    private boolean isOnline = false;

    public ThemeListAdapter(Context context, List<ThemeData> themes) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        if (ThemeTabActivity.smallScreen) {
            this.context.getResources();
        }
        this.previewCache = new HashMap();
        this.iconCache = new HashMap();
        colorCache = new HashMap<>();
        // The list is kept by reference, not copied, so release clears the caller's list as well.
        this.themes = themes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Decodes the local preview file at no more than 360x640 into the package's cache slot, and a
     * cached bitmap is returned without reading the file. A failed decode deletes the file and
     * leaves the slot null, so a later call decodes again and returns null.
     */
    private android.graphics.Bitmap loadPreview(int position, String imgFilePath) {
        ThemeData themeData = this.themes.get(position);
        String packageName = themeData.packageName;
        Bitmap[] previewArray = (Bitmap[]) this.previewCache.get(packageName);
        if (previewArray == null) {
            previewArray = new Bitmap[1];
            this.previewCache.put(packageName, previewArray);
        }
        if (previewArray[0] == null) {
            previewArray[0] = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(imgFilePath, 360, 640);
            if (previewArray[0] == null) {
                // The file could not be decoded, so drop it
                try {
                    new File(imgFilePath).delete();
                } catch (Exception ex) {
                }
            }
        }
        return previewArray[0];
    }


    /**
     * Shows the local preview file in the row, or the default drawable when decoding yields null
     * or memory runs out; a null result also removes the file through FileUtils.
     */
    private void bindPreview(ImageView previewImage, ThemeData themeData, int position) {
        try {
            Bitmap previewBitmap = loadPreview(position, themeData.imgFilePath);
            if (previewBitmap == null) {
                previewImage.setBackgroundResource(R.drawable.theme_default);
                FileUtils.deleteFile(themeData.imgFilePath);
            } else {
                previewImage.setImageDrawable(new BitmapDrawable(previewBitmap));
            }
        } catch (java.lang.OutOfMemoryError e) {
            // After an OutOfMemoryError it requests a collection and shows the default image, so
            // the error does not escape getView.
            System.gc();
            previewImage.setBackgroundResource(R.drawable.theme_default);
        }

    }

    /**
     * Finds a preview drawable for a package, decodes it at no more than 360x640 and caches it in
     * the same slot that loadPreview uses. It returns null without creating a slot when themes is
     * null, for example after release.
     */
    protected Bitmap loadPreviewResource(String packageName) {
        Bitmap[] preview = (Bitmap[]) this.previewCache.get(packageName);
        Context rc = this.context;
        if (preview == null) {
            if (themes == null) {
                return null;
            }
            try {
                // Resources come from the theme package's own context; if that package is not
                // installed, the adapter's own context is used instead.
                rc = this.context.createPackageContext(packageName, 2);
            } catch (android.content.pm.PackageManager.NameNotFoundException nex) {
                rc = this.context;
            }
            if (rc == null) {
                return null;
            }
            preview = new Bitmap[1];
            this.previewCache.put(packageName, preview);
        }
        if (preview[0] == null) {
            int id = 0;
            Resources res = rc.getResources();
            // Exact built-in names are tested first, then suffixes, in this order, and the first
            // match wins: com.oro.launcher.o.s8 gets theme_preview_android_s8, while a.b.s8 falls
            // to the .s8 suffix and gets theme_preview_s8. Each of these lookups names this app's
            // package.
            if (packageName.equals("com.oro.launcher.Native")) {
                id = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                id = res.getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                id = res.getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                id = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                id = res.getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                id = res.getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                id = res.getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                id = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
            } else if (packageName.equals("native")) {
                id = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidL")) {
                id = res.getIdentifier("theme_preview_android_n", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidO")) {
                id = res.getIdentifier("theme_preview_up", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidO_native")) {
                id = res.getIdentifier("theme_preview_circle", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidO_round")) {
                id = res.getIdentifier("theme_preview_up_round_icon", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".teardrop")) {
                id = res.getIdentifier("theme_preview_teardrop", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".square")) {
                id = res.getIdentifier("theme_preview_square", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".colortheme")) {
                id = res.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".s8")) {
                id = res.getIdentifier("theme_preview_s8", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".unity")) {
                id = res.getIdentifier("theme_preview_s8_unity", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".ios")) {
                id = res.getIdentifier("theme_preview_ios", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidP")) {
                id = res.getIdentifier("theme_preview_p", "drawable", this.context.getPackageName());
            } else {
                Resources themeRes = rc.getResources();
                // For any other package, a string resource named theme_preview1 is read first, and
                // its value names the drawable to use.
                int previewId = themeRes.getIdentifier("theme_preview1", "string", rc.getPackageName());
                if (previewId > 0) {
                    String resName = themeRes.getString(previewId);
                    id = themeRes.getIdentifier(resName, "drawable", rc.getPackageName());
                }
                // id is still 0 when that string is missing or names no drawable, so the fixed
                // previewNames are tried in order and the first id above 0 is kept.
                if (id == 0) {
                    for (int i = 0; i < previewNames.length; i++) {
                        id = themeRes.getIdentifier(previewNames[i], "drawable", rc.getPackageName());
                        if (id > 0) {
                            break;
                        }
                    }
                }
            }
            // A slot that decodes to null stays null and is decoded again on the next call.
            preview[0] = Utils.BitmapDecoder.decodeSampledResource(res, id, 360, 640);
        }
        return preview[0];
    }

    /**
     * Resets each ThemeData, empties and drops the list, and clears the context and inflater.
     * getCount then reports 0, but getItem and getView do not check for a null list and must not
     * be called afterwards.
     */
    public void release() {
        this.context = null;
        this.inflater = null;
        Iterator it = this.themes.iterator();
        while (it.hasNext()) {
            ((ThemeData) it.next()).reset();
        }
        this.themes.clear();
        this.themes = null;
    }

    @Override
    public int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View themeList = convertView;
        // A recycled row keeps the layout it was inflated with, because the online or plain layout
        // is chosen only when a new row is inflated.
        if (convertView == null) {
            if (isOnline) {
                themeList = this.inflater.inflate(R.layout.theme_list_themeonline_item, parent, false);
            } else {
                themeList = this.inflater.inflate(R.layout.theme_list_item, parent, false);
            }

        }
        ThemeData theme = (ThemeData) this.themes.get(position);
        TextView title = (TextView) themeList.findViewById(R.id.theme_name);
        ImageView previewImage = (ImageView) themeList.findViewById(R.id.image_view);
        ImageView apply_icon = (ImageView) themeList.findViewById(R.id.apply_icon);
        try {
            // A preview found in package resources takes precedence over every other source.
            Bitmap bmp = loadPreviewResource(theme.packageName);
            // Cancelling any pending Picasso load on this recycled ImageView keeps an earlier
            // row's image from arriving after this row has been bound.
            Picasso.with(this.context).cancelRequest(previewImage);
            if (bmp != null) {
                previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                previewImage.setImageBitmap(bmp);
            } else if (!FileUtils.isValidPath(theme.imgFilePath) || theme.isNewStyleTheme) {
                if (theme.imgUrl != null) {
                    RequestCreator request = Picasso.with(this.context).load(theme.imgUrl);
                    request.placeholder(R.drawable.theme_default);
                    request.priority(isOnline ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
                    request.into(previewImage, null);
                } else {
                    // Fall back to the installed package's icon on a colored background
                    Bitmap iconBitmap = (Bitmap) this.iconCache.get(theme.packageName);
                    if (iconBitmap == null && packageManager != null) {
                        try {
                            ApplicationInfo appInfo = packageManager.getPackageInfo(theme.packageName, 0).applicationInfo;
                            if (appInfo != null) {
                                Drawable tmpDrawable = appInfo.loadIcon(packageManager);
                                if (tmpDrawable != null) {
                                    // On API 26 and above, an adaptive icon's foreground layer is
                                    // used. The cast to BitmapDrawable throws for other drawable
                                    // types, and the empty catch then leaves iconBitmap null, so
                                    // the default image is shown.
                                    if (Build.VERSION.SDK_INT >= 26 && tmpDrawable instanceof android.graphics.drawable.AdaptiveIconDrawable) {
                                        tmpDrawable = ((android.graphics.drawable.AdaptiveIconDrawable) tmpDrawable).getForeground();
                                    }
                                    iconBitmap = ((BitmapDrawable) tmpDrawable).getBitmap();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (iconBitmap != null) {
                        Integer color = (Integer) this.colorCache.get(theme.packageName);
                        if (color == null) {
                            // For example, position 5 gives 5 % 3 = 2 and so colorPalette[2]; the
                            // value is stored so that the package keeps it afterwards.
                            color = this.colorPalette[position % 3];
                            this.colorCache.put(theme.packageName, color);
                        }
                        // The rect_color_bg background is cast to GradientDrawable so that its
                        // fill can take the chosen color, and a different drawable type would land
                        // in the outer catch and show the default.
                        previewImage.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rect_color_bg));
                        ((GradientDrawable) previewImage.getBackground()).setColor(color.intValue());
                        previewImage.setImageBitmap(iconBitmap);
                        previewImage.setScaleType(ImageView.ScaleType.CENTER);
                        // With the icon cached, later binds of this package skip the package
                        // manager lookup.
                        this.iconCache.put(theme.packageName, iconBitmap);
                    } else {
                        previewImage.setImageResource(R.drawable.theme_default);
                    }
                }
            } else {
                bindPreview(previewImage, theme, position);
            }

        } catch (java.lang.OutOfMemoryError e2) {
            System.gc();
            previewImage.setBackgroundResource(R.drawable.theme_default);
        } catch (Exception e3) {
            previewImage.setBackgroundResource(R.drawable.theme_default);
        }
        title.setText(theme.themeName);
        int newHotType = theme.newHotType;
        final View newIcon = themeList.findViewById(R.id.new_icon);
        final View hotIcon = themeList.findViewById(R.id.hot_icon);
        // newHotType 1 shows the new badge, 2 shows the hot badge and any other value shows
        // neither. Both views are set every time because recycled rows keep their old visibility.
        if (newHotType == 1) {
            newIcon.setVisibility(View.VISIBLE);
            hotIcon.setVisibility(View.GONE);
        } else {
            newIcon.setVisibility(View.GONE);
            if (newHotType == 2) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
        // The row is tagged with its package name, which any code holding the view can read back.
        themeList.setTag(theme.packageName);
        // Visibility is set in both branches so that a recycled row does not keep another theme's
        // applied mark.
        if (theme.applied) {
            apply_icon.setVisibility(View.VISIBLE);
            apply_icon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            apply_icon.setVisibility(View.GONE);
        }
        return themeList;
    }
}
