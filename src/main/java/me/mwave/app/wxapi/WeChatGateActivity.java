package me.mwave.app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import me.mwave.app.activity.BaseActivity;
import me.mwave.app.api.ApiService;

import java.util.concurrent.TimeUnit;

public class WeChatGateActivity extends BaseActivity {

    Context context5;
    protected ApiService api;
    private OkHttpClient okHttpClient3;
    private Retrofit retrofit3;
    private HttpLoggingInterceptor loggingInterceptor3;
    private IWXAPI wxApi;
    private BroadcastReceiver loginReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context5 = this;
        loggingInterceptor3 = new HttpLoggingInterceptor();
        loggingInterceptor3.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
        builder2.writeTimeout(1, TimeUnit.MINUTES);
        builder2.readTimeout(1, TimeUnit.MINUTES);
        builder2.connectTimeout(1, TimeUnit.MINUTES);
        builder2.addInterceptor(loggingInterceptor3);
        okHttpClient3 = builder2.build();
        Retrofit.Builder builder3 = new Retrofit.Builder();
        builder3.client(okHttpClient3);
        builder3.baseUrl(System.getProperty("api.url", "https://api.weixin.qq.com"));
        builder3.addConverterFactory(GsonConverterFactory.create());
        retrofit3 = builder3.build();
        api = retrofit3.create(ApiService.class);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context5, "YOUR_WECHAT_APP_ID", false);
        }
        // WeChat not available: open its store page instead
        if (!wxApi.isWXAppInstalled()) {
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
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    void requestAccessToken(String code) {
        api.getAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code").enqueue(new AccessTokenCallback(this));
    }
}
