/*
 * Receives WeChat's reply to the login request and passes it on inside this app as a WECHAT_LOGIN
 * broadcast. WechatLoginReceiver picks that broadcast up while the gate activity waits. This
 * activity shows nothing itself and closes once the broadcast is sent.
 */
package me.mwave.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.mwave.app.activity.BaseActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
        // default do nothing here
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        try {
            Intent mIntent = new Intent("WECHAT_LOGIN");
            // keep the login code inside this app
            mIntent.setPackage(getPackageName());
            mIntent.putExtra("errCode", resp.errCode);
            if (resp.errCode == 0) {
                // Only a success reply is cast to SendAuth.Resp for its code; other replies carry
                // just errCode.
                mIntent.putExtra("code", ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code);
            }
            sendBroadcast(mIntent);
            finish();
        } catch (Exception e) {
        }
    }
}
