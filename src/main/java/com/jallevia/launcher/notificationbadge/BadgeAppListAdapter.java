/*
 * Binds a RecyclerView list of apps whose notification badges the user can switch on or off, and
 * stores the choices as one semicolon-joined string of package names. The constructor loads that
 * string into mSelectedPkgs, each bind reads it through isSelected to set a checkbox, and each
 * checkbox change edits the list and writes the whole string back. The adapter runs in one of two
 * modes fixed at construction: a plain list of every app, or a short list plus a trailing row that
 * opens the full-list screen. Rows that need notification-listener access first check for it and
 * otherwise show a dialog that sends the user to system settings, then shows either a guide
 * activity or a custom toast, as chosen by setGuideAnimManager.
 */
package com.jallevia.launcher.notificationbadge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.LauncherSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context must be an Activity for the permission paths, since it is cast to Activity to start
 * the settings and guide screens.
 */
public class BadgeAppListAdapter extends RecyclerView.Adapter {
    /**
     * True for the full-list screen, where every row is an app; false adds one extra trailing row
     * that links to that screen.
     */
    private boolean isMoreApps;
    Context mContext;
    List<AppInfo> mApps;
    /**
     * In-memory copy of the saved badge packages; it is the source of truth while the adapter
     * lives and is rewritten to settings in full after every toggle.
     */
    private ArrayList<String> mSelectedPkgs = new ArrayList<String>();
    CustomToast mCustomToast;
    /**
     * Picks what follows the permission dialog: true starts the guide activity, false asks
     * mCustomToast to add its guide view.
     */
    boolean mGuideAnimManager;
    public BadgeAppListAdapter(Context context, boolean isMoreApps, List<AppInfo> apps) {
        mContext = context;
        this.isMoreApps = isMoreApps;
        mApps = apps;
        String showBadgeApps = SettingData.getShowBadgeApps(context);
        if (!TextUtils.isEmpty(showBadgeApps)) {
            // String.split drops trailing empty strings, so the saved form "a.b;c.d;" yields
            // exactly two packages, "a.b" and "c.d".
            String[] pkgs = showBadgeApps.split(";");
            for (int i = 0; i < pkgs.length; i++) {
                mSelectedPkgs.add(pkgs[i]);
            }
        }
    }

    /**
     * The Gmail package is not tracked in mSelectedPkgs; its checked state comes from its own
     * unread-Gmail setting, so toggling it here never changes that setting.
     */
    private boolean isSelected(String pkg) {
        if ("com.google.android.gm".equals(pkg)) {
            return SettingData.getNotificationEnableUnreadGmail(mContext);
        } else {
            return mSelectedPkgs != null && !mSelectedPkgs.isEmpty() && mSelectedPkgs.contains(pkg);
        }
    }

    /**
     * In the short-list mode the extra row sits after the apps, so 5 apps give 6 rows and position
     * 5 is the link row.
     */
    @Override
    public int getItemCount() {
        if (isMoreApps) {
            return mApps.size();
        } else {
            return mApps.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        BadgeAppViewHolder holder = (BadgeAppViewHolder) itemHolder;
        CheckBox.OnCheckedChangeListener checkedChangeListener = null;
        // Full-list mode: every position maps to an app and a tap anywhere on the row toggles its
        // checkbox.
        if (isMoreApps) {
            AppInfo info = mApps.get(position);
            // 绑定单击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is made non-clickable in the holder, so the row click is the
                    // only path to a toggle; performClick flips the state and fires the listener
                    // attached at the end of this method.
                    holder.mCheckBox.performClick();
                }
            });
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mToMoreIcon.setVisibility(View.GONE);
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                holder.mAppIcon.setImageBitmap(info.iconBitmap);
            }
            holder.mAppName.setText(info.title);
            // Detaching the listener before setChecked stops a recycled holder's old listener from
            // firing for this row and saving the wrong package's state.
            holder.mCheckBox.setOnCheckedChangeListener(null);
            if (info.componentName != null) {
                holder.mCheckBox.setChecked(isSelected(info.componentName.getPackageName()));
            }
            checkedChangeListener = new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // These stored values are checked by substring, so a stored component such as
                    // "com.x.dialer/.Main" matches the package "com.x.dialer" and also drives the
                    // missed-call or unread-SMS switch.
                    String phoneCom = SettingData.getNotificationDockDefaultPhoneCom(mContext);
                    String smsCom = SettingData.getNotificationDockDefaultMessageCom(mContext);
                    SettingData.getNotificationAppsPkg(mContext, "pref_more_unread_gmail_count_string");
                    if (info.componentName != null) {
                        String pkg = info.componentName.getPackageName();
                        if (isChecked) {
                            // The contains checks keep the list free of duplicates, so a repeated
                            // check or uncheck leaves the saved string unchanged.
                            if (!mSelectedPkgs.contains(pkg)) {
                                mSelectedPkgs.add(pkg);
                            }
                            if (phoneCom.contains(pkg)) {
                                SettingData.setNotificationEnableMissedCall(mContext, true);
                            } else if (smsCom.contains(pkg)) {
                                SettingData.setNotificationEnableUnreadSMS(mContext, true);
                            }
                        } else {
                            if (mSelectedPkgs.contains(pkg)) {
                                mSelectedPkgs.remove(pkg);
                            }
                            if (phoneCom.contains(pkg)) {
                                SettingData.setNotificationEnableMissedCall(mContext, false);
                            } else if (smsCom.contains(pkg)) {
                                SettingData.setNotificationEnableUnreadSMS(mContext, false);
                            }
                        }
                        // When the last package is unchecked the list is empty and an empty string
                        // is written, which the constructor reads back as no selection.
                        if (mSelectedPkgs != null) {
                            // Rebuilds the whole saved value from the list, each package followed
                            // by ";", so [a.b, c.d] becomes "a.b;c.d;", which the constructor
                            // splits back into the same two entries.
                            StringBuffer sb = new StringBuffer();
                            for (String str : mSelectedPkgs) {
                                sb.append(str);
                                sb.append(";");
                            }

                            String saveString = sb.toString();
                            // A failed save is only logged; mSelectedPkgs keeps the change, so the
                            // screen and the stored value can differ until the next successful
                            // save.
                            try {
                                SettingData.setShowBadgeApps(mContext, saveString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }
            };
        } else {
            // Short-list mode: the position one past the last app is the link row rather than an
            // app.
            if (position == mApps.size()) {
                if (!Utilities.ATLEAST_JB_MR2) {
                    // When this flag is false the link row is hidden, but it is still bound and
                    // counted in getItemCount.
                    holder.itemView.setVisibility(View.GONE);
                }
                holder.mAppIcon.setImageResource(R.drawable.icon_more_apps);
                holder.mAppName.setText(R.string.to_set_more_badge_app_text);
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mToMoreIcon.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NotificationListenerUtil.isNotificationListenerServiceEnabled(mContext)) {
                            // With listener access granted, the full-list screen opens and
                            // receives the same app list.
                            SetMoreAppsShowBadgeActivity.startMoreAppsActivity(mContext, mApps);
                        } else {
                            // Without access, the dialog's positive button sends the user to the
                            // system notification-listener settings; the negative button only
                            // dismisses.
                            new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.notification_permission_request)).setPositiveButton(mContext.getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        ((Activity) mContext).startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1234);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (mGuideAnimManager) {
                                        // Posting defers starting the guide activity until after
                                        // this click callback returns, so it starts after the
                                        // settings request has been made.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(mContext,NotificationAccessGuideAnimActivity.class);
                                                ((Activity)mContext).startActivity(intent);
                                            }
                                        });

                                    } else {
                                        if (mCustomToast != null) {
                                            mCustomToast.startAddGuideView();
                                        }

                                    }
                                }
                            }).setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();
                        }

                    }
                });
                // Returning here skips the listener attachment at the end, because this row's
                // checkbox is hidden and has no package to save.
                return;
            } else {
                AppInfo info = mApps.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 如果点击的是gmail
                        if ("com.google.android.gm".equals(((ItemInfo) info).componentName.getPackageName())) {
                            LauncherSetting.startLauncherSetting(mContext);
                        } else {
                            // Toggling is allowed only once listener access is granted; otherwise
                            // the same permission dialog as the link row is shown and the checkbox
                            // is left unchanged.
                            if (NotificationListenerUtil.isNotificationListenerServiceEnabled(mContext)) {
                                holder.mCheckBox.performClick();
                            } else {
                                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.notification_permission_request)).setPositiveButton(mContext.getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            ((Activity) mContext).startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1234);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (mGuideAnimManager) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(mContext,NotificationAccessGuideAnimActivity.class);
                                                    ((Activity)mContext).startActivity(intent);
                                                }
                                            });

                                        } else {
                                            if (mCustomToast != null) {
                                                mCustomToast.startAddGuideView();
                                            }

                                        }
                                    }
                                }).setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();
                            }
                        }
                    }
                });
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mToMoreIcon.setVisibility(View.GONE);
                if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                    holder.mAppIcon.setImageBitmap(info.iconBitmap);
                }
                holder.mAppName.setText(info.title);
                holder.mCheckBox.setOnCheckedChangeListener(null);
                if (info.componentName != null) {
                    holder.mCheckBox.setChecked(isSelected(info.componentName.getPackageName()));
                }
                // Same toggle-and-save steps as the full-list listener; both write the same shared
                // string, so a change on either screen is read by the other when its adapter is
                // next built.
                checkedChangeListener = new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        String phoneCom = SettingData.getNotificationDockDefaultPhoneCom(mContext);
                        String smsCom = SettingData.getNotificationDockDefaultMessageCom(mContext);
                        SettingData.getNotificationAppsPkg(mContext, "pref_more_unread_gmail_count_string");
                        if (info.componentName != null) {
                            String pkg = info.componentName.getPackageName();

                            if (isChecked) {
                                if (!mSelectedPkgs.contains(pkg)) {
                                    mSelectedPkgs.add(pkg);
                                }
                                if (phoneCom.contains(pkg)) {
                                    SettingData.setNotificationEnableMissedCall(mContext, true);
                                } else if (smsCom.contains(pkg)) {
                                    SettingData.setNotificationEnableUnreadSMS(mContext, true);
                                }


                            } else {
                                if (mSelectedPkgs.contains(pkg)) {
                                    mSelectedPkgs.remove(pkg);
                                }
                                if (phoneCom.contains(pkg)) {
                                    SettingData.setNotificationEnableMissedCall(mContext, false);
                                } else if (smsCom.contains(pkg)) {
                                    SettingData.setNotificationEnableUnreadSMS(mContext, false);
                                }
                            }
                            // When the last package is unchecked the list is empty and an empty
                            // string is written, which the constructor reads back as no selection.
                            if (mSelectedPkgs != null) {
                                StringBuffer sb = new StringBuffer();
                                for (String str : mSelectedPkgs) {
                                    sb.append(str);
                                    sb.append(";");
                                }

                                String saveString = sb.toString();
                                try {
                                    SettingData.setShowBadgeApps(mContext, saveString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
            }
        }
        // Attached only after setChecked has run, so setting the initial state during binding does
        // not trigger a save.
        if (checkedChangeListener != null) {
            holder.mCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.badge_item, parent, false);

        return new BadgeAppViewHolder(view);
    }

    /**
     * Inner (non-static) class so it can read the adapter's mContext to apply night-mode colors
     * when each row view is created.
     */
    public class BadgeAppViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        ImageView mAppIcon;
        TextView mAppName;
        ImageView mToMoreIcon;
        View mLine;
        public BadgeAppViewHolder(View itemView) {
            super(itemView);
            mAppIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            mAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
            mToMoreIcon = (ImageView) itemView.findViewById(R.id.iv_to_more_apps);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_badge_app);
            // Row clicks are the only toggle path: a direct tap on the box does nothing, so the
            // permission and Gmail checks in the row click listeners cannot be bypassed.
            mCheckBox.setClickable(false);
            mLine = itemView.findViewById(R.id.line);
            // Night mode is read once per holder at creation; rows already created keep their
            // colors if the setting changes while the list is shown.
            if(SettingData.getNightModeEnable(mContext)){
                mAppName.setTextColor(ContextCompat.getColor(mContext,R.color.text_title_night));
                mLine.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.setting_line_color)));
            }
        }
    }

    /**
     * Optional; if it is never set, the toast branch of the permission dialog does nothing after
     * opening settings.
     */
    public void setCustomToast(CustomToast customToast) {
        mCustomToast = customToast;
    }
    /**
     * Set before the permission dialog can be answered; the Boolean is unboxed, so passing null
     * throws.
     */
    public void setGuideAnimManager(Boolean b){
        mGuideAnimManager = b;
    }
}
