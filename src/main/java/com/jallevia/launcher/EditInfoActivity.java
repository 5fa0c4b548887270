/*
 * Lets the user rename a launcher item and change its icon, then reports the result through a
 * broadcast. startActivity packs the item id, title, icon bitmap, component name and a workspace
 * flag into the Intent, and onCreate reads them back: an item with a component is treated as an
 * app (itemType 0), one without as another item (itemType 1). A four-column grid offers an
 * icon-pack tile, a gallery tile and mask templates. The gallery path runs pick (request 14), then
 * crop (request 15), then load; the icon-pack path returns image bytes under request 16. The
 * handlers share icon, tempBitmap, tempIconBase, isReset and isAddIconBase: tempBitmap is the base
 * picture that masks start from, while whatever the ImageView currently shows is what the OK
 * button sends.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.IconPackChooser;
import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.desktop.ChangeIconPreference;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.FileUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EditInfoActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Four-column grid (set up in onCreate) that shows every entry of mDatas; a tap reports the
     * row position to the listener installed in onCreate.
     */
    private RecyclerView TemplateList;

    private Button editCancel;
    private Button editOK;
    private CheckBox mCheckBox;
    private CheckBox mAddIconBase;
    private ImageView appIcon;
    private ImageView resetIcon;
    private TemplateListAdapter mTemplateListAdapter;
    /**
     * Drawable ids shown in the grid, filled in onCreate. The order is part of the contract: index
     * 0 opens the icon pack chooser, index 1 opens the gallery, and indices 2 to 22 are the 21
     * mask templates that the click listener recognises by position range.
     */
    private ArrayList<Integer> mDatas = new ArrayList<>();

    private Toolbar toolbar;

    /**
     * Database id of the edited item, taken from the icon_id extra or -1 when absent. The itemType
     * 1 reset path uses it to update and query the Favorites row, and OK echoes it in the
     * broadcast.
     */
    private long id;
    /**
     * 0 when a component name was passed (an app), 1 otherwise. It selects the reset branch and,
     * together with isReset, decides whether OK broadcasts at all.
     */
    private int itemType;
    /**
     * Scratch bitmap reused by several handlers: the incoming icon, a loaded pick, the source of a
     * template or white-base drawing, or the bitmap pulled from a reset drawable. Its value
     * depends on which handler ran last.
     */
    private Bitmap icon;
    private String title;
    /**
     * While false, a gallery pick is forwarded to the system crop activity; when true,
     * onActivityResult does nothing further with the pick.
     */
    private boolean isNoCrop = false;
    //表示是不是从桌面开启的
    private boolean isWorkspace = false;
    /**
     * PNG path the crop activity is told to write to. It is built when a gallery pick returns, and
     * changeIconResultSecond reads it when the crop result carries no Uri.
     */
    private String tempFile;
    /**
     * Component of the edited app, or null for other items. It keys the ChangeIconPreference
     * lookup and is sent back in the broadcast.
     */
    private ComponentName mComponentName;
    //apply icon in Drawer
    boolean isApplyInDrawer = false;
    // reset default icon
    private boolean isReset = false;
    /**
     * Base picture for further edits: templates mask it, unchecking the white base shows it again,
     * and its size sets the canvas size of template results. Picks, crops and resets update it,
     * but templates and the white base do not, so those effects never stack.
     */
    private Bitmap tempBitmap;
    private EditText editIconName;
    /**
     * True while the white-base checkbox is checked; templates then mask tempIconBase instead of
     * tempBitmap.
     */
    boolean isAddIconBase = false;
    /**
     * Last white-base composite built by the checkbox listener, the same size as the icon it was
     * drawn from.
     */
    Bitmap tempIconBase;
    /**
     * Fetched in onCreate; used to show the keyboard on focus and to hide it on Done.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Action of the result broadcast sent by the OK button.
     */
    private static final String EXTRA_EDITINFO_ACTION = "com.model.x.launcher_editinfo_action";

    /**
     * Loads the cropped picture and makes it the new icon. With a Uri, the image is decoded as an
     * app_icon_size square and then resampled; without one, the crop is assumed to have written to
     * tempFile. If either path yields a null bitmap, the user only sees an invalid-file toast and
     * the current icon stays.
     */
    private void changeIconResultSecond(Uri tempUri) {
        Bitmap bitmap = null;
        if (tempUri != null) {
            int appIconSize = (int) getResources().getDimension(R.dimen.app_icon_size);
            // A content Uri is read through its MediaStore file path.
            bitmap = NotificationListenerUtil.getBitmap(EditItemInfo.getPath(this, tempUri), appIconSize, appIconSize);
            if (bitmap != null) {
                bitmap = Utilities.resampleIconBitmap(bitmap, this);
            }
        } else {
            bitmap = NotificationListenerUtil.getBitmap(tempFile);
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
        } else {
            // Both icon and tempBitmap take the new picture, so later templates and a later
            // white-base uncheck start from it.
            icon = bitmap;
            tempBitmap = icon;
            appIcon.setImageBitmap(bitmap);
            // isAddIconBase is cleared before unchecking. The checkbox listener then runs with
            // false, clears isReset and shows tempBitmap, which already holds the new picture.
            isAddIconBase = false;
            if (mAddIconBase.isChecked()) {
                mAddIconBase.setChecked(false);
            }
        }

    }

    /**
     * Returning false from onCreateActionMode cancels the mode, so selecting text in the name
     * field brings up no cut, copy or paste menu.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };

    /**
     * Scales a bitmap to width by heght and returns null for null input. oldWidth holds the source
     * height and oldHeight the source width, but each is paired with its matching target, so the x
     * factor is width over the real width. Each factor is clamped to at least 0.2. For example, a
     * 192 px mask scaled to 144 uses 0.75 and gives 144 px, while a target of 20 gives 0.104,
     * which is raised to 0.2 for about 38 px.
     */
    private Bitmap scaleBitmap(Bitmap icon, int width, int heght) {
        if (icon == null) {
            return null;
        }
        int oldWidth = icon.getHeight();
        int oldHeight = icon.getWidth();
        float scaleHeight = Math.max(0.2f, heght / (float) oldWidth);
        float scaleWidth = Math.max(0.2f, width / (float) oldHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        icon = Bitmap.createBitmap(icon, 0, 0, oldHeight, oldWidth, matrix, true);
        return icon;
    }

    /**
     * Starts the editor with the item's data as extras. FLAG_ACTIVITY_NEW_TASK lets callers pass a
     * non-Activity Context. The icon Bitmap travels as a Parcelable extra, so its size counts
     * toward the Intent's transaction limit.
     */
    public static void startActivity(Context context,
                                     long id, String title, Bitmap icon,
                                     ComponentName componentName, boolean launcherState) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("icon_id", id);
        intent.putExtra("icon_title", title);
        intent.putExtra("icon_bitmap", icon);
        intent.putExtra("component_name", componentName);
        intent.putExtra("launcher_state", launcherState);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall straight through to super, leaving the icon unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 14) { // 找开系统相册
                if (data != null) {
                    Uri uri = data.getData();
                    // The output name is launcher_ plus a timestamp to the second (with hh as a
                    // 12-hour field) plus .png, placed under FileUtil's base path.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
                    String path = FileUtil.getBasePath();
                    tempFile = path + "/launcher_" + df.format(new Date()) + ".png";
                    File folder = new File(path);
                    // The crop activity writes into this folder, so the folder is created first
                    // when missing.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    if (!isNoCrop) {
                        // Crop request: a square frame, output sized to app_icon_size, and a PNG
                        // written to tempFile. The result comes back under request 15.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1); // 剪裁框的宽高比
                        intent.putExtra("aspectY", 1);
                        int appIconSize = (int) getResources().getDimension(R.dimen.app_icon_size);
                        intent.putExtra("outputX", appIconSize);
                        intent.putExtra("outputY", appIconSize);
                        intent.putExtra("scale", true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(tempFile)));
                        intent.putExtra("outputFormat",
                                Bitmap.CompressFormat.PNG.toString());
                        Utilities.startActivityForResultSafely(this, intent, 15);
                    }
                }
            } else if (requestCode == 15) { // 找开系统图片剪裁
                try {
                    if (data != null) {
                        // The crop activity may return a Uri or none; a null Uri makes
                        // changeIconResultSecond read tempFile instead. A null Intent loads
                        // nothing, and any exception is swallowed, keeping the current icon.
                        Uri tempUri = data.getData();
                        changeIconResultSecond(tempUri);
                    }
                } catch (Exception e) {
                }
            } else if (requestCode == 16) {
                if (data != null) {
                    // The icon pack screen returns encoded image bytes under package_icon.
                    // Decoding replaces icon and tempBitmap and clears the white base, as a crop
                    // does. Any exception, including absent bytes, leaves the icon as it was.
                    byte[] bis = data.getByteArrayExtra("package_icon");
                    try {
                        icon = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                        tempBitmap = icon;
                        appIcon.setImageBitmap(icon);
                        isAddIconBase = false;
                        if (mAddIconBase.isChecked()) {
                            mAddIconBase.setChecked(false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the item id field, so the field is written as this.id below.
        final int id = v.getId();
        switch (id) {
            case R.id.reset_icon: {
                // The white base is unchecked first, and its listener clears isReset, so this must
                // come before isReset is set to true. The listener also drops isAddIconBase and
                // shows tempBitmap before the reset picture replaces it.
                if (mAddIconBase.isChecked()) {
                    mAddIconBase.setChecked(false);
                }
                isReset = true;
                // App reset uses the theme icon from IconCache. It falls back to the package's own
                // icon when there is no theme icon, or when a custom icon is stored in
                // ChangeIconPreference for this package and class. Either way, the label becomes
                // the application label with the cursor at its end. A missing package prints the
                // exception and skips updating the label and tempBitmap.
                if (itemType == 0) {
                    try {
                        Bitmap bitmap = null;
                        LauncherAppState app = LauncherAppState.getInstance();
                        IconCache iconCache = app.getIconCache();
                        ComponentName componentName = mComponentName;
                        bitmap = iconCache.getThemeIconFromIconCache(componentName);
                        ChangeIconPreference mChangeIconPref = ChangeIconPreference.getInstance(this);
                        String diyIconPath = mChangeIconPref.getValue(componentName.getPackageName(), componentName.getClassName());
                        if (bitmap == null || diyIconPath != null) {
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(componentName.getPackageName(), 0);
                            editIconName.setText(packageInfo.applicationInfo.loadLabel(packageManager));
                            editIconName.setSelection(packageInfo.applicationInfo.loadLabel(packageManager).length());
                            bitmap = Utilities
                                    .createIconBitmap(
                                            packageInfo.applicationInfo
                                                    .loadIcon(packageManager), getApplicationContext());
                            appIcon.setImageBitmap(bitmap);
                        } else {
                            appIcon.setImageBitmap(bitmap);
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(componentName.getPackageName(), 0);
                            editIconName.setText(packageInfo.applicationInfo.loadLabel(packageManager));
                            editIconName.setSelection(packageInfo.applicationInfo.loadLabel(packageManager).length());
                        }
                        // The reset picture becomes the new base for templates and the white base.
                        tempBitmap = bitmap;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (itemType == 1) {
                    Bitmap bitmap = null;
                    ContentValues values = new ContentValues();
                    values.put("iconType", 0);
                    LauncherModel.updateItemInDatabaseHelper(this, values, this.id);
                    Context ctx = v.getContext();
                    String fileName = SettingData.getThemeFileName(ctx);
                    // Theme folder path: FileUtil's theme path plus the theme file name from
                    // SettingData. The host lookup below only runs when this folder exists.
                    String filePath = FileUtil.getThemePath() + fileName;
                    File file = new File(filePath);
                    String iconPicIntent = LauncherModel.queryMyWidgetIconIntent(this, this.id);
                    String filePathInThemeDir = null;
                    // With no stored intent, the current base picture is kept as the reset result.
                    if (iconPicIntent == null) {
                        bitmap = tempBitmap;
                    } else {
                        try {
                            // The stored intent string is parsed, and the host of its data Uri
                            // names the theme picture; for example, a host of launcher_setting
                            // maps to setting.png inside the theme folder. An unknown host, a
                            // missing folder or a missing file leaves bitmap null, and so does a
                            // malformed string, which is printed.
                            Intent intent = Intent.parseUri(iconPicIntent, 0);
                            Uri uri = intent.getData();
                            if (null != uri) {
                                String host = uri.getHost();
                                if (null != host && file.exists()) {
                                    switch (host) {
                                        case "theme":
                                            filePathInThemeDir = filePath + "/desktop_theme.png";
                                            break;
                                        case "launcher_setting":
                                            filePathInThemeDir = filePath + "/setting.png";
                                            break;
                                        case "kk_tool_box":
                                            filePathInThemeDir = filePath + "/tool_box.png";
                                            break;
                                        case "kk_picks":
                                            filePathInThemeDir = filePath + "/app_picks.png";
                                            break;
                                        case "launcher_custompageview":
                                            filePathInThemeDir = filePath + "/allapps.png";
                                            break;
                                        case "apps_manager":
                                            filePathInThemeDir = filePath + "/ic_tool_box_app_manage.png";
                                            break;
                                        case "usage_data":
                                            filePathInThemeDir = filePath + "/ic_tool_box_data_usage.png";
                                            break;
                                    }
                                }
                            } else {
                                filePathInThemeDir = null;
                            }
                            if (filePathInThemeDir != null && FileUtil.isExistsFile(filePathInThemeDir)) {
                                // BitmapDrawable(String) decodes the file at that path.
                                Drawable mIconDrawable = new BitmapDrawable(filePathInThemeDir);
                                bitmap = Utilities.createIconBitmap(mIconDrawable, ctx);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null) {
                        appIcon.setImageBitmap(bitmap);
                    } else {
                        // Fallback: read the row's iconResource, a resource name string, from the
                        // Favorites provider by _id. A missing row or column leaves it null, and
                        // the cursor is closed either way.
                        String itemIconId = null;
                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null,
                                "_id=?", new String[]{String.valueOf(this.id)}, null);
                        try {
                            if (cursor.moveToFirst()) {
                                itemIconId = cursor.getString(cursor.getColumnIndexOrThrow("iconResource"));
                            }
                        } catch (Exception e) {
                        } finally {
                            cursor.close();
                        }
                        final String THEME_DESK = "desktop_theme";
                        final String THEME_SETTING = "setting";
                        final String S8_THEME_DESK = "s8_theme_themes";
                        final String S8_THEME_SETTING = "s8_theme_launcher_setting";

                        String[] oldkeys = {THEME_DESK, THEME_SETTING};
                        String[] newkeys = {S8_THEME_DESK, S8_THEME_SETTING};
                        String packageName = SettingData.getThemePackageName(this);
                        // For the s8 and s8 unity themes, the first matching old key in
                        // iconResource is swapped for its paired new key.
                        if (TextUtils.equals("com.model.x.launcher.s8", packageName)
                                || TextUtils.equals("com.model.x.launcher.s8.unity", packageName)) {
                            int count = newkeys.length;
                            for (int i = 0; i < count; i++) {
                                String key = oldkeys[i];
                                if (itemIconId != null && itemIconId.contains(key)) {
                                    String newkey = newkeys[i];
                                    itemIconId = itemIconId.replace(key, newkey);
                                    break;
                                }
                            }
                        }
                        // Without a resource name, the reset stops here and leaves the displayed
                        // icon and tempBitmap unchanged, although isReset is already true.
                        if (itemIconId == null) {
                            return;
                        }
                        Resources res = getResources();
                        // getIdentifier with a null type and package needs a fully qualified
                        // package:type/name string, and yields 0 when nothing matches.
                        int resId = res.getIdentifier(itemIconId, null, null);
                        Drawable d = null;
                        // For the s8 themes, the name
                        // com.welrovan.gsl:drawable/all_apps_button_icon is served by the bundled
                        // s8 all-apps drawable instead of a lookup by id.
                        if ((TextUtils.equals("com.model.x.launcher.s8", SettingData.getThemePackageName(this)) ||
                                TextUtils.equals("com.model.x.launcher.s8.unity", SettingData.getThemePackageName(this)))
                                && TextUtils.equals(itemIconId, "com.welrovan.gsl:drawable/all_apps_button_icon")) {
                            d = getResources().getDrawable(R.drawable.s8_theme_ic_allapps);
                        } else {
                            d = LauncherAppState.getInstance().getIconCache().getFullResIcon(getResources(), resId);
                        }
                        appIcon.setImageDrawable(d);
                        // Only bitmap-backed drawables, or state lists whose current state is one,
                        // update icon. Other drawable types leave icon at its previous value, and
                        // that older value is what gets scaled.
                        if (d instanceof BitmapDrawable) {
                            icon = ((BitmapDrawable) d).getBitmap();
                        } else if (d instanceof StateListDrawable) {
                            Drawable drawable = d.getCurrent();
                            icon = ((BitmapDrawable) drawable).getBitmap();
                        }
                        // The result is scaled to the base picture's size so that later template
                        // masking lines up; for example, a 96 px resource with a 192 px base uses
                        // a factor of 2.0.
                        bitmap = scaleBitmap(icon, tempBitmap.getWidth(), tempBitmap.getHeight());
                    }
                    tempBitmap = bitmap;
                }
            }
            break;
            case R.id.edit_cancel: {
                finish();

            }
            break;
            case R.id.edit_ok: {
                // For non-app items, the reset branch has already written iconType 0 to the
                // database, and OK then closes without sending the broadcast.
                if (itemType == 1 && isReset) {
                    finish();
                    break;
                }

                Intent intent = new Intent();
                intent.putExtra("icon_id", this.id);
                // The title is trimmed, so a name of only spaces is sent as an empty string.
                intent.putExtra("icon_title", editIconName.getText().toString().trim());
                Bitmap result = null;
                // The bitmap is attached unless this is a reset of an app with no custom icon in
                // ChangeIconPreference. mComponentName is only dereferenced when isReset is true,
                // and that case has already returned above for itemType 1, so a null component is
                // not reached here.
                if (!isReset
                        || ChangeIconPreference.getInstance(this).getValue(
                        mComponentName.getPackageName(),
                        mComponentName.getClassName()) != null) {
                    // The bitmap sent is whatever the ImageView shows, so a template or white-base
                    // result is sent even though tempBitmap holds the unmasked picture. Drawables
                    // of other types leave result null.
                    Drawable resultDrawable = appIcon.getDrawable();
                    if (resultDrawable instanceof BitmapDrawable) {
                        result = ((BitmapDrawable) resultDrawable).getBitmap();
                    } else if (resultDrawable instanceof StateListDrawable) {
                        resultDrawable = resultDrawable.getCurrent();
                        result = ((BitmapDrawable) resultDrawable).getBitmap();
                    }
                    intent.putExtra("icon_bitmap", result);
                }
                intent.putExtra("component_name", mComponentName);
                intent.putExtra("isApplyInDrawer", isApplyInDrawer);
                intent.putExtra("isReset", isReset);
                intent.setAction(EXTRA_EDITINFO_ACTION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.sendBroadcast(intent);
            }
            // Reached only from the OK case, after the broadcast.
            finish();
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.edit_info_act);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.setting_icon_back));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.setTitle(R.string.quickmenu_edit_dialog_title);

        resetIcon = (ImageView) findViewById(R.id.reset_icon);
        editIconName = (EditText) findViewById(R.id.edit_icon_name);
        appIcon = (ImageView) findViewById(R.id.info_icon);
        editCancel = (Button) findViewById(R.id.edit_cancel);
        editOK = (Button) findViewById(R.id.edit_ok);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mAddIconBase = (CheckBox) findViewById(R.id.checkbox2);
        TemplateList = (RecyclerView) findViewById(R.id.template_list);
        TemplateList.setLayoutManager(new GridLayoutManager(this, 4));
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        id = intent.getLongExtra("icon_id", -1);
        icon = intent.getParcelableExtra("icon_bitmap");
        title = intent.getStringExtra("icon_title");
        mComponentName = intent.getParcelableExtra("component_name");
        isWorkspace = intent.getBooleanExtra("launcher_state", false);
        // The passed icon starts as both the working icon and the base picture.
        tempBitmap = icon;
        appIcon.setImageBitmap(icon);

        if (mComponentName == null) {
            itemType = 1;
        } else {
            itemType = 0;
        }
        editIconName.setText(title);

        // The apply-in-drawer checkbox only shows when the editor was launched from the workspace
        // and all-apps is enabled. When it is hidden, the white-base checkbox gets fresh
        // wrap-content params with no right margin, replacing those from the layout.
        if (!isWorkspace || AppsCustomizePagedView.DISABLE_ALL_APPS) {
            mCheckBox.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 0;
            mAddIconBase.setLayoutParams(params);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
        }

        // Adding or removing a template in this list means moving the 22 bound in the click
        // listener to match.
        mDatas.add(R.drawable.icon_pack);
        mDatas.add(R.drawable.select_pic);

        mDatas.add(R.drawable.template_1);
        mDatas.add(R.drawable.template_2);
        mDatas.add(R.drawable.template_3);
        mDatas.add(R.drawable.template_4);
        mDatas.add(R.drawable.template_5);
        mDatas.add(R.drawable.template_6);
        mDatas.add(R.drawable.template_7);
        mDatas.add(R.drawable.template_8);
        mDatas.add(R.drawable.template_9);
        mDatas.add(R.drawable.template_10);
        mDatas.add(R.drawable.template_11);
        mDatas.add(R.drawable.template_12);
        mDatas.add(R.drawable.template_13);

        mDatas.add(R.drawable.template_apple);
        mDatas.add(R.drawable.template_egg);
        mDatas.add(R.drawable.template_left);
        mDatas.add(R.drawable.template_peach);
        mDatas.add(R.drawable.template_pear);
        mDatas.add(R.drawable.template_petal);
        mDatas.add(R.drawable.template_shit);
        mDatas.add(R.drawable.template_teardrop);

        mTemplateListAdapter = new TemplateListAdapter();
        TemplateList.setAdapter(mTemplateListAdapter);

        // The navigation icon's handler is empty, so tapping the back arrow does nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        resetIcon.setOnClickListener(this);
        mTemplateListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Any grid tap ends reset mode, so OK will attach the bitmap and broadcast again.
                isReset = false;
                if (position >= 2 && position <= 22) {
                    // select template picture
                    if (isAddIconBase) {
                        icon = tempIconBase;
                    } else {
                        icon = tempBitmap;
                    }
                    Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), mDatas.get(position));
                    // Utilities.getIconScaleXY gives per-axis factors for the icon. When both are
                    // 1, the mask covers the whole icon; otherwise it is shrunk by scaleX on both
                    // axes and centred. For a 192 px icon with scaleX 0.75, the mask becomes 144
                    // px and sits at offset (192 - 144) / 2 = 24.
                    float[] scale = Utilities.getIconScaleXY(icon);
                    float scaleX = scale[0];
                    float scaleY = scale[1];
                    int offsetX = 0;
                    int offsetY = 0;
                    if (scaleX == 1.0f && scaleY == 1.0f) {
                        maskBitmap = scaleBitmap(maskBitmap, icon.getWidth(), icon.getHeight());
                    } else {
                        maskBitmap = scaleBitmap(maskBitmap, (int) (icon.getWidth() * scaleX), (int) (icon.getHeight() * scaleX));
                        offsetX = offsetY = (icon.getWidth() - (int) (icon.getWidth() * scaleX)) / 2;
                    }
                    // The output canvas takes the base picture's size, while the mask was scaled
                    // to icon, which is the white-base composite when that box is on.
                    Bitmap result = Bitmap.createBitmap(
                            tempBitmap.getWidth(),
                            tempBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawARGB(0, 0, 0, 0);
                    Paint paint = new Paint();
                    paint.setColor(0xff424242);
                    paint.setAntiAlias(true);
                    Rect mainRect = new Rect(
                            0,
                            0,
                            tempBitmap.getWidth(),
                            tempBitmap.getHeight());
                    Rect mask = new Rect(
                            0,
                            0,
                            tempBitmap.getWidth(),
                            tempBitmap.getHeight());
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG
                                    | Paint.FILTER_BITMAP_FLAG));
                    // The mask goes down first; then, with SRC_IN, the icon is drawn only where
                    // the mask has alpha, so the mask shape cuts out the icon.
                    canvas.drawBitmap(maskBitmap, offsetX, offsetY, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    // The icon is stretched from a source rectangle the size of tempBitmap onto
                    // the full canvas.
                    canvas.drawBitmap(icon, mask, mainRect, paint);
                    // Detaches the canvas from the result before showing it. The result is not
                    // stored in tempBitmap or icon, so only the ImageView holds it.
                    canvas.setBitmap(null);
                    appIcon.setImageBitmap(result);
                } else if (position == 0) {
                    //选择图标包
                    IconPackChooser chooser = new IconPackChooser();
                    // Type 1 chooser. The chosen package's ThemeDetailActivity is opened with
                    // from=icon_theme, and its bytes come back under request 16 in
                    // onActivityResult.
                    chooser.setType(1);
                    chooser.show(EditInfoActivity.this,
                            new IconPackChooser.OnIconPackSelectListener() {
                                @Override
                                public void onThemeItemSelect(String pkgName) {
                                    ComponentName componentName = new ComponentName(pkgName,
                                            "com.welrovan.theme.store.ThemeDetailActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    intent.putExtra("from", "icon_theme");
                                    Utilities.startActivityForResultSafely(EditInfoActivity.this,
                                            intent, 16);
                                }
                            });
                } else if (position == 1) {
                    //打开本地相册
                    try {
                        Intent intent = new Intent().setType("image/*");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent.setAction("android.intent.action.GET_CONTENT");
                        } else {
                            intent.setAction("android.intent.action.PICK");
                        }
                        Intent wrapperIntent = Intent.createChooser(intent,
                                getString(R.string.select_image));
                        Utilities.startActivityForResultSafely(EditInfoActivity.this,
                                wrapperIntent, 14);
                    } catch (Exception e) {

                    }
                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Stored for the isApplyInDrawer extra of the OK broadcast.
                isApplyInDrawer = isChecked;
            }
        });
        editCancel.setOnClickListener(this);
        editOK.setOnClickListener(this);
        mAddIconBase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the white base also ends reset mode.
                isReset = false;
                isAddIconBase = isChecked;
                if (isChecked) {
                    // Takes the displayed bitmap, so whatever template or reset picture is on
                    // screen is what gets the white base. Other drawable types leave icon at its
                    // previous value.
                    Drawable drawable = appIcon.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        icon = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof StateListDrawable) {
                        icon = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
                    }
                    // draw the current icon shrunk to 80% and centered on a white base
                    Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
                    result.eraseColor(Color.WHITE);
                    Paint paint = new Paint();
                    paint.setColor(0xff424242);
                    paint.setAntiAlias(true);
                    Canvas canvas = new Canvas(result);
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvas.drawARGB(0, 0, 0, 0);
                    canvas.save();
                    float width = icon.getWidth();
                    // The offset centres the 80% image. For a 192 px icon, (192 - 153.6) / 2 =
                    // 19.2, cast to 19 px, and it is applied on both axes using the width alone.
                    float offset = (int) ((width - width * 0.8f) / 2.0f);
                    canvas.translate(offset, offset);
                    canvas.scale(0.8f, 0.8f);
                    canvas.drawBitmap(icon, 0.0f, 0.0f, paint);
                    canvas.restore();
                    appIcon.setImageBitmap(result);
                    tempIconBase = result;
                    canvas.setBitmap(null);
                } else {
                    // Unchecking shows the base picture, which also drops any template drawn over
                    // the white base.
                    appIcon.setImageBitmap(tempBitmap);
                }
            }
        });
        editIconName.setOnFocusChangeListener(this);
        // Focus selects the whole name, and Done hides the keyboard. The blocking action-mode
        // callback suppresses the selection menu, and the input type adds no-suggestions and
        // sentence capitalisation to the layout's own flags.
        editIconName.setSelectAllOnFocus(true);
        editIconName.setOnEditorActionListener(this);
        editIconName.setCustomSelectionActionModeCallback(mActionModeCallback);
        editIconName.setInputType(
                editIconName.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editIconName.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard and consumes the action; any other action is left to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mInputMethodManager.hideSoftInputFromWindow(editIconName.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // toggleSoftInput flips the keyboard state, so gaining focus shows the keyboard when
            // it was hidden.
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * Binds each mDatas drawable into a grid cell and stores the position as the cell's tag. On
     * click, it forwards that tag to the registered OnItemClickListener; with no listener, clicks
     * are ignored.
     */
    class TemplateListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private OnItemClickListener mOnItemClickListener = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            TemplateListHolder holder = ((TemplateListHolder) viewHolder);
            Drawable drawable = getResources().getDrawable(mDatas.get(position));
            holder.iv.setImageDrawable(drawable);
            TextView tv = holder.tv;

            // Only the two action tiles get a caption; template cells hide the caption view.
            if (position == 1) {
                tv.setText(getResources().getString(R.string.edit_app_icon_pic));
            } else if (position == 0) {
                tv.setText(getResources().getString(R.string.edit_app_icon_pack));
            } else {
                tv.setVisibility(View.GONE);
            }
            // onClick reads this position tag back, so it is rewritten on every bind to keep
            // recycled views correct.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int i = (int) v.getTag();
                mOnItemClickListener.OnItemClickListener(i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = (View) LayoutInflater.from(EditInfoActivity.this).
                    inflate(R.layout.edit_info_template_item, parent, false);
            // The adapter itself handles clicks for every inflated cell.
            view.setOnClickListener(this);
            TemplateListHolder holder = new TemplateListHolder(view);
            return holder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Receives the grid position of a tapped cell.
     */
    interface OnItemClickListener {
        void OnItemClickListener(int position);
    }

    /**
     * Holds the image and caption views of an edit_info_template_item cell.
     */
    class TemplateListHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv;

        public TemplateListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.template_item);
            tv = (TextView) itemView.findViewById(R.id.tv_template);
        }
    }


    /**
     * Click listener that finishes the activity it was built with.
     */
    static class CloseClickListener implements View.OnClickListener {

        final EditInfoActivity this$0;

        CloseClickListener(EditInfoActivity editinfoactivity) {
            this$0 = editinfoactivity;
        }

        @Override
        public void onClick(View view) {
            this$0.finish();
        }
    }

    /**
     * Check listener that copies the checked state into isApplyInDrawer of the activity it holds,
     * as the inline listener in onCreate does.
     */
    static class ApplyInDrawerCheckListener implements CompoundButton.OnCheckedChangeListener {

        final EditInfoActivity this$0;

        ApplyInDrawerCheckListener(EditInfoActivity editinfoactivity) {
            this$0 = editinfoactivity;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
            this$0.isApplyInDrawer = flag;
        }
    }
}
