/*
 * Builds and shows a list dialog of theme choices and hands the tapped one to a Listener. setMode
 * picks the source before show runs. Mode 1 asks the package manager for activities matching five
 * theme-pack intents and merges them by package name. Mode 2 lists five fixed icon shapes from
 * resources, and any other mode leaves the list empty. show stores the inflater in a field that
 * ThemeAdapter.getView reads, so the adapter only works after show has started.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemePickerDialog {
    /**
     * Both fields are assigned only by show; they stay null until then.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Values 1 and 2 select a source; the default 0 produces a dialog with a title and no rows.
     */
    private int mode = 0;

    /**
     * show always passes 196609, -1, -1 and the chosen ThemeItem as obj.
     */
    public interface Listener {
        void event(int i, int i2, int i3, Object obj);
    }

    /**
     * Read once at the start of show, so changing it later does not alter a dialog already on
     * screen.
     */
    public void setMode(int i) {
        this.mode = i;
    }

    public void show(Context context, final Listener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        final PackageManager packageManager = this.context.getPackageManager();
        final ArrayList arrayList = new ArrayList(5);
        Resources resources = this.context.getResources();
        int i = this.mode;
        // A mode other than 1 or 2 skips both branches and leaves arrayList empty.
        if (i != 0) {
            if (i == 1) {
                Intent intent = new Intent("com.gau.go.launcherex.theme");
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
                int size = queryIntentActivities.size();
                // The first query's results are added without a duplicate check, so one package
                // listed twice here appears twice. Each later query is checked against everything
                // gathered so far.
                for (int i2 = 0; i2 < size; i2++) {
                    ResolveInfo resolveInfo = queryIntentActivities.get(i2);
                    arrayList.add(new ThemeItem(resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName));
                }
                // Query order sets row order and decides which label and icon win for a repeated
                // package. For example, a package found by the first and third intents keeps the
                // first intent's entry.
                List<ResolveInfo> queryIntentActivities2 = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
                for (int i3 = 0; i3 < queryIntentActivities2.size(); i3++) {
                    ResolveInfo resolveInfo2 = queryIntentActivities2.get(i3);
                    ThemeItem themeItem = new ThemeItem(resolveInfo2.loadIcon(packageManager), resolveInfo2.loadLabel(packageManager).toString(), resolveInfo2.activityInfo.packageName);
                    if (!containsPackage(arrayList, themeItem)) {
                        arrayList.add(themeItem);
                    }
                }
                List<ResolveInfo> queryIntentActivities3 = packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
                for (int i4 = 0; i4 < queryIntentActivities3.size(); i4++) {
                    ResolveInfo resolveInfo3 = queryIntentActivities3.get(i4);
                    ThemeItem themeItem2 = new ThemeItem(resolveInfo3.loadIcon(packageManager), resolveInfo3.loadLabel(packageManager).toString(), resolveInfo3.activityInfo.packageName);
                    if (!containsPackage(arrayList, themeItem2)) {
                        arrayList.add(themeItem2);
                    }
                }
                // The last two sources are matched by MAIN action plus a category rather than by a
                // custom action.
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("com.fede.launcher.THEME_ICONPACK");
                List<ResolveInfo> queryIntentActivities4 = packageManager.queryIntentActivities(intent2, 0);
                for (int i5 = 0; i5 < queryIntentActivities4.size(); i5++) {
                    ResolveInfo resolveInfo4 = queryIntentActivities4.get(i5);
                    ThemeItem themeItem3 = new ThemeItem(resolveInfo4.loadIcon(packageManager), resolveInfo4.loadLabel(packageManager).toString(), resolveInfo4.activityInfo.packageName);
                    if (!containsPackage(arrayList, themeItem3)) {
                        arrayList.add(themeItem3);
                    }
                }
                Intent intent3 = new Intent("android.intent.action.MAIN");
                intent3.addCategory("com.anddoes.launcher.THEME");
                List<ResolveInfo> queryIntentActivities5 = packageManager.queryIntentActivities(intent3, 0);
                for (int i6 = 0; i6 < queryIntentActivities5.size(); i6++) {
                    ResolveInfo resolveInfo5 = queryIntentActivities5.get(i6);
                    ThemeItem themeItem4 = new ThemeItem(resolveInfo5.loadIcon(packageManager), resolveInfo5.loadLabel(packageManager).toString(), resolveInfo5.activityInfo.packageName);
                    if (!containsPackage(arrayList, themeItem4)) {
                        arrayList.add(themeItem4);
                    }
                }
            } else if (i == 2) {
                // In this mode the packageName slot holds a shape key such as "circle", which the
                // listener reads through getPackageName.
                arrayList.add(new ThemeItem(resources.getDrawable(R.drawable.ic_theme_adaptive_shape_circle), resources.getString(R.string.mine_icon_pack_circle), "circle"));
                arrayList.add(new ThemeItem(resources.getDrawable(R.drawable.ic_theme_adaptive_shape_round_square), resources.getString(R.string.mine_icon_pack_round_square), "round square"));
                arrayList.add(new ThemeItem(resources.getDrawable(R.drawable.ic_theme_adaptive_shape_square), resources.getString(R.string.mine_icon_pack_square), "square"));
                arrayList.add(new ThemeItem(resources.getDrawable(R.drawable.ic_theme_adaptive_shape_square_round), resources.getString(R.string.mine_icon_pack_square_round), "square round"));
                arrayList.add(new ThemeItem(resources.getDrawable(R.drawable.ic_theme_adaptive_shape_teardrop), resources.getString(R.string.mine_icon_pack_teardrop), "teardrop"));
            }
        }
        ThemeAdapter themeAdapter = new ThemeAdapter(this.context, arrayList);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.model.x.launcher.R.style.Theme_AppCompat_Light_Dialog);
        // Only mode 2 gets the shape title; modes 0 and 1 share the icon theme title.
        builder.setTitle(this.mode == 2 ? R.string.pref_icon_shape_title : R.string.pref_icon_theme_title);
        // No click listener is given here; taps are handled by the ListView listener set below.
        builder.setAdapter(themeAdapter, null);
        final AlertDialog create = builder.create();
        ListView listView = create.getListView();
        // If create leaves no ListView, rows cannot report a choice.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i7, long j) {
                    // The dialog closes before the callback, so the listener can open other UI
                    // without it on top.
                    create.dismiss();
                    // The row position indexes the same list the adapter was built from, so it
                    // picks the tapped item.
                    listener.event(196609, -1, -1, arrayList.get(i7));
                }
            });
        }
        create.show();
    }

    /**
     * Linear scan using TextUtils.equals, which also treats two null package names as equal.
     */
    private boolean containsPackage(ArrayList<ThemeItem> arrayList, ThemeItem themeItem) {
        Iterator<ThemeItem> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            if (TextUtils.equals(it2.next().packageName, themeItem.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing ThemePickerDialog; it holds
     * icon, label and a package or shape key.
     */
    public class ThemeItem {
        private Drawable icon;
        private String label;
        private String packageName;

        public ThemeItem(Drawable drawable, String str, String str2) {
            this.icon = drawable;
            this.label = str;
            this.packageName = str2;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getLabel() {
            return this.label;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }

    private class ThemeAdapter extends ArrayAdapter<ThemeItem> {
        /**
         * Same layout passed to super; getView inflates it itself instead of using the superclass
         * view.
         */
        private int itemLayout = R.layout.icon_text_item;

        public ThemeAdapter(Context context, List<ThemeItem> list) {
            super(context, R.layout.icon_text_item, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2;
            // A recycled row is reused, and only a new row is inflated.
            if (view == null) {
                // With a null parent and attachToRoot false, the row root's layout params from XML
                // are not applied.
                view2 = ThemePickerDialog.this.inflater.inflate(this.itemLayout, (ViewGroup) null, false);
            } else {
                view2 = view;
            }
            ThemeItem item = getItem(i);
            ((TextView) view2.findViewById(com.model.x.launcher.R.id.text)).setText(item.getLabel());
            ImageView imageView = (ImageView) view2.findViewById(com.model.x.launcher.R.id.icon);
            // Clearing first keeps a recycled row from showing the previous item's icon if setting
            // the new one throws.
            imageView.setImageDrawable(null);
            // Any exception here is swallowed and the row is left with no icon.
            try {
                imageView.setImageDrawable(item.getIcon());
            } catch (Exception e) {
            }
            return view2;
        }
    }
}
