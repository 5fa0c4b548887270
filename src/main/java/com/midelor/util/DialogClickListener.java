/*
 * Base click listener taken by MaterialDialog2's dialog views; the shown caller passes null.
 */
package com.midelor.util;

import android.view.View;

abstract class DialogClickListener implements View.OnClickListener {
    DialogClickListener() {
    }
}
