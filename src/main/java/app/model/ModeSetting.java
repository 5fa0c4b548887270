/*
 * Serializable bundle of device settings: screen brightness and timeout chosen from fixed enums,
 * plus on/off flags for vibration, Wi-Fi, Bluetooth, sync and haptic feedback. Each enum constant
 * pairs a string resource for its display label with the value it stands for. Labels are resolved
 * through a Context when requested, so they follow that Context's current resources.
 */
package app.model;

import android.content.Context;

import app.util2.MathUtils;

import com.model.x.launcher.R;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class ModeSetting implements Serializable {

    /**
     * Both enum fields stay null until set, and the boolean flags default to false.
     */
    private ScreenBrightness screenBrightness;
    private ScreenTimeout screenTimeout;
    private boolean vibrate;
    private boolean wifi;
    private boolean bluetooth;
    private boolean sync; //Sync
    private boolean hapticFeedback;

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isHapticFeedback() {
        return hapticFeedback;
    }

    public ScreenBrightness getScreenBrightness() {
        return screenBrightness;
    }

    public ScreenTimeout getScreenTimeout() {
        return screenTimeout;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setHapticFeedback(boolean hapticFeedback) {
        this.hapticFeedback = hapticFeedback;
    }

    public void setScreenBrightness(ScreenBrightness screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public void setScreenTimeout(ScreenTimeout screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        return MathUtils
                .newBuilder("ModeContentInfo [screenBrightness=")
                .append(screenBrightness)
                .append(", screenTimeout=")
                .append(screenTimeout)
                .append(", vibrate=")
                .append(vibrate)
                .append(", wifi=")
                .append(wifi)
                .append(", bluetooth=")
                .append(bluetooth)
                .append(", sycn=")
                .append(sync)
                .append(", hapticFeedback=")
                .append(hapticFeedback)
                .append("]")
                .toString();
    }

    /**
     * Each timeout is converted to milliseconds once, when the constant is created. Example:
     * SEC_15 holds 15000 and MIN_30 holds 30 × 60000 = 1800000.
     */
    public enum ScreenTimeout {

        SEC_15(R.string.timeout_15s, TimeUnit.SECONDS.toMillis(15)),
        SEC_30(R.string.timeout_30s, TimeUnit.SECONDS.toMillis(30)),
        MIN_01(R.string.timeout_1m, TimeUnit.MINUTES.toMillis(1)),
        MIN_02(R.string.timeout_2m, TimeUnit.MINUTES.toMillis(2)),
        MIN_05(R.string.timeout_5m, TimeUnit.MINUTES.toMillis(5)),
        MIN_10(R.string.timeout_10m, TimeUnit.MINUTES.toMillis(10)),
        MIN_30(R.string.timeout_30m, TimeUnit.MINUTES.toMillis(30));

        private int labelRes;
        private long millis;

        ScreenTimeout(int labelRes, long millis) {
            this.labelRes = labelRes;
            this.millis = millis;
        }

        /**
         * Looks up the resource on every call instead of caching the text, so the result always
         * matches the given Context.
         */
        public String getLabel(Context context) {
            return context.getString(labelRes);
        }

        public long getMillis() {
            return millis;
        }
    }

    /**
     * The fixed levels run from 5 to 100. AUTO carries -1, outside that range, which marks it
     * apart from every fixed level.
     */
    public enum ScreenBrightness {

        AUTO(R.string.brightness_auto, -1),
        PERCENT_5(R.string.brightness_5, 5),
        PERCENT_10(R.string.brightness_10, 10),
        PERCENT_50(R.string.brightness_50, 50),
        PERCENT_80(R.string.brightness_80, 80),
        PERCENT_100(R.string.brightness_100, 100);

        int labelRes;
        int percent;

        ScreenBrightness(int labelRes, int percent) {
            this.labelRes = labelRes;
            this.percent = percent;
        }

        public String getLabel(Context context) {
            return context.getString(labelRes);
        }

        /**
         * Returns -1 for AUTO, so check for that before treating the value as a percentage.
         */
        public int getPercent() {
            return percent;
        }
    }
}
