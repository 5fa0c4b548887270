/*
 * Builds a MaterialDialog with a title, a message and two buttons, then checks the views of the
 * dialog's window and how each button behaves. The positive button runs its listener and leaves
 * the dialog open. The negative button, given no listener, closes the dialog.
 */
package com.jallevia.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    @Test
    public void showsItsTitleMessageAndButtonsAndABareNegativeButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("Backup");
        dialog.setMessage("Back up the desktop?");
        // Any string resource works as the label here; only the listener's effect is checked.
        dialog.setPositiveButton(R.string.all_pictures, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
            }
        });
        dialog.setNegativeButton(R.string.recommend_close, null);
        dialog.show();

        View window = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Backup", ((TextView) window.findViewById(R.id.title)).getText().toString());
        assertEquals("Back up the desktop?", ((TextView) window.findViewById(R.id.message)).getText().toString());
        LinearLayout buttons = window.findViewById(R.id.buttonLayout);
        // One child per button, with the positive button first, as the clicks below rely on.
        assertEquals(2, buttons.getChildCount());

        buttons.getChildAt(0).performClick();
        assertTrue(confirmed[0]);
        // The listener itself does not dismiss, so the dialog stays open.
        assertTrue(dialog.isShowing());

        // A negative button set with a null listener still closes the dialog.
        buttons.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }
}
