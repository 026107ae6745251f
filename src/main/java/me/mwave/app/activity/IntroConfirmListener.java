/*
 * Dialog button handler that marks a login as requested on the intro activity and then asks it to
 * proceed.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;

class IntroConfirmListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    IntroConfirmListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loginRequested = true;
        activity.proceedIfReady();
    }
}
