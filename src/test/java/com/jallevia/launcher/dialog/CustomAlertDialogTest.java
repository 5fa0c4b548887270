/*
 * Checks that CustomAlertDialog shows its own layout inside a plain activity, and that it closes
 * itself once its window loses focus, by calling the focus callback directly.
 */
package com.jallevia.launcher.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void inflatesItsLayoutAndClosesWhenFocusIsLost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.show();
        assertNotNull(dialog.findViewById(R.id.custom));
        assertTrue(dialog.isShowing());

        // Calling the callback directly plays the part of the window losing focus.
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
    }
}
