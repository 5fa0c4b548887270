/*
 * Shows the battery home screen: level, temperature and an estimated standby time read from
 * preferences, a battery icon clipped to the level, a clean-up button and a two-column feature
 * grid. The button and grid clicks replace the fragment container with sub-screens. Each one
 * pushes the current title onto BatteryActivity.titleStack and reports the new title to the host
 * when it implements TitleListener. While resumed, a RefreshReceiver re-reads the values whenever
 * the in-app refresh broadcast arrives. Each resume also starts a background update of the stored
 * extra clean time, and a sweep animation plays when the launching intent asks for it.
 */
package app.solrilor;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeatureAdapter;
import app.model.ShiftingDrawable;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.util.AppScanner;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

public class  BatteryHomeFragment extends Fragment implements android.view.View.OnClickListener, FeatureAdapter.FeatureListener {

    private TextView electricityText;
    private TextView temperatureText;
    private TextView hourText;
    private TextView minText;
    private ImageView batteryIcon;
    private ImageView cleanUpButton;
    private ImageView shiftingView;
    private RecyclerView featureList;
    private FeatureAdapter featureAdapter;
    private AppCompatActivity activity;
    /**
     * Created in onCreateView and dropped to null in onStop after unregistering; onResume makes a
     * new one if needed.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Only set when the launching intent asks for the sweep, which is also the only case that
     * posts shiftingRunnable.
     */
    private ShiftingDrawable shiftingDrawable;
    private ClipDrawable batteryDrawable;
    private TitleListener titleListener;
    /**
     * Sweep state for shiftingRunnable: level runs from 0 to 10000 in steps of 100, and cycle
     * counts finished sweeps up to 2.
     */
    private boolean increasing;
    private int level = 0;
    private int cycle = 0;


    /**
     * Reduces the extra clean time once new apps are running again after the last clean,
     * and clears it when the advanced saving time has run out.
     */
    static void updateCleanLifetime(final BatteryHomeFragment fragment) {
        int add_clean_lifetime = Utils.PrefsUtil.getInt(fragment.activity, "add_clean_lifetime", 0);
        if (add_clean_lifetime != 0) {
            // Counts packages now listed beyond the count stored after the last clean; zero or
            // fewer leaves the extra time untouched.
            int newApps = AppScanner.listPackages(fragment.activity).size() - Utils.PrefsUtil.getInt(fragment.activity, "clean_app_size", 0);
            boolean isDue = AppScanner.isDue(fragment.activity, "clean_time", 2);
            if (newApps > 0 && isDue) {
                // Example: extra time 10 and 3 new apps stores 7; with 12 new apps the result
                // would be -2, so 0 is stored instead.
                if ((add_clean_lifetime = add_clean_lifetime - newApps) >= 0) {
                    Utils.PrefsUtil.putInt(fragment.activity, "add_clean_lifetime", add_clean_lifetime);
                } else {
                    Utils.PrefsUtil.putInt(fragment.activity, "add_clean_lifetime", 0);
                }
            }
        }
        // Once the advanced saving time is due, the extra clean time is cleared; add_advanced_time
        // itself is left as stored.
        if (Utils.PrefsUtil.getInt(fragment.activity, "add_advanced_time", 0) != 0) {
            boolean advancedDue = AppScanner.isDue(fragment.activity, "advanced_time", 3);
            if (advancedDue) {
                Utils.PrefsUtil.putInt(fragment.activity, "add_clean_lifetime", 0);
            }
        }
    }

    private void showSubFragment(Fragment fragment, int titleId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, null);
        // The back stack entry lets Back return to this screen, and the title pushed just below
        // keeps the previous title for that return.
        transaction.addToBackStack(null);
        transaction.commit();
        BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
        BatteryActivity.currentTitle = activity.getString(titleId);
        if (titleListener != null) {
            titleListener.onTitleChanged(activity.getString(titleId));
        }

    }

    private void refreshBattery(Context context) {
        int battery_level = Utils.PrefsUtil.getInt(context, "battery_level", 0);
        electricityText.setText(battery_level + "%");
        int battery_temperature = Utils.PrefsUtil.getInt(context, "battery_temperature", 0);
        temperatureText.setText(battery_temperature + "℃");
        // The stored lifetime is read as minutes per percent, since the total is split into hours
        // and minutes by 60. Without a stored value it is 9 at 10% or below, else 15.
        long battery_life_time = Utils.PrefsUtil.getLong(activity, "battery_lifetime", battery_level <= 10 ? 9 : 15);
        int add_clean_lifetime = Utils.PrefsUtil.getInt(activity, "add_clean_lifetime", 0);
        int add_advanced_time = Utils.PrefsUtil.getInt(activity, "add_advanced_time", 0);
        int time = add_clean_lifetime + add_advanced_time;
        // Example: 50% with the default 15 and 30 extra minutes gives 750 + 30 = 780 minutes,
        // shown as "13" and "00"; 8% with the default 9 gives 72, shown as "01" and "12".
        float life = battery_life_time * battery_level;
        life += time;
        int hour = (int) (life / 60);
        int min = (int) (life % 60);
        StringBuilder sb = new StringBuilder();
        if (hour < 10)
            sb.append("0");
        sb.append(String.valueOf(hour));
        hourText.setText(sb.toString());
        // Clears the builder so the minute text reuses it.
        sb.delete(0, sb.toString().length());
        if (min < 10)
            sb.append("0");
        sb.append(String.valueOf(min));
        minText.setText(sb.toString());
        Drawable currentDrawable = null;
        // Icon choice by level: 0 to 5 shows the low icon, 6 to 19 the middle one, 20 and up the
        // full one.
        if (battery_level <= 5)
            currentDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_min);
        else if (battery_level > 5 && battery_level < 20)
            currentDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_mid);
        else
            currentDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_max);
        ClipDrawable clipDrawable = new ClipDrawable(currentDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        batteryIcon.setImageDrawable(clipDrawable);
        batteryDrawable = (ClipDrawable) batteryIcon.getDrawable();
        // ClipDrawable levels run from 0 to 10000, so a percentage is scaled by 100; at 40% level
        // 4000 shows the left 40% of the icon.
        batteryDrawable.setLevel(battery_level * 100);
    }

    @Override
    public void onFeatureClick(View view, int position) {
        // Grid positions: 0 cooler, 1 deep saver, 2 the system battery usage screen, 3 the mode
        // list; each reports an analytics event except the vendor path of position 2.
        if (position == 0) {
            Fragment cooler = new CoolerFragment();
            showSubFragment(cooler, R.string.phone_coolder);
            MobclickAgent.onEvent(activity, "battery_home_cooler");
        } else if (position == 1) {
            Fragment deepSaver = new DeepSaverFragment();
            showSubFragment(deepSaver, R.string.card_advanced_saving);
            MobclickAgent.onEvent(activity, "battery_home_deepsaver");
        } else if (position == 2) {
            try {
                // On one specific brand and model, the vendor's own power manager screen is opened
                // instead of the system usage summary.
                if (TextUtils.equals("HONOR",Build.BRAND)&&TextUtils.equals("BLN-AL10",Build.MODEL)){
                    Utils.PrefsUtil.startComponent(activity,new ComponentName("com.huawei.systemmanager",
                                        "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"), null);
                }else {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    // The new-task flag lets the settings screen start as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    MobclickAgent.onEvent(activity, "battery_home_ranking");
                }
            } catch (Exception e) {
                // Failing to start the screen, for example when no activity handles the action, is
                // caught and only printed.
                e.printStackTrace();
            }
        } else if (position == 3) {
            Fragment modeFragment = new ModeListFragment();
            // Same steps as showSubFragment, written out with the mode list title.
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, modeFragment, null);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.mode_fragment_title);
            if (titleListener != null) {
                titleListener.onTitleChanged(activity.getString(R.string.mode_fragment_title));
            }
            MobclickAgent.onEvent(activity, "battery_home_mode");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clean-up button is given this listener, so every click opens a fresh cleaning
        // screen.
        Fragment cleanAppFragment = new CleanAppFragment();
        showSubFragment(cleanAppFragment, R.string.battery_clean_up);
        MobclickAgent.onEvent(activity, "battery_home_boost");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (AppCompatActivity) getActivity();
        // The title listener stays null when the host does not implement it, and title changes are
        // then only kept in BatteryActivity's fields.
        if (activity instanceof TitleListener) {
            this.titleListener = (TitleListener) activity;
        }
        View view = inflater.inflate(R.layout.battery_layout, container, false);
        electricityText = (TextView) view.findViewById(R.id.electricity);
        temperatureText = (TextView) view.findViewById(R.id.temperature);
        hourText = (TextView) view.findViewById(R.id.hour);
        minText = (TextView) view.findViewById(R.id.min);
        batteryIcon = (ImageView) view.findViewById(R.id.battery_icon);
        cleanUpButton = (ImageView) view.findViewById(R.id.clean_up);
        cleanUpButton.setOnClickListener(this);
        shiftingView = (ImageView) view.findViewById(R.id.shifting_view);
        featureList = (RecyclerView) view.findViewById(R.id.feature);
        featureList.setNestedScrollingEnabled(false);
        // Two columns for the feature grid; nested scrolling is off above so the grid moves with
        // the surrounding scroll view.
        featureList.setLayoutManager(new GridLayoutManager(activity, 2));
        featureAdapter = new FeatureAdapter(activity);
        featureAdapter.setListener(this);
        featureList.setAdapter(featureAdapter);
        refreshReceiver = new RefreshReceiver();
        // The sweep only runs when the launching intent carries this extra as true.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false)) {
            shiftingView.setVisibility(View.VISIBLE);
            Drawable currentDrawable = ContextCompat.getDrawable(activity, R.drawable.boost_btn_shifting_view);
            shiftingDrawable = new ShiftingDrawable(currentDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            if (Build.VERSION.SDK_INT <= 15)
                shiftingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            shiftingView.setImageDrawable(shiftingDrawable);
            // The first sweep step starts one second after the view is created.
            shiftingView.postDelayed(shiftingRunnable, 1000);
        }
        return view;
    }

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        // The same action CardFragment broadcasts after a clean, so the numbers refresh once it
        // has stored the new extra time.
        filter.addAction("com.calvetec.fragment.mObservedReceiver");
        // onStop drops the receiver, so a resume without a new view needs a fresh one
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
        }
        try {
            activity.registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {

        }
        // Runs off the main thread because it lists packages; refreshBattery below reads whatever
        // is stored at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateCleanLifetime(BatteryHomeFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        refreshBattery(activity);
        super.onResume();
    }

    @Override
    public void onStop() {
        try {
            if (refreshReceiver != null) {
                // Pairs with the registration in onResume; the null makes the next resume register
                // a new receiver.
                activity.unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * Each run moves the sweep one step and posts itself again. Levels 0 to 10000 take 100 steps;
     * on reaching 10000 cycle rises and the level drops to 0, then the next run starts a new
     * sweep. After the second sweep cycle is 2 and the next run returns without posting, ending
     * the loop.
     */
    Runnable shiftingRunnable = new Runnable() {
        @Override
        public void run() {
            int last_level = level;
            if (cycle == 2) {
                return;
            }
            if (level <= 0)
                increasing = true;
            if (level >= 10000) {
                cycle++;
                increasing = false;
            }
            if (increasing)
                level = level + 100;
            else
                level = 0;
            shiftingDrawable.setLevel(level);
            // Posted without delay, so the next step runs on the next pass of the main loop.
            shiftingView.post(shiftingRunnable);
        }
    };

    /**
     * Implemented by the hosting activity; CardFragment and CleanAppFragment use it too to report
     * their titles.
     */
    public interface TitleListener {
        void onTitleChanged(String title);
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("com.calvetec.fragment.mObservedReceiver")) {
                // Refreshes with the context the broadcast was delivered to.
                refreshBattery(context);
            }
        }
    }
}
