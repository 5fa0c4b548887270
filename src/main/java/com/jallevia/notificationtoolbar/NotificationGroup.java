package com.jallevia.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class NotificationGroup {
    /**
     * The list is stored as given, so changes the caller makes show up here, and getCount() needs it
     * to be non-null.
     */
    private ArrayList<StatusBarNotification> notifications = null;
    private String key = "";
    private long time = 0;
    public NotificationGroup(ArrayList<StatusBarNotification> notifications, String key, long time) {
        super();
        this.notifications = notifications;
        this.key = key;
        this.time = time;
    }

    public ArrayList<StatusBarNotification>getNotifications(){
        return notifications;
    }

    public String getPackageName(){
        return  key;
    }

    public long getPostTime(){
        return time;
    }

    public int getCount(){
        return notifications.size();
    }

    /**
     * Only the time can change after construction; the key and list stay fixed.
     */
    public void setPostTime(long time){
        this.time = time;
    }
}
