package me.mwave.app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import b.f.b.a.f.f;

import c.F;

import e.w;

import me.mwave.app.activity.BaseActivity;
import me.mwave.app.api.ApiService;

import java.util.concurrent.TimeUnit;

public class WeChatGateActivity extends BaseActivity {

    Context context5;
    protected ApiService api;
    private F okHttpClient3;
    private w retrofit3;
    private c.b.a_2 loggingInterceptor3;
    private b.f.b.a.f.c_2 wxApi;
    private BroadcastReceiver loginReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context5 = this;
        loggingInterceptor3 = new c.b.a_2();
        loggingInterceptor3.a(c.b.a_2.a_3.NONE);
        F.a_2 builder2 = new F.a_2();
        builder2.c(1, TimeUnit.MINUTES);
        builder2.b(1, TimeUnit.MINUTES);
        builder2.a(1, TimeUnit.MINUTES);
        builder2.a(loggingInterceptor3);
        okHttpClient3 = builder2.a();
        w.a_2 builder3 = new w.a_2();
        builder3.a(okHttpClient3);
        builder3.a("https://api.weixin.qq.com");
        builder3.a(e.a.a.a_2.a());
        retrofit3 = builder3.a();
        api = retrofit3.a(ApiService.class);
        if (wxApi == null) {
            wxApi = f.a(context5, "YOUR_WECHAT_APP_ID", false);
        }
        // WeChat not available: open its store page instead
        if (!wxApi.a()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.mm"));
            startActivity(intent);
            finish();
            return;
        }
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("WECHAT_LOGIN");
        loginReceiver = new WechatLoginReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, loginIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, loginIntentFilter);
        }
        b.f.b.a.d.c_2 req = new b.f.b.a.d.c_2();
        req.c = "snsapi_userinfo";
        req.d = "wechat_sdk_demo_test";
        wxApi.a("YOUR_WECHAT_APP_ID");
        wxApi.a(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    void requestAccessToken(String code) {
        api.getAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code").a(new AccessTokenCallback(this));
    }
}
