/*
 * Reads and sets screen brightness and stream volumes on one shared 0 to 255 scale. Brightness is
 * rescaled between that scale and the device's own maximum, and the volume getters return the
 * stream's level as a fraction of 255. The volume setters take a 0 to 100 percentage. Codes 3, 4
 * and 5 passed by callers name the system, music and alarm streams. The volume setters print and
 * swallow failures.
 */
package Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

public class VolumeUtils {
    private static int getMaxScreenBrightness() {
        try {
            Resources resources = Resources.getSystem();
            // Looks up the framework's own integer resource by name; an id of 0 means the platform
            // has none under that name.
            int identifier = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (identifier != 0) {
                return resources.getInteger(identifier);
            }
            // 255 is used when the platform does not expose a maximum.
            return 255;
        } catch (Exception e) {
            return 255;
        }
    }

    public static int getScreenBrightness(Context context) {
        int i = 50;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            i = Settings.System.getInt(contentResolver, "screen_brightness");
            // Rescales the raw system value onto 0 to 255; with a maximum of 1023, a raw 512 gives
            // 127.
            return (i * 255) / getMaxScreenBrightness();
        } catch (Exception e) {
            e.printStackTrace();
            // When the setting can't be read, the starting 50 is returned as it is, not rescaled.
            return i;
        }
    }

    public static int getVolumePercent(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // Float division keeps the fraction; integer division would give 0 for any level below the
        // maximum.
        int streamMaxVolume = audioManager.getStreamMaxVolume(3);
        // Music volume scaled to 0 to 255 rather than a percentage; 7 of 15 gives 119.
        return (int) ((float) audioManager.getStreamVolume(3) / streamMaxVolume * 255.0f);
    }

    public static int getStreamVolumeLevel(Context context, int streamType) {
        float streamVolume, streamMaxVolume, ratio;
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // Caller codes 3, 4 and 5 map to platform streams 1, 3 and 4; other codes give a ratio of
        // 4, which returns 1020.
        switch (streamType) {
            case 3:
                streamMaxVolume = (float) audioManager.getStreamMaxVolume(1);
                streamVolume = audioManager.getStreamVolume(1);
                ratio = streamVolume / streamMaxVolume;
                break;
            case 4:
                streamMaxVolume = (float) audioManager.getStreamMaxVolume(3);
                streamVolume = audioManager.getStreamVolume(3);
                ratio = streamVolume / streamMaxVolume;
                break;
            case 5:
                streamMaxVolume = (float) audioManager.getStreamMaxVolume(4);
                streamVolume = audioManager.getStreamVolume(4);
                ratio = streamVolume / streamMaxVolume;
                break;
            default:
                ratio = 4.0f;
                break;
        }
        // Truncates toward zero, so 3 of 7 gives 109.
        return (int) (ratio * 255.0f);
    }

    public static void setScreenBrightness(ContentResolver contentResolver, int i, boolean z) {
        // Converts 0 to 255 into the device range; 128 with a maximum of 1023 gives 513.
        int maxScreenBrightness = (i * getMaxScreenBrightness()) / 255;
        Uri uriFor = Settings.System.getUriFor("screen_brightness");
        // Automatic mode leaves the stored level untouched and sends no change notification.
        if (z) {
            // Mode 1 is automatic brightness.
            Settings.System.putInt(contentResolver, "screen_brightness_mode", 1);
            return;
        }
        // Switching to manual mode first makes the stored level the one the screen uses.
        Settings.System.putInt(contentResolver, "screen_brightness_mode", 0);
        Settings.System.putInt(contentResolver, "screen_brightness", maxScreenBrightness);
        // Observers registered on the brightness setting's URI are told of the new value.
        contentResolver.notifyChange(uriFor, null);
    }

    public static void setVolumePercent(Context context, float percent) {
        try {
            // The level is the percentage of the stream's maximum, rounded down, and flag 0
            // changes it without showing the volume panel; 50 of a maximum of 15 gives 7.
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            // Any value strictly between 0 and 10 becomes level 1, so small nonzero percentages
            // never mute; 0 still mutes.
            audioManager.setStreamVolume(3, (percent < 10.0f & (percent > 0.0f)) ? 1 : (int) ((((float) audioManager.getStreamMaxVolume(3)) * percent) / 100.0f), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStreamVolumePercent(Context context, float newValue, int streamType) {
        int i = 1;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            // Same code mapping as the getter; an unknown code keeps platform stream 1.
            switch (streamType) {
                case 3:
                    i = 1;
                    break;
                case 4:
                    i = 3;
                    break;
                case 5:
                    i = 4;
                    break;
            }
            // Same rounding and small-value rule as setVolumePercent, applied to the mapped
            // stream; 60 of a maximum of 7 gives 4.
            audioManager.setStreamVolume(i, (newValue < 10.0f & (newValue > 0.0f)) ? 1 : (int) ((((float) audioManager.getStreamMaxVolume(i)) * newValue) / 100.0f), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
