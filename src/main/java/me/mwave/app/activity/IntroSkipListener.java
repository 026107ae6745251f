/*
 * Dialog button handler with the same steps as the dismiss handler: it closes the dialog, then
 * calls the intro activity's proceedIfReady.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;

class IntroSkipListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    IntroSkipListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.proceedIfReady();
    }
}
