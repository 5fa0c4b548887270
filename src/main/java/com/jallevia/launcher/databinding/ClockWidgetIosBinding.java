/*
 * Data-binding holder for a clock layout. It keeps direct references to four image views, a dial
 * plus hour, minute and second hands, so callers reach them without looking them up by id.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/** The views of the iOS clock widget layout: its dial and its three hands. */
public abstract class ClockWidgetIosBinding extends ViewDataBinding {
    public final ImageView clockDial;
    public final ImageView clockHour;
    public final ImageView clockMinute;
    public final ImageView clockSecond;

    /**
     * A subclass hands in the views and they are stored once; the fields are final, so they never
     * change for the life of the binding.
     */
    protected ClockWidgetIosBinding(Object bindingComponent, View root, int localFieldCount, ImageView clockDial,
                                    ImageView clockHour, ImageView clockMinute, ImageView clockSecond) {
        super(bindingComponent, root, localFieldCount);
        this.clockDial = clockDial;
        this.clockHour = clockHour;
        this.clockMinute = clockMinute;
        this.clockSecond = clockSecond;
    }
}
