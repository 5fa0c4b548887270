/*
 * Each time the timer fires, posts the owner's cleanFinishRunnable onto the owner's view.
 */
package app.solrilor;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final CleanJunkFragment owner;

    RefreshTask(CleanJunkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getView().post(owner.cleanFinishRunnable);
    }

}
