/*
 * Lets the user pick one app, or the default entry, for a notification setting. The previous
 * choice arrives as an intent extra in "package;class;title;" form and is parsed into mSelectPkgs,
 * a list of "package;class;" keys that holds at most one key after any row click. onCreate clones
 * the launcher's app list and passes it through Launcher.hideAndPfolderAppIfNeeds. It then sorts
 * the list so the default entry comes first, then checked apps, then apps by name. SelectorAdapter
 * draws the rows and records the checked row's title in isCheckTitle, and Done calls saveToPref to
 * join the selected key with that title and store it through SettingData.
 */
package com.jallevia.launcher.hide;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.BaseThemeActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.WordLocaleUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChoseNotificationAppActivity extends BaseThemeActivity {

    /**
     * Set by each startActivity call and shared by all instances. It is both the intent extra key
     * onCreate reads and the setting type saveToPref writes under, so a later startActivity call
     * changes both.
     */
    private static String SWITCH_CHOSE_NOTIFICATION_APP;
    /**
     * Previous selection string read from the intent; while it is null, isChecked reports every
     * non-default app as unchecked.
     */
    private String mOldPkgs;
    /**
     * Title of the last checked row drawn by getView; saveToPref writes nothing unless it is
     * non-empty and differs from the default title.
     */
    private String isCheckTitle = null;
    LauncherModel mModel;
    Drawable mDefaultDrawable;
    ArrayList<AppInfo> mApps;
    private ListView mListView;
    private LinearLayout mButtonLayout;
    private SelectorAdapter mAppAdapter;
    private Toast toast;

    /**
     * Selected "package;class;" keys; an empty list means the default entry is the selected one.
     */
    ArrayList<String> mSelectPkgs = new ArrayList<>();


    /**
     * The settingKey argument travels as the extra's value under the notificationApps key, so
     * onCreate reads it back as the old selection. Starting from a non-activity context can throw,
     * hence the retry with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, String settingKey, String notificationApps) {
        Intent intent = new Intent(context, ChoseNotificationAppActivity.class);
        SWITCH_CHOSE_NOTIFICATION_APP = notificationApps;
        intent.putExtra(SWITCH_CHOSE_NOTIFICATION_APP, settingKey);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Builds the selection key from the component; for example, package com.x and class com.x.Main
     * give "com.x;com.x.Main;". The trailing separator must match the keys built in onCreate for
     * contains and indexOf to succeed.
     */
    private String getSelectPkgs(AppInfo app) {
        StringBuilder sb = new StringBuilder();
        sb.append(app.componentName.getPackageName()).append(";");
        sb.append(app.componentName.getClassName()).append(";");
        return sb.toString();
    }

    /**
     * The default row is recognised only by its title equalling the localized set_default string.
     */
    private boolean isDefault(CharSequence title) {
        CharSequence defults = getString(R.string.set_default);
        return title.equals(defults);
    }

    /**
     * Keeps the choice single: the list is cleared and the clicked app's key added, or left empty
     * for the default row. The redraw then updates the radio states and isCheckTitle.
     */
    public void ItemClick(View v) {
        AppInfo appInfo = (AppInfo) v.getTag();
        mSelectPkgs.clear();

        if (!isDefault(appInfo.title)) {
            mSelectPkgs.add(getSelectPkgs(appInfo));
        }
        if (mAppAdapter != null) {
            mAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The default row is checked exactly when nothing is selected. Any other row is checked when
     * its key is in mSelectPkgs, but only if an old selection string was passed in.
     */
    boolean isChecked(AppInfo appInfo) {

        if ( isDefault(appInfo.title)) {
            if (null == mSelectPkgs || mSelectPkgs.isEmpty()
                    || mSelectPkgs.size() == 0)
                return true;
            return false;
        }

        if (mOldPkgs != null) {
            return mSelectPkgs.contains(getSelectPkgs(appInfo));
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.applist_activity);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Get the list of apps
        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        mDefaultDrawable = app.getIconCache()
                .getFullResDefaultActivityIcon();

        mOldPkgs = getIntent().getStringExtra(SWITCH_CHOSE_NOTIFICATION_APP);
        mListView = (ListView) findViewById(R.id.appList);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mSelectPkgs.clear();
        // An empty or missing old selection leaves mSelectPkgs empty, so the default row starts
        // checked.
        if (mOldPkgs!=null && !mOldPkgs.isEmpty()) {

            String[] appStrings = mOldPkgs.split(";");
            // Stepping three fields at a time matches the package, class and title triple that
            // saveToPref writes. Each pass builds the key from the array's first two fields.
            for (int i = 0, J = appStrings.length; i < J; i = i + 3) {
                String AppStrings = appStrings[0] + ";" + appStrings[1] + ";";
                mSelectPkgs.add(AppStrings);

            }

        }


        mButtonLayout.setVisibility(View.VISIBLE);
        Button done = (Button) findViewById(R.id.done);

        if (!isNightMode && TextUtils.equals(launcherModel, "launcher_model_normal")) {
            done.setBackgroundColor(0xffd6d7d7);
            done.setTextColor(0xff1c1c1c);
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseNotificationAppActivity.this.saveToPref();
                ChoseNotificationAppActivity.this.finish();

            }
        });

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseNotificationAppActivity.this.finish();
            }
        });

        // Sorting and hiding work on a clone, so the model's background list is not reordered; the
        // clone is shallow, so the AppInfo objects are shared.
        mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        Launcher.hideAndPfolderAppIfNeeds(this, mApps);
        // Sort order is the default row first, then selected apps, then collated name, with
        // component name as a tie-break. For example, with "com.b;com.b.Main;" selected, app B
        // comes before an unselected app A.
        Collections.sort(mApps, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {

                final AppInfo object1 = (AppInfo) o1;
                final AppInfo object2 = (AppInfo) o2;
                // A null entry compares as equal to anything.
                if (object1 == null || object2 == null)
                    return 0;
                if (isDefault(object1.title))
                    return -1;
                if (isDefault(object2.title))
                    return 1;

                Collator Instance = Collator.getInstance();

                boolean object1Checked = false;
                boolean object2Checked = false;
                if (null != mSelectPkgs && !mSelectPkgs.isEmpty()) {
                    object1Checked = mSelectPkgs.indexOf(getSelectPkgs(object1)) > -1;
                    object2Checked = mSelectPkgs.indexOf(getSelectPkgs(object2)) > -1;
                }

                if (object1Checked && !object2Checked) {
                    return -1;
                } else if (!object1Checked && object2Checked) {
                    return 1;
                } else {
                    // Titles starting with a Latin letter compare on the full title; others
                    // compare on WordLocaleUtils.getFirstLetter's result. An empty title compares
                    // as the empty string, which collates before any non-empty one.
                    String stringName1 = object1.title.toString().trim();
                    int stringNameLength = stringName1.length();
                    String letter1 = "";
                    if (stringNameLength == 0) {

                    } else {
                        String firstStringName1 = stringName1.substring(0, 1);
                        if (firstStringName1.matches("[a-zA-Z]+")) {
                            letter1 = stringName1;
                        } else {
                            WordLocaleUtils wordLocaleUtils = WordLocaleUtils.getIntance();
                            letter1 = wordLocaleUtils.getFirstLetter(stringName1);
                        }
                    }

                    String stringName2 = object2.title.toString().trim();
                    int stringNameLength2 = stringName2.length();
                    String letter2 = "";
                    if (stringNameLength2 == 0) {

                    } else {
                        String firstStringNam2 = stringName2.substring(0, 1);
                        if (firstStringNam2.matches("[a-zA-Z]+")) {
                            letter2 = stringName2;
                        } else {
                            WordLocaleUtils wordLocaleUtils2 = WordLocaleUtils.getIntance();
                            letter2 = wordLocaleUtils2.getFirstLetter(stringName2);
                        }
                    }

                    int compareResult = Instance.compare(letter1, letter2);
                    if (compareResult != 0) {
                        return compareResult;
                    }

                    // Equal names fall back to component order, so identical titles still get a
                    // fixed order.
                    return object1.componentName
                            .compareTo(object2.componentName);
                }
            }

        });
        mAppAdapter = new SelectorAdapter();
        mListView.setAdapter(mAppAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOldPkgs = null;
        // After the list is cleared and dropped, the adapter's null checks make getCount return
        // zero.
        mApps.clear();
        mApps = null;
        mDefaultDrawable = null;
        isCheckTitle = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng MobclickAgent session tracking needs onPause and onResume called in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("ShowToast")
    protected void saveToPref() {
        String settingType =  SWITCH_CHOSE_NOTIFICATION_APP;
        String saveString = null;
        try {
            if (isCheckTitle != null && !isCheckTitle.isEmpty() && !isDefault(isCheckTitle) &&
                    null != mSelectPkgs && !mSelectPkgs.isEmpty()
                    && mSelectPkgs.size() != 0) {
                String[] AppString = mSelectPkgs.get(0).split(";");
                StringBuilder sb = new StringBuilder();
                sb.append(AppString[0]).append(";");
                sb.append(AppString[1]).append(";");
                sb.append(isCheckTitle).append(";");
                saveString = sb.toString();
            }



            if (saveString == null || saveString.equals("") || saveString.isEmpty()) {
                toast = Toast.makeText(this, R.string.pre_more_notification_unsave, Toast.LENGTH_SHORT);
            } else {
                // Written under the setting type held in the static field, which is the
                // notificationApps value the caller passed to startActivity.
                SettingData.setNotificationAppsPkg(this, saveString,settingType);
                toast = Toast.makeText(this, R.string.pre_more_notification_save, Toast.LENGTH_SHORT);
                toast.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over mApps. Each row's tag is its AppInfo, so ItemClick can recover the app from the
     * clicked view.
     */
    class SelectorAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mApps != null ? mApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mApps != null ? mApps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.notification_app_list_item, parent, false);
            }

            if (mApps == null) {
                return convertView;
            }

            AppInfo appInfo = mApps.get(position);

            ImageView icon = (ImageView) convertView
                    .findViewById(R.id.iconNotification);
            RadioButton mark = (RadioButton) convertView
                    .findViewById(R.id.markNotification);
            TextView name = (TextView) convertView
                    .findViewById(R.id.appNameNotification);
            name.setText(appInfo.title);
            if (appInfo.iconBitmap != null && !appInfo.iconBitmap.isRecycled()) {
                icon.setImageBitmap(appInfo.iconBitmap);
            } else {
                // A missing or recycled bitmap falls back to the launcher's default icon, except
                // on the default row, which shows no icon.
                Drawable defaultDrawable;
                if (isDefault(appInfo.title))
                    defaultDrawable = null;
                else
                    defaultDrawable = mDefaultDrawable;
                icon.setImageDrawable(defaultDrawable);
            }
            // Checked state is recomputed from mSelectPkgs, and drawing a checked row is the only
            // place isCheckTitle is set for saveToPref.
            mark.setChecked(isChecked(appInfo));
            if (mark.isChecked())
                isCheckTitle = (String) appInfo.title;
            convertView.setTag(appInfo);
            return convertView;
        }

    }

}
