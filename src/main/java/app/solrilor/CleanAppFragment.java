/*
 * Runs the cleaning screen: a progress ring that counts to 100 every 40 ms while app icons are
 * listed and removed in batches of five. On creation it starts the ring and an AppListLoader
 * thread, which fills apps and sends message 1. The handler runs a clean only when the app count
 * differs from the last stored one and the time check allows it. A worker then calls
 * AppScanner.coolApps, recounts the packages and sets ready. From then on, the ring's runnable
 * schedules message 2 batch removals. At 100 the screen is replaced by a CardFragment carrying the
 * cleaned count.
 */
package app.solrilor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CleanAdapter;
import app.model.AppInfo2;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.util.AppScanner;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.calvetec.view.CirCleProgressView;
import com.model.x.launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CleanAppFragment extends Fragment {

    /**
     * Package-visible so AppListLoader can read the activity, fill apps and send to handler.
     */
    AppCompatActivity activity;
    List<AppInfo2> apps = new ArrayList<>();
    CleanHandler handler;
    private RecyclerView appList;
    private CleanAdapter adapter;
    private CirCleProgressView progressView;
    private BatteryHomeFragment.TitleListener titleListener;
    private int progress = 0;
    private boolean scanning = false;
    private int cleanedCount = 0;
    private int step = 1;
    private int stepSize = 0;
    private int stepBase = 0;
    /**
     * Volatile because the clean worker writes it while the ring's runnable reads it on the main
     * thread.
     */
    private volatile boolean ready = false;

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick only proceeds while scanning; onStop and the finish at 100 clear it, so a
            // tick already posted stops there.
            if (progress >= 0 && progress <= 100 && scanning) {
                progress++;
                progressView.setProgress(progress);
                progressView.postDelayed(progressRunnable, 40);
                if (apps.size() > 0) {
                    if (ready) {
                        if (stepSize == 0) {
                            // Plans one removal step per batch of five. Example: 12 apps make 3
                            // steps; if ready is first seen at progress 30, stepBase is 30 and
                            // stepSize (90 - 30) / 3 = 20, so batches go at 50, 70 and 90.
                            int totalStep = apps.size() / 5;
                            if (apps.size() % 5 != 0) {
                                totalStep++;
                            }
                            stepBase = progress;
                            stepSize = (90 - progress) / totalStep;
                        }
                        if (progress == step * stepSize + stepBase) {
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                            step++;
                        }
                    }
                }
                // When nothing was cleaned, ready never becomes true and no batches are removed,
                // but the ring still reaches 100 and shows the card with count 0.
                if (progress == 100) {
                    progress = 0;
                    scanning = false;
                    Fragment cardFragment = new CardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Clean", cleanedCount);
                    cardFragment.setArguments(bundle);
                    // Pops the entry that showed this screen before adding the card, so the card
                    // takes its place in the back stack.
                    activity.getSupportFragmentManager().popBackStack();
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.card_anim, R.anim.fade_anim);
                    transaction.replace(R.id.fragment_container, cardFragment, "card_fragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // The title is replaced without a push; the title pushed on entering this
                    // screen stays on the stack beneath the card.
                    BatteryActivity.currentTitle = activity.getResources().getString(R.string.card_title);
                    if (titleListener != null) {
                        titleListener.onTitleChanged(activity.getResources().getString(R.string.card_title));
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (activity instanceof BatteryHomeFragment.TitleListener)
            titleListener = (BatteryHomeFragment.TitleListener) activity;
        View view = inflater.inflate(R.layout.clean_app_layout, container, false);
        progressView = (CirCleProgressView) view.findViewById(R.id.circle_progress);
        appList = (RecyclerView) view.findViewById(R.id.app);
        appList.setLayoutManager(new GridLayoutManager(activity, 5));
        adapter = new CleanAdapter(activity);
        appList.setAdapter(adapter);
        appList.setItemAnimator(new DefaultItemAnimator());
        // Resets the ring state before the first tick is posted, so a recreated view starts from
        // 0.
        progress = 0;
        scanning = true;
        progressView.reset();
        progressView.postDelayed(progressRunnable, 40);
        // The handler has to exist before the loader thread starts, because the loader sends to
        // it; created here on the main thread, its messages are handled there.
        handler = new CleanHandler();
        Thread thread = new Thread(new AppListLoader(this));
        thread.start();
        return view;
    }

    @Override
    public void onStop() {
        // Clearing scanning makes the next posted tick return without rescheduling.
        scanning = false;
        progress = 0;
        progressView.reset();
        super.onStop();
    }

    public void saveTimestamp(final String key) {
        long timestamp = System.currentTimeMillis();
        // The same pattern shouldScan splits back into date and time fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String scanTime = sdf.format(new Date(timestamp));
        //Store current time
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the timestamp is stored before the clean worker starts.
        settings.edit().putString(key, scanTime).commit();
    }

    class CleanHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A clean only runs when the listed count differs from the count stored after
                    // the previous clean; otherwise a toast says there is nothing to clean.
                    if (apps.size() != Utils.PrefsUtil.getInt(activity, "clean_app_size", 0)) {
                        boolean shouldScan = true;
                        shouldScan = shouldScan(activity, "clean_time");
                        if (shouldScan) {
                            saveTimestamp("clean_time");
                            adapter.setApps(apps);
                            adapter.notifyDataSetChanged();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<String> packages;
                                    AppScanner.coolApps(activity, apps);
                                    // ready starts the batch removal in progressRunnable. It is
                                    // set after the post-clean count is taken.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                        packages = AppScanner.listPackagesSdk24(activity);
                                    else
                                        packages = AppScanner.listPackages(activity);
                                    if (packages != null && packages.size() > 0) {
                                        // Apps before cleaning minus packages listed after.
                                        // Example: 20 before and 14 after give 6; the absolute
                                        // value keeps it non-negative if the list grew.
                                        cleanedCount = Math.abs(apps.size() - packages.size());
                                        Utils.PrefsUtil.putInt(activity, "clean_app_size", packages.size());
                                    }
                                    ready = true;
                                }
                            }).start();
                        } else {
                            ToastCompat.makeToast(activity, activity.getString(R.string.nothing_clean), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastCompat.makeToast(activity, activity.getString(R.string.nothing_clean), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Each batch takes up to five entries from the front, notifying every removal
                    // at position 0.
                    if (apps.size() >= 5) {
                        for (int i = 0; i < 5; i++) {
                            apps.remove(0);
                            adapter.notifyItemRemoved(0);
                        }
                    } else {
                        int size = apps.size();
                        for (int i = 0; i < size; i++) {
                            apps.remove(0);
                            adapter.notifyItemRemoved(0);
                        }
                    }
                    // Rebinds the remaining items after their positions shift.
                    adapter.notifyItemRangeChanged(0, apps.size());
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Decides from the last saved time whether a clean may run now. A different calendar day
         * always allows it. On the same day it is refused only when hour and minute match, so at
         * most one clean runs per clock minute.
         */
        public boolean shouldScan(Context context, String key) {
            boolean shouldUpdate = true;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastDate = sdf.format(new Date(System.currentTimeMillis()));
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            String lastTimeString = settings.getString(key, "2017-01-01 00:00:00");
            try {
                String lastDateDay[] = lastDate.split(" ")[0].split("-");
                String latestDateDay[] = lastTimeString.split(" ")[0].split("-");
                // Compares year, month and day field by field; the first difference returns true
                // at once.
                for (int i = 0; i < lastDateDay.length; i++) {
                    if (Integer.parseInt(lastDateDay[i]) != Integer.parseInt(latestDateDay[i])) {
                        // another day: scan without looking at the time
                        return shouldUpdate;
                    }
                }
                String lastDateTime[] = lastDate.split(" ")[1].split(":");
                String latestDateTime[] = lastTimeString.split(" ")[1].split(":");
                // Example: last saved 10:15:40 and now 10:15:05 refuses; now 10:16:00 allows, and
                // so does 11:15:30.
                if (Integer.parseInt(lastDateTime[0]) == Integer.parseInt(latestDateTime[0]) && Math.abs(Integer.parseInt(lastDateTime[1]) - Integer.parseInt(latestDateTime[1])) < 1)
                    shouldUpdate = false;
            } catch (Exception e) {
                // A stored value that does not parse refuses the clean.
                shouldUpdate = false;
            }
            return shouldUpdate;
        }
    }

}
