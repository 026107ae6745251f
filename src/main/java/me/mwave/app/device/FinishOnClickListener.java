/*
 * Dismisses the dialog, then finishes the activity held by the given RootDetector, read only when
 * clicked.
 */
package me.mwave.app.device;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final RootDetector rootDetector;

    FinishOnClickListener(RootDetector rootDetector) {
        this.rootDetector = rootDetector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        rootDetector.activity.finish();
    }
}
