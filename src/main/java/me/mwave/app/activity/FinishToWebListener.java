/*
 * Dialog button handler for the intro screen that finishes the activity and then sends the user
 * onward. The target is the activity's updateMessage when it is a valid URL, and the app's market
 * page otherwise.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;

class FinishToWebListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    FinishToWebListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.finish();

        try {
            if (URLUtil.isValidUrl(activity.updateMessage)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateMessage));
                activity.startActivity(intent);
            } else {
                // 마켓으로 이동
                AppUtils.openMarket(activity.context);
            }
        } catch (Exception e) {
            // Any exception from starting the viewer or opening the market is only logged; the
            // activity is already finishing either way.
            DebugLog.logError("IntroActivity:::finishToWebListener:::Exception");
        }
    }
}
