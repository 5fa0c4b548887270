/*
 * Feeds a grid of wallpaper thumbnails and opens the wallpaper detail screen when one is tapped.
 * For each cell, getView tries in order the in-memory cache keyed by thumbnail URI, the local
 * thumbnail file, a Picasso download from the URI, and finally a decoded placeholder. Memory
 * errors and other errors also fall back to the placeholder. isPrime, set by the owner, shows the
 * prime badge and is passed on to the detail screen.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class WallpaperLatestAdapter extends BaseAdapter {
    /**
     * Read when a cell is bound and again when it is clicked, so a click carries the value current
     * at tap time.
     */
    public boolean isPrime;
    protected LayoutInflater inflater;
    private Context context;
    private LruCache<String, Bitmap> bitmapCache;
    private List<WallpaperData> wallpapers;
    private int columnCount, itemWidth, itemHeight;

    public WallpaperLatestAdapter(Context context, List<WallpaperData> wallpapers) {
        this.context = context;
        // Counts entries, so at most 12 decoded thumbnails are kept, keyed by thumbnail URI.
        bitmapCache = new LruCache<String, Bitmap>(12);
        this.wallpapers = wallpapers;
        columnCount = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        itemWidth = (ScreenConfig.screenWidth - 6) / columnCount;
        itemHeight = (int) (itemWidth * 1f);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the resource in RGB_565, two bytes per pixel instead of four, and sets it as the
     * view's background rather than its image.
     */
    private void loadRawBackground(ImageView imageView, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(this.context.getResources().openRawResource(res), null, options);
        imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    private boolean loadThumbnail(ImageView imageView, WallpaperData wallpaper, int i) {
        try {
            String path = wallpaper.thumbPath;

            // Reads the URI from the list at index i, so i must be the position of this wallpaper.
            String uri = wallpapers.get(i).thumbUri;
            Bitmap bitmap = null;
            Bitmap bitmap2 = uri != null ? bitmapCache.get(uri) : null;
            if (bitmap2 == null) {
                bitmap2 = BitmapFactory.decodeFile(path);
                if (bitmap2 == null) {
                    try {
                        // A file that cannot be decoded is deleted so later binds do not try it
                        // again; errors from the delete are ignored.
                        new File(path).delete();
                    } catch (Exception ignored) {}
                } else {
                    if (uri != null) {
                        bitmapCache.put(uri, bitmap2);
                    }
                    bitmap = bitmap2;
                }
            } else {
                bitmap = bitmap2;
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return true;
            }
            // Shows the placeholder and returns false, which lets the caller go on to try a
            // download.
            imageView.setImageResource(R.drawable.ic_wallpaper_default_images);
            return false;
        } catch (OutOfMemoryError unused) {
            // On memory exhaustion, requests a garbage collection and sets the placeholder as the
            // background.
            System.gc();
            imageView.setBackgroundResource(R.drawable.ic_wallpaper_default_images);
            return false;
        }
    }

    @Override
    public int getCount() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wallpaper_latest_view_item, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Height is set only when a cell is first inflated. Recycled cells keep it, and
            // itemHeight does not change for the life of the adapter.
            layoutParams.height = this.itemHeight;
        }
        final WallpaperData wallpaper = wallpapers.get(position);
        ImageView thumbImg = (ImageView) convertView.findViewById(R.id.wallpaperitem);
        try {
            boolean loaded = false;
            Bitmap bitmap = wallpaper.thumbUri != null ? bitmapCache.get(wallpaper.thumbUri) : null;
            if (bitmap == null) {
                try {
                    // The local file is tried only when WallpaperFiles.deleteIfTiny returns true
                    // for its path. Otherwise, or if reading it fails, loading moves on to the
                    // next step.
                    if (WallpaperFiles.deleteIfTiny(wallpaper.thumbPath)) {
                        loaded = this.loadThumbnail(thumbImg, wallpaper, position);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (!loaded) {
                    // A non-empty URI hands loading to Picasso with a placeholder; with no URI,
                    // the placeholder is decoded directly.
                    if (!TextUtils.isEmpty(wallpaper.thumbUri)) {
                        RequestCreator pu = Picasso.with(context).load(wallpaper.thumbUri);
                        pu.placeholder(R.drawable.ic_wallpaper_default_images);
                        pu.into(thumbImg, null);
                        loaded = true;
                    }

                    if (!loaded) {
                        this.loadRawBackground(thumbImg, R.drawable.ic_wallpaper_default_images);
                    }
                }
            } else {
                thumbImg.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError unused) {
            System.gc();
            this.loadRawBackground(thumbImg, R.drawable.ic_wallpaper_default_images);
        } catch (Exception unused) {
            this.loadRawBackground(thumbImg, R.drawable.ic_wallpaper_default_images);
        }

        convertView.setTag(wallpaper);
        View primeIcon = convertView.findViewById(R.id.prime_icon);
        if (primeIcon != null) {
            // Layouts without a prime_icon view skip the badge.
            primeIcon.setVisibility(this.isPrime ? View.VISIBLE : View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context applicationContext = context.getApplicationContext();
                // When the application implements RateAdCallback and the context is an Activity, a
                // true return from showPrimeRateDialog takes over the tap and the detail screen is
                // not opened.
                if (applicationContext instanceof RateAdCallback) {
                    if (context instanceof Activity && ((RateAdCallback) applicationContext).showPrimeRateDialog((Activity) context)) {
                        return;
                    }
                }
                MobclickThemeReceiver.logEvent(context, "theme_wallpaper_click_detail");
                MobclickThemeReceiver.logEvent(context, "theme_store_click_wallpaper_item");
                // Opens the detail screen with request code 1; the context must be an Activity for
                // the cast below.
                Intent intent = new Intent(context, WallpaperSetActivity.class);
                intent.putExtra("wallpaper_data", wallpaper);
                intent.putExtra("isPrimeWallpaper", isPrime);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

}
