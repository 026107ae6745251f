/*
 * Runs when the button of the deletion-success alert is pressed: it clears the login data, returns
 * RESULT_OK with extra "type" set to "logout" to SettingActivity's caller, then finishes
 * SettingActivity with the finish animation.
 */
package me.mwave.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import me.mwave.app.R;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final DeleteAccountCallback owner;

    LogoutDialogListener(DeleteAccountCallback delegate)
    {
        owner = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        owner.activity.resetLoginData();

        Intent intent = new Intent();
        intent.putExtra("type", "logout");
        owner.activity.setResult(Activity.RESULT_OK, intent);

        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.trans_finish_enter, R.anim.trans_finish_exit);
    }

}
