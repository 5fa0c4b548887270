/*
 * A launcher widget host view that shows four switches in the order stored for its widget id, with
 * a button that opens SettingSwitchActivity for that widget. An update receiver is registered on
 * attach and unregistered on detach. When an update broadcast carries this widget's id, the switch
 * group is rebuilt from the stored order. The group view's id is set to the widget id, so later
 * rebinds and detaches can find the current group and release its switches.
 */
package com.jallevia.switchwidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.LauncherKKWidgetHostView;

import java.util.List;

public class SwitchWidgetHostView extends LauncherKKWidgetHostView {

    private ViewGroup container;
    /**
     * 0 is also the value a broadcast without the extra reports, so a host with id 0 would match
     * such broadcasts.
     */
    private int widgetId = 0;
    private List<String> labels;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Every host view registers for the same action, so each one ignores broadcasts meant
            // for another widget id.
            int tempId = intent.getIntExtra("WidgetId", 0);
            if (widgetId != tempId) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, "com.xmodel.switchwidget.ACTION_SWITCH_WIDGET_UPDATE")) {
                bindSwitches();
            }
        }
    };

    public SwitchWidgetHostView(Context context, int widgetId) {
        super(context, null);
        this.widgetId = widgetId;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the layout to this view and returns the root. container
        // is therefore this host view itself, and bindSwitches' removeAllViews clears everything
        // inflated here.
        container = (ViewGroup)inflater.inflate(R.layout.switchwidget_groupview, this);
        bindSwitches();
    }

    private void bindSwitches() {
        final Context context = getContext();

        // The order must have at least four labels, or get throws below. Only the first four are
        // shown.
        labels = NotificationListenerUtil.getSwitchOrder(context, widgetId);
        View switchGroupView = View.inflate(context, R.layout.switchwidget_switchgroup, null);
        // Giving the group the widget id lets the lookups in bindSwitches and onDetachedFromWindow
        // find it.
        switchGroupView.setId(widgetId);
        // The host view's context must be an Activity, because of the casts here.
        SwitchWidgetItem item_position_1 = NotificationListenerUtil.createSwitch((Activity) context, labels.get(0));
        SwitchWidgetItem item_position_2 = NotificationListenerUtil.createSwitch((Activity) context, labels.get(1));
        SwitchWidgetItem item_position_3 = NotificationListenerUtil.createSwitch((Activity) context, labels.get(2));
        SwitchWidgetItem item_position_4 = NotificationListenerUtil.createSwitch((Activity) context, labels.get(3));
        SwitchViewImageView positionImage_1 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_1);
        SwitchViewImageView  positionImage_2 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_2);
        SwitchViewImageView  positionImage_3 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_3);
        SwitchViewImageView  positionImage_4 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_4);
        switchGroupView.findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen reads this extra and returns early without it.
                Intent intent = new Intent(context, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", widgetId);
                context.startActivity(intent);
            }
        });
        // The new items are bound before the old group's items are released. The old group is then
        // found by widget id while it is still attached, so its four switches are released before
        // it is removed.
        positionImage_1.bind(item_position_1);
        positionImage_2.bind(item_position_2);
        positionImage_3.bind(item_position_3);
        positionImage_4.bind(item_position_4);


        View oldGroupView = container.findViewById(widgetId);
        if (oldGroupView != null) {
            ((SwitchViewImageView)oldGroupView.findViewById(R.id.position_1)).release();
            ((SwitchViewImageView)oldGroupView.findViewById(R.id.position_2)).release();
            ((SwitchViewImageView)oldGroupView.findViewById(R.id.position_3)).release();
            ((SwitchViewImageView)oldGroupView.findViewById(R.id.position_4)).release();
        }
        container.removeAllViews();
        container.addView(switchGroupView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // The same receiver object is kept, so each attach registers it again, and each detach
        // removes it.
        context.registerReceiver(updateReceiver, new IntentFilter("com.xmodel.switchwidget.ACTION_SWITCH_WIDGET_UPDATE"));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final Context context = getContext();
        // This relies on bindSwitches having added the group, which the constructor does, so the
        // group's four switches can be found and released.
        View switchGroupView = findViewById(widgetId);

        SwitchViewImageView positionImage_1 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_1);
        SwitchViewImageView  positionImage_2 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_2);
        SwitchViewImageView  positionImage_3 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_3);
        SwitchViewImageView  positionImage_4 = (SwitchViewImageView)switchGroupView.findViewById(R.id.position_4);
        positionImage_1.release();
        positionImage_2.release();
        positionImage_3.release();
        positionImage_4.release();

        // The field is kept so the receiver can be registered again on the next attach;
        // errors are ignored.
        if (updateReceiver != null) {
            try {
                context.unregisterReceiver(updateReceiver);
            } catch (Exception ignore) {
                // ignore
            }
        }

    }

}
