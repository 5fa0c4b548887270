package app.solrilor;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class DialogStartClickListener
implements View.OnClickListener {
    final CleanJunkFragment fragment;
    final Dialog dialog;

    DialogStartClickListener(CleanJunkFragment cleanJunkFragment, Dialog dialog) {
        this.fragment = cleanJunkFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Creates the scan task as an inner instance of the fragment, so the scan runs against
        // this fragment.
        CleanJunkFragment.ScanTask scanTask = this.fragment.new ScanTask();
        Void[] params = new Void[]{};
        // Uses the thread-pool executor, so this scan can run alongside other AsyncTasks.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // The dialog closes only after the scan has been started.
        this.dialog.dismiss();
    }
}
