/*
 * Feeds a RecyclerView one flat list of rows: a header with clock, date and media controls, then
 * the loose notifications, then a clear-all title, then notification groups. One group may be
 * expanded in place into a title row followed by its individual notifications. getItemCount,
 * getItemViewType, onBindViewHolder and the click and dismiss handlers all turn an adapter
 * position back into a list entry with the same offset arithmetic. That arithmetic depends on the
 * notifications and groups lists and the expandedGroup index, which all of them share. Changes
 * edit those lists or expandedGroup first and then call notifyDataSetChanged. Dismissals also
 * cancel the system notifications through ShowBadgeListenerService.myService, and the header's
 * media buttons drive its MediaController.
 */
package com.jallevia.notificationtoolbar;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurView;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;

import app.util2.MathUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Row layout, with N loose notifications and G groups: position 0 is the header, 1..N are the
 * loose items, N+1 is the clear-all title, and group g sits at N+2+g. When group e is expanded,
 * its row becomes a title at N+2+e followed by one row per notification, which pushes every later
 * group down by that count.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bound to the Looper of the thread that creates the adapter. It delays the media key events
     * and brings the clear-all list update back from the worker thread.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private TimerTask timerTask;
    private boolean showMediaControls = true;
    private TextView timeView;
    private TextView dateView;
    private ConstraintLayout mediaLayout;
    /**
     * Once the constructor runs, both lists are the caller's own objects, so removals made here by
     * dismissItem and the delete buttons change the caller's lists too.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    private ArrayList<NotificationGroup> groups = new ArrayList<>();
    private Context context;
    private NotificationListener listener;
    /**
     * -1 means no group is expanded; otherwise it is an index into groups. Removing a group above
     * it must decrement it, so it keeps pointing at the same group.
     */
    private int expandedGroup = -1;
    /**
     * Read once in the constructor, so text colors and the clear-all tint follow the night-mode
     * setting as it was when this adapter was built.
     */
    private boolean nightMode;

    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications, ArrayList<NotificationGroup> groups, NotificationListener listener) {
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.listener = listener;
        this.nightMode = SettingData.getNightModeEnable(context);
    }
    /**
     * Formats an epoch-millisecond time with android.text.format.DateFormat on an English-locale
     * Calendar. Item rows pass the 12-hour pattern "hh:mm a" with a marker; the header passes
     * "kk:mm".
     */
    public static String formatTime(long time, String format) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time);
        return DateFormat.format(format, calendar).toString();
    }

    @Override
    public int getItemCount() {
        // Counts one header row, the loose rows and, only when groups exist, the clear-all title
        // plus one row per group. Example: N=2 and three groups with counts 1, 3 and 2 give
        // 2+1+(3+1)=7.
        int number = notifications.size() + 1 + ((groups.size() > 0) ? groups.size() + 1 : 0);
        if(expandedGroup == -1){
            return number;
        }

        // Any negative index other than -1 also counts as nothing expanded.
        if(groups.size()>expandedGroup && expandedGroup<0){
            return number;
        }

        // An expanded group swaps its single row for a title row plus one row per notification, a
        // net gain of its count. Continuing the example with the 3-item group expanded:
        // 7-1+3+1=10. An index past the end of groups adds nothing.
        if(groups.size()>expandedGroup){
            number -= 1;
            number += groups.get(expandedGroup).getCount();
            number += 1;
        }

        return number;
    }

    // 0 header, 1 loose notification, 3 clear-all title; groups before the expanded one are
    // 11 (single) or 2 (grouped), the expanded group is 4 (title) and 111 (items), groups after it 1111 or 22
    @Override
    public int getItemViewType(int position) {
        // Positions past the loose range are the title or group rows; every position from 1 to N
        // falls through to type 1 at the end.
        if (position == 0) {
            return 0;
        } else if (position > notifications.size()) {
            // N+1 is the clear-all title. getItemCount only includes it when groups is non-empty.
            if (position == notifications.size() + 1) {
                return 3;
            } else {
                // With nothing expanded, the group index is position-N-2. A group holding one
                // notification is drawn as a plain item (11), not a group card (2).
                if (expandedGroup == -1) {
                    if (groups.get(position - 1 - notifications.size() - 1).getCount() == 1) {
                        return 11;
                    } else {
                        return 2;
                    }
                } else {
                    if(groups.size()>expandedGroup){
                        // beginIndex is where the expanded group's title sits and endIndex is its
                        // last item. With N=2 and group 1 expanded (count 3), the title is at 5
                        // and the items at 6..8.
                        int beginIndex = notifications.size() + 1 + 1 + expandedGroup;
                        int endIndex = beginIndex + groups.get(expandedGroup).getCount();
                        // Groups above the expanded block are not shifted, so their index is still
                        // position-N-2.
                        if(position < beginIndex){

                            //组未展开
                            int type;
                            if(groups.get(position-1-notifications.size()-1).getCount() == 1){
                                type = 11;
                            }else{
                                type = 2;
                            }
                            return type;
                        }else if(position >= beginIndex && position <= endIndex) {
                            if (position == beginIndex) {
                                //组头
                                return 4;
                            } else {
                                //组里的item
                                return 111;
                            }
                        }else{
                            int type;
                            // Groups after the block are shifted down by the expanded count, so
                            // the count is subtracted back. In the example, position 9 gives index
                            // 9-2-2-3=2, the last group.
                            if(groups.get(position-1-notifications.size()-1-groups.get(expandedGroup).getCount()).getCount()==1){
                                type=1111;
                            }else{
                                type=22;
                            }

                            return type;

                        }
                    }else{
                        // An expandedGroup beyond the end of groups is handled exactly like no
                        // expansion.
                        int type;
                        if(groups.get(position-1-notifications.size()-1).getCount() == 1){
                            type = 11;
                        }else{
                            type = 2;
                        }
                        return type;
                    }

                }
            }
        }
        return 1;
    }

    /**
     * White in night mode; otherwise the fixed color int below.
     */
    public int getTextColor() {
        return nightMode ? Color.WHITE : -16448251;
    }
    /**
     * Hides the header's media panel, which onBindViewHolder stores in mediaLayout, then cancels
     * and drops the timer and its task. Each step checks for null, so calling this before any
     * header is bound, or twice in a row, does nothing extra.
     */
    public void hideMediaAndCancelTimers() {
        if (mediaLayout != null) {
            mediaLayout.setVisibility(View.GONE);
        }
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
        } catch (Exception e) {

        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
        }
    }


    /**
     * Passing true collapses the expanded group first. Either way every row is rebound, since row
     * types and positions can all change.
     */
    public void refresh(boolean removeExpand){
        if(removeExpand) {
            expandedGroup = -1;
        }
        notifyDataSetChanged();
    }
    //删除之后
    public void dismissItem(RecyclerView.ViewHolder vh){

        try{
            // Takes the holder of the row to dismiss. Its position is decoded with the same layout
            // that getItemViewType uses.
            int pos = vh.getAdapterPosition();

            // The header, the clear-all title and the expanded group's title are not
            // notifications. Nothing is removed for them, and the full redraw puts the row back in
            // place.
            if(pos == 0 || pos == notifications.size()+1 || (expandedGroup!=-1 && pos == notifications.size()+1+1+expandedGroup)){
                notifyDataSetChanged();
                return;
            }

            // A loose row maps to notifications index pos-1. The entry is dropped locally and then
            // cancelled in the system through the listener service: by key on Lollipop and later,
            // or by package, tag and id on KitKat. Below KitKat, or with no running service, only
            // the local entry goes.
            if(pos <= notifications.size()){
                StatusBarNotification statusBarNotification = notifications.remove(pos - 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (ShowBadgeListenerService.myService != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                        } else {
                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                        }
                    }
                }
            }else{

                // With a valid expansion, the position falls into one of three zones: groups above
                // the expanded block, the block itself, or groups below it.
                if(expandedGroup!=-1&&groups.size()>expandedGroup){
                    int expandedStartIndex = notifications.size()+1+1+expandedGroup;

                    int tempCount = groups.get(expandedGroup).getCount();

                    int expandedStopIndex = expandedStartIndex+tempCount;


                    // A group above the block sits at pos-N-2, unshifted. Removing it moves the
                    // expanded group down one index, hence the decrement that follows.
                    if(pos<expandedStartIndex){
                        //删除展开组未删除之前的组
                        int index = pos-1-notifications.size()-1;
                        NotificationGroup removeGroup = groups.remove(index);
                        expandedGroup--;
                        List<StatusBarNotification> statusBarNotifications = removeGroup.getNotifications();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (ShowBadgeListenerService.myService != null) {
                                for(StatusBarNotification statusBarNotification : statusBarNotifications){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                    } else {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                    }
                                }

                            }
                        }
                    }else if(pos >= expandedStartIndex && pos<=expandedStopIndex){

                        //删除展开组之内的item

                        int index = pos-1-notifications.size()-1;
                        // pos-N-2-e-1 is the item's slot inside the expanded group, because its
                        // first item follows the title at N+2+e. Example: N=2, e=1, pos 7 gives
                        // (7-1-2-1)-1-1=1, the second item.
                        StatusBarNotification statusBarNotification = groups.get(expandedGroup).getNotifications().remove(index - expandedGroup -1);
                        // A group left empty goes too, and the list collapses, as after the
                        // group title's delete.
                        if(groups.get(expandedGroup).getCount() == 0){
                            groups.remove(expandedGroup);
                            expandedGroup = -1;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (ShowBadgeListenerService.myService != null) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                }

                            }
                        }

                    }else{
                        //删除展开组下方的组
                        int index = pos-1-notifications.size()-1-groups.get(expandedGroup).getCount();
                        // Below the block, the expanded count is subtracted to undo the shift.
                        // expandedGroup keeps its index because no group above it moved.
                        NotificationGroup removeGroup = groups.remove(index);
                        List<StatusBarNotification> statusBarNotifications = removeGroup.getNotifications();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (ShowBadgeListenerService.myService != null) {
                                for(StatusBarNotification statusBarNotification : statusBarNotifications){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                    } else {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                    }
                                }

                            }
                        }

                    }
                }else{

                    // With no valid expansion, groups sit directly at pos-N-2 and all of the
                    // removed group's notifications are cancelled.
                    int index = pos-1-notifications.size()-1;
                    NotificationGroup removeGroup = groups.remove(index);
                    List<StatusBarNotification> statusBarNotifications = removeGroup.getNotifications();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (ShowBadgeListenerService.myService != null) {
                            for(StatusBarNotification statusBarNotification : statusBarNotifications){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                }
                            }

                        }
                    }
                }



            }
            // Reached after every removal branch. An exception in any of them is printed instead,
            // and the redraw is skipped.
            notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Holds the top row's views: clock, date, lock icon, and the media panel whose buttons act on
     * the listener service's MediaController.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView dateView;
        ImageView lockView;
        ConstraintLayout mediaPanel;
        ImageView thumbnailView;
        TextView labelView;
        TextView artistView;
        ImageView prevButton;
        ImageView playPauseButton;
        ImageView nextButton;
        ImageView closeButton;
        SeekBar volumeSeekBar;
        SeekBar positionSeekBar;
        TextView positionView;
        TextView durationView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.notification_header_tvTime);
            dateView = (TextView) itemView.findViewById(R.id.notification_header_tvDate);
            lockView = (ImageView) itemView.findViewById(R.id.notification_header_ivLock);
            mediaPanel = (ConstraintLayout) itemView.findViewById(R.id.notification_header_mp);
            thumbnailView = (ImageView) itemView.findViewById(R.id.notification_header_mp_ivThumbnail);
            labelView = (TextView) itemView.findViewById(R.id.notification_header_mp_tvLabel);
            artistView = (TextView) itemView.findViewById(R.id.notification_header_mp_tvArtist);
            prevButton = (ImageView) itemView.findViewById(R.id.notification_header_mp_ivPrev);
            playPauseButton = (ImageView) itemView.findViewById(R.id.notification_header_mp_ivPlayPause);
            nextButton = (ImageView) itemView.findViewById(R.id.notification_header_mp_ivNext);
            closeButton = (ImageView) itemView.findViewById(R.id.notification_header_mp_ivClose);
            volumeSeekBar = (SeekBar) itemView.findViewById(R.id.notification_header_mp_sbVolume);
            positionSeekBar = (SeekBar) itemView.findViewById(R.id.notification_header_mp_sbPosition);
            positionView = (TextView) itemView.findViewById(R.id.notification_header_mp_tvPosition);
            durationView = (TextView) itemView.findViewById(R.id.notification_header_mp_tvDuration);

            // The empty listener still makes the row clickable, so taps on the header are consumed
            // here with no action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // On Lollipop and later, a tap on the media panel calls animatePanel(false) on the
            // overlay's notification center view, when both exist. Errors are ignored.
            mediaPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (showMediaControls && OverlayService.instance != null) {
                                if (OverlayService.instance.notificationCenterView!=null) {
                                    OverlayService.instance.notificationCenterView.animatePanel(false);
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });

            // Stops playback along several routes, each in its own try so one failure does not
            // skip the next. First comes the service's closeMpController, then a transport-control
            // stop plus STOP and CLOSE key-down events through the MediaController.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                ShowBadgeListenerService.myService.closeMpController();
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().stop();
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception e) {

                    }

                    // The same two key-down events also go through AudioManager on KitKat and
                    // later. If this step throws, the handler returns before the delayed
                    // re-registration below.
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception e) {
                        return;
                    }

                    // One second later, on Lollipop and later and while the service is still
                    // running, the service is asked to register its callback again.
                    closeButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ShowBadgeListenerService.myService != null) {
                                    ShowBadgeListenerService.myService.registerCallbackAgain();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 1000);
                }
            });

            // Each transport button calls the MediaController first and then, 400 ms later, also
            // sends the matching media key through the service.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToPrevious();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                }
                            }, 400);
                        }
                    } catch (Exception e) {

                    }
                }
            });

            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            MediaController mediaController = ShowBadgeListenerService.myService.getMediaController();
                            // The button toggles: a controller reporting STATE_PLAYING is paused,
                            // and any other state is played. A missing service, controller or
                            // playback state throws and is swallowed, so the tap does nothing.
                            if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                mediaController.getTransportControls().pause();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                                    }
                                }, 400);
                            } else {
                                mediaController.getTransportControls().play();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                                    }
                                }, 400);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToNext();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                                }
                            }, 400);
                        }
                    } catch (Exception e) {

                    }
                }
            });

            // Only user drags act. On Lollipop and later with a media controller, each change is
            // passed to the service as a KEYCODE_VOLUME_UP event. Otherwise the music stream
            // volume is set straight to the bar's progress as a volume index, with flags 0, so no
            // system volume UI appears.
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ShowBadgeListenerService.myService.getMediaController() != null) {
                                ShowBadgeListenerService.myService.sendMusicKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                            } else {
                                AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
                                if (audioManager != null) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSeekBar.getProgress(), 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            positionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ShowBadgeListenerService.myService.getMediaController() != null) {
                            // The bar counts seconds and seekTo takes milliseconds, so progress 75
                            // seeks to 75000.
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Row for a single notification: a loose item (1), a one-item group (11 or 1111), or an item
     * inside the expanded group (111).
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView titleView;
        TextView messageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.notification_item_ivIcon);
            messageView = itemView.findViewById(R.id.notification_item_tvMsg);
            nameView = (TextView) itemView.findViewById(R.id.notification_item_tvName);
            timeView = (TextView) itemView.findViewById(R.id.notification_item_tvTime);
            titleView = itemView.findViewById(R.id.notification_item_tvTitle);

            // When the layout's background is a BlurView, the listener supplies its blur drawable,
            // once per holder at creation.
            View backgroundView = itemView.findViewById(R.id.view_blur_bg);
            if (backgroundView instanceof BlurView) {
                if (listener != null) {
                    listener.createBlurDrawable((BlurView) backgroundView);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Position 0 is the header, so only later rows are resolved. The click hands
                    // the resolved StatusBarNotification to the listener.
                    if (getAdapterPosition() >= 1) {

                        try{

                            int pos = getAdapterPosition();

                            if(pos<=notifications.size()){
                                if(listener != null){
                                    listener.onNotificationClicked(notifications.get(pos-1));
                                }
                                return;
                            }else{
                                if(expandedGroup!=-1&&groups.size()>expandedGroup){
                                    int expandedStartIndex = notifications.size()+1+1+expandedGroup;
                                    int tempCount = groups.get(expandedGroup).getCount();
                                    int expandedStopIndex = expandedStartIndex+tempCount;


                                    // Rows above the expanded block are one-item groups at
                                    // pos-N-2, and their only notification is the first one.
                                    if(pos<expandedStartIndex){
                                        int index = pos-1-notifications.size()-1;
                                        if(listener != null){
                                            listener.onNotificationClicked(groups.get(index).getNotifications().get(0));
                                        }
                                    }else if(pos>expandedStopIndex){
                                        // Below the block, the expanded count is subtracted to
                                        // reach the group index. Example: N=2, expanded count 3,
                                        // pos 9 gives group 2.
                                        int index = pos-1-notifications.size()-1-groups.get(expandedGroup).getCount();
                                        if(listener != null){
                                            listener.onNotificationClicked(groups.get(index).getNotifications().get(0));
                                        }
                                    }else{
                                        // Inside the block, pos-N-2-e-1 indexes the expanded
                                        // group's items, matching onBindViewHolder for type 111.
                                        int index = pos-1-notifications.size()-1-expandedGroup-1;
                                        if(listener != null){
                                            listener.onNotificationClicked(groups.get(expandedGroup).getNotifications().get(index));
                                        }
                                    }

                                }else{
                                    // With nothing expanded, this row is a one-item group at
                                    // pos-N-2.
                                    int index = pos-1-notifications.size()-1;
                                    if(listener != null){
                                        listener.onNotificationClicked(groups.get(index).getNotifications().get(0));
                                    }
                                }

                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * Row for a collapsed group with more than one notification (types 2 and 22). Tapping it
     * expands that group in place.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {


        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView titleView;
        TextView messageView;
        TextView countView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.notification_group_ivIcon);
            messageView = itemView.findViewById(R.id.notification_group_tvMsg);
            nameView = (TextView) itemView.findViewById(R.id.notification_group_tvName);
            countView = itemView.findViewById(R.id.notification_group_tvNumber);
            timeView = (TextView) itemView.findViewById(R.id.notification_group_tvTime);
            titleView = itemView.findViewById(R.id.notification_group_tvTitle);

            View backgroundView = itemView.findViewById(R.id.view_blur_bg);
            if (backgroundView instanceof BlurView) {
                if (listener != null) {
                    listener.createBlurDrawable((BlurView) backgroundView);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getAdapterPosition() > 0) {
                        try {

                            // With a group already expanded, the tapped group's index depends on
                            // which side of that block it lies.
                            if(expandedGroup!=-1&&groups.size()>expandedGroup){
                                int expandedStartIndex = notifications.size()+1+1+expandedGroup;

                                if(expandedStartIndex < getAdapterPosition()){
                                    // A tapped group below the block sits at pos-N-2-count.
                                    // Expanding it collapses the old block, so its new title lands
                                    // higher, and the list is scrolled to N+2+newIndex. Example:
                                    // N=2, counts 1,3,2 with group 1 expanded; tapping position 9
                                    // gives index 2 and scrolls to 6.
                                    expandedGroup = getAdapterPosition()-1-notifications.size()-1-groups.get(expandedGroup).getCount();
                                    notifyDataSetChanged();
                                    // scroll recyclerView
                                    if (listener != null){
                                        int updatePositionIndex = notifications.size()+1+1+expandedGroup;

                                        // The scroll needs the listener to be a
                                        // NotificationCenterCallback. Any other type throws after
                                        // the redraw has been requested, and the error is only
                                        // logged.
                                        if (((NotificationCenterView.NotificationCenterCallback) listener).centerView.recyclerView!=null){
                                            ((NotificationCenterView.NotificationCenterCallback) listener).centerView.recyclerView.scrollToPosition(updatePositionIndex);
                                        }
                                    }
                                }else{
                                    // A group above the block is not shifted, so its index is
                                    // simply pos-N-2 and no scroll follows.
                                    expandedGroup = getAdapterPosition()-1-notifications.size()-1;
                                    notifyDataSetChanged();
                                }
                            }else{
                                expandedGroup = getAdapterPosition()-1-notifications.size()-1;
                                notifyDataSetChanged();
                            }


                        } catch (Exception e) {
                            Log.e("测试", "error expand groupItem",e);
                        }
                    }
                }
            });

        }
    }


    /**
     * The clear-all title row shown above the groups. Its delete button cancels and clears every
     * group.
     */
    class DeleteTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;


        public DeleteTitleViewHolder(View itemView) {
            super(itemView);

            deleteButton = (ImageView) itemView.findViewById(R.id.notification_title_ivDelete);


            // Makes the title row absorb taps without acting.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Cancelling runs on a background thread over a copy of groups. Clearing
                    // groups and the collapse-and-redraw then follow, both posted to the
                    // main-thread handler that adapter updates need.
                    final ArrayList<NotificationGroup> groupsToCancel = new ArrayList<>(groups);
                    // A plain Thread, so the cancellation calls run off the main thread. No views
                    // are touched inside it.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // The try wraps the whole loop, so the first failure stops the
                            // remaining cancellations, but the list update below is still posted.
                            // Loose notifications are neither cancelled nor removed by this
                            // button.
                            try {
                                for (NotificationGroup group : groupsToCancel) {
                                    for (StatusBarNotification statusBarNotification : group.getNotifications()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            if (ShowBadgeListenerService.myService != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                                } else {
                                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clearing groups and calling refresh(true) also resets expandedGroup.
                            // getItemCount then drops the title row and all group rows together,
                            // leaving the header plus the loose items.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    groups.clear();
                                    refresh(true);
                                }
                            });
                        }

                    }.start();

                }
            });
        }
    }

    /**
     * Title row of the expanded group: the app name, a show-less control, and a delete button for
     * the whole group.
     */
    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        TextView appNameView;
        ImageView deleteButton;
        LinearLayout showLessView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.notification_group_title_ivDelete);
            showLessView = (LinearLayout) itemView.findViewById(R.id.notification_group_title_showLess);
            appNameView = (TextView) itemView.findViewById(R.id.notification_group_title_tvAppName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Collapses the expanded group without removing anything.
            showLessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh(true);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only with a valid expansion. The group is removed first, then each of
                    // its notifications is cancelled in the system, and refresh collapses and
                    // redraws.
                    if(expandedGroup!=-1 && groups.size()>expandedGroup){
                        try {
                            NotificationGroup removeGroup = groups.remove(expandedGroup);
                            for (StatusBarNotification statusBarNotification : removeGroup.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    if (ShowBadgeListenerService.myService != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                        } else {
                                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        refresh(true);
                    }
                }
            });

        }
    }

    /**
     * Binds by view type. Each branch recomputes the list index from the position with the same
     * offsets as getItemViewType.
     */
    @TargetApi(19)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();

        // Expanded group title: shows the app label of the group's package in upper case. If the
        // lookup fails, for example for an uninstalled package, the text is left as it was.
        if(type == 4){
            try{
                PackageManager packageManager = context.getPackageManager();
                String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(groups.get(expandedGroup).getPackageName(),
                        PackageManager.GET_META_DATA)).toString().toUpperCase();
                ((GroupTitleViewHolder)holder).appNameView.setText(label);
                ((GroupTitleViewHolder)holder).appNameView.setTextColor(getTextColor());
            }catch (Exception e){

            }
            return;
        }

        if(type == 0){
            try {

                // The header's views are kept in adapter fields, so hideMediaAndCancelTimers can
                // reach the media panel later.
                timeView = ((HeaderViewHolder)holder).timeView;
                dateView = ((HeaderViewHolder)holder).dateView;
                String time = formatTime(System.currentTimeMillis(), "kk:mm");
                Calendar calendar = Calendar.getInstance();
                // Day-of-week name, month name and day of month in the device locale, all taken
                // from the current time.
                String date = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ", " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.DAY_OF_MONTH);

                if(timeView!=null) {
                    timeView.setText(time);
                }
                if(dateView!=null) {
                    dateView.setText(date);
                }
                ((HeaderViewHolder)holder).lockView.setImageResource(R.drawable.control_center_ic_unlock);
                // Stored before the version and service checks, so the field is set even when the
                // header stops early.
                mediaLayout = ((HeaderViewHolder)holder).mediaPanel;
                // Below Lollipop, or without the service or a media controller, binding stops
                // after the clock and date.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                if (ShowBadgeListenerService.myService == null || ShowBadgeListenerService.myService.getMediaController() == null) {
                    return;
                }

                boolean isGone = ShowBadgeListenerService.isGoneMpController;

            }catch(Exception e){

            }
        }else if(type == 2 || type == 22 ){
            int index;
            StatusBarNotification statusBarNotification;
            try {
                // Type 2 groups lie above any expansion, at position-N-2. Type 22 groups lie below
                // it and are shifted by the expanded group's count.
                if(type == 2){


                    index = position-1-notifications.size()-1;
                }else{
                    index = position-1-notifications.size()-1-groups.get(expandedGroup).getCount();
                }
                // A collapsed group card previews only its first notification.
                statusBarNotification = groups.get(index).getNotifications().get(0);

                if (Utilities.ATLEAST_KITKAT) {
                    Bundle extras = statusBarNotification.getNotification().extras;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        ((GroupViewHolder)holder).iconView.setImageDrawable(packageManager.getApplicationIcon(statusBarNotification.getPackageName()));
                        String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(statusBarNotification.getPackageName(),
                                PackageManager.GET_META_DATA)).toString().toUpperCase();
                        ((GroupViewHolder)holder).nameView.setText(label);
                        ((GroupViewHolder)holder).nameView.setTextColor(getTextColor());
                    } catch (Exception e) {

                    }
                    // Time, title, message and the count line share one try, so a failure stops
                    // the steps after it. The count shows how many notifications the group holds
                    // beyond the preview: a group of 3 reads 2 followed by the
                    // lock_screen_notification_group_more string.
                    try {
                        ((GroupViewHolder)holder).timeView.setText(formatTime(statusBarNotification.getPostTime(), "hh:mm a"));
                        ((GroupViewHolder)holder).timeView.setTextColor(getTextColor());
                        // The title falls back from EXTRA_TITLE to EXTRA_TITLE_BIG. With neither,
                        // the title view is hidden, so a reused holder shows no old title.
                        String title = extras.getString(Notification.EXTRA_TITLE);
                        if (TextUtils.isEmpty(title)) {
                            title = extras.getString(Notification.EXTRA_TITLE_BIG);
                        }
                        if (TextUtils.isEmpty(title)) {
                            ((GroupViewHolder)holder).titleView.setVisibility(View.GONE);
                        } else {
                            ((GroupViewHolder)holder).titleView.setVisibility(View.VISIBLE);
                            ((GroupViewHolder)holder).titleView.setText(title);
                            ((GroupViewHolder)holder).titleView.setTextColor(getTextColor());
                        }
                        // The message falls back to EXTRA_BIG_TEXT only when the Lollipop flag is
                        // set, and its view is hidden when it is still empty.
                        String msg = extras.getString(Notification.EXTRA_TEXT);
                        if (TextUtils.isEmpty(msg) && Utilities.ATLEAST_LOLLIPOP) {
                            msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                        }
                        if (TextUtils.isEmpty(msg)) {
                            ((GroupViewHolder)holder).messageView.setVisibility(View.GONE);
                        } else {
                            ((GroupViewHolder)holder).messageView.setVisibility(View.VISIBLE);
                            ((GroupViewHolder)holder).messageView.setText(msg);
                            ((GroupViewHolder)holder).messageView.setTextColor(getTextColor());
                        }
                        ((GroupViewHolder)holder).countView.setText((groups.get(index).getCount()-1) + " " + context.getString(R.string.lock_screen_notification_group_more));
                        ((GroupViewHolder)holder).countView.setTextColor(getTextColor());

                    } catch (Exception e) {

                    }
                } else {
                    ((GroupViewHolder)holder).countView.setText((groups.get(index).getCount()-1) + " " + context.getString(R.string.lock_screen_notification_group_more));
                    ((GroupViewHolder)holder).nameView.setTextColor(getTextColor());
                }
            } catch (Exception e) {
                // If the group or its first notification cannot be found, the card keeps whatever
                // it showed before.
                return;
            }
        }else if(type == 3){
            ((DeleteTitleViewHolder)holder).deleteButton.setColorFilter(nightMode ? 0x91000000 : 0x50FFFFFF);
        }else{
            StatusBarNotification statusBarNotification;
            // Item rows resolve their notification by type. 1 is loose at position-1; 11 is a
            // one-item group at position-N-2; 111 is item position-N-e-3 of expanded group e; 1111
            // is a one-item group below the block, shifted by its count.
            if(type == 1){
                statusBarNotification = notifications.get(position-1);
            }else if(type == 11){
                statusBarNotification = groups.get(position-1-notifications.size()-1).getNotifications().get(0);
            }else if(type == 111){
                statusBarNotification = groups.get(expandedGroup).getNotifications().get(position-1-expandedGroup-1-notifications.size()-1);
            }else{
                statusBarNotification = groups.get(position-1-notifications.size()-1-groups.get(expandedGroup).getCount()).getNotifications().get(0);
            }

            // Notification.extras only exists from KitKat on, so on older versions the row is left
            // unbound.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }

            Bundle extras = statusBarNotification.getNotification().extras;

            try {
                PackageManager packageManager = context.getPackageManager();
                ((ItemViewHolder)holder).iconView.setImageDrawable(packageManager.getApplicationIcon(statusBarNotification.getPackageName()));
                String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(statusBarNotification.getPackageName(),
                        PackageManager.GET_META_DATA)).toString().toUpperCase();
                ((ItemViewHolder)holder).nameView.setText(label);
                ((ItemViewHolder)holder).nameView.setTextColor(getTextColor());
            } catch (Exception e) {

            }
            try {
                ((ItemViewHolder)holder).timeView.setText(formatTime(statusBarNotification.getPostTime(), "hh:mm a"));
                ((ItemViewHolder)holder).timeView.setTextColor(getTextColor());
                // Same title and message fallbacks as the group card. Empty fields hide their
                // views, so a reused holder shows no stale text.
                String title = extras.getString(Notification.EXTRA_TITLE);
                if (TextUtils.isEmpty(title)) {
                    title = extras.getString(Notification.EXTRA_TITLE_BIG);
                }
                if (TextUtils.isEmpty(title)) {
                    ((ItemViewHolder)holder).titleView.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder)holder).titleView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).titleView.setText(title);
                    ((ItemViewHolder)holder).titleView.setTextColor(getTextColor());
                }
                String msg = extras.getString(Notification.EXTRA_TEXT);
                if (TextUtils.isEmpty(msg) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                }


                if (TextUtils.isEmpty(msg)) {
                    ((ItemViewHolder)holder).messageView.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder)holder).messageView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).messageView.setText(msg);
                    ((ItemViewHolder)holder).messageView.setTextColor(getTextColor());
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * View types are the codes from getItemViewType. 1, 11, 111 and 1111 share the item layout,
     * and anything not matched before that, namely 2 and 22, gets the group card layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == 0) {
            layoutId = R.layout.notification_header;
            return new HeaderViewHolder(MathUtils.inflateView(parent,layoutId,parent,false));
        }else if(viewType == 3){
            layoutId = R.layout.notification_title;
            return new DeleteTitleViewHolder(MathUtils.inflateView(parent,layoutId,parent,false));
        }else if(viewType==4){
            layoutId=R.layout.notification_group_title;
            return new GroupTitleViewHolder(MathUtils.inflateView(parent,layoutId,parent,false));
        }else if(viewType == 1 || viewType == 11|| viewType==111||viewType==1111){
            layoutId = R.layout.notification_item;
            return new ItemViewHolder(MathUtils.inflateView(parent,layoutId,parent,false));
        }else {
            layoutId = R.layout.notification_group;
            return new GroupViewHolder(MathUtils.inflateView(parent,layoutId,parent,false));
        }
    }

}
