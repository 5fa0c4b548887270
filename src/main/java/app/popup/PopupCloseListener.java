/*
 * Click handler that dismisses the ResultToast it was built with; ResultToast sets it on its close
 * button.
 */
package app.popup;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final ResultToast resultToast;

    PopupCloseListener(ResultToast resultToast) {
        this.resultToast = resultToast;
    }

    @Override
    public void onClick(View v) {
        this.resultToast.dismiss();
    }

}
