package me.mwave.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import b.f.b.a.f.d_2;
import b.f.b.a.f.f;

import me.mwave.app.activity.BaseActivity;

public class WXEntryActivity extends BaseActivity implements d_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a(this, "YOUR_WECHAT_APP_ID", false).a(getIntent(), this);
    }

    @Override
    public void a(b.f.b.a.b.a_2 baseReq) {
        // default do nothing here
    }

    @Override
    public void a(b.f.b.a.b.b_2 resp) {
        try {
            Intent mIntent = new Intent("WECHAT_LOGIN");
            // keep the login code inside this app
            mIntent.setPackage(getPackageName());
            mIntent.putExtra("errCode", resp.a);
            if (resp.a == 0) {
                mIntent.putExtra("code", ((b.f.b.a.d.d_2) resp).e);
            }
            sendBroadcast(mIntent);
            finish();
        } catch (Exception e) {
        }
    }
}
