/*
 * Dialog button listener for SettingActivity whose click does nothing, leaving the dialog's own
 * button handling as the only effect.
 */
package me.mwave.app.activity;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;
    DismissClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i)
    {
    }
}
