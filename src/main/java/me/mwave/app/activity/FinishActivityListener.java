/*
 * Dialog button handler that finishes the activity held by the given SignInWebViewClient,
 * whichever button was pressed.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final SignInWebViewClient owner;

    FinishActivityListener(SignInWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
