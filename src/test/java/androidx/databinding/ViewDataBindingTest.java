/*
 * Builds the generated binding for activity_pic_motion over a freshly inflated root and checks
 * where it registers itself and that its first bindings run once the main looper idles.
 */
package androidx.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.model.x.launcher.R;
import com.tortadex.databinding.ActivityPicMotionBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewDataBindingTest {

    @Test
    public void aGeneratedBindingFindsItsLayoutRootAndRunsItsBindingsOnTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_pic_motion, null);

        ActivityPicMotionBindingImpl binding = new ActivityPicMotionBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        // The plain tag stays free; the binding is stored only under the dataBinding key.
        assertNull(root.getTag());
        assertSame(binding, root.getTag(R.id.dataBinding));
        // Idling the main looper runs what the binding posted there, after which nothing is
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }
}
