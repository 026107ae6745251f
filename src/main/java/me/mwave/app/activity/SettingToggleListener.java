package me.mwave.app.activity;

import android.widget.CompoundButton;

class SettingToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    SettingToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSettingToggled(isChecked);
    }
}
