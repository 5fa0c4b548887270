/*
 * Lets the user pick which sidebar items are shown and in what order. onCreate reads the saved
 * semicolon-separated key list into selectedItems. It puts the remaining known keys into
 * unselectedItems and shows each list in its own RecyclerView. The two adapters and the drag
 * listener all read and change these shared lists by position. Long-press drag reorders
 * selectedItems; Done joins it back with ";" and commits it to the "sidebar_pref_name"
 * preferences, flags the sidebar to reload, and finishes; Cancel finishes without writing
 * anything.
 */
package com.jallevia.slidingmenu.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.SwipeMenuRecyclerViewMostUsed;
import com.jallevia.launcher.Utilities;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import common.prefs.store.PreferenceAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SidebarEditActivity
        extends Activity {
    public static final String CLASS_NAME = SidebarEditActivity.class.getName();
    Toolbar toolbar;
    SelectedAdapter selectedAdapter;
    UnselectedAdapter unselectedAdapter;
    RecyclerView unselectedRecyclerView;
    SwipeMenuRecyclerViewMostUsed selectedRecyclerView;
    /**
     * Catalogue of every key this screen knows, in the order unselected items are listed; filled
     * once in onCreate.
     */
    ArrayList<String> allItems = new ArrayList();
    /**
     * Keys shown in the top list, in the order they will be saved; the adapter and drag listener
     * index straight into it.
     */
    ArrayList<String> selectedItems = new ArrayList();
    /**
     * Known keys absent from the saved list, kept in allItems order.
     */
    ArrayList<String> unselectedItems = new ArrayList();

    private boolean isDark = false;

    /**
     * The isDark extra picks the night theme, the bar colours and the dark row colours for the
     * whole life of the new activity.
     */
    public static void launch(Context context, boolean isDark) {
        Intent intent = new Intent(context, SidebarEditActivity.class);
        intent.putExtra("isDark", isDark);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as false, giving the light theme.
        isDark = getIntent().getBooleanExtra("isDark", false);

        // setTheme has to run before setContentView, or the inflated views would not use the
        // chosen style.
        if (isDark) {
            setTheme(R.style.controlCenterSettingThemeNight);
        } else {
            setTheme(R.style.controlCenterSettingTheme);
        }
        // Window features must be requested before setContentView; Android throws if they are
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // change status bar style
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds
            // itself, so this flag comes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        }

        setContentView(R.layout.sidebar_list_cfg_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        // Only one of the two weather keys joins the catalogue; both render with the same label
        // and icon below.
        if (Utilities.IS_OS14_LAUNCHER) {
            allItems.add("weather_os14");
        } else {
            allItems.add("weather");
        }
        allItems.add("recent");
        allItems.add("calendar");
        allItems.add("clock");
        allItems.add("theme");
        allItems.add("wallpaper");
        // Saved format is keys joined by ";", with the string resource as the fallback list when
        // nothing has been saved.
        String sidebarListCfg = PreferenceAccessor.getInstance(this).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg);
        // Example: "recent;clock;" splits to [recent, clock], since String.split drops trailing
        // empty strings, so the trailing ";" written by Done never adds an entry.
        selectedItems.addAll(Arrays.asList(sidebarListCfg.split(";")));
        // Continuing the example, unselectedItems becomes [weather, calendar, theme, wallpaper]
        // (or weather_os14 first). A saved key that is not in allItems stays selected but matches
        // no case when bound.
        for (int i = 0; i < allItems.size(); i++) {
            if (!selectedItems.contains(allItems.get(i))) {
                unselectedItems.add(allItems.get(i));
            }
        }

        allItems.toString();
        selectedItems.toString();
        unselectedItems.toString();

        selectedRecyclerView = (SwipeMenuRecyclerViewMostUsed) findViewById(R.id.selected_recyclerview);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedRecyclerView.setHasFixedSize(true);
        selectedRecyclerView.setNestedScrollingEnabled(false);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is the library's VERTICAL constant; DividerDecoration.getItemOffsets tests for it to
        // put the gap under each row.
        int orientation = 1;
        DividerDecoration itemDecoration = new DividerDecoration(getApplicationContext(), orientation);
        // This goes through the overridden setDrawable, so the drawable used for drawing and the
        // one used for offsets stay the same.
        itemDecoration.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        selectedRecyclerView.addItemDecoration(itemDecoration);
        // Long-press drags are reported to itemMoveListener, which keeps selectedItems in step
        // with the rows on screen.
        selectedRecyclerView.setLongPressDragEnabled(true);

        // drag function
        selectedRecyclerView.setOnItemMoveListener(itemMoveListener);

        unselectedRecyclerView = (RecyclerView) findViewById(R.id.unselected_recyclerview);
        unselectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unselectedRecyclerView.setHasFixedSize(true);
        unselectedRecyclerView.setNestedScrollingEnabled(false);
        unselectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerDecoration itemDecoration2 = new DividerDecoration(getApplicationContext(), orientation);
        itemDecoration2.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        unselectedRecyclerView.addItemDecoration(itemDecoration2);


        // Adapters are attached only after the lists are filled, so the first layout already sees
        // the final counts.
        selectedAdapter = new SelectedAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
        unselectedAdapter = new UnselectedAdapter();
        unselectedRecyclerView.setAdapter(unselectedAdapter);
        View v = findViewById(R.id.select_used_done);
        findViewById(R.id.select_used_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: [clock, recent] becomes "clock;recent;"; an empty selection becomes an
                // empty string.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    builder.append(selectedItems.get(i));
                    builder.append(";");
                }
                // commit writes synchronously, so the new list is stored before the reload flag is
                // set and the activity closes.
                getSharedPreferences("sidebar_pref_name", MODE_PRIVATE).edit().putString("sidebar_list_cfg", builder.toString()).commit();
                // tell the sidebar its item list changed
                SidebarLayoutCustom.reloadOnVisible = true;
                finish();
            }
        });
    }

    /**
     * Caches the row views of controls_select_item; drag and content are public for code outside
     * this holder.
     */
    public static class SelectedViewHolder
            extends RecyclerView.ViewHolder {
        TextView title;
        View operation;
        ImageView picture;
        public ImageView drag;
        public RelativeLayout content;

        public SelectedViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.controls_title);
            operation = (ImageView) view.findViewById(R.id.controls_operation);
            picture = (ImageView) view.findViewById(R.id.controls_picture);
            drag = (ImageView) view.findViewById(R.id.controls_drag);
            content = (RelativeLayout) view.findViewById(R.id.view_content);
            view.getContext();
        }
    }

    /**
     * SwipeMenuAdapter splits creation in two: onCreateContentView inflates the row, and
     * onCompatCreateViewHolder wraps the view it is handed in a SelectedViewHolder.
     */
    class SelectedAdapter
            extends SwipeMenuAdapter {

        final SidebarEditActivity activity = SidebarEditActivity.this;

        SelectedAdapter() {
        }

        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new SelectedViewHolder(realContentView);
        }

        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.controls_select_item, parent, false);
        }

        public int getItemCount() {
            return selectedItems.size();
        }


        /**
         * Dark colours are set only when isDark; light rows keep the layout's own colours. This is
         * enough because isDark is fixed for the activity, so a recycled holder never needs
         * switching back.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectedViewHolder selectedHolder = (SelectedViewHolder) holder;
            if (isDark) {
                selectedHolder.content.setBackgroundColor(0xff171717);
                selectedHolder.title.setTextColor(0xffffffff);
            }
            // A key with no case leaves the title and icon as inflated, or as set by the holder's
            // previous binding.
            switch (selectedItems.get(position)) {
                case "weather_os14":
                case "weather":
                    selectedHolder.title.setText(R.string.weather_widget);
                    selectedHolder.picture.setImageResource(R.drawable.weather_icon);
                    break;
                case "clock":
                    selectedHolder.title.setText(R.string.analog_clock_widget);
                    selectedHolder.picture.setImageResource(R.drawable.ios_theme_clock);
                    break;
                case "calendar":
                    selectedHolder.title.setText(R.string.os_calendar);
                    selectedHolder.picture.setImageResource(R.drawable.ios_theme_calendar);
                    break;
                case "recent":
                    selectedHolder.title.setText(R.string.recent_apps);
                    selectedHolder.picture.setImageResource(R.drawable.siri_icon);
                    break;
                case "theme":
                    selectedHolder.title.setText(R.string.theme);
                    selectedHolder.picture.setImageResource(R.drawable.desktop_theme);
                    break;
                case "wallpaper":
                    selectedHolder.title.setText(R.string.desktop_wallpaper);
                    selectedHolder.picture.setImageResource(R.drawable.desktop_wallpaper);
                    break;
                default:
                    break;
            }

            // The item's key travels on the button as its tag, and a fresh listener holding this
            // adapter is attached on every bind.
            selectedHolder.operation.setTag(selectedItems.get(position));
            selectedHolder.operation.setOnClickListener(new SelectedItemClickListener(this));
        }
    }


    /**
     * Swaps the two entries so selectedItems matches the rows on screen, since Done saves that
     * list's order. Example: [recent, clock, theme] moving 0 to 1 becomes [clock, recent, theme].
     * Returning true accepts the move.
     */
    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int orgPos, int target) {
            // call when move item
            Collections.swap(selectedItems, orgPos, target);
            selectedAdapter.notifyItemMoved(orgPos, target);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // call when swipe item
        }
    };

    /**
     * Row holder for controls_more_item; unlike SelectedViewHolder it has no drag handle.
     */
    class UnselectedViewHolder
            extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView operation;
        public ImageView picture;
        public RelativeLayout content;

        public UnselectedViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.controls_title);
            operation = view.findViewById(R.id.controls_operation);
            picture = view.findViewById(R.id.controls_picture);
            content = (RelativeLayout) view.findViewById(R.id.view_content);
            view.getContext();
        }
    }

    /**
     * Plain adapter with no swipe or drag support; its rows are bound the same way as the selected
     * list's.
     */
    class UnselectedAdapter
            extends RecyclerView.Adapter {

        final SidebarEditActivity activity = SidebarEditActivity.this;

        UnselectedAdapter() {
        }

        @Override
        public int getItemCount() {
            return unselectedItems.size();
        }


        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new UnselectedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.controls_more_item, viewGroup, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UnselectedViewHolder unselectedHolder = (UnselectedViewHolder) holder;
            if (isDark) {
                unselectedHolder.content.setBackgroundColor(0xff171717);
                unselectedHolder.title.setTextColor(0xffffffff);
            }
            switch (unselectedItems.get(position)) {
                case "weather_os14":
                case "weather":
                    unselectedHolder.title.setText(R.string.weather_widget);
                    unselectedHolder.picture.setImageResource(R.drawable.weather_icon);
                    break;
                case "clock":
                    unselectedHolder.title.setText(R.string.analog_clock_widget);
                    unselectedHolder.picture.setImageResource(R.drawable.ios_theme_clock);
                    break;
                case "calendar":
                    unselectedHolder.title.setText(R.string.os_calendar);
                    unselectedHolder.picture.setImageResource(R.drawable.ios_theme_calendar);
                    break;
                case "recent":
                    unselectedHolder.title.setText(R.string.recent_apps);
                    unselectedHolder.picture.setImageResource(R.drawable.siri_icon);
                    break;
                case "theme":
                    unselectedHolder.title.setText(R.string.theme);
                    unselectedHolder.picture.setImageResource(R.drawable.desktop_theme);
                    break;
                case "wallpaper":
                    unselectedHolder.title.setText(R.string.desktop_wallpaper);
                    unselectedHolder.picture.setImageResource(R.drawable.desktop_wallpaper);
                    break;
                default:
                    break;
            }

            unselectedHolder.operation.setTag(unselectedItems.get(position));
            // This listener gets the holder as well as the adapter, unlike the one on the selected
            // list.
            unselectedHolder.operation.setOnClickListener(new UnselectedItemClickListener(this, unselectedHolder));
        }
    }

    /**
     * Works out row gaps from its own copy of the divider drawable; drawing is left to
     * DividerItemDecoration.
     */
    public class DividerDecoration
            extends DividerItemDecoration {

        /**
         * A single theme attribute resolved in the constructor; index 0 below refers to it.
         */
        private final int[] attrs = new int[]{16843284};
        private Drawable divider;
        private int orientation;

        public DividerDecoration(Context context, int paramInt) {
            super(context, paramInt);
            // The attribute resolves against the given context's theme. The TypedArray has to be
            // recycled once read, since the framework reuses these arrays.
            TypedArray localTypedArray = context.obtainStyledAttributes(attrs);
            divider = localTypedArray.getDrawable(0);
            if (divider == null) {
                String str = SidebarEditActivity.CLASS_NAME;
            }
            localTypedArray.recycle();
            orientation = paramInt;
        }

        /**
         * Only rows before the last one get a gap, so no divider space follows the final row.
         * Example: with 4 items in vertical mode, positions 0 to 2 get a bottom inset equal to the
         * divider's intrinsic height, and position 3 gets none.
         */
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            if (divider != null) {
                int i = orientation;
                int j = state.getItemCount() - 1;
                int k = parent.getChildAdapterPosition(view);
                // Any orientation other than 1 is treated as horizontal, giving a right-hand inset
                // of the divider's intrinsic width.
                if (i == 1) {
                    if (k < j) {
                        rect.set(0, 0, 0, divider.getIntrinsicHeight());
                        return;
                    }
                } else {
                    if (k < j) {
                        rect.set(0, 0, divider.getIntrinsicWidth(), 0);
                        return;
                    }
                }

            }
            // Reached when there is no divider or the view is the last item: no extra space.
            rect.set(0, 0, 0, 0);
        }

        /**
         * The superclass keeps its own reference for drawing, so both must be updated or the gaps
         * and the drawn divider would disagree.
         */
        public void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            this.divider = drawable;
        }
    }
}
