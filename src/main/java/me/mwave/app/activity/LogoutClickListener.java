/*
 * Dialog button listener that logs out: it clears the saved login data, hands RESULT_OK with a
 * 'logout' type extra back to the caller, and finishes SettingActivity.
 */
package me.mwave.app.activity;

import android.app.Activity;
import android.content.Intent;

import me.mwave.app.R;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;
    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i)
    {
        activity.resetLoginData();
        final Intent result = new Intent();
        result.putExtra("type", "logout");
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        // Must follow finish() to replace the default closing animation.
        activity.overridePendingTransition(R.anim.trans_finish_enter, R.anim.trans_finish_exit);
    }
}
