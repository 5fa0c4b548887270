/*
 * Grid adapter that shows installed and downloaded themes as equal-sized cards, each with a
 * preview image, a name and an overlay marking the applied theme. getView picks each card's image
 * in stages. Old-style themes first get a preview from the theme package's resources, or its
 * launcher icon on a random colour. A local preview file then overrides that, or else a remote URL
 * or a bundled drawable is loaded through Picasso. Decoded previews, icons and colours are cached
 * by package name for the adapter's lifetime, and getView records which position is applied so
 * updateItem can clear that flag later.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class MineThemeAdapter extends BaseAdapter
{
    /**
     * Used for inflating, resources, Picasso and starting the apply screen; release() sets it to
     * null, after which getView must not run.
     */
    private Context                                       context;

    /**
     * Held by reference, not copied, so release() also empties the list the caller passed in.
     */
    private List<ThemeData>                               items;

    /**
     * One-slot arrays keyed by package name, shared by loadThumbnail and loadPackagePreview, so
     * whichever method creates the entry for a package decides what both later return.
     */
    private HashMap<String, Bitmap[]>                     bitmapCache;

    protected LayoutInflater                              inflater;

    /** Position of the currently applied item, or -1 */
    private int                                           selectedPosition          = -1;

    /** The currently applied item */
    private ThemeData                                     selectedItem;

    /**
     * Background colours for icon-only cards; getView picks an index with 4 * Math.random(), which
     * yields 0 to 3 and so relies on this array keeping four entries.
     */
    private final Integer[]                               iconBgColors              = new Integer[] { 0xff74cdff /* light blue */,
                                                                                    0xffeaf48d /* karki */,
                                                                                    0xfffec44b /* sunsetOrange */,
                                                                                    0xffeaa3ff /* violet */};
    /**
     * Colour chosen for each package, kept so a card keeps its colour across redraws and the same
     * colour is passed to the apply screen.
     */
    private HashMap<String, Integer>                      bgColorCache;
    /**
     * Launcher icons already fetched from the package manager, keyed by package name.
     */
    private HashMap<String, Bitmap>                       iconCache;
    private PackageManager                                packageManager;

    /**
     * Chooses the Picasso priority for URL previews: LOW when true, HIGH when false.
     */
    private boolean                                       lowPriority               = false;
    private int                                           itemWidth;
    private int                                           itemHeight;
    private int                                           columns;

    /**
     * Drawable names tried in this order when a theme package has no theme_preview1 string naming
     * its preview.
     */
    public final static String[]                          previewImageNames         = new String[] { "theme_preview1",
                                                                                    "theme_preview", "preview", "preview1",
                                                                                    "themepreview"                       };

    /**
     * Card size is computed once here from ScreenConfig, so later screen changes do not resize
     * cards.
     */
    public MineThemeAdapter(Context context, List<ThemeData> items) {
        this.context = context;
        bitmapCache = new HashMap<>();
        iconCache = new HashMap<>();
        bgColorCache = new HashMap<>();
        packageManager = context.getPackageManager();
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        columns = this.context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        // Width splits the screen across the columns after removing columns + 1 gaps of 14
        // density-scaled pixels, and height is 1.78 times that; for 1080 px, density 3 and 3
        // columns this gives (1080 - 168) / 3 = 304 wide and 541 tall after truncation.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);
        itemHeight = (int) (itemWidth * 1.78f);

    }

    /**
     * Returns the preview decoded from filePath at card size, cached under the item's package
     * name. When decoding yields null the file is deleted and null stays in the cache slot, so the
     * next call decodes again.
     */
    private Bitmap loadThumbnail(int position, String filePath) {
        // load cache
        String packageName = items.get(position).packageName;
        Bitmap[] previews = bitmapCache.get(packageName);
        if (previews == null) {
            // The slot is created before decoding, so even a failed decode leaves an entry that
            // loadPackagePreview then treats as already cached.
            previews = new Bitmap[1];
            bitmapCache.put(packageName, previews);
        }
        // decode theme preview from file, delete the file if it can't be decoded
        if (previews[0] == null) {
            previews[0] = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(filePath, itemWidth, itemHeight);
            if (previews[0] == null) {
                try {
                    File file = new File(filePath);
                    file.delete();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return previews[0];
    }

    /**
     * Returns a preview drawn from the theme package's own resources, cached by package name.
     * Resources are searched only on the call that creates the cache entry; if slot 0 stays empty
     * then, later calls return null without searching again, because themeContext stays null
     * whenever the entry already exists.
     */
    private Bitmap loadPackagePreview(String themePackage) {
        // load cached
        Bitmap[] previews = bitmapCache.get(themePackage);
        Context themeContext = null;
        if (previews == null) {
            // After release() items is null, so nothing is cached and null is returned.
            if (items == null) {
                return null;
            }
            // When the package is not installed the search continues in this app's own resources,
            // so a bundled drawable with one of the preview names can stand in.
            try {
                themeContext = context
                        .createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to own context
                themeContext = context;
            }

            if (themeContext == null) {
                return null;
            }
            previews = new Bitmap[1];
            bitmapCache.put(themePackage, previews);
        }

        if (previews[0] == null && themeContext != null) {
            Resources res = themeContext.getResources();
            Resources mtres = themeContext.getResources();
            int id = 0;

            // Find the theme preview image
            int stringId = mtres.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
            // The string resource theme_preview1, when present, holds the name of the drawable to
            // use; getIdentifier returns 0 when no such string exists.
            if (stringId > 0) {
                id = mtres.getIdentifier(mtres.getString(stringId), "drawable", themeContext.getPackageName());
            }
            // The first name in previewImageNames that exists as a drawable wins; if none exists,
            // id stays 0.
            if (id == 0) {
                // lookup theme preview image by available names
                for (int i = 0; i < previewImageNames.length; i++) {
                    id = mtres.getIdentifier(previewImageNames[i], "drawable", themeContext.getPackageName());
                    if (id > 0) {
                        break;
                    }
                }
            }
            // The bitmap is requested at card width and height.
            previews[0] = Utils.BitmapDecoder.decodeSampledResource(res, id, itemWidth, itemHeight);
        }
        return previews[0];
    }

    /**
     * Shows the item's local preview file, or the default image when it can't be decoded, in which
     * case the path is also handed to FileUtils.deleteFile. An OutOfMemoryError from decoding is
     * caught here, so one oversized preview falls back to the default instead of ending the list.
     */
    private void setPreviewImage(ImageView image, final ThemeData item, final int position) {
        try {
            Bitmap bitmap = loadThumbnail(position, item.imgFilePath);
            if (bitmap == null) {
                image.setImageResource(R.drawable.theme_default);
                FileUtils.deleteFile(item.imgFilePath);
            } else {
                image.setImageDrawable(new BitmapDrawable(bitmap));
            }

        } catch (OutOfMemoryError e) {
            // System.gc() is only a request to free memory before the fallback drawable is set.
            System.gc();
            image.setImageResource(R.drawable.theme_default);
        }
    }

    /**
     * Call at most once, when the grid is gone: it drops the context and inflater, resets every
     * item and empties and nulls the list, after which getCount returns 0 and getItem or
     * updateItem would throw NullPointerException.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeData themeData : items) {
            themeData.reset();
        }
        items.clear();
        items = null;
    }

    /** Replace an item and clear the applied flag of the previously applied item */
    public void updateItem(int position, ThemeData item) {
        // A null item or a position past the end leaves the list unchanged, but the previously
        // applied item is still cleared below.
        if (item != null && position < items.size()) {
            items.set(position, item);
        }

        // selectedPosition and selectedItem are set only by getView when it draws an applied card,
        // so nothing is cleared until that card has been drawn, and nothing is cleared when the
        // new item sits at the same position. Example: item 2 applied and drawn, then
        // updateItem(5, t) sets item 2's flag to false and stores it back at 2.
        if (selectedPosition != -1 && selectedPosition != position) {
            // the previous selected item
            selectedItem.applied = false;
            items.set(selectedPosition, selectedItem);
        }

        // The redraw lets getView record selectedPosition again from the new applied flags.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one card. Its image can be set by up to three stages that overwrite each other:
     * package preview or icon for old-style themes, then a local preview file, then a Picasso load
     * from URL or bundled drawable. Whichever stage runs last decides what shows. Any Exception or
     * OutOfMemoryError while choosing the image leaves the default image in place instead of
     * failing the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled card keeps the previous item's image, background and overlay, so every
        // property below must be set on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.mine_theme_view_item, parent, false);
        }

        // Set theme icon
        final ThemeData themeData = items.get(position);

        // Set layout params with theme image
        final ImageView imageView = view.findViewById(R.id.mine_theme_pic);
        // set layout params
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Image and applied overlay are both forced to the card size, so the overlay covers
        // exactly the image.
        params.width = itemWidth;
        params.height = itemHeight;
        imageView.setLayoutParams(params);

        // Set theme name
        TextView textView = view.findViewById(R.id.mine_theme_name);

        // Indicator shown on the applied theme
        final RelativeLayout layout = view.findViewById(R.id.ic_mine_apply);

        // set layout params
        ViewGroup.LayoutParams applyParmas = layout.getLayoutParams();
        applyParmas.width = itemWidth;
        applyParmas.height = itemHeight;
        layout.setLayoutParams(applyParmas);

        // Set current theme icon or theme image
        try {
            // Removes a coloured background left by a recycled icon card.
            imageView.setBackgroundDrawable(null);
            // New-style themes skip this stage and get their image from a file or Picasso below.
            if (!themeData.isNewStyleTheme) {
                final Bitmap bitmap = loadPackagePreview(themeData.packageName);
                // Cancels any Picasso load still pending for this recycled ImageView, so it can't
                // later replace the image set here.
                Picasso.with(context).cancelRequest(imageView);

                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                } else {
                    Bitmap icon = iconCache.get(themeData.packageName);
                    // A missing package, or an icon that is not a BitmapDrawable, lands in the
                    // empty catch, leaving icon null and the default image shown.
                    if (icon == null && packageManager != null) {
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(themeData.packageName, 0);
                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            if (appInfo != null) {
                                Drawable drawable = appInfo.loadIcon(packageManager);
                                if (drawable != null) {
                                    icon = ((BitmapDrawable) drawable).getBitmap();
                                }
                            }
                        } catch (Exception e) {
                        } // to default image
                    }
                    if (icon != null) {
                        Integer color = bgColorCache.get(themeData.packageName);
                        // The first draw of a package picks a random colour and caches it; later
                        // draws reuse it.
                        if (color == null) {
                            color = iconBgColors[(int) (4 * Math.random())];
                            bgColorCache.put(themeData.packageName, color);
                        }
                        // The cast on the next line needs rect_color_bg to be a GradientDrawable;
                        // otherwise the ClassCastException reaches the catch below and the default
                        // image is shown.
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_color_bg));
                        ((GradientDrawable) imageView.getBackground()).setColor(color.intValue());

                        imageView.setImageBitmap(icon);
                        // CENTER keeps the icon at its own size on the coloured card instead of
                        // stretching it like the previews.
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        iconCache.put(themeData.packageName, icon);
                    } else {
                        imageView.setImageResource(R.drawable.theme_default);
                    }
                }
            }

            // A valid local preview file replaces whatever the first stage set, but only for
            // old-style themes.
            if (FileUtils.isValidPath(themeData.imgFilePath) && !themeData.isNewStyleTheme) {
                Picasso.with(context).cancelRequest(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                setPreviewImage(imageView, themeData, position);
            } else {
                RequestCreator tag;
                // A remote preview shows the default image as placeholder until Picasso finishes.
                if (themeData.imgUrl != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    tag = Picasso.with(context).load(themeData.imgUrl);
                    tag.placeholder(R.drawable.theme_default);
                    tag.priority(lowPriority ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
                } else {
                    Picasso.with(context).cancelRequest(imageView);
                    // Built-in themes have no file or URL; their preview is a drawable bundled in
                    // this app, looked up by name with getIdentifier and loaded through Picasso
                    // with the same placeholder. Both the fixed name and this app's package name
                    // plus ".Native" select the native preview.
                    if ("com.oro.launcher.Native".equals(themeData.packageName)
                            || (context.getPackageName() + ".Native").equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.round".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.teardrop".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.square".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.s8".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_s8", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.s8_no_unity".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("com.oro.launcher.o.ios".equals(themeData.packageName)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int resId = context.getResources().getIdentifier("theme_preview_android_ios", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else if ("launcher.novel.launcher.app.v2.PhoneNative".equals(themeData.packageName)) {
                        int resId = context.getResources().getIdentifier("theme_preview_phone_native", "drawable",
                                context.getPackageName());
                        tag = Picasso.with(context).load(resId);
                        tag.placeholder(R.drawable.theme_default);
                    } else {
                        // no bundled preview for this package, keep what is shown
                        tag = null;
                    }
                }
                // Only a request built above is sent to the ImageView; the null callback means
                // completion is not reported back.
                if (tag != null) {
                    tag.into(imageView, null);
                }
            }

        } catch (OutOfMemoryError e) {
            // just give up preview image, should never happen but in case
            System.gc();
            imageView.setImageResource(R.drawable.theme_default);
        } catch (Exception ex) {
            // to default image
            imageView.setImageResource(R.drawable.theme_default);
        }
        // The listener is replaced on every bind so it carries this call's item and position; the
        // colour extra is null for a package never drawn as an icon card.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", themeData);
                intent.putExtra("position", position);
                intent.putExtra("theme_icon_bg_color", bgColorCache.get(themeData.packageName));
                context.startActivity(intent);
            }
        });

        textView.setText(themeData.themeName);
        view.setTag(themeData.packageName);

        // Drawing an applied item is the only place the selection is recorded, and updateItem
        // depends on that record.
        if (themeData.applied) {
            layout.setVisibility(View.VISIBLE);
            selectedPosition = position;
            selectedItem = themeData;

        } else {
            layout.setVisibility(View.GONE);
        }

        return view;
    }
}
