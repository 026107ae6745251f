/*
 * Click handler that dismisses the CommonDialog passed to its constructor when its view is tapped.
 */
package me.mwave.app.activity;

import android.view.View;

import me.mwave.app.util.CommonDialog;

class SettingClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    final CommonDialog dialog;

    SettingClickListener(SettingActivity activity, CommonDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismissDialog();
    }
}
