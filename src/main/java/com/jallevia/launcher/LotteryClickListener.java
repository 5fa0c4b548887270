/*
 * Click handler for the drawer's lottery entry. It reads its context from the tab host it holds,
 * so the host must already have mContext set when a tap arrives.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.lottery.LotteryActivity;

class LotteryClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost this$0;

    LotteryClickListener(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    /**
     * Checks the network before opening the lottery screen, so offline taps show a short toast and
     * never start it.
     */
    public void onClick(View v) {
        if (!Utilities.isNetworkConnected(this.this$0.mContext)) {
            Toast.makeText(this.this$0.mContext, R.string.no_network_text, Toast.LENGTH_SHORT).show();
            return;
        }
        LotteryActivity.launch(this.this$0.mContext);
        return;
    }
}
