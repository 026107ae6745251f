/*
 * Gives the app's activities a shared base: onCreate installs the default font configuration and
 * builds a Retrofit ApiService over an OkHttp client, so subclasses can use apiService once
 * super.onCreate has returned. saveLastAccessTime records the current time in AppPreferences, but
 * only while the stored login flag says the user is logged in.
 */
package me.mwave.app.activity;

import android.content.Context;
import android.os.Bundle;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.mwave.app.R;
import me.mwave.app.api.ApiService;
import me.mwave.app.pref.AppPreferences;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private HttpLoggingInterceptor loggingInterceptor;
    private OkHttpClient okHttpClient;
    private retrofit2.Retrofit retrofit;

    protected ApiService apiService;

    /**
     * Set to the activity itself in onCreate and null before then.
     */
    public Context context;

    // region [공통처리부 > 접속기록]
    public void saveLastAccessTime() {

        // Only a login flag of exactly "Y" records a time; any other value leaves the stored login
        // date as it was.
        if(AppPreferences.getInstance(this).getLoginYN().equals("Y")) {

            Date time = new Date(System.currentTimeMillis());

            // The stamp has minute precision with dashes between fields, so seconds are dropped.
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
        // initDefault sets a process-wide default, so each subclass creation replaces it with the
        // same configuration.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.writeTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.readTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.connectTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.addInterceptor(loggingInterceptor);

        okHttpClient = okHttpBuilder.build();

        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        // When the "api.url" system property is set it overrides the fallback base URL.
        retrofitBuilder.baseUrl(System.getProperty("api.url", "https://backend.example"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        retrofit = retrofitBuilder.build();
        // 서비스 인터페이스들
        apiService = retrofit.create(ApiService.class);
    }
}
