/*
 * Reads auto-rotate from Settings.System and keeps the icon current with a ContentObserver
 * registered in bindView. release must be called to remove the observer. A tap, given permission
 * to write settings, flips the value, updates the widget's position, and broadcasts
 * "<package>.state_change" with type "lock". A long press does nothing.
 */
package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.jallevia.switchwidget.SwitchWidgetItem;
import com.model.x.launcher.R;

/**
 * The control center's rotation tile: a tap switches auto-rotate (the portrait lock) and tells the
 * panel the new state, 0 meaning locked. Writing the setting needs the write-settings permission;
 * without it the tap opens the screen that grants it.
 */
public class ToggleSwitch extends SwitchWidgetItem {

    /**
     * Index 0 is rotation off and index 1 is rotation on, matching getPosition().
     */
    private final int[] icons = {R.drawable.switch_auto_rotate_off, R.drawable.switch_auto_rotate_on};
    private ImageView icon;

    /**
     * new Handler() uses the looper of the thread that builds this item, so onChange runs there.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            icon.setImageResource(icons[getPosition()]);
        }
    };

    public ToggleSwitch(Context context) {
        super(context);
        label = context.getResources().getString(R.string.switch_tiltlockswitch);
    }

    public Context getContext() {
        return getActivity();
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        // A missing setting reads as 1, so the tile shows rotation on until a value is written.
        // Any value other than 1 counts as 0.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1 ? 1 : 0;
    }

    @Override
    public void bindView(ImageView imageView) {
        icon = imageView;
        icon.setImageResource(icons[getPosition()]);
        // notifyForDescendants is true, so changes under the setting's URI also refresh the icon.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, observer);
    }

    @Override
    public void release() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onPress() {
        onClick();
    }

    @Override
    public void onLongPress() {
    }

    public void onClick() {
        // Below Android M, write permission is granted at install time, so the check applies only
        // from M on. Without permission the tap only opens the grant screen and changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            getContext().startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Example: rotation on (1) writes 0, which turns auto-rotate off and locks the
        // orientation.
        int state = getPosition() == 1 ? 0 : 1;
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, state);
        // Updates the widget's own position at once, without waiting for the observer, which only
        // redraws the icon.
        setPosition(state);
        // The state sent is the value just written, so 0 here means the lock is on.
        getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".state_change")
                .putExtra("type", "lock").putExtra("state", state));
    }
}
