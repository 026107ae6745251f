/*
 * Starts a WeChat login and waits for its outcome. onCreate builds the HTTP client for the WeChat
 * API. If WeChat is not installed, it opens WeChat's store page; otherwise it registers a receiver
 * and sends an authorization request. The receiver hands the returned code to requestAccessToken,
 * whose callbacks fetch the profile and finish this activity with the unionid and nickname as its
 * result.
 */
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

    /**
     * Shared with AccessTokenCallback, which uses it for the profile request. It is set before any
     * request is sent.
     */
    protected ApiService api;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private HttpLoggingInterceptor loggingInterceptor;
    private IWXAPI wxApi;
    /**
     * Stays null when onCreate leaves early for the store page, which is why onDestroy checks it
     * before unregistering.
     */
    private BroadcastReceiver loginReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.writeTimeout(1, TimeUnit.MINUTES);
        okHttpBuilder.readTimeout(1, TimeUnit.MINUTES);
        okHttpBuilder.connectTimeout(1, TimeUnit.MINUTES);
        okHttpBuilder.addInterceptor(loggingInterceptor);
        okHttpClient = okHttpBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        // The system property api.url, when set, replaces the WeChat API host as the base URL.
        retrofitBuilder.baseUrl(System.getProperty("api.url", "https://api.weixin.qq.com"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofit = retrofitBuilder.build();
        api = retrofit.create(ApiService.class);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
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
        // From Android 13 the export flag can be passed. Not exported means only broadcasts from
        // this app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, loginIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, loginIntentFilter);
        }
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver is registered before the request goes out, so the reply broadcast from
        // WXEntryActivity cannot arrive before anything is listening.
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
