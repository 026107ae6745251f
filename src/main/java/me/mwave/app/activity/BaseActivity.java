package me.mwave.app.activity;

import android.content.Context;
import android.os.Bundle;

import c.F;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.mwave.app.R;
import me.mwave.app.api.ApiService;
import me.mwave.app.pref.AppPreferences;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private c.b.a_2 loggingInterceptor;
    private F okHttpClient;
    private e.w retrofit;

    protected ApiService apiService;

    public Context context;

    // region [공통처리부 > 접속기록]
    public void saveLastAccessTime() {

        if(AppPreferences.getInstance(this).getLoginYN().equals("Y")) {

            Date time = new Date(System.currentTimeMillis());

            SimpleDateFormat nowDateTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

            String TIME_STAMP = nowDateTime.format(time);

            AppPreferences.getInstance(this).setLoginDate(TIME_STAMP);
        }
    }
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        loggingInterceptor = new c.b.a_2();
        loggingInterceptor.a(c.b.a_2.a_3.BODY);

        F.a_2 okHttp2Builder = new F.a_2();
        okHttp2Builder.c(1L, TimeUnit.MINUTES);
        okHttp2Builder.b(1L, TimeUnit.MINUTES);
        okHttp2Builder.a(1L, TimeUnit.MINUTES);
        okHttp2Builder.a(loggingInterceptor);

        okHttpClient = okHttp2Builder.a();

        e.w.a_2 retrofit2Builder = new e.w.a_2();
        retrofit2Builder.a(okHttpClient);
        retrofit2Builder.a("https://backend.example");
        retrofit2Builder.a(e.a.a.a_2.a());

        retrofit = retrofit2Builder.a();
        // 서비스 인터페이스들
        apiService = retrofit.a(ApiService.class);
    }
}
