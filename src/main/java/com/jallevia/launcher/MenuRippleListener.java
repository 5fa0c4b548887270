/*
 * Listener for the ripple-complete event of the drawer's menu button. It records an analytics
 * event and then toggles the button's drop-down list.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;
import com.andexert.library.RippleView;

class MenuRippleListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost this$0;

    MenuRippleListener(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    public void onComplete(RippleView rippleView) {
        // Logs the analytics event before toggling the drop-down so every tap is counted.
        MobclickAgent.onEvent(this.this$0.mContext, "new_click_drawer_threedrop_menu");
        // The button passes itself to its own toggle method.
        this.this$0.mMenuButton.toggleDropDownList(this.this$0.mMenuButton);
        return;
    }
}
