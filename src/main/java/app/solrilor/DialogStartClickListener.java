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
        // Creates the clean task as an inner instance of the fragment, so it deletes what this
        // fragment has selected.
        CleanJunkFragment.CleanJunkTask cleanTask = this.fragment.new CleanJunkTask();
        Void[] params = new Void[]{};
        // Uses the thread-pool executor, so the clean can run alongside other AsyncTasks.
        cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // The dialog closes only after the clean has been started.
        this.dialog.dismiss();
    }
}
