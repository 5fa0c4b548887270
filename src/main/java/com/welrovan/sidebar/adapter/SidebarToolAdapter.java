/*
 * Feeds the sidebar tool page RecyclerView: five fixed rows (header, app grid, memory clean,
 * battery, storage), then, when news is on, a loading header, one row per news item, a more-news
 * row and a bottom settings row; with news off the sixth row is the settings row. getItemCount and
 * getItemViewType derive this layout from showNews and the size of newsItems, onCreateViewHolder
 * maps each type to a holder, and onBindViewHolder fills it. The memory, battery, storage and news
 * rows read the same preference files and keys that SettingToggleListener flips. One rotation
 * animator, created on the first bind of the loading header, is shared by all binds. Callers
 * change loading, items or showNews through setters and then have to notify the adapter.
 */
package com.welrovan.sidebar.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.welrovan.sidebar.BatteryViewHolder;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.ChooseAppsActivity;
import com.welrovan.sidebar.ProtectionTimeItem;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.StorageManageActivity;
import com.welrovan.sidebar.StorageViewHolder;
import com.welrovan.sidebar.holder.BottomDividerViewHolder;
import com.welrovan.sidebar.holder.MemoryCleanViewHolder;
import com.welrovan.sidebar.holder.MoreRippleViewHolder;
import com.welrovan.sidebar.holder.NewsItemViewHolder;
import com.welrovan.sidebar.holder.NewsLoadingViewHolder;
import com.welrovan.sidebar.holder.ToolHeadViewHolder;
import com.welrovan.sidebar.holder.ToolListViewHolder;
import com.welrovan.sidebar.utils.AppLauncher;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.List;

/**
 * Tool page recyclerView adapter
 */
public class SidebarToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * News rows in display order; row position minus 6 indexes into it, and its size sets the item
     * count while news is shown.
     */
    List<ProtectionTimeItem> newsItems;
    List<BubbleTextView> apps;
    LayoutInflater inflater;
    Context context;
    /**
     * One grid adapter shared by every tool list holder bound at row 1.
     */
    ToolsAdapter gridAdapter;
    /**
     * True while news is being fetched: the loading header spins and the more-news row is hidden.
     */
    boolean loading = false;
    boolean showNews = true;
    /**
     * Read from the default preferences key sidebar_show_setting; false hides the bottom settings
     * row.
     */
    boolean showSettingsSwitch = true;
    /**
     * Read from sidebar_show_more_news; false hides the more-news row.
     */
    boolean showMoreNews = true;
    /**
     * Reassigned during binding to whichever show-flag file the current row reads, so it is not
     * tied to one file.
     */
    private SharedPreferences prefs;
    String imageUrl;
    /**
     * Created once on the first bind of row 5 and reused; its target is the image of that first
     * holder.
     */
    ObjectAnimator rotateAnimator;
    /**
     * Country code that picks the hour offset for news ages; the more-news intent uses the device
     * locale instead.
     */
    String country;
    /**
     * Static, so shared by every adapter instance; it is only ever set to true here and never back
     * to false.
     */
    public static boolean isSmallScreen;

    public SidebarToolAdapter(Context context, final ToolsAdapter gridAdapter,
                              NewsAdapter adapter, List<ProtectionTimeItem> items,
                              List<BubbleTextView> apps, String country, boolean showNews) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gridAdapter = gridAdapter;
        this.apps = apps;
        newsItems = items;
        this.country = country;
        this.showNews = showNews;

        // read sidebar config value
        SharedPreferences show_pref = PreferenceManager.getDefaultSharedPreferences(context);
        showSettingsSwitch = show_pref.getBoolean("sidebar_show_setting", true);
        showMoreNews = show_pref.getBoolean("sidebar_show_more_news", true);

        prefs = context.getSharedPreferences("LoadNews", Context.MODE_PRIVATE);
        // The showNews argument stored above is replaced by the saved load_news value, so the
        // preference wins over the caller.
        this.showNews = prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The diagonal in inches is width and height in pixels, each divided by densityDpi,
        // combined by Pythagoras. For example 480x800 at 240 dpi gives 2.0 and 3.33 inches, a
        // diagonal of about 3.89, so the screen counts as small; 720x1280 at 320 dpi gives about
        // 4.59 and does not.
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int densityDivider = dm.densityDpi;
        int widthDivider = display.getWidth();
        int heightDivider = display.getHeight();

        float wi = (float) widthDivider/(float) densityDivider;
        float hi = (float) heightDivider/(float)densityDivider;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x+y);

        if (screenInches < 4.1f) {
            isSmallScreen = true;
        }
    }

    /**
     * Builds the spinner only once: a full turn every 500 ms, repeating forever at constant speed.
     * The listener shows the image on start and hides it on end or cancel, so cancelling the
     * animator is enough to hide it.
     */
    private void initLoadingAnimation(final NewsLoadingViewHolder holder) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(holder.loadImage, "rotation", 0, 360);
            rotateAnimator.setDuration(500);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    holder.loadImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.loadImage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    holder.loadImage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * These setters only store the value; rows change after the caller notifies the adapter, and
     * changing showNews or the list size moves every row after position 5.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setNewsItems(List<ProtectionTimeItem> items) {
        this.newsItems = items;
    }

    public void setShowNews(boolean show) {
        this.showNews = show;
    }

    @Override
    public int getItemCount() {
        // With n news items the count is n + 8: six head rows, n items, one more-news row and one
        // settings row; n = 3 gives 11.
        if (showNews) {
            // head count: 6 item
            return 6 + newsItems.size() + 1 + 1;
        } else {
            return 6;
        }
    }

    /**
     * Rows 0 to 4 use their position as type. With news shown, row 5 is the loading header, the
     * last row type 8 and the one before it type 7; with 3 items and 11 rows, rows 6 to 8 are type
     * 6, row 9 type 7 and row 10 type 8. With news hidden the only row past the tools is row 5,
     * and it gets type 8.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            return 3;
        } else if (position == 4){
            return 4;
        } else {
            if (showNews) {
                if (position == 5) {
                    return 5;
                } else if (position == getItemCount() - 1) {
                    return 8;
                } else if (position == getItemCount() - 2) {
                    return 7;
                } else {
                    return 6;
                }
            } else {
                return 8;
            }

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Takes the type from the holder itself rather than recomputing it from the position.
        int viewType = holder.getItemViewType();
        // with news hidden every row after the tools is the bottom config item
        if (!showNews && viewType > 4) {
            // Any other holder kind is left unbound.
            if (!(holder instanceof BottomDividerViewHolder)) return;
            if (showSettingsSwitch) {
                BottomDividerViewHolder dividerViewHolder = (BottomDividerViewHolder) holder;
                dividerViewHolder.configLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SiderBarConfigActivity.class);
                        context.startActivity(intent);
                    }
                });
                // sidebar setting margin
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dividerViewHolder.configLayout.getLayoutParams();
                // Style 1 adds 20 px to switcher_margin, styles 3 and 4 use a fixed 40 px and
                // others use switcher_margin alone; on small screens the layout's own margin is
                // kept.
                int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
                int margin = (int) context.getResources().getDimension(R.dimen.switcher_margin);
                if (!isSmallScreen) {
                    if (backgroundStyle == 1) {
                        param.setMargins(0, margin + 20, 0, 0);
                    } else if (backgroundStyle == 3 || backgroundStyle == 4) {
                        param.setMargins(0, 40, 0, 0);
                    } else {
                        param.setMargins(0, margin, 0, 0);
                    }
                }
                // The divider is hidden only in this news-off layout; the news layout below shows
                // it.
                dividerViewHolder.divider.setVisibility(View.GONE);
            } else {
                ((BottomDividerViewHolder)holder).configLayout.setVisibility(View.GONE);
            }
            return;
        }
        switch (viewType) {
            case 0:
                final ToolHeadViewHolder headHolder = (ToolHeadViewHolder) holder;
                // Each bind replaces the listener, so a recycled holder opens ChooseAppsActivity
                // and logs one event per completed ripple.
                headHolder.editText.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView view) {
                        Intent intent = new Intent();
                        intent.setClass(context, ChooseAppsActivity.class);
                        context.startActivity(intent);
                        MobclickAgent.onEvent(context, "sidebar_click_edit");
                    }
                });
                break;
            case 1:
                ToolListViewHolder listHolder = (ToolListViewHolder) holder;
                // A new 5-column GridLayoutManager is set on every bind while the same gridAdapter
                // instance is reused.
                listHolder.toolCollection.setLayoutManager(new GridLayoutManager(context, 5));
                listHolder.toolCollection.setAdapter(gridAdapter);
                break;

            case 2:
                boolean showMemoryClean;
                // Same file and key that SettingToggleListener flips for type 0; a missing value
                // counts as shown.
                prefs = context.getSharedPreferences("ShowMemoryClean", Context.MODE_PRIVATE);
                showMemoryClean = prefs.getBoolean("showMemoryClean", true);
                MemoryCleanViewHolder memoryCleanViewHolder = (MemoryCleanViewHolder)holder;
                if (showMemoryClean) {
                    memoryCleanViewHolder.setItemVisible(true);
                    // Monitoring starts only when the row is shown.
                    memoryCleanViewHolder.getCleanupToolView().startMonitoring();
                } else {
                    memoryCleanViewHolder.setItemVisible(false);
                }
                break;

            case 3:
                boolean showBatteryManage;
                // Same file and key that SettingToggleListener flips for type 1; a missing value
                // counts as shown.
                prefs = context.getSharedPreferences("ShowBatteryManage", Context.MODE_PRIVATE);
                showBatteryManage = prefs.getBoolean("showBatteryManage", true);
                BatteryViewHolder batteryViewHolder = (BatteryViewHolder)holder;
                if (showBatteryManage) {
                    batteryViewHolder.setItemVisible(true);
                    batteryViewHolder.getBatteryView().refreshBattery();
                    batteryViewHolder.getItemRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "sidebar_click_battery");
                            // If BatteryActivity cannot be started, the caught exception leads to
                            // the system battery usage screen; an exception from that second start
                            // is not caught here.
                            try {
                                BatteryActivity.start(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                context.startActivity(intent);
                                e.printStackTrace();
                            }
                            MobclickAgent.onEvent(context, "new_click_sidebar_battery");
                        }
                    });
                } else {
                    batteryViewHolder.setItemVisible(false);
                }
                break;

            case 4:
                boolean showStorageManage;
                // Same file and key that SettingToggleListener flips for type 2; a missing value
                // counts as shown.
                prefs = context.getSharedPreferences("ShowStorageManage", Context.MODE_PRIVATE);
                showStorageManage = prefs.getBoolean("showStorageManage", true);
                StorageViewHolder storageViewHolder = (StorageViewHolder)holder;
                if (showStorageManage) {
                    storageViewHolder.setItemVisible(true);
                    storageViewHolder.getStorageView().refresh();
                    storageViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, StorageManageActivity.class);
                            context.startActivity(intent);
                            MobclickAgent.onEvent(context, "sidebar_click_storage");
                            MobclickAgent.onEvent(context, "new_click_sidebar_storage");
                        }
                    });
                } else {
                    storageViewHolder.setItemVisible(false);
                }
                break;

            case 5:
                try {
                    // The animator is created from the first holder bound here and reused on later
                    // binds.
                    if (rotateAnimator == null) {
                        initLoadingAnimation((NewsLoadingViewHolder)holder);
                    }
                    if (loading){
                        // Checking both isStarted and isRunning keeps a spin in progress from
                        // restarting on every rebind.
                        if (!rotateAnimator.isStarted() && !rotateAnimator.isRunning()) {
                            rotateAnimator.start();
                        }
                    } else {
                        if (rotateAnimator.isStarted() || rotateAnimator.isRunning()) {
                            // Cancelling fires onAnimationCancel, which hides the image; the
                            // explicit GONE after it covers an animator that never started.
                            rotateAnimator.cancel();
                        }
                        ((NewsLoadingViewHolder)holder).loadImage.setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    ((NewsLoadingViewHolder)holder).loadImage.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                break;
            case 6:
                // An empty list leaves the holder unbound instead of indexing into it.
                if (newsItems.size() == 0) break;
                // News rows start at position 6, so position 6 shows item 0; Math.max keeps the
                // index from going negative.
                final ProtectionTimeItem item = newsItems.get(Math.max(0, position - 6));
                NewsItemViewHolder newsViewHolder = (NewsItemViewHolder) holder;
                newsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The summary field is used as the link that is opened.
                        String url = item.getSummary();
                        AppLauncher.openUrl(context, url);
                        MobclickAgent.onEvent(context, "sidebar_click_news");
                    }
                });
                newsViewHolder.titleView.setText(item.getTitle());
                newsViewHolder.sourceView.setText(item.getTime());
                // The age label compares the current local time with the date and hour read from
                // the item's subtitle.
                Calendar calendar = Calendar.getInstance();
                int curYear = calendar.get(Calendar.YEAR);
                int curMonth = calendar.get(Calendar.MONTH);
                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                int curMinute = calendar.get(Calendar.MINUTE);
                // Splits on '-', ':' or whitespace, so a subtitle in year-month-day hour:minute
                // form yields year, month, day and hour at indexes 0 to 3. The subtitle must start
                // with these four numbers; otherwise parseInt or the array index throws and
                // binding fails.
                String[] strs = item.getSubtitle().split("-|:|\\s");
                // Hour offset chosen by country code and subtracted from the current hour; codes
                // not listed, and null, keep 0.
                int hourCut = 0;
                if (TextUtils.equals(country, "us")) {
                    hourCut = -6;
                } else if (TextUtils.equals(country, "gb")) {
                    hourCut = 0;
                } else if (TextUtils.equals(country, "it")) {
                    hourCut = 1;
                } else if (TextUtils.equals(country, "au")) {
                    hourCut = 10;
                } else if (TextUtils.equals(country, "de")) {
                    hourCut = 1;
                } else if (TextUtils.equals(country, "in")) {
                    hourCut = 5;
                } else if (TextUtils.equals(country, "cn")) {
                    hourCut = 8;
                }

                // A later current day is treated as exactly the previous day, adding 24 hours. For
                // example current 02:00, item hour 22, hourCut 0 gives 2 - 22 + 24 = 4 hours.
                // A later current month or year is treated the same way.
                if (curYear * 12 + curMonth + 1 > Integer.parseInt(strs[0]) * 12 + Integer.parseInt(strs[1])
                        || curDay > Integer.parseInt(strs[2])) {
                    // The test above counts months as year times 12 plus month, adding 1 because
                    // Calendar.MONTH starts at 0 while the subtitle's month starts at 1. Here a
                    // wrapped difference of at most 5 hours picks a finer label; anything larger
                    // shows the five-hours text.
                    if (curHour-hourCut+24 - Integer.parseInt(strs[3]) <= 5) {
                       // Thresholds are checked from the highest down: current hour 1, item hour
                       // 22 and offset 0 give 1 - 22 - 0 + 24 = 3, so the two-hours text is shown;
                       // a difference of 1 or less falls through to the one-day text.
                       if (curHour - Integer.parseInt(strs[3])-hourCut+24 > 4) {
                           newsViewHolder.timeView.
                                   setText(context.getResources().getText(R.string.four_hours_ago));
                       } else if (curHour - Integer.parseInt(strs[3])-hourCut+24 > 3) {
                           newsViewHolder.timeView.
                                   setText(context.getResources().getText(R.string.three_hours_ago));
                       }else if (curHour - Integer.parseInt(strs[3])-hourCut+24 > 2) {
                           newsViewHolder.timeView.
                                   setText(context.getResources().getText(R.string.two_hours_ago));
                       } else if (curHour - Integer.parseInt(strs[3])-hourCut+24 > 1){
                           newsViewHolder.timeView.
                                   setText(context.getResources().getText(R.string.one_hours_ago));
                       } else {
                           newsViewHolder.timeView.
                                   setText(context.getResources().getText(R.string.one_day_ago));
                       }
                    } else {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.five_hours_ago));
                    }
                } else {
                    // Same day: current hour minus item hour minus offset. Current hour 15, item
                    // hour 10 and country "in" (offset 5) give 0, which is not above 1, so the
                    // thirty-minutes text is shown; any negative result ends there too.
                    if (curHour - Integer.parseInt(strs[3]) - hourCut > 10) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.ten_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 8) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.eight_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 5) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.five_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 4) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.four_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 3) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.three_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 2) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.two_hours_ago));
                    } else if (curHour - Integer.parseInt(strs[3]) - hourCut > 1) {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.one_hours_ago));
                    } else {
                        newsViewHolder.timeView.
                                setText(context.getResources().getText(R.string.thirty_minutes_ago));
                    }
                }
                // The detail field holds the thumbnail address; the field is overwritten by each
                // news row bound.
                imageUrl = item.getDetail();
                // An empty address hides the thumbnail; otherwise it is shown again, since the
                // holder may be reused from an item without an image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    newsViewHolder.thumbView.setVisibility(View.VISIBLE);
                    // Picasso shows the loading drawable while fetching and again on failure;
                    // fit() scales the image to the view's measured size, waiting for layout if
                    // needed.
                    RequestCreator request = Picasso.with(context).load(imageUrl);
                    request.placeholder(R.drawable.news_image_loading);
                    request.fit();
                    request.error(R.drawable.news_image_loading);
                    request.into(newsViewHolder.thumbView, null);
                } else {
                    newsViewHolder.thumbView.setVisibility(View.GONE);
                }

                break;
            case 7:
                // With more-news off the row is removed; if the settings row is off as well, it
                // becomes an invisible 10 dp spacer with no vertical margins, so some space is
                // kept at the end of the list.
                if (showMoreNews == false) {
                    MoreRippleViewHolder moreHolder = ((MoreRippleViewHolder)holder);
                    moreHolder.moreView.setVisibility(View.GONE);
                    if (showMoreNews == false && showSettingsSwitch == false) {
                        moreHolder.moreView.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams param =
                                (LinearLayout.LayoutParams) moreHolder.moreView.getLayoutParams();
                        param.height = AppLauncher.dipToPx(10f, context.getResources().getDisplayMetrics());
                        param.bottomMargin = 0;
                        param.topMargin = 0;
                        moreHolder.moreView.setLayoutParams(param);
                    }
                  break;
                }
                // While loading the row is hidden; otherwise it is shown and its listener set.
                if (!loading) {
                    ((MoreRippleViewHolder)holder).moreView.setVisibility(View.VISIBLE);
                    ((MoreRippleViewHolder)holder).moreView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView view) {
                            // The implicit action carries the device locale's country in lower
                            // case inside a bundle, plus page 1, both under keys prefixed with
                            // this package name; if starting it throws, for example because
                            // nothing handles the action, the exception is swallowed.
                            Intent intent = new Intent("com.lib.launcher.MORE_NEWS_ACTION");
                            Bundle bundle = new Bundle();
                            bundle.putString("country", context.getResources().getConfiguration().locale.getCountry().toLowerCase());
                            intent.putExtra(context.getPackageName() + ".country", bundle);
                            intent.putExtra(context.getPackageName() + ".page", 1);
                            try {
                                context.startActivity(intent);
                            } catch (Exception ignored) {

                            }
                        }
                    });
                } else {
                    ((MoreRippleViewHolder)holder).moreView.setVisibility(View.GONE);
                }
                break;
            default:
                // Bottom settings row in the news layout: zero margins and a visible divider,
                // unlike the news-off layout at the top of this method.
                if (!(holder instanceof BottomDividerViewHolder)) break;
                if (showSettingsSwitch) {
                    BottomDividerViewHolder dividerViewHolder = (BottomDividerViewHolder) holder;
                    dividerViewHolder.configLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SiderBarConfigActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dividerViewHolder.configLayout.getLayoutParams();
                    param.setMargins(0, 0, 0, 0);
                    dividerViewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    ((BottomDividerViewHolder)holder).configLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Types 0 to 4 and 8 always get their holder, 5 and 6 only while showNews is true. Any other
     * type gets the more-news holder while news is shown and null otherwise; getItemViewType
     * produces 5, 6 and 7 only while showNews is true.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ToolHeadViewHolder(context, inflater.inflate(R.layout.tool_head, parent, false));
        } else if (viewType == 1) {
            ToolListViewHolder listHolder = new ToolListViewHolder(context,
                    inflater.inflate(R.layout.tool_list, parent, false));
            int size = apps.size();
            return listHolder;
        } else if (viewType == 2) {
            return new MemoryCleanViewHolder(context, inflater.inflate(R.layout.memory_clean_viewholder, parent, false));
        } else if (viewType == 3){
            return new BatteryViewHolder(context, inflater.inflate(R.layout.battery_manage_view, parent, false));
        } else if (viewType == 4) {
            return new StorageViewHolder(context, inflater.inflate(R.layout.storage_manage_view, parent, false));
        } else if (showNews && viewType == 5){
            return new NewsLoadingViewHolder(context, inflater.inflate(R.layout.news_head, parent, false));
        } else if (showNews && viewType == 6){
            return new NewsItemViewHolder(context, inflater.inflate(R.layout.sidebar_news_item, parent, false));
        } else if (viewType == 8) {
            return new BottomDividerViewHolder(context, inflater.inflate(R.layout.siderbar_config_bottom_item, parent, false));
        } else {
            if (showNews) {
                return new MoreRippleViewHolder(context, inflater.inflate(R.layout.news_more, parent, false));
            } else {
                return null;
            }
        }
    }



}
