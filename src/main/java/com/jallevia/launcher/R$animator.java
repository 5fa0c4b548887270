/*
 * Holds four animator resource IDs, 0x7f020000 to 0x7f020003, whose type byte 0x02 keeps them
 * apart from the anim IDs.
 */
package com.jallevia.launcher;

public final class R$animator {
    public static final int help_process = 0x7f020000;
    public static final int swipe_affordance_arrow1_alpha = 0x7f020001;
    public static final int swipe_affordance_arrow2_alpha = 0x7f020002;
    public static final int swipe_affordance_arrow_y_translate = 0x7f020003;

    private R$animator() {
    }
}
