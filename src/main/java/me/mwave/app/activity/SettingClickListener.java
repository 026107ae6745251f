package me.mwave.app.activity;

import android.view.View;

import me.mwave.app.util.CommonDialog;

class SettingClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    final CommonDialog action;

    SettingClickListener(SettingActivity activity, CommonDialog action)
    {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Only dismisses the dialog; the stored activity is not used.
     */
    @Override
    public void onClick(View v){
        action.dismissDialog();
    }
}
