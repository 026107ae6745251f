package me.mwave.app.activity;

import android.widget.CompoundButton;

class SettingSecondToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    SettingSecondToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSecondSettingToggled(isChecked);
    }
}
