/*
 * Runnable that CoolerFragment.showFragment stores in pendingAction when the fragment manager has
 * saved its state, and that CoolerFragment.onResume later runs. It repeats showFragment's steps:
 * pop the back stack, replace fragment_container with tag "card_fragment" using animations, add a
 * back-stack entry and update the title.
 */
package app.solrilor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calvetec.battery.BatteryActivity;
import com.model.x.launcher.R;

class DeferredFragmentSwap
implements Runnable {
    final CoolerFragment owner;
    final Fragment fragment;

    DeferredFragmentSwap(CoolerFragment coolerFragment, Fragment fragment) {
        this.owner = coolerFragment;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity fragmentActivity = this.owner.getActivity();
        // getActivity() returns null when the owner has been detached before resuming, and the
        // swap is then dropped.
        if (fragmentActivity == null) {
            return;
        }
        fragmentActivity.getSupportFragmentManager().popBackStack();
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.card_anim, R.anim.fade_anim);
        transaction.replace(R.id.fragment_container, this.fragment, "card_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
        BatteryActivity.currentTitle = this.owner.activity.getResources().getString(R.string.card_title);
        if (this.owner.callback != null) {
            this.owner.callback.onTitleChanged(this.owner.activity.getResources().getString(R.string.card_title));
        }
    }
}
