/*
 * Runnable that starts the intro activity's CMS version check on whichever thread runs it.
 */
package me.mwave.app.activity;

class IntroStartRunnable implements Runnable {
    final IntroActivity activity;

    IntroStartRunnable(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkCmsVersion();
    }
}
