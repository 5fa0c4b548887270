/*
 * Records an app as its flattened component string plus an integer taken from its user's hashCode
 * (0 when there is no user), under the Gson keys "cn" and "user". The two equal methods rebuild
 * the same pair from an AppInfo or from a ShortcutInfo's intent and compare it with the stored
 * values. The package and class getters parse the stored string back and fall back to an empty
 * string.
 */
package com.jallevia.launcher.hideapps;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.compat.UserHandleCompat;

@Keep
public class App {

    @SerializedName("cn")
    private String componentName;

    @SerializedName("user")
    private int userHandle;

    public App() {

    }

    /**
     * A null component leaves componentName null, so that app never matches in either equal
     * method.
     */
    public App(AppInfo appInfo) {
        ComponentName cn = appInfo.componentName;
        UserHandleCompat user = appInfo.user;

        if (cn != null) {
            componentName = cn.flattenToString();
        }

        userHandle = user != null ? user.hashCode() : 0;
    }

    public boolean equal(AppInfo appInfo) {
        if(appInfo == null)
            return false;

        ComponentName cn = appInfo.componentName;
        UserHandleCompat user = appInfo.user;

        if(cn == null)
            return false;

        if(!TextUtils.equals(cn.flattenToString(), getComponentName()))
            return false;

        // A null user is compared as 0, the same value the constructor stores, so a stored entry
        // and a live one stay comparable.
        if((user != null ? user.hashCode() : 0) != getUserHandle())
            return false;

        return true;
    }

    public boolean equal(ShortcutInfo shortcutInfo) {
        if(shortcutInfo == null)
            return false;

        Intent intent = shortcutInfo.intent;
        if(intent == null)
            return false;

        // Only an explicit component on the shortcut's intent can match; an intent without one
        // returns false.
        ComponentName cn = intent.getComponent();
        UserHandleCompat user = shortcutInfo.user;

        if(cn == null)
            return false;

        if(!TextUtils.equals(cn.flattenToString(), getComponentName()))
            return false;

        if((user != null ? user.hashCode() : 0) != getUserHandle())
            return false;

        return true;
    }

    public String getClassName() {
        if(TextUtils.isEmpty(componentName))
            return "";

        // unflattenFromString returns null when the string has no '/' separator, which gives an
        // empty result here instead of a crash.
        ComponentName cn = ComponentName.unflattenFromString(componentName);
        if (cn != null) {
            return cn.getClassName();
        }
        return "";
    }

    public String getComponentName() {
        return componentName;
    }

    public String getPackageName() {
        if(TextUtils.isEmpty(componentName))
            return "";

        ComponentName cn = ComponentName.unflattenFromString(componentName);
        if (cn != null) {
            return cn.getPackageName();
        }
        return "";
    }

    public int getUserHandle() {
        return userHandle;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setUserHandle(int userHandle) {
        this.userHandle = userHandle;
    }
}
