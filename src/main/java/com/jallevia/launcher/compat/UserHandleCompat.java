/*
 * Wraps a platform UserHandle as a value object, comparing by the handle it holds. myUserHandle
 * builds a new wrapper on each call, so callers must compare wrappers with equals rather than ==.
 */
package com.jallevia.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user (profile) an app or item belongs to. The launcher shows the apps of the user it runs
 * as, so items carry that user unless a profile gave another.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        // A null handle gives a null wrapper, not one for the current user.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }

    @Override
    public String toString() {
        return mUser.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserHandleCompat)) {
            return false;
        }
        // Equality and hashCode both go through the wrapped handle, so two wrappers of one user
        // are interchangeable as map keys.
        return mUser.equals(((UserHandleCompat) other).mUser);
    }

    @Override
    public int hashCode() {
        return mUser.hashCode();
    }
}
