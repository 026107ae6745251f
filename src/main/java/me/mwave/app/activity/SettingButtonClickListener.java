package me.mwave.app.activity;

import android.view.View;

import me.mwave.app.util.CommonDialog;

class SettingButtonClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog callback;

    SettingButtonClickListener(SettingActivity activity, CommonDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        activity.requestDeleteAccount();
        callback.dismissDialog();
    }
}
