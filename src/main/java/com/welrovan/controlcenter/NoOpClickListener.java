/*
 * Click listener whose clicks do nothing; the panel argument is not stored.
 */
package com.welrovan.controlcenter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(ControlCenterPanel panel) {}

    @Override
    public void onClick(View v) {}
}
