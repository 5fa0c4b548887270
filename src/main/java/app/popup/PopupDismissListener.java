/*
 * Click handler that dismisses its ResultToast when the popup's inflated content view is tapped.
 */
package app.popup;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final ResultToast resultToast;

    PopupDismissListener(ResultToast resultToast) {
        this.resultToast = resultToast;
    }

    @Override
    public void onClick(View v) {
        this.resultToast.dismiss();
    }

}
