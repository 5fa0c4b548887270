/*
 * Resolves a color state list for a resource id. On API 23 and later it asks the framework
 * directly; on older versions it inflates the list and caches it per Context. The cache is a weak
 * map from Context to a sparse array of entries that pair the list with the Configuration it was
 * built under, guarded by one lock object. An entry whose configuration no longer equals the
 * context's current one is dropped and rebuilt. The drawable lookup only forwards to v.
 */
package androidx.appcompat.a.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.v;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class a {
    /**
     * Gives each thread one reusable TypedValue, so resource lookups outside the lock never share
     * a mutable object.
     */
    private static final ThreadLocal<TypedValue> a_4 = new ThreadLocal<>();
    /**
     * Weak keys let a Context be garbage-collected without any manual cache cleanup.
     */
    private static final WeakHashMap<Context, SparseArray<a_2>> b = new WeakHashMap<>(0);
    private static final Object c = new Object();

    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = null;
        // Look up a cached list that still matches the current configuration
        synchronized (c) {
            SparseArray<a_2> array = b.get(context);
            if (array != null && array.size() > 0) {
                a_2 entry = array.get(i);
                if (entry != null) {
                    // A configuration change such as a rotation makes the stored list stale, so it
                    // is removed here and rebuilt below.
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        colorStateList = entry.a;
                    } else {
                        array.remove(i);
                    }
                }
            }
        }
        if (colorStateList != null) {
            return colorStateList;
        }
        Resources resources = context.getResources();
        TypedValue typedValue = a_4.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            a_4.set(typedValue);
        }
        boolean isColorInt = true;
        resources.getValue(i, typedValue, true);
        // Types 28 to 31 are TypedValue's color-int types; a plain color has no XML to parse, so
        // only other types take the inflation path.
        if (typedValue.type < 28 || typedValue.type > 31) {
            isColorInt = false;
        }
        if (!isColorInt) {
            Resources xmlResources = context.getResources();
            XmlResourceParser xml = xmlResources.getXml(i);
            try {
                colorStateList = androidx.core.content.b.a.a(xmlResources, xml, context.getTheme());
            } catch (Exception e) {
                // An inflation failure leaves the list null, so control falls through to the final
                // lookup instead of throwing.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (colorStateList != null) {
            Object obj = c;
            synchronized (obj) {
                SparseArray<a_2> array = b.get(context);
                if (array == null) {
                    array = new SparseArray<>();
                    b.put(context, array);
                }
                // Records the configuration current at build time, which the lookup above compares
                // against on later calls.
                array.append(i, new a_2(colorStateList, context.getResources().getConfiguration()));
            }
            return colorStateList;
        }
        // Reached for plain color values and failed inflations, and these results are not cached.
        return androidx.core.content.a.d(context, i);
    }

    public static Drawable b(Context context, int i) {
        return v.d().f(context, i);
    }

    /**
     * Cache entry that pairs an inflated list with the configuration in effect when it was built.
     */
    private static class a_2 {
        final ColorStateList a;
        final Configuration b;

        a_2(ColorStateList colorStateList, Configuration configuration) {
            this.a = colorStateList;
            this.b = configuration;
        }
    }
}
