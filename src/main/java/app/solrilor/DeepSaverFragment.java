/*
 * Lets the user pick listed apps, opens the system app-details page for each picked app, and then
 * fades in a completion view. The app list shown in the RecyclerView reaches AppAdapter only
 * through UpdateHandler. AppAdapter reports check changes to onSelectionChanged, which keeps
 * selectedByPosition and the extraMinutes total in step. launchAppSettings turns the selection
 * into settings requests with code 2, and onActivityResult adds the minutes to preferences once.
 * Touches on the list drive a collapsible header: onTouch resizes the icon, title and padding with
 * the finger, and on release RestoreAnimation or CollapseAnimation finish the resize in ten 5 ms
 * frames, all sharing the iconCurrent*, titleCurrentSize, dragDistance and lastDrag fields.
 */
package app.solrilor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppAdapter;
import app.model.AppInfo2;

import com.calvetec.util.AppScanner;
import com.example.search.view.DividerDecoration;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.calvetec.view.CirCleView;
import com.model.x.launcher.R;

import Utils.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for the back and extra-time views, touch listener for the app list and
 * selection callback for AppAdapter, so every UI event lands on this one instance and its shared
 * fields.
 */
public class DeepSaverFragment
extends Fragment
implements View.OnTouchListener,
View.OnClickListener,
AppAdapter.AppCheckCallback {
    Activity activity;
    private TextView backHomeButton;
    private TextView bottomText;
    CirCleView circleView;
    private FrameLayout completeView;
    TextView extendTimeText;
    private ImageView pcIcon;
    private RecyclerView appList;
    private AppAdapter appAdapter;
    private LinearLayoutManager layoutManager;
    private float density;
    private int paddingPx = 0;
    /**
     * Drag state for onTouch: touchStartY is the Y of the last ACTION_DOWN, dragDistance the
     * furthest upward travel (set to iconHeight once fully collapsed), and lastDrag the furthest
     * downward travel, so each branch resizes only while the finger keeps moving the same way.
     */
    private float touchStartY = 0.0f;
    private float dragDistance = 0.0f;
    private float lastDrag = 0.0f;
    /**
     * Full icon size and title size in pixels, measured once in onCreateView; every resize is a
     * fraction of these.
     */
    private float iconHeight = 0.0f;
    private float iconWidth = 0.0f;
    private float titleTextSize = 0.0f;
    private boolean restoreOnRelease = false;
    private boolean collapseOnRelease = false;
    int extraMinutes = 0;
    int batteryLevel = 0;
    /**
     * Minutes each list position adds; onSelectionChanged changes the total only for positions
     * present in this map.
     */
    Map<Integer, Integer> minutesByItem = new HashMap();
    private float shrinkWidth = 0.0f;
    private float shrinkHeight = 0.0f;
    /**
     * Header size at the moment of release; the animations interpolate from these, which stay
     * fixed until their last frame.
     */
    private float iconCurrentWidth = 0.0f;
    private float iconCurrentHeight = 0.0f;
    private float titleCurrentSize = 0.0f;
    private int paddingCurrent = 0;
    /**
     * Frame counters for the release animations; both run steps 1 to 10 and stop once the step
     * passes 10.
     */
    private int animationSteps = 10;
    private int restoreStep = 0;
    private float collapseSteps = 10.0f;
    private float collapseStep = 0.0f;
    private LinearLayout.LayoutParams iconLayoutParams;
    private LinearLayout.LayoutParams titleLayoutParams;
    TextView topTitle;
    private LinearLayout topContentLayout;
    UpdateHandler updateHandler;
    ProgressTicker tickerTask;
    private FrameLayout advancedContent;
    private LinearLayout completeIcon;
    /**
     * Set when settings pages are launched and cleared by the first matching result, so the
     * minutes are stored once even when several pages were started.
     */
    private boolean awaitingSettings = false;
    List<AppInfo2> apps = new ArrayList<AppInfo2>();
    private List<AppInfo2> selectedApps = new ArrayList<AppInfo2>();
    private List<AppInfo2> unselectedApps = new ArrayList<AppInfo2>();
    /**
     * Check state by list position; a position missing from this map counts as neither selected
     * nor unselected in launchAppSettings.
     */
    Map<Integer, Boolean> selectedByPosition = new HashMap();
    int tickCount = 0;

    /**
     * Draws one header frame by changing the icon's and title's own LayoutParams objects and
     * reapplying them; gravity 49 is TOP|CENTER_HORIZONTAL and 1 is CENTER_HORIZONTAL. The text
     * size arrives in pixels and is divided by scaledDensity because setTextSize(float) takes sp,
     * so 48 px at density 3 becomes 16 sp. The same margin serves as the icon's top margin and the
     * title's bottom margin.
     */
    private void applyIconLayout(float width, float height, float textSize, int margin) {
        LinearLayout.LayoutParams layoutParams = this.iconLayoutParams;
        layoutParams.width = (int)width;
        layoutParams.height = (int)height;
        layoutParams.gravity = 49;
        layoutParams.topMargin = margin;
        this.pcIcon.setLayoutParams(layoutParams);
        layoutParams = this.titleLayoutParams;
        layoutParams.gravity = 1;
        layoutParams.bottomMargin = margin;
        this.topTitle.setLayoutParams(layoutParams);
        this.topTitle.setTextSize(textSize / this.density);
    }

    /**
     * Splits the list into selected and explicitly unselected apps, then opens the system
     * app-details page for each selected package with request code 2; with nothing selected it
     * only shows a toast.
     */
    static void launchAppSettings(DeepSaverFragment deepSaverFragment) {
        deepSaverFragment.selectedApps.clear();
        deepSaverFragment.unselectedApps.clear();
        for (int i = 0; i < deepSaverFragment.apps.size(); ++i) {
            // Only positions with a true entry count as selected.
            if (!(deepSaverFragment.selectedByPosition.containsKey(i) && deepSaverFragment.selectedByPosition.get(i).booleanValue())) continue;
            deepSaverFragment.selectedApps.add(deepSaverFragment.apps.get(i));
        }
        for (int i = 0; i < deepSaverFragment.apps.size(); ++i) {
            // Positions with a false entry are unselected; positions never put into the map are
            // skipped by both loops.
            if (!deepSaverFragment.selectedByPosition.containsKey(i) || deepSaverFragment.selectedByPosition.get(i).booleanValue()) continue;
            deepSaverFragment.unselectedApps.add(deepSaverFragment.apps.get(i));
        }
        if (deepSaverFragment.selectedApps.size() <= 0) {
            ToastCompat.makeToast(deepSaverFragment.activity, deepSaverFragment.getResources().getString(R.string.choose_non), 0).show();
            return;
        }
        try {
            // Set before launching so onActivityResult accepts the first code-2 result.
            deepSaverFragment.awaitingSettings = true;
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The same Intent object is reused, with only its data URI changed for each package.
            for (int i = 0; i < deepSaverFragment.selectedApps.size(); ++i) {
                intent.setData(Uri.fromParts("package", deepSaverFragment.selectedApps.get(i).packageName, null));
                deepSaverFragment.startActivityForResult(intent, 2);
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onSelectionChanged(View view, int position, boolean checked) {
        int current;
        if (this.selectedByPosition.containsKey(position)) {
            this.selectedByPosition.put(position, checked);
        }
        if (this.minutesByItem.containsKey(position)) {
            current = this.extraMinutes;
            this.extraMinutes = checked ? current + this.minutesByItem.get(position).intValue() : current - this.minutesByItem.get(position).intValue();
        }
        this.extendTimeText.setText(this.activity.getResources().getString(R.string.add_time) + this.extraMinutes + this.activity.getResources().getString(R.string.time));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 shows a full-width bottom dialog (width -1 is MATCH_PARENT, gravity 80 is BOTTOM)
        // whose two buttons get EnableListener and CancelListener, each holding the dialog.
        if (requestCode == 1) {
            Dialog dialog = new Dialog(this.activity, R.style.mydialog);
            View view = View.inflate(this.activity, R.layout.not_enabled_assist_dialog, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = -1;
            layoutParams.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.assist_feature_dialog_height);
            layoutParams.gravity = 80;
            window.setAttributes(layoutParams);
            dialog.show();
            FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.enable_now);
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.cancel);
            frameLayout.setOnClickListener(new EnableListener(this, dialog));
            relativeLayout.setOnClickListener(new CancelListener(this, dialog));
        } else if (requestCode == 2 && this.awaitingSettings) {
            this.awaitingSettings = false;
            this.advancedContent.setVisibility(8);
            this.completeView.setVisibility(0);
            // Adds this session's minutes to the stored total, e.g. 30 stored plus 15 gives 45,
            // and writes it back even when the total is zero.
            int totalMinutes = PrefsUtil.getInt(this.activity, "add_advanced_time", 0) + this.extraMinutes;
            if (totalMinutes != 0) {
                AppScanner.updateTime(this.activity, "advanced_time");
            }
            PrefsUtil.putInt(this.activity, "add_advanced_time", totalMinutes);
            // Both views start fully transparent before the icon fades in over 800 ms.
            this.completeIcon.setAlpha(0.0f);
            this.circleView.setAlpha(0.0f);
            LinearLayout linearLayout = this.completeIcon;
            ObjectAnimator iconAnim = ObjectAnimator.ofFloat(linearLayout, ViewAnimator.ALPHA, new float[]{linearLayout.getAlpha(), 1.0f});
            iconAnim.setDuration(800L);
            iconAnim.start();
            iconAnim.addListener(new CompleteAnimationListener(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.extended_time) {
            Dialog dialog = new Dialog(this.activity, R.style.mydialog);
            View view2 = View.inflate(this.activity, R.layout.enable_assist_dialog, null);
            dialog.setContentView(view2);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = -1;
            layoutParams.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.assist_feature_dialog_height);
            layoutParams.gravity = 80;
            window.setAttributes(layoutParams);
            dialog.show();
            FrameLayout frameLayout = (FrameLayout)view2.findViewById(R.id.enable_now);
            RelativeLayout relativeLayout = (RelativeLayout)view2.findViewById(R.id.cancel);
            frameLayout.setOnClickListener(new ExtendEnableListener(this, dialog));
            relativeLayout.setOnClickListener(new ExtendCancelListener(this, dialog));
        } else if (view.getId() == R.id.back_home) {
            this.activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (AppCompatActivity)this.getActivity();
        View view = layoutInflater.inflate(R.layout.advanced_saving_layout, viewGroup, false);
        this.advancedContent = (FrameLayout)view.findViewById(R.id.advanced_content);
        this.completeView = (FrameLayout)view.findViewById(R.id.complete);
        this.backHomeButton = (TextView)view.findViewById(R.id.back_home);
        this.backHomeButton.setOnClickListener(this);
        this.completeIcon = (LinearLayout)view.findViewById(R.id.complete_icon);
        this.circleView = (CirCleView)view.findViewById(R.id.circle);
        this.topContentLayout = (LinearLayout)view.findViewById(R.id.ll_scale_top_content);
        this.topTitle = (TextView)view.findViewById(R.id.tv_top_titile);
        this.bottomText = (TextView)view.findViewById(R.id.tv_bottom);
        // Shows a count of 0 until UpdateHandler writes the real app count.
        this.bottomText.setText("0" + this.activity.getResources().getString(R.string.advanced_app_size));
        // Title size is taken in pixels from the paint, the unit applyIconLayout expects.
        this.titleTextSize = this.topTitle.getPaint().getTextSize();
        this.pcIcon = (ImageView)view.findViewById(R.id.iv_top_pc);
        this.appList = (RecyclerView)view.findViewById(R.id.background_app);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.appList.setLayoutManager(this.layoutManager);
        this.appList.addItemDecoration(new DividerDecoration(452984831));
        this.appList.setOnTouchListener(this);
        this.appList.setItemAnimator(new DefaultItemAnimator());
        this.appAdapter = new AppAdapter(this.activity);
        this.appAdapter.setListener(this);
        this.appList.setAdapter(this.appAdapter);
        this.extendTimeText = (TextView)view.findViewById(R.id.extended_time);
        this.extendTimeText.setOnClickListener(this);
        // The stored value is a long cast to int; 15 is used when nothing is stored.
        this.extraMinutes = (int)PrefsUtil.getLong(this.activity, "battery_lifetime", 15L);
        this.batteryLevel = PrefsUtil.getInt(this.activity, "battery_level", 0);
        this.iconLayoutParams = (LinearLayout.LayoutParams)this.pcIcon.getLayoutParams();
        this.titleLayoutParams = (LinearLayout.LayoutParams)this.topTitle.getLayoutParams();
        // scaledDensity rather than density, so the division in applyIconLayout yields sp.
        this.density = this.getResources().getDisplayMetrics().scaledDensity;
        this.updateHandler = new UpdateHandler();
        this.tickerTask = new ProgressTicker();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.pcIcon.measure(widthSpec, heightSpec);
        this.iconHeight = this.pcIcon.getMeasuredHeight();
        this.iconWidth = this.pcIcon.getMeasuredWidth();
        this.topContentLayout.measure(widthSpec, heightSpec);
        this.topContentLayout.getMeasuredHeight();
        // Each new view starts with an empty selection map.
        this.selectedByPosition.clear();
        this.paddingPx = (int)this.getResources().getDimension(R.dimen.advanced_saving_padding);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Starts a new background thread running ResumeTask on every resume, before the superclass
        // call.
        new Thread(new ResumeTask(this)).start();
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float delta;
        float size;
        float remaining;
        float remainingHeight;
        // the header only resizes while the list is at its first item
        if (this.layoutManager.findFirstVisibleItemPosition() != 0) return false;
        switch (motionEvent.getAction()) {
            default: {
                return true;
            }
            case 0: {
                this.touchStartY = motionEvent.getY();
                return true;
            }
            case 1: {
                // A last move downward restores full size and a last move upward collapses to
                // zero; the step counter restarts at 1 before the first frame is posted to the
                // icon's message queue.
                if (this.restoreOnRelease && this.titleCurrentSize <= this.titleTextSize) {
                    this.restoreStep = 1;
                    this.pcIcon.post(new RestoreAnimation());
                    return false;
                }
                if (this.collapseOnRelease && this.titleCurrentSize >= 0.0f) {
                    this.collapseStep = 1.0f;
                    this.pcIcon.post(new CollapseAnimation());
                    return false;
                }
                return true;
            }
            case 2: 
        }
        if (motionEvent.getY() < this.touchStartY) {
            // dragging up shrinks the header
            this.restoreOnRelease = false;
            this.collapseOnRelease = true;
            // Upward travel; dragDistance starts at the first value and then only grows, so moving
            // back down a little fails the check below and nothing is resized.
            delta = this.touchStartY - motionEvent.getY();
            if (this.dragDistance == 0.0f) {
                this.dragDistance = delta;
            }
            if (delta > 0.0f && this.dragDistance <= delta) {
                this.dragDistance = delta;
                // Width and height both shrink by the travel: with a 100 by 80 icon and 30 px of
                // travel the icon becomes 70 by 50, and the title size and padding scale by 50/80.
                size = this.iconWidth;
                remaining = size - delta;
                if (remaining > 0.0f && remaining < size) {
                    this.shrinkWidth = (int)remaining;
                    this.iconCurrentWidth = this.shrinkWidth * size / size;
                }
                size = this.iconHeight;
                remaining = size - delta;
                if (remaining > 0.0f && remaining < size) {
                    this.shrinkHeight = (int)remaining;
                    this.iconCurrentHeight = size * this.shrinkHeight / size;
                    this.paddingCurrent = (int)((float)this.paddingPx * this.shrinkHeight / size);
                    this.titleCurrentSize = this.titleTextSize * this.shrinkHeight / size;
                    this.applyIconLayout(this.iconCurrentWidth, this.iconCurrentHeight, this.titleCurrentSize, this.paddingCurrent);
                }
                // While both remaining sizes stay in range the event is consumed, and lastDrag
                // becomes the current height, so a later downward drag grows the header only once
                // its travel exceeds that height.
                remaining = this.iconWidth - delta;
                if (!(remaining < 0.0f) && !(remaining >= this.iconWidth)) {
                    remainingHeight = this.iconHeight - delta;
                    if (!(remainingHeight <= 0.0f) && !(remainingHeight >= this.iconHeight)) {
                        this.lastDrag = this.iconHeight - this.dragDistance;
                        return true;
                    }
                }
                // Travel has reached the full width or height, so the header snaps to zero size
                // and the list is left to scroll.
                this.iconCurrentWidth = 0.0f;
                this.iconCurrentHeight = 0.0f;
                this.paddingCurrent = 0;
                this.titleCurrentSize = 0.0f;
                this.applyIconLayout(0.0f, 0.0f, 0.0f, 0);
                return false;
            }
            // When no resize happened, scrolling is allowed only once the header is fully
            // collapsed, with dragDistance at iconHeight as CollapseAnimation leaves it.
            if (this.dragDistance >= this.iconHeight) return false;
        } else {
            // dragging down grows the header back
            this.restoreOnRelease = true;
            this.collapseOnRelease = false;
            // Downward travel; lastDrag only grows, so resizing happens only while the finger
            // moves past its furthest point.
            delta = motionEvent.getY() - this.touchStartY;
            if (this.lastDrag == 0.0f) {
                this.lastDrag = delta;
            }
            if (this.lastDrag > 0.0f && this.lastDrag < delta) {
                this.lastDrag = delta;
                // Growing uses the travel itself as the new size: 40 px of travel on an 80 px tall
                // icon gives a height of 40 and half the title size and padding.
                size = this.iconWidth;
                remaining = size - delta;
                if (remaining > 0.0f && remaining < size) {
                    this.iconCurrentWidth = size * delta / size;
                }
                size = this.iconHeight;
                remaining = size - delta;
                if (remaining > 0.0f && remaining < size) {
                    this.iconCurrentHeight = size * delta / size;
                    this.paddingCurrent = (int)((float)this.paddingPx * delta / size);
                    this.titleCurrentSize = this.titleTextSize * delta / size;
                    this.applyIconLayout(this.iconCurrentWidth, this.iconCurrentHeight, this.titleCurrentSize, this.paddingCurrent);
                }
                remaining = this.iconWidth - delta;
                remainingHeight = this.iconHeight - delta;
                // Once the travel leaves the icon's range, the header snaps to full size with the
                // padding from resources.
                if (remaining < 0.0f || remaining >= this.iconWidth || remainingHeight <= 0.0f || remainingHeight >= this.iconHeight) {
                    this.iconCurrentWidth = this.iconWidth;
                    this.iconCurrentHeight = this.iconHeight;
                    this.paddingCurrent = (int)this.getResources().getDimension(R.dimen.advanced_saving_padding);
                    this.titleCurrentSize = this.titleTextSize;
                    this.applyIconLayout(this.iconCurrentWidth, this.iconCurrentHeight, this.titleCurrentSize, this.paddingCurrent);
                }
                // Keeps dragDistance tied to the shown height, so a following upward drag must
                // first travel the amount already hidden before it shrinks again.
                this.dragDistance = this.iconHeight - delta;
            }
        }
        return true;
    }

    /**
     * Advances circleView one step on each pass of the UI message queue for 51 steps (tickCount 0
     * to 50), then resets the view and the counter and starts again after a one-second pause,
     * reposting itself on every run.
     */
    class ProgressTicker implements Runnable {
        @Override
        public void run() {
            if (DeepSaverFragment.this.tickCount < 51) {
                DeepSaverFragment.this.circleView.advance();
                DeepSaverFragment.this.circleView.post(DeepSaverFragment.this.tickerTask);
                ++DeepSaverFragment.this.tickCount;
            } else {
                DeepSaverFragment.this.tickCount = 0;
                DeepSaverFragment.this.circleView.reset();
                DeepSaverFragment.this.circleView.postDelayed(DeepSaverFragment.this.tickerTask, 1000L);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor in onCreateView, so it is bound to that
     * thread's Looper and its messages run where views may be changed. It acts only on message
     * code 1: with an empty app list it zeroes the extra minutes and changes the title, then
     * refreshes both labels and gives the adapter the current list.
     */
    class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if (DeepSaverFragment.this.apps.size() <= 0) {
                    DeepSaverFragment.this.extraMinutes = 0;
                    DeepSaverFragment.this.topTitle.setText(DeepSaverFragment.this.activity.getResources().getString(R.string.battery_alert_normal));
                }
                DeepSaverFragment.this.extendTimeText.setText(DeepSaverFragment.this.activity.getResources().getString(R.string.add_time) + " " + DeepSaverFragment.this.extraMinutes + " " + DeepSaverFragment.this.activity.getResources().getString(R.string.time));
                DeepSaverFragment.this.bottomText.setText(DeepSaverFragment.this.apps.size() + DeepSaverFragment.this.activity.getResources().getString(R.string.advanced_app_size));
                DeepSaverFragment.this.appAdapter.setApps(DeepSaverFragment.this.apps);
                DeepSaverFragment.this.appAdapter.notifyDataSetChanged();
            }
            super.handleMessage(message);
        }
    }

    /**
     * Each frame draws the released size reduced by collapseStep tenths, so a released height of
     * 50 draws 35 at step 3 and 0 at step 10, and a fresh instance is posted 5 ms later. Once the
     * step passes 10 it stores zero sizes and sets dragDistance to iconHeight, so onTouch passes
     * later upward drags to the list, and it clears lastDrag.
     */
    class CollapseAnimation implements Runnable {
        @Override
        public void run() {
            if (DeepSaverFragment.this.collapseStep <= 0.0f || DeepSaverFragment.this.collapseStep > 10.0f) {
                DeepSaverFragment.this.iconCurrentWidth = 0.0f;
                DeepSaverFragment.this.iconCurrentHeight = 0.0f;
                DeepSaverFragment.this.paddingCurrent = 0;
                DeepSaverFragment.this.titleCurrentSize = 0.0f;
                DeepSaverFragment.this.dragDistance = DeepSaverFragment.this.iconHeight;
                DeepSaverFragment.this.lastDrag = 0.0f;
            } else {
                DeepSaverFragment.this.applyIconLayout(DeepSaverFragment.this.iconCurrentWidth - DeepSaverFragment.this.collapseStep * DeepSaverFragment.this.iconCurrentWidth / DeepSaverFragment.this.collapseSteps, DeepSaverFragment.this.iconCurrentHeight - DeepSaverFragment.this.collapseStep * DeepSaverFragment.this.iconCurrentHeight / DeepSaverFragment.this.collapseSteps, DeepSaverFragment.this.titleCurrentSize - DeepSaverFragment.this.collapseStep * DeepSaverFragment.this.titleCurrentSize / DeepSaverFragment.this.collapseSteps, (int)((float)DeepSaverFragment.this.paddingCurrent - DeepSaverFragment.this.collapseStep * (float)DeepSaverFragment.this.paddingCurrent / DeepSaverFragment.this.collapseSteps));
                DeepSaverFragment.this.pcIcon.postDelayed(new CollapseAnimation(), 5L);
                DeepSaverFragment.this.collapseStep = DeepSaverFragment.this.collapseStep + 1.0f;
            }
        }
    }

    /**
     * Each frame moves restoreStep tenths of the way from the released size to full size, so a
     * released height of 40 growing toward 80 draws 52 at step 3 and 80 at step 10. The padding
     * term uses integer division, e.g. growing from 10 toward 24, step 3 gives 10 + 14*3/10 = 14.
     * After step 10 it records the full sizes, sets lastDrag to iconHeight and dragDistance to 0,
     * so the next upward drag shrinks from the top.
     */
    class RestoreAnimation implements Runnable {
        @Override
        public void run() {
            if (DeepSaverFragment.this.restoreStep <= 10 && DeepSaverFragment.this.restoreStep > 0) {
                DeepSaverFragment.this.applyIconLayout(DeepSaverFragment.this.iconCurrentWidth + (float)DeepSaverFragment.this.restoreStep * (DeepSaverFragment.this.iconWidth - DeepSaverFragment.this.iconCurrentWidth) / (float)DeepSaverFragment.this.animationSteps, DeepSaverFragment.this.iconCurrentHeight + (float)DeepSaverFragment.this.restoreStep * (DeepSaverFragment.this.iconHeight - DeepSaverFragment.this.iconCurrentHeight) / (float)DeepSaverFragment.this.animationSteps, DeepSaverFragment.this.titleCurrentSize + (float)DeepSaverFragment.this.restoreStep * (DeepSaverFragment.this.titleTextSize - DeepSaverFragment.this.titleCurrentSize) / (float)DeepSaverFragment.this.animationSteps, (DeepSaverFragment.this.paddingPx - DeepSaverFragment.this.paddingCurrent) * DeepSaverFragment.this.restoreStep / DeepSaverFragment.this.animationSteps + DeepSaverFragment.this.paddingCurrent);
                DeepSaverFragment.this.pcIcon.postDelayed(new RestoreAnimation(), 5L);
                DeepSaverFragment.this.restoreStep = DeepSaverFragment.this.restoreStep + 1;
            } else {
                DeepSaverFragment.this.iconCurrentWidth = DeepSaverFragment.this.iconWidth;
                DeepSaverFragment.this.iconCurrentHeight = DeepSaverFragment.this.iconHeight;
                DeepSaverFragment.this.paddingCurrent = (int)DeepSaverFragment.this.getResources().getDimension(R.dimen.advanced_saving_padding);
                DeepSaverFragment.this.titleCurrentSize = DeepSaverFragment.this.titleTextSize;
                DeepSaverFragment.this.lastDrag = DeepSaverFragment.this.iconHeight;
                DeepSaverFragment.this.dragDistance = 0.0f;
            }
        }
    }

}
