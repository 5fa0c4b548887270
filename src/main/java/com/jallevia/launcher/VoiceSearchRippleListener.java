/*
 * Ripple-completion callback kept by an AppsCustomizeTabHost. Once the ripple animation ends, it
 * checks that the host's context is a Launcher and then asks that Launcher to start voice input.
 */
package com.jallevia.launcher;

import com.andexert.library.RippleView;

class VoiceSearchRippleListener implements RippleView.OnRippleCompleteListener {
    /**
     * This is the host whose mContext is checked each time a ripple completes.
     */
    final AppsCustomizeTabHost this$0;

    VoiceSearchRippleListener(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    /**
     * Voice search is only started when the host's context is a Launcher; in any other context the
     * ripple does nothing.
     */
    public void onComplete(RippleView rippleView) {
        if ((this.this$0.mContext instanceof Launcher)) {
            ((Launcher) this.this$0.mContext).startVoice();
        }
        return;
    }
}
