/*
 * Relays each check change of a switch to the held SettingActivity's applyMobilePush, passing the
 * new checked state unchanged; the switch view itself is not consulted.
 */
package me.mwave.app.activity;

import android.widget.CompoundButton;

class MobilePushToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    MobilePushToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.applyMobilePush(isChecked);
    }
}
