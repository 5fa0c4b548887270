/*
 * Cooler screen: shows a scanning animation, gathers candidate apps on worker threads, then either
 * lists them for cooling or moves on to CardFragment. onCreateView builds the views, reads the
 * saved "cool_mode" and starts either AppInfoLoader directly or loadInstalledApps, which fetches
 * running processes and calls startScan. Workers report back by sending message 1 or 2 to the
 * CoolHandler created on the main thread, and its branches either fill the adapter or call
 * showFragment. A fragment swap that arrives after state was saved is parked in pendingAction and
 * run in onResume.
 */
package app.solrilor;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.util.AppScanner;
import com.example.search.view.DividerDecoration;
import com.calvetec.util.ToastHelper;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CoolerAdapter;
import app.model.AppInfo2;
import app.model.ScanningDrawable;
import Utils.PrefsUtil;

public class CoolerFragment
extends Fragment
implements View.OnClickListener,
CoolerAdapter.CoolerListener {
    private ImageView coolNowButton;
    private View coolingView;
    private FrameLayout coolingAnimLayout;
    private CoolerAdapter appAdapter;
    /**
     * Fragment swap deferred by showFragment while the manager's state is saved. onResume runs it
     * once and then clears it.
     */
    Runnable pendingAction;
    BatteryHomeFragment.TitleListener callback;
    AppCompatActivity activity;
    /**
     * Filled by AppInfoLoader from a worker thread, and read on the main thread by CoolHandler
     * case 1 and by onClick.
     */
    List<AppInfo2> appList = new ArrayList<AppInfo2>();
    private LinearLayout appListLayout;
    private FrameLayout scanningLayout;
    private RecyclerView runningAppList;
    private TextView temperatureText;
    private ObjectAnimator rotateAnimator;
    /**
     * Running processes, replaced on each loadInstalledApps pass from its worker thread.
     */
    private ArrayList<ActivityManager.RunningAppProcessInfo> runningProcesses;
    /**
     * Installed apps keyed by package name, without this app's own package.
     */
    private Map<String, ApplicationInfo> installedApps;
    private ArrayList<String> scannedNames;
    private ImageView scanView;
    private boolean scanDirectionUp;
    private ClipDrawable scanDrawable;
    private int scanCount;
    /**
     * Created in onCreateView on the main thread, so messages sent from worker threads are handled
     * there. It must exist before any loader starts.
     */
    CoolHandler handler;
    /**
     * The list that CoolHandler case 2 sorts and shows. startScan treats a non-empty list as a
     * reason to send message 2.
     */
    private List<AppInfo2> sortedAppList;
    /**
     * Copy of the "cool_mode" preference read in onCreateView. It stays 0, the default, until a
     * handler branch stores 1 or 2.
     */
    private int coolMode;
    /**
     * Current ClipDrawable level of the scan sweep, moved in steps of 100 between 0 and 10000.
     */
    private int scanLevel;
    /**
     * Number of times the sweep has reached the top. The sweep stops at 2.
     */
    private int scanCycles;

    public CoolerFragment() {
        this.scannedNames = new ArrayList<String>();
        this.sortedAppList = new ArrayList<AppInfo2>();
        Map<String, ApplicationInfo> map = new HashMap<String, ApplicationInfo>();
        this.coolMode = 0;
        this.scanLevel = 0;
        this.scanCycles = 0;
    }

    /**
     * Replaces the current screen with the given fragment and sets the card title. It does nothing
     * once the fragment is detached. If the fragment manager has already saved state, a commit
     * would throw, so the swap is wrapped in a DeferredFragmentSwap and left for onResume.
     */
    static void showFragment(CoolerFragment coolerFragment, Fragment fragment) {
        if (!coolerFragment.isAdded()) {
            return;
        }
        if (coolerFragment.getActivity().getSupportFragmentManager().isStateSaved()) {
            coolerFragment.pendingAction = new DeferredFragmentSwap(coolerFragment, fragment);
        } else {
            // Pops the top back-stack entry before the replace, so the new fragment takes its
            // place.
            coolerFragment.getActivity().getSupportFragmentManager().popBackStack();
            FragmentTransaction transaction = coolerFragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.card_anim, R.anim.fade_anim);
            transaction.replace(R.id.fragment_container, fragment, "card_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
            // Static title read by BatteryActivity. callback, present only when the activity
            // implements TitleListener, gets the same string.
            BatteryActivity.currentTitle = coolerFragment.activity.getResources().getString(R.string.card_title);
            if (coolerFragment.callback != null) {
                coolerFragment.callback.onTitleChanged(coolerFragment.activity.getResources().getString(R.string.card_title));
            }
        }
    }

    /**
     * Runs on loadInstalledApps' worker thread. With a stored mode, or a sortedAppList that
     * already has entries, it goes straight to CoolHandler message 2. Otherwise, as on a first run
     * with mode 0, it starts AppInfoLoader, which later sends message 1.
     */
    private void startScan() {
        this.scannedNames.clear();
        ++this.scanCount;
        int currentMode = this.coolMode;
        if (currentMode != 0 || this.sortedAppList.size() > 0) {
            Message message = this.handler.obtainMessage();
            message.what = 2;
            this.handler.sendMessage(message);
        } else {
            new Thread(new AppInfoLoader(this)).start();
        }
    }

    /**
     * Indexes installed applications by package name on the calling thread. It then queries
     * running processes on a new thread and calls startScan from that thread.
     */
    private void loadInstalledApps() {
        List<ApplicationInfo> list = this.activity.getPackageManager().getInstalledApplications(8192);
        this.installedApps = new HashMap<String, ApplicationInfo>();
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ApplicationInfo applicationInfo : list) {
            this.installedApps.put(applicationInfo.packageName, applicationInfo);
            arrayList.add(applicationInfo.packageName);
        }
        // This app's own package is dropped from both collections.
        arrayList.remove(this.activity.getPackageName());
        this.installedApps.remove(this.activity.getPackageName());
        new Thread(new Runnable(){

            @Override
            public void run() {
                if (CoolerFragment.this.runningProcesses != null) {
                    CoolerFragment.this.runningProcesses.clear();
                }
                // The returned list is cast to ArrayList. runningProcesses is written here, off
                // the main thread.
                CoolerFragment.this.runningProcesses = (ArrayList)ToastHelper.getRunningProcesses(CoolerFragment.this.activity);
                CoolerFragment.this.startScan();
            }
        }).start();
    }

    /**
     * Starts the adapter animation, acts on appList, and records "battery_cool_time". Later
     * isDue checks on that key decide whether the list is shown again.
     */
    @Override
    public void onClick(View view) {
        this.appAdapter.startAnimation();
        AppScanner.coolApps(this.activity, this.appList);
        AppScanner.updateTime(this.activity, "battery_cool_time");
    }

    /**
     * Builds the view and starts both the scan sweep and the app gathering. handler is assigned
     * before either loader starts because both end by posting to it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (AppCompatActivity) this.getActivity();
        // callback stays null when the activity is not a TitleListener, and title updates then go
        // only to BatteryActivity.currentTitle.
        if (this.activity instanceof BatteryHomeFragment.TitleListener) {
            this.callback = (BatteryHomeFragment.TitleListener) this.activity;
        }
        View view = layoutInflater.inflate(R.layout.cooler_layout, viewGroup, false);
        this.scanningLayout = (FrameLayout)view.findViewById(R.id.scanning_layout);
        this.scanView = (ImageView)view.findViewById(R.id.coolder_scan);
        this.scanDrawable = new ScanningDrawable(ContextCompat.getDrawable(this.activity, R.drawable.cooler_scanning), 80, 2);
        // On API 15 and below, the scan view gets layer type 1, View.LAYER_TYPE_SOFTWARE.
        if (Build.VERSION.SDK_INT <= 15) {
            this.scanView.setLayerType(1, null);
        }
        this.scanView.setImageDrawable(this.scanDrawable);
        // The sweep starts half a second after creation and then reposts itself; see scanRunnable.
        this.scanView.postDelayed(this.scanRunnable, 500L);
        this.appListLayout = (LinearLayout)view.findViewById(R.id.app_list);
        this.temperatureText = (TextView)view.findViewById(R.id.current_temperature);
        this.runningAppList = (RecyclerView)view.findViewById(R.id.running_app);
        this.runningAppList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.runningAppList.addItemDecoration(new DividerDecoration(0x1AFFFFFF));
        this.runningAppList.setNestedScrollingEnabled(true);
        // The adapter starts with AppScanner.loadItems. CoolHandler later replaces its items with
        // appList or sortedAppList.
        this.appAdapter = new CoolerAdapter(this.activity, AppScanner.loadItems(this.activity));
        this.appAdapter.setListener(this);
        this.runningAppList.setAdapter(this.appAdapter);
        this.coolNowButton = (ImageView)view.findViewById(R.id.cooler_now);
        this.coolNowButton.setOnClickListener(this);
        this.coolingAnimLayout = (FrameLayout)view.findViewById(R.id.cooling_anim);
        this.coolingView = (View)view.findViewById(R.id.coolding);
        this.coolMode = PrefsUtil.getInt(this.activity, "cool_mode", 0);
        this.handler = new CoolHandler();
        // Mode 2 (stored after a message 1 run), or any value other than 0 and 1, goes straight to
        // AppInfoLoader. Modes 0 and 1 take loadInstalledApps. Its startScan then picks message 2
        // when the mode is 1, or AppInfoLoader when the mode is 0 and sortedAppList is empty.
        if (this.coolMode != 0 && this.coolMode != 1) {
            new Thread(new AppInfoLoader(this)).start();
            return view;
        }
        this.loadInstalledApps();
        return view;
    }

    /**
     * Shows the temperature line and runs any swap that showFragment deferred.
     */
    @Override
    public void onResume() {
        int cpuTemperature = AppScanner.getCpuTemp();
        // A CPU reading of 0 counts as unavailable. A reading above 50 uses the high label, so 55
        // gives "55℃ " plus the high-temperature text. A reading of 50 or less uses the normal
        // label.
        if (cpuTemperature != 0) {
            if (cpuTemperature > 50) {
                TextView textView = this.temperatureText;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.valueOf(cpuTemperature));
                stringBuilder.append("℃ ");
                stringBuilder.append(this.getResources().getString(R.string.cpu_high_tempetature));
                textView.setText(stringBuilder.toString());
            } else {
                TextView textView = this.temperatureText;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.valueOf(cpuTemperature));
                stringBuilder.append("℃ ");
                stringBuilder.append(this.getResources().getString(R.string.cpu_normal_tempetature));
                textView.setText(stringBuilder.toString());
            }
        } else {
            // The fallback uses the stored "battery_temperature", which is 20 when unset, and
            // always shows the normal label.
            int batteryTemperature = PrefsUtil.getInt(this.activity, "battery_temperature", 20);
            TextView textView = this.temperatureText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(batteryTemperature));
            stringBuilder.append("℃ ");
            stringBuilder.append(this.getResources().getString(R.string.cpu_normal_tempetature));
            textView.setText(stringBuilder.toString());
        }
        // pendingAction is cleared after it runs, so it fires only once. State is no longer saved
        // at this point, so its commit can go through.
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            runnable.run();
            this.pendingAction = null;
        }
        super.onResume();
    }

    /**
     * Spins coolingView one full turn over two seconds. When the spin ends,
     * CardAnimationEndListener swaps to CardFragment.
     */
    public void startCoolingAnimation() {
        this.rotateAnimator = ObjectAnimator.ofFloat(this.coolingView, ViewAnimator.ROTATION, 0.0f, 360.0f);
        this.rotateAnimator.setDuration(2000L);
        this.rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.rotateAnimator.addListener(new CardAnimationEndListener(this));
        // coolingAnimLayout is made visible (0 is View.VISIBLE) at zero alpha before
        // AppScanner.animateSwap receives it, the list layout and the rotator.
        this.coolingAnimLayout.setAlpha(0.0f);
        this.coolingAnimLayout.setVisibility(0);
        AppScanner.animateSwap(this.coolingAnimLayout, this.appListLayout, this.rotateAnimator);
    }

    // Sweeps the scan drawable level up and down until two full passes are done.
    Runnable scanRunnable = new Runnable(){

        @Override
        public void run() {
            // Trace: the level climbs from 0 by 100 up to 10000. At 10000, scanCycles becomes 1
            // and the direction flips; the level falls back to 0 and turns upward again. The
            // second arrival at 10000 sets scanCycles to 2. That run still steps to 9900 and
            // reposts, and the next run returns here, leaving the level at 9900.
            if (CoolerFragment.this.scanCycles == 2) {
                return;
            }
            if (CoolerFragment.this.scanLevel <= 0) {
                CoolerFragment.this.scanDirectionUp = true;
            }
            if (CoolerFragment.this.scanLevel >= 10000) {
                ++CoolerFragment.this.scanCycles;
                CoolerFragment.this.scanDirectionUp = false;
            }
            CoolerFragment coolerFragment = CoolerFragment.this;
            int nextLevel = coolerFragment.scanDirectionUp ? coolerFragment.scanLevel + 100 : coolerFragment.scanLevel - 100;
            coolerFragment.scanLevel = nextLevel;
            CoolerFragment.this.scanDrawable.setLevel(CoolerFragment.this.scanLevel);
            // Uses post rather than postDelayed, so each step runs on the next pass of the view's
            // message queue. The loop ends only through the scanCycles check.
            CoolerFragment.this.scanView.post(CoolerFragment.this.scanRunnable);
        }
    };

    /**
     * Runs on the main thread that created it in onCreateView. Message 1 comes from AppInfoLoader
     * and shows appList; message 2 comes from startScan and shows sortedAppList sorted by size. A
     * branch swaps to a CardFragment carrying the "cooler" argument instead when its list is empty
     * or when AppScanner.isDue on "battery_cool_time" with 1 is false.
     */
    class CoolHandler
    extends Handler {
        CoolHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            Fragment fragment;
            Bundle bundle;
            // Read for each message. A branch stores a mode only when none is stored yet, so the
            // first path that completes sets it: 2 for message 1, 1 for message 2.
            int savedMode = PrefsUtil.getInt(CoolerFragment.this.activity, "cool_mode", 0);
            switch (message.what) {
                default: {
                    super.handleMessage(message);
                    return;
                }
                case 1: {
                    if (savedMode == 0) {
                        PrefsUtil.putInt(CoolerFragment.this.activity, "cool_mode", 2);
                    }
                    if (CoolerFragment.this.appList.size() > 0 && AppScanner.isDue(CoolerFragment.this.activity, "battery_cool_time", 1)) {
                        CoolerFragment.this.appListLayout.setAlpha(0.0f);
                        // The list is made visible at zero alpha before AppScanner.animateSwap
                        // gets it and the scanning layout.
                        CoolerFragment.this.appListLayout.setVisibility(0);
                        AppScanner.animateSwap(CoolerFragment.this.appListLayout, CoolerFragment.this.scanningLayout, null);
                        System.out.println(CoolerFragment.this.appList.size());
                        CoolerFragment.this.appAdapter.setItems(CoolerFragment.this.appList);
                        CoolerFragment.this.appAdapter.notifyDataSetChanged();
                        super.handleMessage(message);
                        return;
                    }
                    fragment = new CardFragment();
                    bundle = new Bundle();
                    bundle.putString("cooler", "Cooler");
                    fragment.setArguments(bundle);
                    CoolerFragment.showFragment(CoolerFragment.this, fragment);
                    super.handleMessage(message);
                    return;
                }
                case 2: {
                    if (savedMode == 0) {
                        PrefsUtil.putInt(CoolerFragment.this.activity, "cool_mode", 1);
                    }
                    if (CoolerFragment.this.sortedAppList.size() > 0 && AppScanner.isDue(CoolerFragment.this.activity, "battery_cool_time", 1)) {
                        // Sorts by size, largest first. For sizes 5 and 9, compare(5, 9) returns
                        // 1, so the size-9 entry ends up first; equal sizes return 0.
                        Collections.sort(CoolerFragment.this.sortedAppList, new Comparator<AppInfo2>(){

                            @Override
                            public int compare(AppInfo2 first, AppInfo2 second) {
                                return second.size > first.size ? 1 : (second.size == first.size ? 0 : -1);
                            }

                        });
                        CoolerFragment.this.appListLayout.setAlpha(0.0f);
                        CoolerFragment.this.appListLayout.setVisibility(0);
                        AppScanner.animateSwap(CoolerFragment.this.appListLayout, CoolerFragment.this.scanningLayout, null);
                        CoolerFragment.this.appAdapter.setItems(CoolerFragment.this.sortedAppList);
                        CoolerFragment.this.appAdapter.notifyDataSetChanged();
                        super.handleMessage(message);
                        return;
                    }
                    fragment = new CardFragment();
                    bundle = new Bundle();
                    bundle.putString("cooler", "Cooler");
                    fragment.setArguments(bundle);
                    CoolerFragment.showFragment(CoolerFragment.this, fragment);
                    super.handleMessage(message);
                    return;
                }
            }
        }

    }

}
