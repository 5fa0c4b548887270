/*
 * Pairs a component with a user and gives the pair value equality, so two keys built from equal
 * parts match in hash maps and sets.
 */
package com.jallevia.launcher.util;

import android.content.ComponentName;

import com.jallevia.launcher.compat.UserHandleCompat;

import java.util.Arrays;

/**
 * A component of one user: the key of the icon cache and of app lookups.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        // The hash is computed once from the two final fields; Arrays.hashCode accepts nulls, so a
        // missing part still hashes.
        mHashCode = Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // Both parts are compared null-safely, and a null part equals only another null.
        return equal(other.componentName, componentName) && equal(other.user, user);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
