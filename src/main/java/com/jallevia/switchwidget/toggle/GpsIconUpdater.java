package com.jallevia.switchwidget.toggle;

// Sets the GPS switch icon on the main thread
class GpsIconUpdater implements Runnable {
  final GpsSwitch owner;
  final int index;

  GpsIconUpdater(GpsSwitch owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void run() {
    // bindView must have set owner.icon. index must be 0 or 1.
    owner.icon.setImageResource(owner.icons[index]);
  }
}
