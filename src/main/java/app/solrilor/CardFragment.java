/*
 * Shows the result card after a clean or a cool-down, with a list of further actions below it.
 * With a "Clean" argument it scales the cleaned-app count by battery level into extended minutes.
 * Those minutes are added to the stored extra clean time, and the refresh that BatteryHomeFragment
 * listens for is broadcast. When the scaled count is zero, it shows the estimated time left
 * instead. List clicks open sub-screens the same way the home fragment does, keeping
 * BatteryActivity's title stack and the TitleListener in step.
 */
package app.solrilor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.util.AppScanner;
import com.model.x.launcher.R;

public class CardFragment extends Fragment implements CardAdapter.CardListener {

    private RecyclerView cardList;
    private CardAdapter adapter;
    private TextView titleView;
    private AppCompatActivity activity;
    private BatteryHomeFragment.TitleListener listener;


    @Override
    public void onItemClick(View view, int position) {
        // List positions: 0 deep saver, 1 an unsupported notice, 2 the battery usage screen, 3 the
        // mode list.
        if (position == 0) {
            Fragment deepSaver = new DeepSaverFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Sub-screens are added under the tag "card_content" and placed on the back stack so
            // Back returns to the card.
            transaction.replace(R.id.fragment_container, deepSaver, "card_content");
            transaction.addToBackStack(null);
            transaction.commit();
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.card_advanced_saving);
            if (listener != null)
                listener.onTitleChanged(activity.getString(R.string.card_advanced_saving));
        } else if (position == 1) {
            Toast.makeText(getActivity(), "No Support", Toast.LENGTH_SHORT).show();
        } else if (position == 2) {
            try {
                // On one specific brand and model the vendor's power manager screen is opened
                // instead of the system usage summary.
                if (TextUtils.equals("HONOR",Build.BRAND)&&TextUtils.equals("BLN-AL10",Build.MODEL)){
                    Utils.PrefsUtil.startComponent(activity,new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"), null);
                }else {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 2; onActivityResult below only passes the result on to the
                    // superclass.
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 3) {
            Fragment modeFragment = new ModeListFragment();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, modeFragment, "card_content");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.mode_fragment_title);
            if (listener != null)
                listener.onTitleChanged(activity.getString(R.string.mode_fragment_title));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (activity instanceof BatteryHomeFragment.TitleListener) {
            listener = (BatteryHomeFragment.TitleListener) activity;
        }
        View view = inflater.inflate(R.layout.card_layout, container, false);
        Bundle bundle = getArguments();
        titleView = (TextView) view.findViewById(R.id.cooler_card_title);
        if (bundle != null) {
            // "Clean" holds the count CleanAppFragment computed, which is 0 when nothing was
            // cleaned.
            if (bundle.containsKey("Clean")) {
                int cleanTime = bundle.getInt("Clean");
                int battery_level = Utils.PrefsUtil.getInt(activity, "battery_level", 0);
                long lifetime = 15;
                // At 0% or 1% the count is forced to 1, so the extended-time text shows even when
                // nothing was cleaned.
                if (battery_level >= 0 && battery_level <= 1) {
                    cleanTime = 1;
                } else if (battery_level <= 5 && battery_level > 1) {
                    // From 2% to 5% the count is capped at 4.
                    if (cleanTime >= 4)
                        cleanTime = 4;
                } else if (battery_level <= 5 || battery_level > 10) {
                    long battery_lifetime = Utils.PrefsUtil.getLong(activity, "battery_lifetime", 15);
                    // Example: count 4 with a lifetime of 15 gives 15 / 4 = 3, which is at least
                    // 1, so 4 * 15 / 4 = 15. A lifetime below 4 leaves the count unchanged.
                    if (battery_lifetime / 4 >= 1)
                        cleanTime = (int) (cleanTime * battery_lifetime / 4);
                    else
                        cleanTime = 1 * cleanTime;
                }
                if (cleanTime != 0) {
                    // The text shows twice the value that is stored; the 15 above is shown as 30
                    // minutes.
                    titleView.setText(activity.getResources().getString(R.string.standy_extended) + " " + cleanTime * 2 + " " + activity.getResources().getString(R.string.minutes));
                    int last_clean_lifetime = Utils.PrefsUtil.getInt(activity, "add_clean_lifetime", 0);
                    // Added to the extra time left by earlier cleans, which updateCleanLifetime
                    // later wears down as new apps run.
                    int totalCleanLifetime = cleanTime + last_clean_lifetime;
                    // Records now under the key that updateCleanLifetime checks through
                    // AppScanner.isDue.
                    AppScanner.updateTime(activity, "clean_time");
                    Utils.PrefsUtil.putInt(activity, "add_clean_lifetime", totalCleanLifetime);
                    Intent intent = new Intent();
                    intent.setAction("com.calvetec.fragment.mObservedReceiver");
                    // Limiting the broadcast to this package means only this app's receivers, such
                    // as the home screen's RefreshReceiver, get it.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                } else {
                    // Same estimate as the home screen, in minutes, but hours are not zero-padded.
                    // Example: 8% with the default 9 and no extra time gives 72 minutes, shown as
                    // 1 hour 12 minutes.
                    long battery_life_time = Utils.PrefsUtil.getLong(activity, "battery_lifetime", battery_level <= 10 ? 9 : lifetime);
                    int add_clean_lifetime = Utils.PrefsUtil.getInt(activity, "add_clean_lifetime", 0);
                    int add_advanced_time = Utils.PrefsUtil.getInt(activity, "add_advanced_time", 0);
                    float life = battery_life_time * battery_level;
                    life += add_clean_lifetime + add_advanced_time;
                    int hour = (int) (life / 60);
                    int min = (int) (life % 60);
                    StringBuilder tv = new StringBuilder(activity.getResources().getString(R.string.time_left) + " ");
                    tv.append(String.valueOf(hour) + " " + activity.getResources().getString(R.string.hour) + " ").append(String.valueOf(min) + " " + activity.getResources().getString(R.string.minute));
                    titleView.setText(tv.toString());
                }
            } else if (bundle.containsKey("cooler")) {
                titleView.setText(activity.getResources().getString(R.string.temp_normal));
            }
        }
        cardList = (RecyclerView) view.findViewById(R.id.card);
        cardList.setLayoutManager(new LinearLayoutManager(activity));
        cardList.setNestedScrollingEnabled(false);
        adapter = new CardAdapter(activity);
        adapter.setListener(this);
        cardList.setItemAnimator(new DefaultItemAnimator());
        cardList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
