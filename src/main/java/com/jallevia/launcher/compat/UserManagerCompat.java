/*
 * Converts between users and the serial numbers the UserManager gives them, in both directions. A
 * single process-wide instance holds the system service. Both directions degrade rather than fail:
 * to serial 0, or to the launcher's own user.
 */
package com.jallevia.launcher.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

/**
 * Serial numbers of users, as stored with items that belong to another profile.
 */
public class UserManagerCompat {
    private static UserManagerCompat sInstance;
    private final UserManager mUserManager;

    private UserManagerCompat(Context context) {
        // Can be null when the service is unavailable; both methods check for that before use.
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized UserManagerCompat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManagerCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    public long getSerialNumberForUser(UserHandleCompat user) {
        // Without the service or a user there is no serial to read, so 0 is returned.
        if (mUserManager == null || user == null) {
            return 0;
        }
        return mUserManager.getSerialNumberForUser(user.getUser());
    }

    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        if (mUserManager == null) {
            return UserHandleCompat.myUserHandle();
        }
        UserHandle user = mUserManager.getUserForSerialNumber(serialNumber);
        // A serial that no longer maps to a user, for example one of a removed profile, falls back
        // to the launcher's own user rather than null.
        return user != null ? UserHandleCompat.fromUser(user) : UserHandleCompat.myUserHandle();
    }
}
