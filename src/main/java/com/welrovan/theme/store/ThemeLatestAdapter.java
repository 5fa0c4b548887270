/*
 * Feeds a grid of theme cards, where each row shows a theme's preview image, its name and a like
 * toggle with a count. For each theme, getView picks the preview source: a drawable from an
 * installed theme package or the launcher's own resources, a local image file, or Picasso loading
 * a URL or a bundled drawable. Decoded bitmaps sit in an LruCache keyed by package name that
 * loadFilePreview and loadPackagePreview share, so either can return the other's bitmap for the
 * same package. Like state and counts are read from and written to ThemePrefs and copied onto the
 * ThemeData. release must come last, since it drops the context, the inflater and the list.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;

import java.io.File;
import java.util.List;

public class ThemeLatestAdapter extends BaseAdapter {
    /**
     * Candidate drawable names, tried in order inside a theme package when no built-in preview
     * matches; the first entry is also looked up as a string resource whose value names the
     * drawable.
     */
    public static final String[] PREVIEW_NAMES = new String[] {
        "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };

    private Context context;
    private List<ThemeData> themes;
    protected LayoutInflater inflater;

    /**
     * When true, URL previews are requested from Picasso at LOW priority instead of HIGH; it is
     * read on each getView.
     */
    private boolean lowQuality = false;
    //Get The Grid View Column Numbers In The Config File
    private int columns;
    /**
     * Pixel width of each preview: the screen width minus a 14dp gap on both sides of every column
     * (columns + 1 gaps), split evenly. With a 1080px screen, density 3 and 3 columns: (1080 -
     * 4*14*3)/3 = 912/3 = 304px, and the height below becomes (int)(304*1.78) = 541px.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Holds one-element Bitmap arrays keyed by package name, so a slot can be cached before its
     * bitmap is decoded and filled in place later. No sizeOf is overridden, so the limit of 20
     * counts entries, not bytes.
     */
    private android.util.LruCache<String, Bitmap[]> bitmapCache;

    // The Item liked status
    private boolean liked;
    // The Item like count
    private int likeCount;



    /**
     * Keeps a reference to the caller's list rather than a copy. It reads the column count from
     * resources and derives the fixed preview size that every row uses.
     */
    public ThemeLatestAdapter(Context context, List<ThemeData> papers) {
        this.context = context;
        if (ThemeTabActivity.smallScreen) {
            context.getResources();
        }
        bitmapCache = new android.util.LruCache<String, Bitmap[]>(20);
        this.themes = papers;
        columns = this.context.getResources().getInteger(R.integer.theme_grid_columns_online);
        itemWidth = (int) (((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns));
        itemHeight = (int) (itemWidth * 1.78f); // Roughly a 16:9 preview
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list, as left by release, reports zero rows.
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow a theme when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous theme's state, so the size, listeners, image,
        // title and like icon are all set again below for this position.
        View view = convertView;

        if(view == null){
            view = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }

        final ThemeData theme = themes.get(position);
        TextView title;
        final ImageView imageView;
        title = (TextView) view.findViewById(R.id.theme_name);
        imageView = (ImageView) view.findViewById(R.id.image_view);

        // Forces every preview to the computed cell size so the grid cells line up.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        imageView.setLayoutParams(lp);

        // New-style themes open the in-app download screen with the ThemeData as an extra, while
        // older ones go to the market page for their package. Both paths log the same store event
        // plus the tapped position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (theme.isNewStyleTheme) {
                    Intent intent = new Intent(context, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", theme);
                    context.startActivity(intent);
                } else {
                    SystemUtils.openInMarket(context, theme.packageName);
                }

                MobclickThemeReceiver.onEvent(context, "ThemeStore", "goToPlayStore");
                MobclickThemeReceiver.onEvent(context, "ThemeStore", "onLineTab_position: " + String.valueOf(position));
            }
        });

        final ImageView loveIcon = (ImageView) view.findViewById(R.id.theme_like_icon);
        final TextView likeCount = (TextView) view.findViewById(R.id.theme_like_num);
        LinearLayout loveButton = (LinearLayout) view.findViewById(R.id.theme_like);

        try {
            // Older themes first try a preview drawable from the installed package or the
            // launcher. This decode runs synchronously, and its image may be replaced by the one
            // set below.
            if (!theme.isNewStyleTheme) {
                Bitmap bm = loadPackagePreview(theme.packageName);
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                }
            }
            // A readable local file wins for older themes. Any pending Picasso request on this
            // recycled ImageView is cancelled first, so a late load for an earlier row cannot
            // overwrite the file preview.
            if (FileUtils.isValidPath(theme.imgFilePath) && !theme.isNewStyleTheme) {
                com.squareup.picasso.Picasso.with(context).cancelRequest(imageView);
                setPreviewImage(imageView, theme, position);
            } else {
                com.squareup.picasso.RequestCreator request;
                // Otherwise a URL is loaded through Picasso, showing the default drawable
                // meanwhile and using a priority taken from lowQuality.
                if (theme.imgUrl != null) {
                    request = com.squareup.picasso.Picasso.with(context).load(theme.imgUrl);
                    request.placeholder(R.drawable.theme_default);
                    request.priority(lowQuality ? com.squareup.picasso.Picasso.Priority.LOW : com.squareup.picasso.Picasso.Priority.HIGH);
                    request.into(imageView, null);
                } else {
                    int resid;
                    // Without a URL, a fixed set of package names map to drawables bundled with
                    // the launcher, looked up by name at run time. Any other package keeps
                    // whatever image the view already holds.
                    switch (theme.packageName) {
                        case "com.oro.launcher.Native":
                            resid = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o":
                            resid = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.round":
                            resid = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resid = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.square":
                            resid = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.s8":
                            resid = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.ios":
                            resid = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resid = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                            request = com.squareup.picasso.Picasso.with(context).load(resid);
                            request.placeholder(R.drawable.theme_default);
                            request.into(imageView, null);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(R.drawable.theme_default);
            e.printStackTrace();
        } catch (Exception e) {
            imageView.setBackgroundResource(R.drawable.theme_default);
            e.printStackTrace();
        }


        title.setText(theme.themeName);


        // Reads the stored count, defaulting to theme.themeLike. It is kept in the field, not the
        // TextView local of the same name; that field is shared by all rows, so its value holds
        // only until the next getView.
        this.likeCount = ThemePrefs.getLikeNum(context, theme.themeName, theme.themeLike);

        liked = ThemePrefs.isLiked(context, theme.themeName);

        // Reset the stored like count when it drifts away from the theme's count.
        if(this.likeCount - theme.themeLike > 1 || this.likeCount - theme.themeLike < 0){
            this.likeCount = theme.themeLike;
            ThemePrefs.setLikeNum(context, theme.themeName, this.likeCount);
        }

        likeCount.setText("" + this.likeCount);
        theme.isLike = liked;
        loveIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        // Re-reads the count and liked state from ThemePrefs on every tap, because by then the
        // shared fields may hold another row's values. A like adds one and an unlike subtracts
        // one. The new value goes to the TextView, ThemePrefs and theme.themeLike together so they
        // agree, then the icon plays its animation.
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeLatestAdapter.this.likeCount = ThemePrefs.getLikeNum(context, theme.themeName, theme.themeLike);
                liked = ThemePrefs.isLiked(context, theme.themeName);
                if(!liked){
                    ThemePrefs.likeTheme(context, theme);

                    likeCount.setText("" + (ThemeLatestAdapter.this.likeCount + 1));
                    ThemePrefs.setLikeNum(context, theme.themeName, ThemeLatestAdapter.this.likeCount + 1);
                    theme.themeLike = ThemeLatestAdapter.this.likeCount + 1;
                    loveIcon.setImageResource(R.drawable.ic_love_selected);
                    ThemePrefs.setLiked(context, theme.themeName, true);
                    theme.isLike = true;
                }else{
                    ThemePrefs.dislikeTheme(context, theme);

                    likeCount.setText("" + (ThemeLatestAdapter.this.likeCount - 1));
                    ThemePrefs.setLikeNum(context, theme.themeName, ThemeLatestAdapter.this.likeCount - 1);
                    theme.themeLike = ThemeLatestAdapter.this.likeCount - 1;
                    loveIcon.setImageResource(R.drawable.ic_love);
                    ThemePrefs.setLiked(context, theme.themeName, false);
                    theme.isLike = false;
                }
                loveIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_icon_anim));
            }
        });
        // Tags the row with its ThemeData.
        view.setTag(theme);

        return view;
    }

    /**
     * Drops the context and inflater, resets every ThemeData, clears the list and empties the
     * cache, since trimToSize(-1) evicts every entry. After this, getCount returns 0.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeData data : themes) {
            data.reset();
        }
        themes.clear();
        themes = null;
        if (bitmapCache != null) {
            bitmapCache.trimToSize(-1);
        }
    }



    /**
     * Returns the file bitmap for the theme at position, decoded at the preview cell size. A null
     * package name skips the cache, so the file is decoded each time. A null decode result is not
     * kept, so a later call tries again, and the file is deleted as an invalid image.
     */
    private Bitmap loadFilePreview(int position, String path) {
        String pkg = themes.get(position).packageName;
        Bitmap[] bmps = null;
        if (pkg != null) {
            bmps = bitmapCache.get(pkg);
        }
        if (bmps == null) {
            bmps = new Bitmap[1];
            if (pkg != null) {
                // Storing the empty slot before decoding lets the decode below fill the cached
                // array in place.
                bitmapCache.put(pkg, bmps);
            }
        }
        if (bmps[0] == null) {
            bmps[0] = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(path, itemWidth, itemHeight);
            if (bmps[0] == null) {// Invalid image file
                try {
                    File f = new File(path);
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bmps[0];
    }

    /**
     * Finds and decodes a preview drawable for pkg, cached under the same key that file previews
     * use. On a cache miss it returns null once the list has been released.
     */
    private Bitmap loadPackagePreview(String pkg) {
        Context packageContext = null;
        Bitmap[] bmps = null;
        if (pkg != null) {
            bmps = bitmapCache.get(pkg);
        }
        if (bmps == null || bmps[0] == null) {
            if (themes == null) {
                return null;
            }
            try {
                // CONTEXT_IGNORE_SECURITY opens another package's resources. If the package is not
                // installed, the launcher's own context is used instead so the lookups below still
                // run.
                packageContext = context.createPackageContext(pkg,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = context;
                e.printStackTrace();
            }
            if (packageContext == null) {
                return null;
            }
            bmps = new Bitmap[1];
            if (pkg != null) {
                bitmapCache.put(pkg, bmps);
            }
        }
        if (bmps[0] == null) {
            Resources res = packageContext.getResources();
            int resid = 0;
            // The built-in package names look up drawables by name in the launcher's package name,
            // using the resources of packageContext.
            switch (pkg) {
                case "com.oro.launcher.Native":
                    resid = res.getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o":
                    resid = res.getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.round":
                    resid = res.getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.teardrop":
                    resid = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.square":
                    resid = res.getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.ios":
                    resid = res.getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.s8":
                    resid = res.getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                    break;
                case "com.oro.launcher.o.s8_no_unity":
                    resid = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                    break;

                default:
                    // A theme package can name its preview through a string resource called
                    // theme_preview1 whose value is the drawable name. If that yields 0, each
                    // PREVIEW_NAMES entry is tried as a drawable in order, and the first one found
                    // wins.
                    Resources pres = packageContext.getResources();
                    resid = pres.getIdentifier(PREVIEW_NAMES[0], "string", packageContext.getPackageName());
                    if (resid > 0) {
                        String name = pres.getString(resid);
                        resid = pres.getIdentifier(name, "drawable", packageContext.getPackageName());
                    }
                    if (resid == 0) {
                        for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                            resid = pres.getIdentifier(PREVIEW_NAMES[i], "drawable", packageContext.getPackageName());
                            if (resid > 0) {
                                break;
                            }
                        }
                    }
                    break;
            }
            // The bitmap, requested at the preview cell size, is stored in the cached slot, so a
            // later call for this package returns it without decoding.
            bmps[0] = Utils.BitmapDecoder.decodeSampledResource(res, resid, itemWidth, itemHeight);
        }
        return bmps[0];
    }
    /**
     * Shows the file preview. When the image is missing or cannot be decoded, it sets the default
     * background and deletes the file through FileUtils; an out-of-memory error gets the same
     * background after requesting garbage collection.
     */
    private void setPreviewImage(ImageView img, ThemeData theme, int position) {
        try {
            Bitmap bm = loadFilePreview(position, theme.imgFilePath);
            if (bm == null) {
                img.setBackgroundResource(R.drawable.theme_default);
                FileUtils.deleteFile(theme.imgFilePath);
            } else {
                Drawable d = new BitmapDrawable(bm);
                img.setImageDrawable(d);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            img.setBackgroundResource(R.drawable.theme_default);
            e.printStackTrace();
        }
    }
    /**
     * Applies only to rows bound after the call, because the priority is read when each Picasso
     * request is built.
     */
    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }
}
