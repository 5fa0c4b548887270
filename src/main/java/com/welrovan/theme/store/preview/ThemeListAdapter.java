/*
 * Backs a grid of themes in which each cell shows a preview image, a name, a mark for selected
 * themes and a like counter, and opens the theme on tap. getView picks the preview from one of
 * three sources: an installed theme package's drawable (loadPackageBitmap with
 * getPreviewResourceId), a local image file (setItemImage with loadPreviewBitmap), or a Picasso
 * request for a URL or a bundled drawable. Decoded bitmaps share one small LruCache keyed by
 * package name. Like counts and liked flags live in ThemePrefs and are copied into the ThemeData
 * on display and on each tap.
 */
package com.welrovan.theme.store.preview;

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

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.RateAdCallback;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.ThemeTabActivity;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;

import android.util.LruCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

/**
 * List Grid Adapter implementation.
 */
public class ThemeListAdapter extends BaseAdapter {

    /**
     * Drawable names tried in this order when a theme package names no preview through its
     * theme_preview1 string; the first one that exists is used.
     */
    public static final String[] previewKeys = new String[] {
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview",
    };
    private Activity activity;
    private List<ThemeData> items;
    protected LayoutInflater inflater;
    private LruCache<String, Bitmap[]> bitmapCache;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    private boolean lowPriorityLoad = false;
    private int likeCount;
    private Boolean liked;

    /**
     * Constructor.
     *
     * @param context Context object.
     * @param items List dataset.
     */
    public ThemeListAdapter(Context context, List<ThemeData> items) {
        // The context must be an Activity, because it is also used to start activities and to
        // reach the Application; any other Context type fails this cast.
        this.activity = (Activity) context;
        if (ThemeTabActivity.smallScreen) {
            activity.getResources();
        }

        // Without a sizeOf override the cache counts entries, so it holds at most 10 package
        // names, each mapped to a one-slot bitmap holder.
        bitmapCache = new LruCache<String, Bitmap[]>(10);
        this.items = items;
        columns = activity.getResources().getInteger(R.integer.theme_grid_columns_online);
        // Cell width is the screen width minus 14 dp gaps on both sides of every column, split
        // evenly. With a 1080 px screen, density 3 and 2 columns, the width is (1080 - 3*14*3) / 2
        // = 477 px.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);
        // tablet的item加宽2倍
        if (activity.getResources().getBoolean(R.bool.is_tablet)) {
            itemWidth *= 2;
        }
        // Cells keep a 1:1.78 shape, so a 477 px width gives an 849 px height; both sizes also
        // bound bitmap decoding.
        itemHeight = (int) (itemWidth * 1.78f);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the decoded image file for the row's theme and caches it under the theme's package
     * name. The one-slot array is stored before decoding, so a failed decode is tried again on the
     * next call. A null package name skips the cache. A file that does not decode is deleted, and
     * null is returned.
     */
    private Bitmap loadPreviewBitmap(int position, String filePath) {
        String key = items.get(position).packageName;
        Bitmap[] bitmaps = key != null ? bitmapCache.get(key) : null;
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            if (key != null) bitmapCache.put(key, bitmaps);
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(filePath, itemWidth, itemHeight);
            if (bitmaps[0] == null) {
                try {
                    new File(filePath).delete();
                } catch (Exception e) {}
            }
        }
        return bitmaps[0];
    }

    /**
     * Returns the preview drawable of a theme package. It shares the cache with loadPreviewBitmap
     * under the same package-name key, so whichever method fills the slot first is what the other
     * gets back. A cached non-null bitmap skips all lookup. Otherwise resources come from the
     * theme package's context, or from this app when that package is not installed, and the result
     * is decoded at cell size.
     */
    private Bitmap loadPackageBitmap(String pkg) {
        Context res = null;
        Bitmap[] bitmaps = pkg != null ? bitmapCache.get(pkg) : null;
        if (bitmaps == null || bitmaps[0] == null) {
            if (items == null) {
                return null;
            }
            try {
                res = activity.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                res = activity;
            }
            if (res == null) {
                return null;
            }
            bitmaps = new Bitmap[1];
            if (pkg != null) bitmapCache.put(pkg, bitmaps);
        }
        // Reached only with res set, because a slot that was already filled skips the block above.
        if (bitmaps[0] == null) {
            Resources r = res.getResources();
            int resid = getPreviewResourceId(res, pkg);
            bitmaps[0] = Utils.BitmapDecoder.decodeSampledResource(r, resid, itemWidth, itemHeight);
        }

        return bitmaps[0];
    }

    /**
     * Maps a package to a preview drawable id, or to 0 when none is found. The listed launcher
     * package names use drawables shipped inside this app, looked up under this app's package
     * name. Any other package is searched in its own resources, first for a drawable named by its
     * theme_preview1 string and then by the names in previewKeys.
     */
    private int getPreviewResourceId(Context res, String pkg) {
        int resid = 0;
        switch (pkg) {
            case "com.oro.launcher.Native":
                resid = res.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o":
                resid = res.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.round":
                resid = res.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.teardrop":
                resid = res.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.square":
                resid = res.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.s8":
                resid = res.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.s8_no_unity":
                resid = res.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                break;
            case "com.oro.launcher.o.ios":
                resid = res.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
                break;
            default:
                Resources r = res.getResources();
                int rawID = r.getIdentifier("theme_preview1", "string", res.getPackageName());
                // getIdentifier returns 0 when the resource is missing, so only a real id is read
                // as a name.
                if (rawID > 0) {
                    final String resName = r.getString(rawID);
                    resid = r.getIdentifier(resName, "drawable", res.getPackageName());
                }
                if (resid == 0) {
                    for (int i = 0; i < previewKeys.length; i++) {
                        resid = r.getIdentifier(previewKeys[i], "drawable", res.getPackageName());
                        if (resid > 0) {
                            break;
                        }
                    }
                }
                break;
        }
        return resid;
    }

    /**
     * Shows the local preview file. It falls back to the default drawable and deletes the file
     * when the file cannot be decoded.
     */
    private void setItemImage(ImageView imageView, ThemeData theme, int position) {
        try {
            Bitmap tempBitmap = loadPreviewBitmap(position, theme.imgFilePath);
            if (tempBitmap == null) {
                imageView.setImageResource(R.drawable.theme_default);
                FileUtils.deleteFile(theme.imgFilePath);
            } else {
                imageView.setImageDrawable(new BitmapDrawable(tempBitmap));
            }
        } catch (OutOfMemoryError error) {
            // After running out of memory, a collection is requested and the small default image
            // is shown instead.
            System.gc();
            imageView.setImageResource(R.drawable.theme_default);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is looked up again and overwritten on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }
        final LinearLayout descriptionContainer = (LinearLayout) convertView.findViewById(R.id.description_container);
        final TextView tvName = (TextView) convertView.findViewById(R.id.theme_name);
        final ImageView iconLike = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        final TextView tvLikeNum = (TextView) convertView.findViewById(R.id.theme_like_num);
        final LinearLayout layoutLike = (LinearLayout) convertView.findViewById(R.id.theme_like);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        final ImageView primeIcon = (ImageView) convertView.findViewById(R.id.prime_icon);
        // The image is sized from the computed cell size, so all cells match whatever size the
        // layout gives.
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        imageViewLayoutParams.width = itemWidth;
        imageViewLayoutParams.height = itemHeight;
        imageView.setLayoutParams(imageViewLayoutParams);
        final ThemeData themeData = items.get(position);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application application = activity.getApplication();
                // When the Application offers a rate dialog and reports that it showed one, the
                // tap ends there and the theme is not opened.
                if (application instanceof RateAdCallback
                        && ((RateAdCallback) application).showPrimeRateDialog(activity)) {
                    return;
                }
                // New-style themes open the in-app download screen with the ThemeData as the
                // theme_data extra; other themes go to the market page for their package name.
                // Both paths log the same events, including the tapped position.
                if (themeData.isNewStyleTheme) {
                    Intent intent = new Intent(activity, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", themeData);
                    activity.startActivity(intent);
                } else {
                    SystemUtils.openInMarket(activity, themeData.packageName);
                }
                MobclickThemeReceiver.logEventValue(activity, "ThemeStore", "goToPlayStore");
                MobclickThemeReceiver.logEventValue(activity, "ThemeStore", "onLineTab_position: " + position);
            }
        });

        try {
            // Old-style themes first try the installed package's preview. A valid local file then
            // replaces it; otherwise a Picasso request may replace it.
            if (!themeData.isNewStyleTheme) {
                Bitmap tempBitmap = loadPackageBitmap(themeData.packageName);
                if (tempBitmap != null) {
                    imageView.setImageBitmap(tempBitmap);
                }
            }
            if (FileUtils.isValidPath(themeData.imgFilePath)
                    && !themeData.isNewStyleTheme) {
                setItemImage(imageView, themeData, position);
            } else {
                RequestCreator picassoRequest = null;
                if (themeData.imgUrl != null) {
                    picassoRequest = Picasso.with(activity).load(themeData.imgUrl);
                    picassoRequest.placeholder(R.drawable.theme_default);
                    // lowPriorityLoad picks the request priority. It starts false, so requests are
                    // high priority unless it is changed.
                    picassoRequest.priority(lowPriorityLoad ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
                } else {
                    // stays null for packages without a bundled preview
                    Integer localPreview = null;
                    // These package names match getPreviewResourceId's list and use the same
                    // drawables bundled in this app. Any other name leaves no request, and the
                    // image keeps whatever was set before.
                    switch (themeData.packageName) {
                        case "com.oro.launcher.Native":
                            localPreview = activity.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.round":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.teardrop":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.square":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.s8":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o.ios":
                            localPreview = activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
                            break;
                        default:
                            break;
                    }
                    if (localPreview != null) {
                        picassoRequest = Picasso.with(activity).load(localPreview);
                        picassoRequest.placeholder(R.drawable.theme_default);
                    }
                }
                if (picassoRequest != null) {
                    // With a null callback, load results are not reported back here.
                    picassoRequest.into(imageView, null);
                }
            }
        } catch (OutOfMemoryError error) {
            System.gc();
            imageView.setImageResource(R.drawable.theme_default);
        } catch (Exception e) {
            // Any other failure while choosing or loading an image also ends with the default
            // drawable.
            imageView.setImageResource(R.drawable.theme_default);
        }

        tvName.setText(themeData.themeName);

        // The layout may lack this icon, so a missing view is skipped; only selected themes show
        // it.
        if (primeIcon != null) {
            if (themeData.selected) {
                primeIcon.setVisibility(View.VISIBLE);
            } else {
                primeIcon.setVisibility(View.GONE);
            }
        }

        //获取喜欢数量和喜欢状态
        likeCount = ThemePrefs.getLikeNum(activity, themeData.themeName, themeData.themeLike);
        liked = ThemePrefs.isLiked(activity, themeData.themeName);
        // The stored count may only equal the server count or be one more, which is the one like
        // this user can add. With themeLike 10, a stored 11 is kept, while 12 or 9 is reset to 10
        // and saved.
        if (likeCount - themeData.themeLike > 1 || likeCount - themeData.themeLike < 0) {
            likeCount = themeData.themeLike;
            ThemePrefs.setLikeNum(activity, themeData.themeName, likeCount);
        }
        tvLikeNum.setText(String.valueOf("" + likeCount));
        themeData.isLike = liked;
        iconLike.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);

        layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count and flag are read again from ThemePrefs because likeCount and liked are
                // shared by all rows and are overwritten by every getView call.
                likeCount = ThemePrefs.getLikeNum(activity, themeData.themeName, themeData.themeLike);
                liked = ThemePrefs.isLiked(activity, themeData.themeName);
                // Liking adds one and unliking removes one. Each new count is saved to ThemePrefs
                // and to themeLike, so the range check in the next getView accepts it: a count of
                // 10 becomes 11 on like and returns to 10 on unlike.
                if (!liked) {
                    ThemePrefs.likeTheme(activity, themeData);
                    tvLikeNum.setText(String.valueOf("" + (likeCount + 1)));
                    //点击喜欢才+1
                    ThemePrefs.setLikeNum(activity, themeData.themeName, likeCount + 1);
                    themeData.themeLike = likeCount + 1;
                    iconLike.setImageResource(R.drawable.ic_love_selected);
                    ThemePrefs.setLiked(activity, themeData.themeName, true);
                    themeData.isLike = true;
                    MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
                } else {
                    ThemePrefs.dislikeTheme(activity, themeData);
                    tvLikeNum.setText(String.valueOf("" + (likeCount - 1)));
                    //取消喜欢才-1
                    ThemePrefs.setLikeNum(activity, themeData.themeName, likeCount - 1);
                    themeData.themeLike = likeCount - 1;
                    iconLike.setImageResource(R.drawable.ic_love);
                    ThemePrefs.setLiked(activity, themeData.themeName, false);
                    themeData.isLike = false;
                }
                iconLike.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.like_icon_anim));
            }
        });

        // The row's ThemeData is kept as the view tag so it can be read back from the view.
        convertView.setTag(themeData);
        return (convertView);
    }

}
