/*
 * Shows a grid of locally stored wallpaper thumbnails behind a leading tile that opens the system
 * image picker, and hands a tapped or picked image to WallpaperSetActivity with request code 1.
 * onCreateContent lists thumbnail files through WallpaperFiles, wraps each path in a
 * WallpaperItem, and binds them via WallpaperAdapter. The adapter's positions are shifted by one
 * because position 0 is the picker tile, so wallpaperPaths and wallpaperItems must stay the same
 * length and order. A long press deletes a wallpaper's files and rebuilds both lists, as does the
 * first install-update broadcast. Static helpers gather installed launcher theme packages into
 * themes and copy each one's declared wallpaper drawable into a cache file.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MineWallpaperView extends TabView {
  /**
   * Semi-transparent grey shown in each tile while its image loads.
   */
  private ColorDrawable placeholder;
  private Activity activity;
  private GridView photoGrid;
  /**
   * Filled by loadThemes and read by copyWallpapers; null until the first load.
   */
  private List<ThemeData> themes;

  private WallpaperAdapter adapter;
  /**
   * Parallel lists: the item at index i wraps the path at index i, and adapter position p maps to
   * index p - 1.
   */
  private ArrayList<WallpaperItem> wallpaperItems;
  private List<String> wallpaperPaths;

  /**
   * Each constructor casts the context to Activity, so the view must be created with an Activity
   * context or the cast throws ClassCastException.
   */
  public MineWallpaperView(Context context) {
    super(context);
    activity = (Activity) context;
    inflateLayout();
  }

  public MineWallpaperView(Context context, AttributeSet attrs) {
    super(context, attrs);
    activity = (Activity) context;
    inflateLayout();
  }

  public MineWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    activity = (Activity) context;
    inflateLayout();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is used both for the picker launched by openImagePicker and for
    // WallpaperSetActivity; only successful results that carry data go on.
    if (requestCode == 1 && resultCode == activity.RESULT_OK) {
      if (data == null) {
        return;
      }
      // A single pick arrives as the intent's data URI, while a multiple selection, which the
      // picker intent allows, arrives as ClipData instead.
      if (data.getData() != null) {
        Intent intent = new Intent(activity, WallpaperSetActivity.class);
        intent.setData(data.getData());
        activity.startActivityForResult(intent, 1);
      } else if (data.getData() == null && data.getClipData() != null) {
        // take the URI of the first ClipData item
        Uri uri = data.getClipData().getItemCount() > 0 ? data.getClipData().getItemAt(0).getUri() : null;
        if (uri == null) {
          return;
        }
        Intent intent = new Intent(activity, WallpaperSetActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, 1);
      }
    }
  }

  @Override
  public void onCreateContent(Bundle saveInstanceState) {
    // The receiver is registered before the content is built; it unregisters itself on its first
    // broadcast, and onPause unregisters it if it never fired.
    activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));

    // Runs WallpaperRefreshTask on a new thread while the grid is built from the files present
    // now.
    new Thread(new WallpaperRefreshTask(this)).start();

    // Listing happens on the calling thread, so the first grid shows whatever thumbnails already
    // exist.
    wallpaperPaths = WallpaperFiles.listThumbFiles();

    wallpaperItems = buildItems(wallpaperPaths);

    placeholder = new ColorDrawable(Color.parseColor("#55666666"));

    this.photoGrid = (GridView) this.findViewById(com.model.x.launcher.R.id.photo_grid);

    adapter = new WallpaperAdapter();
    photoGrid.setAdapter(adapter);

    photoGrid.setOnItemClickListener(itemClickListener);
    photoGrid.setOnItemLongClickListener(itemLongClickListener);
  }

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
      // getItemId returns the position, so id 0 is the picker tile; other positions index
      // wallpaperItems at position - 1.
      if(id == 0) {
        openImagePicker(MineWallpaperView.this);
        return;
      }

      WallpaperItem item = wallpaperItems.get(position - 1);

      if (item.type.equals("normal")) {
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        // Maps a thumbnail path to its full image, e.g. .../thumb/abc.png becomes .../abc.jpg;
        // both replace calls affect every occurrence in the path.
        String path = item.path.replace("thumb/", "");
        path = path.replace(".png", ".jpg");
        intent.setData(Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, 1);
      }
    }
  };

  private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
      // The picker tile cannot be deleted; returning true consumes the long press.
      if (id == 0)
        return true;

      final WallpaperItem item = wallpaperItems.get(position - 1);

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity , R.style.Theme_AppCompat_DayNight_Dialog_Alert);
      alertDialog.setMessage(com.model.x.launcher.R.string.theme_lib_message_delete_wallpaper);
      alertDialog.setPositiveButton(com.model.x.launcher.R.string.theme_lib_delete , new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (item.type.equals("normal")) {
            // The tag is the thumbnail file name without .png, set by bindImage, e.g. abc, so this
            // removes the abc.jpg and abc.png wallpapers and the abc.png thumbnail.
            String fileName = view.getTag().toString();
            WallpaperFiles.deleteWallpaper(fileName + ".jpg");
            WallpaperFiles.deleteWallpaper(fileName + ".png");
            WallpaperFiles.deleteThumb(fileName + ".png");
          } else {
            WallpaperFiles.deleteThumb(view.getTag().toString() + ".png");
          }

          // Both lists are rebuilt from disk before notifying, so the adapter's count and
          // positions match the remaining files.
          wallpaperPaths = WallpaperFiles.listThumbFiles();
          wallpaperItems = buildItems(wallpaperPaths);
          adapter.notifyDataSetChanged();
        }
      });
      alertDialog.setNegativeButton(com.model.x.launcher.R.string.theme_lib_cancel , null);
      alertDialog.show();

      return true;
    }
  };

  /**
   * Wraps each path in a WallpaperItem of type normal in the same order, which keeps index i
   * aligned with wallpaperPaths; an empty input gives an empty list, leaving only the picker tile.
   */
  private ArrayList<WallpaperItem> buildItems(List<String> wallpaperPaths) {
    ArrayList<WallpaperItem> wallpaperItems = new ArrayList<WallpaperItem>();
    for (String wallpaperPath : wallpaperPaths) {
      WallpaperItem wallpaperItem = new WallpaperItem();
      wallpaperItem.path = wallpaperPath;
      wallpaperItem.type = "normal";
      wallpaperItems.add(wallpaperItem);
    }

    return wallpaperItems;
  }

  @Override
  protected void onPause() {
    // The null check guards against a second unregister, since the receiver sets this field to
    // null after handling its first broadcast.
    if (installReceiver != null) {
      activity.unregisterReceiver(installReceiver);
      installReceiver = null;
    }
  }

  private BroadcastReceiver installReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context arg0, Intent arg1) {
      // Refreshes the grid once on the first install-update broadcast, then stops listening, so
      // later broadcasts are not received.
      wallpaperPaths = WallpaperFiles.listThumbFiles();
      wallpaperItems = buildItems(wallpaperPaths);
      adapter.notifyDataSetChanged();
      activity.unregisterReceiver(installReceiver);
      installReceiver = null;
    }
  };

  /**
   * Attaches the layout to this view so that findViewById in onCreateContent can find photo_grid.
   */
  private void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(activity);
    inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view, this, true);
  }

  /**
   * Uses ACTION_OPEN_DOCUMENT with openable content on KitKat and later, except for the one device
   * brand compared here, and falls back to ACTION_GET_CONTENT otherwise; either way the result
   * returns through onActivityResult with request code 1.
   */
  static void openImagePicker(MineWallpaperView self) {
    Intent intent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&  !TextUtils.equals("Xiaomi" , android.os.Build.BRAND)) {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
    } else {
      intent = new Intent(Intent.ACTION_GET_CONTENT);
    }
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

    self.activity.startActivityForResult(intent, 1);
  }

  /**
   * Reuses or creates themes, then queries activities for each theme action and category;
   * collectThemes skips packages already added by an earlier query, so each package appears once.
   * Any exception or OutOfMemoryError ends collection silently with whatever was gathered.
   */
  static void loadThemes(MineWallpaperView self) {
    if (self.themes != null) {
      self.themes.clear();
    } else {
      self.themes = new ArrayList<ThemeData>();
    }

    try {
      PackageManager pm = self.activity.getPackageManager();

      self.collectThemes(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
      self.collectThemes(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
      self.collectThemes(pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));

      Intent mainIntent = new Intent(Intent.ACTION_MAIN);
      mainIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
      self.collectThemes(pm, pm.queryIntentActivities(mainIntent, 0));

      Intent mainIntentA = new Intent(Intent.ACTION_MAIN);
      mainIntentA.addCategory("com.anddoes.launcher.THEME");
      self.collectThemes(pm, pm.queryIntentActivities(mainIntentA, 0));
    } catch (Exception e) {
    } catch (OutOfMemoryError err) {
    }
  }

  /**
   * Requires loadThemes to have run first, since the for-each throws if themes is still null. For
   * each package, reads the string resource theme_wallpaper as a drawable name, opens that
   * drawable raw and writes its bytes to the theme's imgFilePath; a package lacking either
   * resource is skipped.
   */
  static void copyWallpapers(MineWallpaperView self) {
    List<ThemeData> iterator = self.themes;
    for (ThemeData themeData : iterator) {

      InputStream in = null;
      FileOutputStream fos = null;
      BufferedOutputStream bos = null;

      try {
        Context c = self.activity.createPackageContext(themeData.packageName,
            Context.CONTEXT_IGNORE_SECURITY);
        Resources res = c.getResources();
        int wpId = res.getIdentifier("theme_wallpaper", "string", themeData.packageName);
        if (wpId > 0) {
          String drawableID = res.getString(wpId);
          wpId = res.getIdentifier(drawableID, "drawable", themeData.packageName);
          if (wpId > 0) {
            in = res.openRawResource(wpId);

            File imgFile = new File(themeData.imgFilePath);
            fos = new FileOutputStream(imgFile);
            bos = new BufferedOutputStream(fos);

            while(in.available() >= 1024) {
              bos.write(in.read());
            }
            int result;
            // Copies the remaining bytes one at a time until read returns -1.
            while ((result = in.read()) != -1) {
              bos.write(result);
            }
          }
        }
      } catch (Exception e) {
        // A failure for one package is logged and the loop continues with the next.
        e.printStackTrace();
      } finally {
        // Each stream is closed on its own, so a failure closing one still lets the others close.
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
          }
        }
        if (bos != null) {
          try {
            bos.close();
          } catch (IOException e) {
          }
        }
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
          }
        }
      }
    }
  }

  /**
   * Appends one ThemeData per resolved activity whose package is not yet in themes, comparing
   * package names against every entry so far. The cache path replaces slashes in the label, e.g.
   * label A/B becomes Cache/A_B.jpg under wallpaperRoot, so the name stays a single file.
   */
  private void collectThemes(PackageManager pm, List<ResolveInfo> launcherThemes) {
    int size = launcherThemes.size();
    for (int i = 0; i < size; i++) {
      ResolveInfo resolve = launcherThemes.get(i);
      // remove duplicates
      boolean duplicate = false;
      for (ThemeData theme : themes) {
        duplicate = TextUtils.equals(theme.packageName, resolve.activityInfo.packageName);
        if (duplicate) {
          break;
        }
      }
      if (!duplicate) {
        ThemeData data = new ThemeData();
        data.themeName = resolve.activityInfo.loadLabel(pm).toString();
        data.packageName = resolve.activityInfo.packageName;
        data.imgFilePath = WallpaperFiles.wallpaperRoot + "Cache/" + data.themeName.replace('/', '_') + ".jpg";
        themes.add(data);
      }
    }
  }

  /**
   * Holder for one grid entry; buildItems sets path and type but not label.
   */
  public class WallpaperItem {
    public String path;
    public String type;
    public String label;
  }

  /**
   * Binds position 0 to the picker layout and each later position p to the thumbnail at
   * wallpaperPaths index p - 1, loaded through Picasso as square tiles.
   */
  private class WallpaperAdapter extends BaseAdapter {
    int columns;
    int itemHeight;
    int itemWidth;

    WallpaperAdapter() {
      columns = MineWallpaperView.this.getContext().getResources().getInteger(com.model.x.launcher.R.integer.theme_gire_wallpaper_column);
      // Subtracts 6 pixels before dividing by the column count, e.g. a 1080-pixel width with 3
      // columns gives 358; the height equals the width.
      itemWidth = (ScreenConfig.screenWidth - 3 * 2) / columns;
      itemHeight = (int) (itemWidth * 1.0f);
    }

    private boolean bindImage(View paramView, int position) {
      // Returns false for the picker tile or for a view without the image, telling getView that no
      // thumbnail was bound.
      if (position == 0)
        return false;
      ImageView iv = (ImageView) paramView.findViewById(com.model.x.launcher.R.id.wallpaperitem);
      if (iv == null) {
        return false;
      }

      com.squareup.picasso.RequestCreator picassoRequest = com.squareup.picasso.Picasso.with(activity).load(Uri.fromFile(new File(wallpaperPaths.get(position - 1))));
      picassoRequest.resize(itemWidth, itemHeight);
      picassoRequest.centerCrop();
      picassoRequest.placeholder(placeholder);
      picassoRequest.into(iv, null);

      // Tags the view with the thumbnail name minus .png, which the long-press delete uses to
      // build file names.
      paramView.setTag(new File(wallpaperPaths.get(position - 1)).getName().replace(".png", ""));

      return true;
    }

    @Override
    public int getCount() {
      // One more than the number of thumbnails, to make room for the leading picker tile.
      return wallpaperPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = null;
      View v = null;
      // A recycled view is reused only if its root id matches the layout this position needs,
      // since the picker tile and the wallpaper tiles use different layouts.
      if (convertView == null) {
        inflater = LayoutInflater.from(activity);
        if (position == 0) {
          v = inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view_item_position0, parent, false);
        } else {
          v = inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view_item, parent, false);
        }
        faceItemLayoutTheme(v);
      } else {
        if (position == 0) {
          if (convertView.getId() != com.model.x.launcher.R.id.local_wallpaper_choose_item) {
            inflater = LayoutInflater.from(activity);
            v = inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view_item_position0, parent, false);
            faceItemLayoutTheme(v);
          } else {
            v = convertView;
          }
        } else {
          if (convertView.getId() != com.model.x.launcher.R.id.local_wallpaper_item) {
            inflater = LayoutInflater.from(activity);
            v = inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view_item, parent, false);
            faceItemLayoutTheme(v);
          } else {
            v = convertView;
          }
        }
      }

      // If a wallpaper tile could not be bound, a fresh item layout is inflated and bound once
      // more.
      if (bindImage(v, position) || position == 0) {
        return v;
      }

      inflater = LayoutInflater.from(activity);
      v = inflater.inflate(com.model.x.launcher.R.layout.mine_wallpaper_view_item, parent, false);
      faceItemLayoutTheme(v);

      bindImage(v, position);
      return v;
    }

    /**
     * Forces the tile height to itemHeight; the layout params come from inflating against the
     * parent.
     */
    private void faceItemLayoutTheme(View convertView) {
      ViewGroup.LayoutParams params = convertView.getLayoutParams();
      params.height = itemHeight;
    }
  }
}
