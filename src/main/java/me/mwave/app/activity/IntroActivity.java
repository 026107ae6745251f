/*
 * Splash screen that waits for two results before it opens MainActivity: the server version check
 * and the auto-login state. onCreate loads the background, subscribes to push topics, stores the
 * push token, and posts IntroStartRunnable after two seconds. handleVersionCheck sets
 * versionChecked and handleAutoLogin sets startupDone; proceedIfReady goes on only when both are
 * true. An expired auto-login wipes the stored login and shows a dialog, while a valid one reopens
 * the web session and copies its cookie into AppConfig.
 */
package me.mwave.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bumptech.glide.Glide;

import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import me.mwave.app.R;
import me.mwave.app.api.AppConfig;
import me.mwave.app.binding.IntroBinding;
import me.mwave.app.device.AdvertisingIdTask;
import me.mwave.app.device.RootDetector;
import me.mwave.app.model.VersionCheckResponse;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;
import me.mwave.app.util.DialogUtils;
import me.mwave.app.util.LanguageManager;

public class IntroActivity extends DataBindingActivity<IntroBinding> {

    /**
     * Version-check reply read by handleVersionCheck; in step 1 a null reply or an empty item list
     * shows no dialog and does not call proceedIfReady.
     */
    VersionCheckResponse cmsInfo;
    /**
     * versionChecked and startupDone must both be true before proceedIfReady leaves for
     * MainActivity.
     */
    private boolean versionChecked = false;
    private boolean startupDone = false;
    boolean loginRequested = false;
    private int splashImage = 0;
    private int webView = 0;

    /**
     * Holds the same codes 0, 1 and 2 that compareVersion returns; handleVersionCheck reads it
     * through getStartStep.
     */
    int startStep = 0;
    /**
     * Update URL from the first item, or an empty string when it has none.
     */
    String updateMessage;

    final void checkCmsVersion() {
        String langCode = "";
        // Any failure reading the language code falls back to "eng", so the request is still sent.
        try {
            langCode = LanguageManager.getInstance(context).getLanguageCode();
        } catch (Exception e) {
            langCode = "eng";
        }

        apiService.getVersionCheck("android", langCode).enqueue(new ForceUpdateCallback(this));
    }

    private int getStartStep() {
        return startStep;
    }

    private void goToMain() {
        if (isFinishing()) {
            return;
        }
        Glide.get(this).clearMemory();

        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.trans_alpha_start_enter, R.anim.trans_alpha_start_exit);
        finish();
    }


    private void showSplashDelayed() {
        // The Handler is created on the calling thread's looper and runs IntroStartRunnable after
        // 2000 ms.
        new Handler().postDelayed(new IntroStartRunnable(this), 2000);
    }

    private void handleAutoLogin() {

        // Only the exact string "Y" turns auto-login on; any other value clears the session in the
        // last branch.
        if (AppPreferences.getInstance(context).getAutologinYN().equals("Y")) {
            if (isLoginExpired()) {

                // startupDone is set before the dialog, so a later proceedIfReady call does not
                // run this check again; this path never calls proceedIfReady itself.
                startupDone = true;

                AppPreferences.getInstance(context).setUserGrade("");
                AppPreferences.getInstance(context).setLoginToken("");
                AppPreferences.getInstance(context).setLoginType("");
                AppPreferences.getInstance(context).setAutologinYN("N");
                AppPreferences.getInstance(context).setLoginYN("N");
                AppPreferences.getInstance(context).setLoginDate("");

                AppConfig.cookie = "";

                try {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.autoLogin_fail));
                    builder.setPositiveButton("Go", new IntroConfirmListener(this));
                    builder.setNegativeButton("Cancel", new IntroDismissListener(this));
                    builder.show();

                } catch (WindowManager.BadTokenException e) {

                    DebugLog.logError("IntroActivity:::isAutoLogin:::BadTokenException");

                } catch (Exception e) {

                    DebugLog.logError("IntroActivity:::isAutoLogin:::Exception");

                }


            } else {

                String loginToken = AppPreferences.getInstance(context).getLoginToken();
                String loginType = AppPreferences.getInstance(context).getLoginType();
                // Reopens the web session with the stored login type and token as query
                // parameters.
                binding.wbSession.loadUrl("https://mobile.portal.example/appLoginSession?webappType=app&snsTypeCd=" +
                        loginType + "&snsKey=" +
                        loginToken);

                if (binding.wbSession.getUrl() != null &&
                        !"".equals(binding.wbSession.getUrl())) {
                    String cookie = CookieManager.getInstance().getCookie(binding.wbSession.getUrl());
                    AppConfig.cookie = cookie;
                }

                // startupDone is set here only if the version check has already finished;
                // otherwise the next proceedIfReady call runs this method again.
                if (versionChecked) {
                    startupDone = true;
                    proceedIfReady(); // AutoLogin 체크가 끝났는지 확인
                }

            }

        } else {
            // With auto-login off, the stored login data and cookies are wiped and startup is
            // marked done at once.
            clearSession();
            startupDone = true;
            proceedIfReady(); // AutoLogin 체크가 끝났는지 확인
        }
    }

    /**
     * Auto-login counts as expired when no date is stored or when the stored date is far enough
     * behind today, comparing year, month and day fields rather than doing date arithmetic.
     */
    private boolean isLoginExpired() {
        Date gettime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(gettime);
        String dtime = AppPreferences.getInstance(context).getAutologinDate();

        if (!dtime.equals("")) {
            DebugLog.logInfo("IntroActivity:::isExceedPriory:::gettime=" + currentTime + ", previous time=" + dtime);
            String[] current = currentTime.split("-");
            String[] previous = dtime.split("-");
            // Both strings must split into three numeric parts; a malformed stored date throws
            // NumberFormatException or ArrayIndexOutOfBoundsException, and this method does not
            // catch either.
            int cYear = Integer.parseInt(current[0]);
            int cMonth = Integer.parseInt(current[1]);
            int cDay = Integer.parseInt(current[2]);
            int pYear = Integer.parseInt(previous[0]);
            int pMonth = Integer.parseInt(previous[1]);
            int pDay = Integer.parseInt(previous[2]);

            if (cYear == pYear) {

                if (cMonth == pMonth) {
                    // In the same month the login expires after 30 days: stored day 1 and today
                    // day 31 give 30, so true, while day 30 gives 29, so false.
                    return cDay - pDay >= 30;
                } else if (cMonth - pMonth > 1) {
                    return true;
                } else {
                    // In the previous month it expires once today's day reaches the stored day:
                    // stored month 4 day 15 with today month 5 day 15 is true, and day 14 is
                    // false.
                    return cDay >= pDay;
                }

            } else {

                if (cMonth == pMonth) {
                    return true;
                } else {
                    // Adding 12 to the stored month covers a year change: stored month 12 day 20
                    // and today month 1 day 10 give 1 - 0 = 1, which is not above 1, and 10 < 20,
                    // so the login has not expired.
                    return cMonth - (pMonth - 12) > 1 || cDay >= pDay;
                }

            }
        } else {
            return true;
        }
    }

    private void clearSession() {
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(binding.wbSession.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncMngr.sync();

        AppPreferences.getInstance(context).setUserGrade("");
        AppPreferences.getInstance(context).setLoginToken("");
        AppPreferences.getInstance(context).setLoginType("");
        AppPreferences.getInstance(context).setAutologinYN("N");
        AppPreferences.getInstance(context).setLoginYN("N");
        AppPreferences.getInstance(context).setLoginDate("");

        AppConfig.cookie = "";
    }



    /**
     * Step 0 proceeds. Step 1 shows an update dialog and leaves continuing to its listeners, or
     * proceeds when the item asks for neither. Step 2 logs and proceeds anyway. Only the first
     * item is read.
     */
    final void handleVersionCheck() {
        // Set before branching, so a proceedIfReady call made below can reach MainActivity once
        // startupDone is also true.
        versionChecked = true;
        try {
            if (getStartStep() == 0) {
                proceedIfReady();

            } else if (getStartStep() == 1) {

                if (cmsInfo != null && cmsInfo.getItems().size() > 0) {

                    // A required update wins over a notice when the first item sets both flags.
                    if (cmsInfo.getItems().get(0).getUpdYn()) {

                        if (cmsInfo.getItems().get(0).getUpdUrl() == null) {
                            updateMessage = "";
                        } else {
                            updateMessage = cmsInfo.getItems().get(0).getUpdUrl();
                        }

                        DialogUtils.showAlert(context, false, cmsInfo.getItems().get(0).getUpdNoti(), android.R.string.ok, onUpdateClick);

                    } else if (cmsInfo.getItems().get(0).getNotiYn()) {

                        if (cmsInfo.getItems().get(0).getUpdUrl() == null) {
                            updateMessage = "";
                        } else {
                            updateMessage = cmsInfo.getItems().get(0).getUpdUrl();
                        }

                        DialogUtils.showTwoButtonAlert(context,false, cmsInfo.getItems().get(0).getUpdNoti(),android.R.string.ok,onUpdateClick,android.R.string.cancel,onCancelClick);

                    } else {
                        proceedIfReady();
                    }

                }

            } else if (getStartStep() == 2) {
                DebugLog.logError("IntroActivity:::isForceUpdate:::진행 불가");
                proceedIfReady();
            }

        } catch (Exception e) {
            try {
                DebugLog.logError("IntroActivity:::startApp:::Exception");
            } catch (Exception ee) {
                DebugLog.logError("IntroActivity:::startApp:::Exception");
            }
        }
    }

    public DialogInterface.OnClickListener onUpdateClick = new FinishToWebListener(this);
    public DialogInterface.OnClickListener onCancelClick = new IntroSkipListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.setActivity(this);

        // Every extra on the launching intent is logged by its key and value.
        final Bundle extras = this.getIntent().getExtras();

        if (extras !=  null) {

            Set<String> keys = extras.keySet();
            String key;
            Object value;
            for (String i : keys) {
                key = i;
                value = this.getIntent().getExtras().get(i);

                DebugLog.logInfo("push:::Key : " + key + " Value : " + value);

                if("collapse_key".equals(key)) {
                    if("me.mwave.app".equals(value)) {

                    }
                }
            }

        }

        Glide.with(this).load(R.drawable.bg_splash_2).into(binding.ivBackground);

        // Both constructors are called only for their effects, since the instances are not kept.
        new RootDetector(this);

        new AdvertisingIdTask(this);

        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("mwave-notice-all");
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("test-notice-all");

        // FirebaseInstanceId.getToken() can return null before a token has been issued.
        AppPreferences.getInstance(context).setPushToken(FirebaseInstanceId.getInstance().getToken());

        DebugLog.logError("TOKEN:::" + AppPreferences.getInstance(context).getPushToken());

        showSplashDelayed();
    }

    /**
     * Synchronized on this activity so that two callers cannot run the check at once. If
     * auto-login is still pending, it runs handleAutoLogin again; if only the version check is
     * pending, it does nothing.
     */
    public synchronized void proceedIfReady() {

        if (versionChecked && startupDone) {
            goToMain();
        } else if(!startupDone) {
            handleAutoLogin();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intro;
    }

    public void setVersionChecked(boolean versionChecked) {
        this.versionChecked = versionChecked;
    }

    /**
     * Returns 1 when the installed version is lower than the server's and 0 when it is equal or
     * higher. Returns 2 when either string does not give three parseable parts; for example, app
     * 1.4.0 against server 1.10.2 gives 10400 < 11002, so 1.
     */
    int compareVersion(String cmsVersion) {
        try {
            String[] appVersion = AppUtils.getVersionName(context).split("\\."); //앱 기기 버전
            String[] cmsSplitVersion = cmsVersion.split("\\."); //cms 버전

            if (cmsSplitVersion.length == 3) {

                // Weights 10000, 100 and 1: "1.2.3" gives 10203, so parts up to 99 compare correctly.
                int subAppVersion = Integer.parseInt(appVersion[0]) * 10000 + Integer.parseInt(appVersion[1]) * 100 + Integer.parseInt(appVersion[2]) * 1;
                int subCmsVersion = Integer.parseInt(cmsSplitVersion[0]) * 10000 + Integer.parseInt(cmsSplitVersion[1]) * 100 + Integer.parseInt(cmsSplitVersion[2]) * 1;

                if(subAppVersion < subCmsVersion) {
                    // IF 앱버전 < CMS버전 >>> 알림
                    return 1;
                } else {
                    // IF 앱버전 >= CMS버전 >>> 추가할 내용 없음
                    return 0;
                }
            } else {
                //cms 버전 정보 오입력 or NULL >>> 예외 처리 
                DebugLog.logError("IntroActivity:::isForceUpdate:::CMS 버전 정보 오입력");
                return 2;
            }
        } catch (Exception e) {
            // 버전정보 에러
            DebugLog.logError("IntroActivity:::isForceUpdate:::Exception");
            return 2;
        }

    }

}
