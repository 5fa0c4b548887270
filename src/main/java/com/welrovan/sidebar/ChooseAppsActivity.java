/*
 * Shows the apps held by the SearchApplication as a list with one checkbox each, so the user can
 * pick at most five as sidebar tools. onCreate loads the saved labels through
 * SidebarContainerView.loadSavedTools into selectedTools. The adapter reads that list to pre-check
 * rows and edits it as boxes change. The save button writes the list to the "SharedPreTools"
 * preferences, broadcasts it with action "action_update_tools_view" and closes the screen. The
 * list ends with an extra spacer row, which takes the navigation bar's height on devices that have
 * one.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchApplication;
import com.example.search.model.LauncherAppInfo;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseAppsActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private Handler mHandler = new Handler();

    private LinearLayout saveButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private RecyclerView appsRecyclerView;
    /**
     * Sorted copies of the apps that keep only label and icon; the adapter shows them by position.
     */
    private List<LauncherAppInfo> appItems = new ArrayList<>();
    private AppsAdapter adapter;

    /**
     * Labels of the chosen tools, in saved order with newly checked ones appended; shared between
     * the adapter and the save button.
     */
    List<String> selectedTools = new ArrayList<>();

    private ArrayList<LauncherAppInfo> allApps = new ArrayList<>();
    SearchApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_apps_activity);

        Window win = getWindow();
        toolbar = findViewById(R.id.toolbar);
        AppLauncher.setStatusBarColor(ChooseAppsActivity.this, Color.parseColor("#00a8ff"));

        // The translucent flags are cleared and the layout flags let content draw behind the
        // status and navigation bars, so the toolbar's parent is pushed down by the status bar
        // height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar && navigation bar
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Semi-transparent black, drawn because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set just
            // above.
            win.setNavigationBarColor(Color.parseColor("#4D000000"));
            // The toolbar's parent is assumed to use margin layout params; the cast fails
            // otherwise.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar
                    .getParent()).getLayoutParams();
            // status bar height
            int statusBarHeight = AppLauncher.getStatusBarHeight(ChooseAppsActivity.this);
            layoutParams.topMargin = statusBarHeight;
            ((ViewGroup) toolbar.getParent()).setLayoutParams(layoutParams);

        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.back));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.add_tools);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        saveButton = (LinearLayout) findViewById(R.id.sidebar_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes every key in the file first, so a shorter list leaves no stale entries:
                // going from 4 tools to 2 would otherwise keep saved_tool_2 and saved_tool_3.
                editor.clear().commit();
                for (int i = 0; i < selectedTools.size(); i++) {
                    // Keys follow list order, e.g. ["A", "B"] becomes saved_tool_0=A and
                    // saved_tool_1=B.
                    editor.putString(new StringBuilder("saved_tool_").append(String.valueOf(i)).toString(),
                            selectedTools.get(i));
                    editor.commit();
                }
                final Intent intent = new Intent();
                intent.setAction("action_update_tools_view");
                intent.putStringArrayListExtra("savedToolsList", (ArrayList<String>) selectedTools);
                sendBroadcast(intent);
                finish();
            }
        });
        // With any other Application class, appItems stays empty and the list shows only the
        // spacer row.
        if (getApplication() instanceof SearchApplication) {
            application = (SearchApplication) getApplication();
            allApps = application.getAllApps();
            if (allApps != null && !allApps.isEmpty()) {
                for (LauncherAppInfo appInfo : allApps) {
                    LauncherAppInfo item = new LauncherAppInfo();
                    item.label = appInfo.label;
                    item.icon = appInfo.icon;
                    appItems.add(item);
                }
            }
        }
        selectedTools.clear();
        // The adapter and the save button both use this loaded list, so it must be set before the
        // adapter is created.
        selectedTools = SidebarContainerView.loadSavedTools(ChooseAppsActivity.this);
        // Sorting happens before the adapter is built, because checkedItems is keyed by row
        // position.
        Collections.sort(appItems, new AppLabelComparator(ChooseAppsActivity.this));
        appsRecyclerView = (RecyclerView) findViewById(R.id.chooseapps_list_view);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppsAdapter(ChooseAppsActivity.this, appItems);
        appsRecyclerView.setAdapter(adapter);
        // The editor is assigned last, which works because the save listener reads it only when
        // clicked.
        preferences = getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Declares no methods; the adapter implements it so it can be handed to each row holder as its
     * selector.
     */
    public interface SelectionHandler {

    }

    class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionHandler {

        private Context context;
        private LayoutInflater inflater;
        private List<LauncherAppInfo> items;
        /**
         * Row position to label for rows currently checked; the listener consults it to tell real
         * changes from repeated ones.
         */
        private HashMap<Integer, String> checkedItems = new HashMap<>();

        public AppsAdapter(Context context, List<LauncherAppInfo> datas) {
            this.context = context;
            items = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // One extra row for the spacer: 3 apps give a count of 4, with rows 0 to 2 as apps and
            // row 3 as the spacer.
            return items.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position and h.position stays valid across rebinds.
            int viewType = position;
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h_, int i) {
            // This is the spacer row. Its height is set to the navigation bar height only when the
            // device has a navigation bar; otherwise the layout's own height is kept.
            if (i == getItemCount() - 1) {
                if (Utils.DeviceUtils.hasNavigationBar(context.getResources())) {
                    BottomViewHolder bottomHolder = (BottomViewHolder) h_;
                    ViewGroup.LayoutParams layoutParams = bottomHolder.bottomView.getLayoutParams();
                    layoutParams.height = AppLauncher.getNavigationBarHeight(context);
                    bottomHolder.bottomView.setLayoutParams(layoutParams);
                }
            } else {
                final String label = items.get(i).label;
                AppViewHolder h = (AppViewHolder) h_;
                h.position = i;

                // Pre-checks a row whose label was among the saved tools; checkedItems then keeps
                // it checked on later binds.
                if (selectedTools != null && selectedTools.contains(label)) {
                    checkedItems.put(h.position,  label);
                }

                h.icon.setImageDrawable(items.get(i).icon);
                h.title.setText(items.get(i).label);

                h.checkBox.setChecked(checkedItems.containsKey(h.position) ? true : false);

                h.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking a row that was recorded as checked removes its label from
                        // both the list and the map.
                        if (!isChecked && checkedItems.containsKey(((AppViewHolder) h_).position)) {
                            selectedTools.remove(label);
                            checkedItems.remove(Integer.valueOf(((AppViewHolder) h_).position));
                        } else if(isChecked && !checkedItems.containsKey(((AppViewHolder) h_).position)) {
                            // The limit counts selectedTools, including saved labels that have no
                            // row here. With 5 already chosen, the box is unchecked again; that
                            // re-fires this listener with isChecked false for a position not in
                            // checkedItems, so neither branch runs.
                            if (selectedTools.size() >= 5 ) {
                                ((AppViewHolder) h_).checkBox.setChecked(false);
                                Toast.makeText(context, "You can select up to 5", Toast.LENGTH_SHORT).show();
                            } else {       
                                selectedTools.add(label);
                                checkedItems.put(((AppViewHolder) h_).position, label);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the last position gets the spacer layout; every other view type is an app row.
            if (viewType == getItemCount()-1) {
                return new BottomViewHolder(inflater.inflate(R.layout.bottom_view, parent, false));
            } else {
                return new AppViewHolder(inflater.inflate(R.layout.choose_apps_list_item, parent, false),this);
            }
        }

        class BottomViewHolder extends RecyclerView.ViewHolder {
            private View bottomView;
            public BottomViewHolder(View itemView) {
                super(itemView);
                bottomView = itemView.findViewById(R.id.bottom_view);
            }
        }

        class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView icon;
            private TextView title;
            private CheckBox checkBox;
            private int position;
            private SelectionHandler selector;

            public AppViewHolder(View itemView, SelectionHandler selector) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.choose_app_icon);
                title = (TextView) itemView.findViewById(R.id.choose_app_title);
                checkBox = (CheckBox) itemView.findViewById(R.id.choose_app_check);
                itemView.setOnClickListener(this);
                this.selector = selector;
            }

            @Override
            public void onClick(View v) {
                if (selector != null) {
                    // Tapping anywhere on the row toggles the box, which goes through the same
                    // checked-change listener; the selector is the adapter, so it is never null
                    // here.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        }
    }
}
