/*
 * When the animation ends, restores the host's circle view to full opacity, resets it and the tick
 * counter, and schedules the host's ticker task one second later; the other callbacks do nothing.
 */
package app.solrilor;

import android.animation.Animator;

class CompleteAnimationListener implements Animator.AnimatorListener {
  final DeepSaverFragment host;

  CompleteAnimationListener(DeepSaverFragment host) {
	this.host = host;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  public void onAnimationEnd(Animator animation) {
	host.circleView.setAlpha(1.0F);
	host.tickCount = 0;
	host.circleView.reset();
	host.circleView.postDelayed(host.tickerTask, 1000L);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
