/*
 * Button click listener that asks SettingActivity to request account deletion and then dismisses
 * the CommonDialog it was built with.
 */
package me.mwave.app.activity;

import android.view.View;

import me.mwave.app.util.CommonDialog;

class SettingButtonClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog dialog;

    SettingButtonClickListener(SettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.requestDeleteAccount();
        dialog.dismissDialog();
    }
}
