package pl.droidsonroids.gif;

/**
 * Restarts the owner drawable, which may be a different object from the one given to the
 * superclass.
 */
class RestartTask extends ProgressHost {
    final GifDrawable drawable;

    RestartTask(GifDrawable owner, GifDrawable gifDrawable) {
        super(gifDrawable);
        this.drawable = owner;
    }

    @Override
    public void doWork() {
        // The drawable starts only when reset() returns true.
        if(this.drawable.infoHandle.reset()) {
            this.drawable.start();
        }
    }
}
