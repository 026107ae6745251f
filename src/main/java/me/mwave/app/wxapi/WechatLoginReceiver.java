/*
 * Carries the broadcast from WXEntryActivity back to the waiting gate activity. A success code
 * starts the token exchange, and the listed failure codes close the activity.
 */
package me.mwave.app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WechatLoginReceiver extends BroadcastReceiver {
    final WeChatGateActivity activity;

    WechatLoginReceiver(WeChatGateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("WECHAT_LOGIN".equals(intent.getAction())) {
            // A missing errCode reads as 100, which matches no case, so the activity keeps
            // waiting.
            int result = intent.getIntExtra("errCode", 100);
            // 0 carries the login code; -2, -4 and -6 end the login
            switch (result) {
                case 0:
                    String code = intent.getStringExtra("code");
                    // The token exchange runs asynchronously, and the activity stays open until
                    // its callbacks finish it.
                    activity.requestAccessToken(code);
                    break;
                case -2:
                case -6:
                    activity.finish();
                    break;
                case -4:
                    activity.finish();
                    break;
            }
        }
    }

}
