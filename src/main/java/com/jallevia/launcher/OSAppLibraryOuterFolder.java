/*
 * Shows one folder as a card of up to four app icons. When the folder holds four or more items, it
 * shows three icons plus an inner preview built from the folder's views. setData binds a
 * FolderInfo, building and binding a Folder when none is passed, and registers this card as the
 * folder's update listener. Folder then calls updateAppLibraryFolder, which redraws the slots from
 * its views in reading order. Taps on the card open the folder and taps on a slot launch that
 * item, while long presses open a quick-action menu. setData must run before clicks or updates,
 * because it sets folder, folderInfo and iconCache.
 */
package com.jallevia.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.drawable.BezierRoundCornerDrawable;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.widget.QuickAction;

import app.util3.SizeFormatter;

import java.util.ArrayList;

/**
 * Acts as the click, long-click and folder-update listener for its own slots, so every callback
 * below shares the fields set in setData.
 */
public class OSAppLibraryOuterFolder extends ConstraintLayout implements View.OnClickListener, Folder.updateAppLibraryFolderListener, View.OnLongClickListener {

  /**
   * Read only in the constructor, so the card background keeps the colour chosen at inflation.
   */
  boolean isDark = false;
  /**
   * Both are assigned in setData; onClick reads folder and the hide-app action removes items from
   * folderInfo.
   */
  FolderInfo folderInfo;
  View folderView;
  IconCache iconCache;
  Folder folder;
  Launcher mLauncher;
  private ConstraintLayout appFolder;
  private ImageView appOne, appTwo, appThree, appFour;
  private OSAppLibraryInnerFolder innerFolder;
  /**
   * Holds the four slots in order one to four, so the loops in setData and updateAppLibraryFolder
   * pair slot i with item i.
   */
  private ArrayList<ImageView> imgs = new ArrayList<ImageView>();


  public OSAppLibraryOuterFolder(Context context, AttributeSet attr) {
    super(context, attr);

    mLauncher = (Launcher) context;
    isDark = SettingData.getNightModeEnable(context);

    // Inflating with this view as the root makes the findViewById calls below resolve inside the
    // inflated layout.
    LayoutInflater.from(context).inflate(R.layout.folder_os_app_library, this);
    appFolder = (ConstraintLayout) findViewById(R.id.app_library_folder);
    appOne = (ImageView) findViewById(R.id.app_library_folder_1);
    appTwo = (ImageView) findViewById(R.id.app_library_folder_2);
    appThree = (ImageView) findViewById(R.id.app_library_folder_3);
    appFour = (ImageView) findViewById(R.id.app_library_folder_4);
    innerFolder = (OSAppLibraryInnerFolder) findViewById(R.id.app_library_inner_folder);

    // Same id as appFolder, so the rounded background lands on the card container that opens the
    // folder.
    folderView = findViewById(R.id.app_library_folder);
    BezierRoundCornerDrawable bd = new BezierRoundCornerDrawable();
    bd.setRadius(getResources().getDimension(R.dimen.card_round_corner));

    if (isDark) {
      bd.setColor(getResources().getColor(R.color.app_library_bg_color_dark));
    } else {
      bd.setColor(getResources().getColor(R.color.app_library_bg_color));
    }

    folderView.setBackgroundDrawable(bd);

    imgs.add(appOne);
    imgs.add(appTwo);
    imgs.add(appThree);
    imgs.add(appFour);
  }

  @Override
  public void onClick(View v) {

    // A slot's position picks the view at the same position in the folder's reading order, and
    // that view's ShortcutInfo tag is what gets launched.
    ArrayList<View> views = folder.getItemsInReadingOrder();
    boolean b = true;
    ShortcutInfo info = null;
    switch (v.getId()) {
      case R.id.app_library_folder:
        mLauncher.openFolder(folder);
        MobclickAgent.onEvent(mLauncher, "app_library_click_open_folder");
        break;
      case R.id.app_library_folder_1:
        View view = views.get(0);
        info = (ShortcutInfo)view.getTag();
        break;
      case R.id.app_library_folder_2:
        view = views.get(1);
        info = (ShortcutInfo)view.getTag();
        break;
      case R.id.app_library_folder_3:
        view = views.get(2);
        info = (ShortcutInfo)view.getTag();
        break;
      case R.id.app_library_folder_4:
        view = views.get(3);
        info = (ShortcutInfo)view.getTag();
        break;
    }
    // info stays null when the card itself was tapped, so only the open-folder branch runs.
    if(info != null) {
      Intent mIntent = info.intent;
      ComponentName mComponent = mIntent.getComponent();
      // Components whose class name is "launcher_setting" or "theme" open screens inside the
      // launcher instead of being started as activities; b stays true for them.
      if (mComponent != null && mComponent.getClassName().equals("launcher_setting")) {
        if (Utilities.IS_IOS_LAUNCHER) {
          Intent intent = new Intent(mLauncher, SettingChooseActivity.class);
          mLauncher.startActivityForResult(intent, 616);
          mLauncher.addBlurWorkspace(0);
        } else {
          LauncherSetting.startLauncherSetting(mLauncher);
          MobclickAgent.onEvent(mLauncher, "new_click_launcher_setting_desktop");
        }
      } else if (mComponent != null && mComponent.getClassName().equals("theme")) {
        KKStoreTabHostActivity.startWithTab(mLauncher, null, 0, false);
      } else {
        b = false;
      }
      // only ordinary app entries are launched directly
      if(!b) {
        MobclickAgent.onEvent(mLauncher, "app_library_click_open_app");
        // Each failure shows the same not-found toast; the SecurityException case also logs the
        // intent.
        try {
          mLauncher.startActivity(info.intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(mLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
          Toast.makeText(mLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
          Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + info.intent
              + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.", e);
        } catch (RuntimeException e) {
          Toast.makeText(mLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        // Only items with a component reach DrawerSortByFavoriteManager, so shortcuts with no
        // component are launched but not recorded.
        if (mComponent != null) {
          DrawerSortByFavoriteManager.getInstance(getContext()).insertOrUpdate(mComponent);
        }
      }
    }
  }

  /**
   * Always returns true, so the long press is consumed even when no menu is shown.
   */
  @Override
  public boolean onLongClick(View v) {
    if(v != null) {
      final ItemInfo tag = (ItemInfo) v.getTag();
      if(tag != null) {
        Bitmap bitmap = null;
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        // A folder has no icon of its own, so its first item's icon supplies the menu tint; an
        // empty folder leaves bitmap null.
        if (tag instanceof FolderInfo) {
          FolderInfo folderInfo = (FolderInfo) tag;
          if (folderInfo.contents.size() > 0) {
            bitmap = folderInfo.contents.get(0).getIcon(iconCache);
          }
        }
        boolean isUriShortcut = false;
        if (tag instanceof ShortcutInfo) {
          bitmap = ((ShortcutInfo) tag).getIcon(iconCache);
          isUriShortcut = ((ShortcutInfo) tag).isUriShortcut;
        }
        // URI shortcuts get no menu, but the press is still consumed.
        if (isUriShortcut) {
          return true;
        }

        // The slot's on-screen bounds become the menu's anchor; mTempRect is reused on every long
        // press.
        v.getGlobalVisibleRect(mTempRect);
        mQuickAction = new QuickAction(mLauncher, null, mTempRect, v, new QuickAction.onActionListener() {
          @Override
          public void onActionClick(QuickAction action, int which, View view, Object data) {
            String pckName = null;
            DropTarget.DragObject dragObject = (DropTarget.DragObject) data;
            // Any exception while reading the package leaves pckName null, which turns the info
            // and uninstall actions into no-ops.
            try {
              if (tag instanceof AppInfo) {
                ComponentName item = ((AppInfo) tag).componentName;
                pckName = item.getPackageName();
              } else if (tag instanceof ShortcutInfo) {
                pckName = ((ShortcutInfo) tag).getPackageName();
              } else if (tag instanceof PendingAddItemInfo) {
                ComponentName item = ((PendingAddItemInfo) tag).componentName;
                pckName = item.getPackageName();
              }
            } catch (Exception e) {

            }
            // which is one of the ids registered with addItem below: 119, 101, 103 or 114.
            switch (which) {
              case 101:
                if (pckName != null) {
                  FocusHelper.viewAppDetail(mLauncher, pckName);
                  SizeFormatter.trackEventWithType(mLauncher, "202006_long_press_icon_menu_click", "app_info");
                  // Two container values each add a distinct event label; any other container only
                  // logs the generic menu event.
                  if (tag.container == -100) {
                    SizeFormatter.trackEventWithType(mLauncher, "LongClickMenu", "AppInfo_Desktop");
                  } else if (tag.container == -101) {
                    SizeFormatter.trackEventWithType(mLauncher, "LongClickMenu", "AppInfo_Dock");
                  }
                }
                break;
              case 103:
                if (pckName != null) {
                  FocusHelper.uninstallApp(mLauncher, pckName);
                  if (tag.container == -101) {
                    SizeFormatter.trackEventWithType(mLauncher, "LongClickMenu", "Uninstall_Dock");
                  } else if (tag.container == -100) {
                    SizeFormatter.trackEventWithType(mLauncher, "LongClickMenu", "Uninstall_Desktop");
                  }
                  SizeFormatter.trackEventWithType(mLauncher, "202006_long_press_icon_menu_click", "uninstall");
                }
                break;
              case 114:
                // The hidden-app list lives in settings as a JSON array of App records, and this
                // action appends one record. Missing or unparseable JSON starts a new list. For
                // example, a stored array with one entry is written back with two.
                String apps = "";
                if(((ShortcutInfo)tag).intent.getComponent() != null) {
                  apps = SettingData.getHideAppsJson(getContext());
                  Gson gson = new Gson();
                  ArrayList<App> HideApps = null;
                  try {
                    HideApps = gson.fromJson(apps, new TypeToken<ArrayList<App>>() {
                    }.getType());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  if (HideApps == null)
                    HideApps = new ArrayList<App>();
                  App app = new App();
                  app.setComponentName(((ShortcutInfo)tag).intent.getComponent().flattenToString());

                  UserHandleCompat user = tag.user;
                  // A null user is stored as profile 0; otherwise the user's hashCode is the
                  // stored profile value.
                  int mProfileId = user != null ? user.hashCode() : 0;
                  app.setUserHandle(mProfileId);
                  HideApps.add(app);
                  String jsApp = gson.toJson(HideApps);
                  SettingData.setHideAppsJson(getContext(), jsApp, true);
                }
                // The item is deleted from the database before it is removed from the bound
                // folder, so both the stored state and the shown contents lose it.
                LauncherModel.deleteItemFromDatabase(mLauncher, tag);

                folderInfo.remove((ShortcutInfo)tag,false);

                // also remove the same app from the workspace and its folders
                LauncherModel model = mLauncher.getModel();
                // Iterates over a copy so the loop is unaffected if the model's list changes
                // during the deletions that follow.
                for (ItemInfo itemInfo : (ArrayList<ItemInfo>) model.sBgWorkspaceItems.clone()) {
                  if (itemInfo instanceof ShortcutInfo) {
                    ShortcutInfo si = (ShortcutInfo)itemInfo;
                    if (si.intent != null && si.intent.getComponent() != null) {
                      // Components are matched by toShortString, so every workspace shortcut to
                      // the same component is deleted and its view is removed from its cell
                      // layout.
                      if (si.intent.getComponent().toShortString()
                          .equals(((ShortcutInfo) tag).intent.getComponent().toShortString())) {
                        LauncherModel.deleteItemFromDatabase(mLauncher, si);
                        View view1 = mLauncher.mWorkspace.getViewForTag(si);
                        if (view1 != null) {
                          CellLayout cellLayout = mLauncher.mWorkspace.getParentCellLayoutForView(view1);
                          if (cellLayout != null) {
                            cellLayout.removeView(view1);
                          }
                        }
                      }
                    }
                  } else if (itemInfo instanceof FolderInfo) {
                    FolderInfo folder = (FolderInfo)itemInfo;
                    // Only the first match in each folder is removed; the break also ends the
                    // iteration before the removed item could disturb the loop over contents.
                    for (ShortcutInfo info : folder.contents) {
                      if (info.intent != null && info.intent.getComponent() != null &&
                          info.intent.getComponent().toShortString()
                              .equals(((ShortcutInfo) tag).intent.getComponent().toShortString())) {
                        LauncherModel.deleteItemFromDatabase(mLauncher, info);
                        folder.remove(info,false);
                        break;
                      }
                    }
                  }
                }

                // The notice appears only while its setting is on; the analytics event below is
                // sent either way.
                if(SettingData.getIsShowHideAppNotice(getContext())) {
                  mLauncher.showIOSHideAppNotice();
                }
                SizeFormatter.trackEventWithType(mLauncher, "202006_long_press_icon_menu_click", "hide_app");
                break;
              case 119:
                // Passes the component both as its string and as the ComponentName object.
                mLauncher.positioningApp(((ShortcutInfo) tag).intent.getComponent().toString(), true, ((ShortcutInfo) tag).intent.getComponent());
                break;
            }
          }
        });

        mQuickAction.updateBackgroundColor(false);
        // The menu is tinted with a colour taken from the icon, or with white when no bitmap was
        // found.
        mQuickAction.setColorFilter(bitmap != null ? Launcher.getIconColor(mLauncher, bitmap) : Color.WHITE);
        // Only item types 0 and 1 get menu entries; for other types the menu stays empty and the
        // isEmpty check keeps it hidden.
        if (tag.itemType == 0
            || tag.itemType == 1) {
          tag.getIntent();
          mQuickAction.addItem(119, R.drawable.quick_item_ic_add_to_desktop, R.string.quickmenu_add_to_home_screen);
          mQuickAction.addItem(101, R.drawable.quick_item_ic_appinfo, R.string.quickmenu_info);
          mQuickAction.addItem(103, R.drawable.quick_item_ic_uninstall, R.string.quickmenu_uninstall);
          mQuickAction.addItem(114, R.drawable.quick_item_ic_hideapp, R.string.quickmenu_hide_app);
        }
        if (!mQuickAction.isEmpty) {
          mQuickAction.show();
        }
      }
    }
    return true;
  }

  private QuickAction mQuickAction;
  private final Rect mTempRect = new Rect();

  /**
   * A null info hides the card and returns null. Otherwise the passed folder is reused, or a new
   * one is built and bound when f is null, and that folder is returned.
   */
  public Folder setData(Folder f, FolderInfo info) {
    if(info == null) {
      this.setVisibility(View.GONE);
      return null;
    } else {
      this.setVisibility(View.VISIBLE);
    }
    this.folderInfo = info;
    this.folder = f;
    if (f == null) {
      folder = Folder.fromXml(mLauncher);
      folder.isOSAppLibraryFolder = true;

      // Folder id -111 is made read-only both for a newly built folder and, below, for a folder
      // passed in.
      if(info.id == -111L) {
        folder.isOnlyRead = true;
      }
      folder.mDragController = mLauncher.getDragController();
      folder.bind(folderInfo);
    }
    if(info.id == -111L) {
      folder.isOnlyRead = true;
    }
    folder.setFolderBackgroud(Color.WHITE);
    // From here on, changes to the folder's contents reach updateAppLibraryFolder.
    folder.updateAppLibraryFolderListener = this;
    ArrayList<View> views = folder.getItemsInReadingOrder();
    iconCache = LauncherAppState.getInstance().getIconCache();

    // All slots are hidden first, so nothing from an earlier binding stays visible.
    appOne.setVisibility(View.GONE);
    appFour.setVisibility(View.GONE);
    appTwo.setVisibility(View.GONE);
    appThree.setVisibility(View.GONE);

    // With fewer than four items, slot i shows item i and the rest become INVISIBLE, which keeps
    // their space in the layout. For example, two items give slots one and two icons, leave slots
    // three and four blank, and hide the inner folder.
    if(folderInfo.contents.size()<4) {

      for (int i = 0; i < imgs.size(); i++) {

        if(folderInfo.contents.size() > i){
          imgs.get(i).setVisibility(View.VISIBLE);

          imgs.get(i).setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(i).getIcon(iconCache)));
          imgs.get(i).setOnClickListener(this);
          imgs.get(i).setOnLongClickListener(this);
          imgs.get(i).setTag(folderInfo.contents.get(i));
        }else{
          imgs.get(i).setVisibility(View.INVISIBLE);
        }
      }

      innerFolder.setVisibility(View.GONE);

    }else{

      // With four or more items, the first three get icons, slot four stays invisible and
      // innerFolder receives every reading-order view. For example, seven items show three icons
      // and an inner folder built from seven views.
      appOne.setVisibility(View.VISIBLE);
      appTwo.setVisibility(View.VISIBLE);
      appThree.setVisibility(View.VISIBLE);
      appFour.setVisibility(View.INVISIBLE);
      innerFolder.setVisibility(View.VISIBLE);

      // Slot icons here come from folderInfo.contents, while innerFolder and onClick use the
      // folder's reading order.
      appOne.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(0).getIcon(iconCache)));
      appTwo.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(1).getIcon(iconCache)));
      appThree.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(2).getIcon(iconCache)));

      innerFolder.setData(views);

      appOne.setVisibility(View.VISIBLE);
      appOne.setOnClickListener(this);
      appOne.setOnLongClickListener(this);
      appOne.setTag(folderInfo.contents.get(0));
      appTwo.setVisibility(View.VISIBLE);
      appTwo.setOnClickListener(this);
      appTwo.setOnLongClickListener(this);
      appTwo.setTag(folderInfo.contents.get(1));
      appThree.setVisibility(View.VISIBLE);
      appThree.setOnClickListener(this);
      appThree.setOnLongClickListener(this);
      appThree.setTag(folderInfo.contents.get(2));
    }

    appFolder.setOnClickListener(this);

    return folder;
  }


  /**
   * Applies the same layout rules as setData, but takes icons and tags from the given views'
   * ShortcutInfo tags. It relies on iconCache having been set by setData.
   */
  public void updateAppLibraryFolder(ArrayList<View> views) {
    if(views.size() < 4){

      for (int i = 0; i < imgs.size(); i++) {
        // Slots that get a view are set VISIBLE again, since an earlier, smaller update may have
        // hidden them.
        if(views.size() > i) {
          imgs.get(i).setVisibility(View.VISIBLE);
          imgs.get(i).setBackgroundDrawable(new BitmapDrawable(((ShortcutInfo) views.get(i).getTag()).getIcon(iconCache)));
          imgs.get(i).setOnClickListener(this);
          imgs.get(i).setOnLongClickListener(this);
          imgs.get(i).setTag(((BubbleTextView)views.get(i)).getTag());
        } else {
          imgs.get(i).setVisibility(View.INVISIBLE);
        }
      }
      innerFolder.setVisibility(View.GONE);
    }else{

      appOne.setVisibility(View.VISIBLE);
      appTwo.setVisibility(View.VISIBLE);
      appThree.setVisibility(View.VISIBLE);
      appFour.setVisibility(View.INVISIBLE);
      innerFolder.setVisibility(View.VISIBLE);

      // Each of the first three views must be tagged with a ShortcutInfo, or the cast fails.
      appOne.setBackgroundDrawable(new BitmapDrawable(((ShortcutInfo) views.get(0).getTag()).getIcon(iconCache)));
      appTwo.setBackgroundDrawable(new BitmapDrawable(((ShortcutInfo) views.get(1).getTag()).getIcon(iconCache)));
      appThree.setBackgroundDrawable(new BitmapDrawable(((ShortcutInfo) views.get(2).getTag()).getIcon(iconCache)));

      innerFolder.setData(views);

      appOne.setOnClickListener(this);
      appOne.setOnLongClickListener(this);
      appOne.setTag(((BubbleTextView)views.get(0)).getTag());
      appTwo.setOnClickListener(this);
      appTwo.setOnLongClickListener(this);
      appTwo.setTag(((BubbleTextView)views.get(1)).getTag());
      appThree.setOnClickListener(this);
      appThree.setOnLongClickListener(this);
      appThree.setTag(((BubbleTextView)views.get(2)).getTag());
    }
    // Re-attaches the card's listener so a tap still opens the folder after the update.
    appFolder.setOnClickListener(this);
  }
}
