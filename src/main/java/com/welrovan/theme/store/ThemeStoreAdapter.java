/*
 * Feeds a theme grid with one cell per ThemeData plus a trailing "more themes" cell that switches
 * ThemeTabActivity to tab 1. Each theme cell first shows a default image. For themes that are not
 * new-style, it then tries a preview taken from the theme package's resources. After that it shows
 * either a local image file or a Picasso load from a URL or a bundled preview. Decoded bitmaps go
 * into one LruCache keyed by package name, which loadThumbnail and loadPackageBitmap share. Like
 * counts and liked flags live in ThemePrefs and are checked against each theme's themeLike. After
 * release the list and activity are gone.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.LruCache;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class ThemeStoreAdapter extends BaseAdapter {
    /**
     * These drawable names are tried in this order in a theme package that does not name its
     * preview in a string resource.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    protected LayoutInflater inflater;
    private Activity activity;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    /**
     * Each value is a one-element array, so a slot can be cached before its bitmap is decoded and
     * filled in later. The cache holds at most 10 package entries.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private List<ThemeData> themes;
    private boolean lowQuality = false;
    /**
     * likeCount and liked are shared by every cell and overwritten on each getView and each click,
     * so they only hold the most recent cell's values.
     */
    private int likeCount;
    private Boolean liked;

    public ThemeStoreAdapter(Context paramContext, List<ThemeData> paramList) {
        this.activity = ((Activity) paramContext);
        if (ThemeTabActivity.smallScreen) {
            this.activity.getResources();
        }
        this.bitmapCache = new LruCache<>(10);
        this.themes = paramList;
        this.columns = this.activity.getResources().getInteger(R.integer.theme_grid_columns_online);
        // Leaves a 14 dp gap on both sides of every column and splits the rest evenly. For
        // example, width 1080, density 3 and 3 columns gives 14*4*3 = 168, and (1080 - 168) / 3 =
        // 304 px. The height is then 1.78 * 304, truncated to 541.
        this.itemWidth = ((int) ((ScreenConfig.screenWidth - 14 * (1 + this.columns) * ScreenConfig.density) / this.columns));
        this.itemHeight = ((int) (1.78F * this.itemWidth));
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) paramContext.getSystemService("layout_inflater"));
    }

    /**
     * Finds or creates the cache slot for the theme's package, then decodes the file at
     * paramString scaled to the item size if the slot is empty. A null package name skips the
     * cache, so the file is decoded on every call. Because the cache is shared with
     * loadPackageBitmap, a package preview already cached under the same name is returned here
     * instead of the file.
     */
    private Bitmap loadThumbnail(int paramInt, String paramString) {
        String str = this.themes.get(paramInt).packageName;
        Bitmap[] arrayOfBitmap = null;
        if (str != null) arrayOfBitmap = this.bitmapCache.get(str);
        if (arrayOfBitmap == null) {
            arrayOfBitmap = new Bitmap[1];
            if (str != null) this.bitmapCache.put(str, arrayOfBitmap);
        }
        if (arrayOfBitmap[0] == null) {
            arrayOfBitmap[0] = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(paramString, this.itemWidth, this.itemHeight);
            // A file that cannot be decoded is deleted, and any failure during deletion is
            // ignored.
            if (arrayOfBitmap[0] == null) {
                try {
                    new File(paramString).delete();
                } catch (java.lang.Exception localException1) {
                }
            }
        }
        return arrayOfBitmap[0];
    }

    /**
     * Returns the cached bitmap for pkg if there is one. Otherwise it opens the theme package's
     * context with flag 2 (CONTEXT_IGNORE_SECURITY), decodes its preview at item size, and stores
     * the result in the cache.
     */
    private Bitmap loadPackageBitmap(String pkg) {
        Context ct = null;
        String previewName = null;
        String previewPacage = null;
        Bitmap[] arrayOfBitmap = null;
        if (pkg != null) arrayOfBitmap = bitmapCache.get(pkg);
        // A cached slot with no bitmap is replaced by a fresh slot, so a failed decode is retried
        // on the next call.
        if ((arrayOfBitmap == null) || (arrayOfBitmap[0] == null)) {
            if (themes == null) return null;
            try {
                ct = activity.createPackageContext(pkg, 2);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                // If the package is not installed, the lookups below run against this app's own
                // context instead.
                ct = activity;
            }
            if (ct == null) return null;
            arrayOfBitmap = new Bitmap[1];
            if (pkg != null) this.bitmapCache.put(pkg, arrayOfBitmap);
        }
        if (arrayOfBitmap[0] == null) {
            Resources localResources = ct.getResources();
            int localId = 0;
            // Built-in theme names map to previews bundled in this app, which are looked up by
            // name under this app's package rather than in the theme package.
            if (pkg.equals("com.oro.launcher.Native")) {
                previewName = "theme_preview_native";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o")) {
                previewName = "theme_preview_android_o";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o.round")) {
                previewName = "theme_preview_android_o_round";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o.teardrop")) {
                previewName = "theme_preview_android_o_teardrop";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o.square")) {
                previewName = "theme_preview_android_square";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o.ios")) {
                previewName = "theme_preview_android_ios";
                previewPacage = activity.getPackageName();

            } else if (pkg.equals("com.oro.launcher.o.s8")) {
                previewName = "theme_preview_android_s8";
                previewPacage = activity.getPackageName();
            } else if (pkg.equals("com.oro.launcher.o.s8_no_unity")) {
                previewName = "theme_preview_android_s8_no_unity";
                previewPacage = activity.getPackageName();
            } else {
                // the theme package may name its preview drawable in a string resource
                Resources localResources2 = ct.getResources();
                // A theme package can hold a string resource "theme_preview1" whose value is the
                // name of its preview drawable. That name is then resolved as a drawable in the
                // same package.
                int localId1 = localResources2.getIdentifier("theme_preview1", "string", ct.getPackageName());
                if (localId1 > 0) {
                    localId = localResources2.getIdentifier(localResources2.getString(localId1), "drawable", ct.getPackageName());
                }
                if (localId == 0) {
                    // The first name in previewNames that resolves to a positive id wins. If none
                    // resolves, localId stays 0.
                    for (int i = 0; i < previewNames.length; i++) {
                        localId = localResources2.getIdentifier(previewNames[i], "drawable", ct.getPackageName());
                        if (localId > 0) {
                            break;
                        }
                    }
                }
            }
            if (previewName != null) {
                localId = localResources.getIdentifier(previewName, "drawable", previewPacage);
            }
            // The result is written into the cached slot, so later calls for the same package
            // return it without decoding again.
            arrayOfBitmap[0] = Utils.BitmapDecoder.decodeSampledResource(localResources, localId, this.itemWidth, this.itemHeight);
        }
        return arrayOfBitmap[0];
    }

    /**
     * Shows the file-based thumbnail, or the default image when decoding fails. An
     * OutOfMemoryError during decoding triggers a garbage collection request and also falls back
     * to the default image.
     */
    private void showThumbnail(ImageView view, ThemeData theme, int position) {
        try {
            Bitmap bitmap = loadThumbnail(position, theme.imgFilePath);
            if (bitmap == null) {
                view.setImageResource(R.drawable.theme_default);
                FileUtils.deleteFile(theme.imgFilePath);
            } else {
                view.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError localOutOfMemoryError) {
            System.gc();
            view.setImageResource(R.drawable.theme_default);
        }
    }

    @Override
    public int getCount() {
        if (this.themes != null) {
            // The extra count is for the trailing "more themes" cell. A null list yields zero
            // cells, so that cell is not shown either.
            return 1 + this.themes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View paramView, ViewGroup paramViewGroup) {
        // Recycled views are reused, so every visibility, image, listener and text below is set
        // again on each call.
        View rootView = paramView;
        if (rootView == null) {
            rootView = this.inflater.inflate(R.layout.theme_latest_view_item, paramViewGroup, false);
        }
        final LinearLayout descriptionContainer = (LinearLayout) rootView.findViewById(R.id.description_container);
        final TextView themeNameTxt = (TextView) rootView.findViewById(R.id.theme_name);
        final ImageView themeLikeIcon = (ImageView) rootView.findViewById(R.id.theme_like_icon);
        final TextView themeLikeNum = (TextView) rootView.findViewById(R.id.theme_like_num);
        final LinearLayout themeLike = (LinearLayout) rootView.findViewById(R.id.theme_like);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        ImageView primeIcon = (ImageView) rootView.findViewById(R.id.prime_icon);
        // In the "more themes" cell, the description is removed (8 = GONE) when the cell starts a
        // new row, meaning position % columns is 0. Otherwise it is hidden but keeps its space (4
        // = INVISIBLE). For example, with 3 columns and 7 themes the cell is at position 7, and 7
        // % 3 = 1 gives INVISIBLE. Other column counts keep the recycled view's visibility.
        if (position == themes.size()) {
            if (columns == 2) {
                switch (position % 2) {
                    case 0:
                        descriptionContainer.setVisibility(8);
                        break;
                    case 1:
                        descriptionContainer.setVisibility(4);
                        break;
                    default:
                        break;
                }
            } else if (columns == 3) {
                switch (position % 3) {
                    case 0:
                        descriptionContainer.setVisibility(8);
                        break;
                    case 1:
                        descriptionContainer.setVisibility(4);
                        break;
                    case 2:
                        descriptionContainer.setVisibility(4);
                        break;
                    default:
                        break;
                }
            }
            Picasso.with(activity).load(R.drawable.theme_latest_more_themes).into(imageView, null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof ThemeTabActivity) {
                        ((ThemeTabActivity) activity).selectTab(1);
                    }
                }
            });
        } else if (position < themes.size()) {
            // 0 is VISIBLE, which restores a description that a recycled "more themes" cell had
            // hidden.
            descriptionContainer.setVisibility(0);
            final ThemeData theme = themes.get(position);
            // The layout may lack prime_icon. When it is present, it is shown only for the
            // selected theme.
            if (primeIcon != null) {
                if (theme.selected) {
                    primeIcon.setVisibility(View.VISIBLE);
                } else {
                    primeIcon.setVisibility(View.GONE);
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Application application = activity.getApplication();
                    // prime rate check
                    if (application instanceof RateAdCallback) {
                        // When the Application implements RateAdCallback and showPrimeRateDialog
                        // returns true, the click ends there without opening the theme.
                        if (((RateAdCallback) application).showPrimeRateDialog(activity)) {
                            return;
                        }
                    }
                    // New-style themes open ThemeDownloadActivity with the ThemeData as an extra.
                    // Other themes open their package in the market.
                    if (theme.isNewStyleTheme) {
                        Intent intent = new Intent(activity, ThemeDownloadActivity.class);
                        intent.putExtra("theme_data", theme);
                        activity.startActivity(intent);
                    } else {
                        SystemUtils.openInMarket(activity, theme.packageName);
                    }
                }
            });

            try {
                Bitmap bitmap;
                // Cancels any pending Picasso load for this recycled ImageView so an older request
                // cannot overwrite this cell. The image is reset to the default before any preview
                // loads.
                Picasso.with(activity).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.theme_default);
                if (!theme.isNewStyleTheme) {
                    // A package preview, if found, replaces the default image. A local thumbnail
                    // or Picasso load below can still replace it.
                    bitmap = loadPackageBitmap(theme.packageName);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                // A valid local image path wins only for themes that are not new-style. Every
                // other case goes through Picasso.
                if (FileUtils.isValidPath(theme.imgFilePath) && !theme.isNewStyleTheme) {
                    showThumbnail(imageView, theme, position);
                } else {
                    RequestCreator request = null;
                    if (theme.imgUrl != null) {
                        request = Picasso.with(activity).load(theme.imgUrl);
                        request.placeholder(R.drawable.theme_default);
                        // lowQuality only changes the priority of URL loads made by later getView
                        // calls.
                        request.priority(lowQuality ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
                    } else {
                        // A theme with no URL shows a bundled preview only when it is a built-in
                        // theme. Other themes keep the default or package preview set above.
                        switch (theme.packageName) {
                            case "com.oro.launcher.Native":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.round":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.teardrop":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.square":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.ios":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.s8":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                            case "com.oro.launcher.o.s8_no_unity":
                                request = Picasso.with(activity).load(activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName()));
                                request.placeholder(R.drawable.theme_default);
                                break;
                        }
                    }
                    if (request != null)
                        request.into(imageView, null);
                }
            } catch (OutOfMemoryError localOutOfMemoryError2) {
                // Out-of-memory errors request a garbage collection and fall back to the default
                // image, as other exceptions do.
                System.gc();
                imageView.setImageResource(R.drawable.theme_default);
            } catch (java.lang.Exception localException) {
                imageView.setImageResource(R.drawable.theme_default);
            }
            themeNameTxt.setText(theme.themeName);

            // The stored count defaults to theme.themeLike. It is kept only if it equals themeLike
            // or is exactly one more; otherwise it is reset to themeLike and saved. For example,
            // with themeLike 20, a stored 21 is kept, while a stored 23 or 19 becomes 20.
            likeCount = ThemePrefs.getLikeNum(activity, theme.themeName, theme.themeLike);
            liked = ThemePrefs.isLiked(activity, theme.themeName);
            if (likeCount - theme.themeLike > 1 || likeCount - theme.themeLike < 0) {
                likeCount = theme.themeLike;
                ThemePrefs.setLikeNum(activity, theme.themeName, likeCount);
            }
            themeLikeNum.setText(new StringBuilder("").append(likeCount).toString());
            // Copies the stored liked flag onto the ThemeData so it matches what the cell shows.
            theme.isLike = liked;
            themeLikeIcon.setSelected(liked);
            themeLikeIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
            themeLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared fields may hold another cell's values by now, so the click
                    // re-reads this theme's count and flag from ThemePrefs.
                    likeCount = ThemePrefs.getLikeNum(activity, theme.themeName, theme.themeLike);
                    liked = ThemePrefs.isLiked(activity, theme.themeName);
                    // Toggles the like state. Liking adds one to the count and unliking subtracts
                    // one, and the new value is saved and also written to theme.themeLike. For
                    // example, with a count of 20 and not liked, a click shows 21 and stores 21.
                    // Because themeLike is now 21 too, the check in the next getView keeps that
                    // count.
                    if (!liked) {
                        ThemePrefs.likeTheme(activity, theme);
                        themeLikeNum.setText(new StringBuilder("").append(likeCount + 1).toString());
                        ThemePrefs.setLikeNum(activity, theme.themeName, likeCount + 1);
                        theme.themeLike = likeCount + 1;
                        themeLikeIcon.setImageResource(R.drawable.ic_love_selected);
                        ThemePrefs.setLiked(activity, theme.themeName, true);
                        theme.isLike = true;
                        // Only liking is logged as an event. Unliking logs nothing.
                        MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
                    } else {
                        ThemePrefs.dislikeTheme(activity, theme);
                        themeLikeNum.setText(new StringBuilder("").append(likeCount - 1).toString());
                        ThemePrefs.setLikeNum(activity, theme.themeName, likeCount - 1);
                        theme.themeLike = likeCount - 1;
                        themeLikeIcon.setImageResource(R.drawable.ic_love);
                        ThemePrefs.setLiked(activity, theme.themeName, false);
                        theme.isLike = false;
                    }
                    // The icon animation plays on both like and unlike.
                    themeLikeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim));
                }
            });
            // Only theme cells get the ThemeData as their tag.
            rootView.setTag(theme);
        }

        return rootView;
    }

    /**
     * Resets every ThemeData and then clears the list. The list is the same object passed to the
     * constructor, so the caller's list is emptied too. Afterwards getCount returns 0, and
     * activity and inflater are null.
     */
    public void release() {
        this.activity = null;
        this.inflater = null;
        for (ThemeData themeData : themes) {
            themeData.reset();
        }
        this.themes.clear();
        this.themes = null;
    }

    public void setLowQuality(boolean paramBoolean) {
        this.lowQuality = paramBoolean;
    }
}
