/*
 * Exercises two popups on a bare Activity. RateDialog is built with the prime_rate_dialog layout;
 * its rate button only reports its click, while the later button reports and closes the dialog.
 * ResultToast shows its message and, after its close button is tapped and a second of looper time
 * passes, is gone from its parent.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate dialog with the layout the premium offer gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Test
    public void rateDialogForwardsRateAndClosesOnLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The layout is passed in, and the ids used below (rate_title, rate, latter) are looked up
        // in it after show.
        RateDialog dialog = new RateDialog(activity, R.layout.prime_rate_dialog);
        dialog.setDialogTitle("Rate us");
        dialog.setRateListener(v -> clicks.add("rate"));
        dialog.setLaterListener(v -> clicks.add("later"));
        dialog.show();
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.rate_title)).getText().toString());

        dialog.findViewById(R.id.rate).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.latter).performClick();
        assertFalse(dialog.isShowing());
        // Both listeners ran, each once, in the order clicked.
        assertEquals(List.of("rate", "later"), clicks);
    }

    @Test
    public void boostResultShowsTheFreedMemoryAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout layer = new android.widget.FrameLayout(activity);
        activity.setContentView(layer);
        // as the home screen's clean icon adds it to the drag layer
        ResultToast toast = new ResultToast(activity, false, false, 0.4f, "120MB released");
        layer.addView(toast);
        assertEquals("120MB released", ((TextView) toast.findViewById(R.id.clean_circle_message)).getText().toString());

        toast.findViewById(R.id.close).performClick();
        // The check comes only after a second of looper time, so removal that is posted or
        // animated after the click has run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, layer.getChildCount());
    }
}
