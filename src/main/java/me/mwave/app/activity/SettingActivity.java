/*
 * Runs the settings screen: rows that depend on login, auto-login and push switches backed by a
 * PushSettings view model, the version and store row, links to policy pages, sign-out or sign-in,
 * and account deletion. onCreate builds a private Retrofit client, attaches the switch listeners
 * and shows the version. onResume then rebuilds the view model and view state each time the screen
 * comes back, so settingsManager can be used only after the first onResume. resetLoginData clears
 * cookies and stored login data; when no user is logged in, signOut returns a sign-in request to
 * the caller instead.
 */
package me.mwave.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import me.mwave.app.R;
import me.mwave.app.api.ApiService;
import me.mwave.app.api.AppConfig;
import me.mwave.app.binding.SettingBinding;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.settings.PushSettings;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.CommonDialog;
import me.mwave.app.util.DebugLog;

public class SettingActivity extends DataBindingActivity<SettingBinding> {

    private HttpLoggingInterceptor loggingInterceptor;
    private OkHttpClient okHttpClient;
    private retrofit2.Retrofit retrofit;
    /**
     * Created by initNetwork in onCreate; requestDeleteAccount needs it to be set.
     */
    private ApiService portalApiService;

    /**
     * Null until the first onResume; refreshSettingsView puts a fresh PushSettings here on every
     * resume, and the toggle and apply methods read or write it.
     */
    PushSettings settingsManager;

    /**
     * Sends the stored login token and login type to the delete-member endpoint without blocking;
     * DeleteAccountCallback receives the response.
     */
    final void requestDeleteAccount() {
        String token = AppPreferences.getInstance(context).getLoginToken();
        String type = AppPreferences.getInstance(context).getLoginType();
        portalApiService.deleteMember(token, type).enqueue(new DeleteAccountCallback(this));
    }

    private boolean isAutoLoginEnabled() { return settingsManager.getAutoLogin(); }

    private boolean isMobilePushEnabled() { return settingsManager.getMobilePush(); }

    private void refreshSettingsView() {

        // Logged-in users see the auto-login rows and the delete option, and the sign-out text
        // takes one of two strings depending on login state.
        if(AppUtils.isLoggedIn(context))
        {
            binding.autoLoginLayout.setVisibility(View.VISIBLE);
            binding.rlAutoUnder.setVisibility(View.VISIBLE);

            binding.tvSignout.setText(getString(R.string.MA_ST_00_00_00_001));
            binding.deleteAccountText.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.autoLoginLayout.setVisibility(View.GONE);
            binding.rlAutoUnder.setVisibility(View.GONE);

            binding.tvSignout.setText(getString(R.string.MA_RE_00_00_01_001));
            // INVISIBLE rather than GONE keeps the delete text's space in the layout while the
            // user is logged out.
            binding.deleteAccountText.setVisibility(View.INVISIBLE);
        }

        // The view model is rebuilt first, then the stored flag is applied to it; only "Y" turns
        // auto-login on.
        initSettingsManager();
        applyAutoLogin(AppPreferences.getInstance(context).getAutologinYN().equals("Y"));
    }

    // region [설정 > 로그아웃]
    final void resetLoginData() {

        // Uses the older CookieSyncManager calls: session cookies and then all cookies are
        // removed, and sync pushes the change through.
        CookieSyncManager.createInstance(binding.wbPolicy.getContext());
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        instance.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Each login-related preference is emptied and both the auto-login and login flags become
        // "N", so saveLastAccessTime stops recording afterwards.
        AppPreferences.getInstance(context).setUserGrade("");
        AppPreferences.getInstance(context).setLoginToken("");
        AppPreferences.getInstance(context).setLoginType("");
        AppPreferences.getInstance(context).setAutologinYN("N");
        AppPreferences.getInstance(context).setLoginYN("N");
        AppPreferences.getInstance(context).setLoginDate("");
        AppPreferences.getInstance(context).setAppAdTgt("");
        AppPreferences.getInstance(context).setAppAdTgtEnc("");

        // The cookie string held in AppConfig is cleared along with the WebView cookies.
        AppConfig.cookie = "";

        DebugLog.logDebug("SettingActivity:::resetLogin");
    }
    // endregion

    // region [액티비티 생명주기 > 메서드 > 초기화]
    private void initNetwork() {

        loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, unlike the BODY level set in BaseActivity.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.readTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.writeTimeout(1L, TimeUnit.MINUTES);
        okHttpBuilder.addInterceptor(loggingInterceptor);

        okHttpClient = okHttpBuilder.build();

        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        // Same "api.url" override as BaseActivity but with a different fallback host, so when the
        // property is unset this screen's calls go to a different server.
        retrofitBuilder.baseUrl(System.getProperty("api.url", "https://api.portal.example"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        retrofit = retrofitBuilder.build();
        // 서비스 인터페이스들 생성
        portalApiService = retrofit.create(ApiService.class);
    }

    private void initSettingsManager() {
        // The view model is put into the binding and then read back, so settingsManager and the
        // layout share one instance.
        binding.setViewModel(new PushSettings(getApplicationContext()));
        settingsManager = binding.getViewModel();
    }
    // endregion

    // region [액티비티 생명주기 > 메서드 > 설정]
    private void setSwitchListeners() {
        // The listeners are attached once in onCreate; later setChecked calls from autoLogin and
        // mobilePush reach them whenever the state changes.
        binding.autoLoginSwitch.setOnCheckedChangeListener(new AutoLoginToggleListener(this));
        binding.mobilePushSwitch.setOnCheckedChangeListener(new MobilePushToggleListener(this));
    }
    // endregion

    // region [액티비티 생명주기 > 메서드 > 버전 갱신]
    private void displayVersion() {
        try {
            binding.tvVersion.setText(AppUtils.getVersionName(this));

            // Only an update flag of exactly "Y" shows the store row; null or any other value
            // hides it.
            if ("Y".equals(AppPreferences.getInstance(context).getUpdYN())) binding.moveStoreLayout.setVisibility(View.VISIBLE);
            else binding.moveStoreLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            DebugLog.logError("SettingActivity:::setVersion:::Exception");
        }
    }
    // endregion

    // region [액티비티 생명주기 > 화면 버튼 클릭 > 설정]
    public void autoLogin(View view) {
        // Flips the switch against the stored setting rather than against the switch's own state;
        // the attached listener then handles the change.
        if(isAutoLoginEnabled()) {
            binding.autoLoginSwitch.setChecked(false);
        } else
            binding.autoLoginSwitch.setChecked(true);
    }
    // endregion

    // region [액티비티 생명주기 > 화면 버튼 클릭 > 닫기]
    public void closeSetting(View view) {
        this.finish();
    }
    // endregion

    // region [액티비티 생명주기 > 화면 버튼 클릭 > 비정상처리]
    public void version(View view) {}
    // endregion

    // region [설정 > 회원탈퇴]
    public void deleteAccount(View view) {

        CommonDialog cd = new CommonDialog(this);

        cd.showDialog(
                getString(R.string.MA_MY_01_01_03_001),
                getString(R.string.dialog_my_delete_account_sure),
                getString(R.string.dialog_my_delete_account_content),
                new SettingButtonClickListener(this, cd),
                new SettingClickListener(this, cd)
        );
    }
    // endregion

    @Override
    protected int getLayoutResId() { return R.layout.activity_setting; }

    public void mobilePush(View view) {
        if (isMobilePushEnabled()) {
            binding.mobilePushSwitch.setChecked(false);
        } else {
            binding.mobilePushSwitch.setChecked(true);
        }
    }

    public void moveStore(View view) {
        try { AppUtils.openMarket(context); } catch (Exception e) { DebugLog.logError("SettingActivity:::moveStore:::Exception"); }
    }

    @Override
    public void onBackPressed() { this.finish(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initNetwork has to run here before requestDeleteAccount can be used; refreshSettingsView
        // is left to onResume so it also runs each time the screen comes back.
        super.onCreate(savedInstanceState);
        binding.setActivity(this);

        initNetwork();
        setSwitchListeners();
        displayVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshSettingsView();
    }

    // region [설정 > 공개 라이선스]
    public void openSourceLicense(View view) {
        startActivity(new Intent(this, OpenSourceActivity.class));
    }
    // endregion

    public void privacyPolicy(View view) {
        try {

            Intent intent = new Intent(this, PolicyActivity.class);
            // The exact URL matters, because PolicyActivity.updateTitle shows a title only for
            // these three strings.
            intent.putExtra("url", "https://mobile.portal.example/cmm/privacy?webappType=app");
            startActivity(intent);

        } catch (Exception e) {
            DebugLog.logError("SettingActivity:::privacyPolicy:::Exception");
        }
    }

    public void signOut(View view) {

        // When logged in, a confirmation dialog appears with LogoutClickListener on the positive
        // button; when logged out, the caller gets type "signin" instead.
        if(AppUtils.isLoggedIn(context)) { // 안드로이드 마이시설정 로그아웃 버튼
            try {
                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
                dialog.setPositiveButton(getString(R.string.MA_V_Alert_004), new LogoutClickListener(this));
                dialog.setNegativeButton(getString(R.string.MA_V_Alert_003), new DismissClickListener(this));
                dialog.setMessage(getString(R.string.MA_M_Alert_003));
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                DebugLog.logError("SettingActivity:::signOut:::BadTokenException");
            } catch (Exception e) {
                DebugLog.logError("SettingActivity:::signOut:::Exception");
            }
        } else {
            // MainActivity's requestCodeSignIn branch reads this "type" extra and opens the portal
            // sign-in page.
            Intent result = new Intent();
            result.putExtra("type", "signin");
            setResult(Activity.RESULT_OK, result);
            finish();
            // Called after finish so that the closing transition uses these animations.
            overridePendingTransition(R.anim.trans_finish_enter, R.anim.trans_finish_exit);
        }
    }

    public void termsOfUse(View view) {
        try {

            Intent intent = new Intent(this, PolicyActivity.class);
            intent.putExtra("url", "https://mobile.portal.example/cmm/terms?webappType=app");
            startActivity(intent);

        } catch (Exception e) {
            DebugLog.logError("SettingActivity:::termsOfUse:::Exception");
        }
    }

    public void youthProtectionPolicy(View view) {
        try {

            Intent intent = new Intent(this, PolicyActivity.class);
            intent.putExtra("url", "https://mobile.portal.example/cmm/youth?webappType=app");
            startActivity(intent);

        } catch (Exception e) {
            DebugLog.logError("SettingActivity:::youthProtectionPolicy:::Exception");
        }
    }

    // region [이벤트 처리부 > 각종 설정부]
    void applyAutoLogin(boolean on) {
        // settingsManager must already be set by initSettingsManager; refreshSettingsView calls
        // this right after setting it.
        settingsManager.setAutoLogin(on);
    }

    /**
     * Writes the push flag to the current settings object; like applyAutoLogin, it needs
     * settingsManager, which is set in onResume.
     */
    void applyMobilePush(boolean on) {
        settingsManager.setMobilePush(on);
    }
    // endregion
}
