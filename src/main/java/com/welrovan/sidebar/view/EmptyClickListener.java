/*
 * Click listener whose onClick does nothing, for views that must have one.
 */
package com.welrovan.sidebar.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
    @Override
    public void onClick(View view) {
    }
}
