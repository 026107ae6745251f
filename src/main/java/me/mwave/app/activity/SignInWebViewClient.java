/*
 * Decides, through handleUri, what happens to each URL the main web view tries to open, and drives
 * the activity's loading bar and error dialogs. Bridge URLs of the form
 * toapp:::AppFunction:::<command>:::<args> are acted on only while the current page passes
 * PolicyActivity.isPortalUrl; they save login state to AppPreferences and the shared
 * AppConfig.cookie, start provider sign-in on MainActivity, open SettingActivity, go home, open a
 * browser or restart the app. Mail, phone, SMS and store links go to system intents, web links
 * reload with the web-app type parameter, and anything else is parsed as an intent URI.
 */
package me.mwave.app.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.mwave.app.R;
import me.mwave.app.api.AppConfig;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;
import me.mwave.app.util.LanguageManager;

class SignInWebViewClient extends WebViewClient {
    /**
     * The owning MainActivity supplies the context, view binding, request code and the sign-in and
     * navigation methods used below.
     */
    final MainActivity activity;

    SignInWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the app has dealt with the URL itself, including loading a rewritten URL
     * into the view, so WebView must not load the original; false only for an unparsable intent
     * URI or when no app, scheme handler or store page can take it, letting WebView try the URL.
     * Unknown toapp commands are consumed with true and do nothing.
     */
    public boolean handleUri(WebView view, String url) {
        try {
            // Splitting on ':::' turns 'toapp:::AppFunction:::goHome' into [toapp, AppFunction,
            // goHome]; an ordinary URL without ':::' gives one element, so only urlPiece[0] may be
            // read before the toapp check.
            String[] urlPiece = url.split(":::");
            DebugLog.logVerbose("SignInActivity:::handleUri:::url=" + url);
            if ("toapp".equals(urlPiece[0])) {
                // A toapp URL with fewer than two pieces throws here on urlPiece[1]; the outer
                // catch logs it and the URL is still consumed with true. When the shown page fails
                // isPortalUrl, the command is likewise swallowed without effect.
                if("AppFunction".equals(urlPiece[1]) && PolicyActivity.isPortalUrl(view.getUrl())) {
                    //회원 정보 값 받아옴
                    if (urlPiece[2].equals("MeberInfo")) {
                        String loginType = urlPiece[3];
                        String loginToken = urlPiece[4];
                        String userGrade = urlPiece[5];

                        // For grade '3' nothing is stored, the screen is not left and no callback
                        // runs.
                        if(!userGrade.equals("3")) {
                            CookieManager webViewCookieMgr = CookieManager.getInstance();
                            String webViewOriginalUrl = view.getOriginalUrl();
                            // getOriginalUrl is the URL that started the current page before any
                            // redirect, so the cookies saved are those the cookie manager holds
                            // for that address.
                            String cookies = webViewCookieMgr.getCookie(webViewOriginalUrl);
                            DebugLog.logError("handleUri:::MemberInfo:::webViewOriginalUrl:::" + webViewOriginalUrl);
                            DebugLog.logError("handleUri:::MemberInfo:::webViewUrl:::" + view.getUrl());
                            DebugLog.logError("handleUri:::MemberInfo:::cookies:::" + (cookies != null));
                            // 쿠키를 전역변수에 저장한다.
                            AppConfig.cookie = cookies;
                            // 로그인 상태와 토큰을 프리퍼런스에 저장한다.
                            Date date = new Date(System.currentTimeMillis());
                            // Both dates come from the same instant: the auto-login date at day
                            // precision (yyyy-MM-dd) and the login date further down at minute
                            // precision (yyyy-MM-dd-HH-mm).
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String formatDate = sdf.format(date);
                            AppPreferences.getInstance(activity.context).setLoginToken(loginToken);
                            AppPreferences.getInstance(activity.context).setLoginType(loginType);
                            AppPreferences.getInstance(activity.context).setUserGrade(userGrade);
                            AppPreferences.getInstance(activity.context).setAutologinDate(formatDate);
                            AppPreferences.getInstance(activity.context).setLoginYN("Y");
                            AppPreferences.getInstance(activity.context).setAutologinYN("Y");
                            sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                            formatDate = sdf.format(date);
                            AppPreferences.getInstance(activity.context).setLoginDate(formatDate);
                            activity.onBackPressed();
                            if (!urlPiece[6].equals("N")) {
                                // A name such as 'reloadMenu' at index 6 becomes
                                // 'javascript:reloadMenu()' and runs in this view after
                                // onBackPressed; 'N' means no callback.
                                view.loadUrl("javascript:" + urlPiece[6] + "()");
                            }
                        }
                    }
                    //구글 로그인
                    else if("GoogleLogin".equals(urlPiece[2])) {
                        activity.signInGoogle();
                    }
                    //페이스북 로그인
                    else if("FacebookLogin".equals(urlPiece[2])){
                        activity.signInFacebook();
                    }
                    //위쳇 로그인
                    else if("WechatLogin".equals(urlPiece[2])){
                        activity.signInWeChat();
                    }
                    // 회원탈퇴시 앱 초기화
                    else if ("MemberLeave".equals(urlPiece[2]))
                    {
                        // Starts the app's own launch activity first, then finishAffinity closes
                        // this activity and the ones below it in the task that share its affinity,
                        // so the app comes back up from its entry screen.
                        Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(i);
                        activity.finishAffinity();
                    }
                    //설정페이지 이동
                    else if("SettingView".equals(urlPiece[2])){
                        // As in the MeberInfo branch, AppConfig.cookie is refreshed from the
                        // current page before the 'lang' cookie value is applied through
                        // LanguageManager and SettingActivity is opened.
                        CookieManager webViewCookieMgr = CookieManager.getInstance();
                        String webViewOriginalUrl = view.getOriginalUrl();
                        String cookies = webViewCookieMgr.getCookie(webViewOriginalUrl);
                        DebugLog.logError("handleUri:::MemberInfo:::webViewOriginalUrl:::" + webViewOriginalUrl);
                        DebugLog.logError("handleUri:::MemberInfo:::webViewUrl:::" + view.getUrl());
                        DebugLog.logError("handleUri:::MemberInfo:::cookies:::" + (cookies != null));
                        // 쿠키를 전역변수에 저장한다.
                        AppConfig.cookie = cookies;
                        LanguageManager.getInstance(activity.context).setLanguage(AppUtils.getCookieValue("lang"));
                        final Intent intent = new Intent(activity.context, SettingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Started for a result under MainActivity.requestCodeSignIn, so
                        // MainActivity receives what SettingActivity returns, for example the
                        // Intent with type 'logout' set when the user logs out there.
                        activity.startActivityForResult(intent, MainActivity.requestCodeSignIn);
                    }
                    // 메인홈
                    else if ("goHome".equals(urlPiece[2])) {
                        activity.loadHomePage();
                    }
                    // 새창웹
                    else if ("openWeb".equals(urlPiece[2])) {
                        // openWeb needs the target URL at index 3 and ignores the command without
                        // it; a target containing ':::' would be cut off at the split.
                        if (urlPiece.length > 3) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPiece[3]));
                            activity.startActivity(intent);
                        }
                    }
                }
            } else if (url.startsWith("market://")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                activity.startActivity(intent);
            } else if (url.startsWith("tel:")) {
                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(intent);
            } else if (url.startsWith("smsto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                activity.startActivity(intent);
            } else if (url.contains("/signin") && url.contains("webapp.example")) {
                if (!url.contains("webappType=moapp")) {
                    String paramWebapptype = AppUtils.appendWebAppType(url);
                    String returnUrl =  url + paramWebapptype;
                    view.loadUrl(returnUrl);
                } else {
                    view.loadUrl(url);
                }
            } else if (url.contains("/signout") && url.contains("webapp.example")) {
                if (!url.contains("webappType=moapp")) {
                    String paramWebapptype = AppUtils.appendWebAppType(url);
                    String returnUrl =  url + paramWebapptype;
                    view.loadUrl(returnUrl);
                } else {
                    view.loadUrl(url);
                }
            } else if (url.contains("/my/profile/modify") && url.contains("webapp.example")) {
                if (!url.contains("webappType=moapp")) {
                    String paramWebapptype = AppUtils.appendWebAppType(url);
                    String returnUrl =  url + paramWebapptype;
                    view.loadUrl(returnUrl);
                } else {
                    view.loadUrl(url);
                }
            }
            else if (url.startsWith("market://")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.startsWith("tel:")) {
                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.startsWith("smsto:")) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
                if (!url.contains("webappType=moapp")) {
                    String paramWebapptype = AppUtils.appendWebAppType(url);
                    String returnUrl =  url + paramWebapptype;
                    view.loadUrl(returnUrl);
                } else {
                    view.loadUrl(url);
                }
            } else {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Uri uri = Uri.parse(intent.getDataString());
                    activity.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                } catch (URISyntaxException ex) {
                    DebugLog.logError(ex.getMessage());
                    return false;
                } catch (ActivityNotFoundException e) {
                    DebugLog.logError(e.getMessage());
                    // False is returned when neither the scheme handler nor a package name
                    // applies; if starting the store page itself throws, that escapes to the outer
                    // catch and ends in true.
                    if (intent == null) return false;
                    if(activity.handleExternalScheme(intent.getScheme())) return true;
                    // 앱이 없으면 마켓의 설치 페이지로 이동
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        activity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            // Anything else thrown above, such as a short toapp URL or no app for a market,
            // mailto, tel or smsto link, is logged and the method still returns true.
            DebugLog.logError("SignInWebViewClient:::handleUri:::" + e);
        }
        return true;
    }

    /**
     * From API 24 WebView calls this request-based overload; both overloads hand the URL string to
     * handleUri, so the routing is the same on every version.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        DebugLog.logVerbose("SignInActivity:::shouldOverrideUrlLoading:::url=" + url);
        return handleUri(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.logVerbose("SignInActivity:::shouldOverrideUrlLoading:::url=" + url);
        return handleUri(view, url);
    }

    /**
     * The activity's loading bar is shown when a page starts and hidden again in onPageFinished.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.binding.pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.binding.pbLoading.setVisibility(View.GONE);
    }

    /**
     * This older four-argument callback receives only an error code; each listed code is logged,
     * and ERROR_UNSUPPORTED_SCHEME additionally shows the network alert whose confirm button gets
     * a FinishActivityListener built with this client.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        switch (errorCode) {
            case ERROR_AUTHENTICATION:       // 서버에서 사용자 인증 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_AUTHENTICATION");
                break;
            case ERROR_BAD_URL:           // 잘못된 URL
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_BAD_URL");
                break;
            case ERROR_CONNECT:          // 서버로 연결 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_CONNECT");
                break;
            case ERROR_FAILED_SSL_HANDSHAKE: // SSL handshake 수행 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_FAILED_SSL_HANDSHAKE");
                break;
            case ERROR_FILE:                  // 일반 파일 오류
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_FILE");
                break;
            case ERROR_FILE_NOT_FOUND:        // 파일을 찾을 수 없습니다
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_FILE_NOT_FOUND");
                break;
            case ERROR_HOST_LOOKUP:           // 서버 또는 프록시 호스트 이름 조회 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_HOST_LOOKUP");
                break;
            case ERROR_IO:                    // 서버에서 읽거나 서버로 쓰기 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_IO");
                break;
            case ERROR_PROXY_AUTHENTICATION:  // 프록시에서 사용자 인증 실패
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_PROXY_AUTHENTICATION");
                break;
            case ERROR_REDIRECT_LOOP:         // 너무 많은 리디렉션
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_REDIRECT_LOOP");
                break;
            case ERROR_TIMEOUT:               // 연결 시간 종료
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_TIMEOUT");
                break;
            case ERROR_TOO_MANY_REQUESTS:     // 페이지로드중 너무 많은 요청 발생
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_TOO_MANY_REQUESTS");
                break;
            case ERROR_UNKNOWN:              // 일반 오류
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_UNKNOWN");
                break;
            case ERROR_UNSUPPORTED_AUTH_SCHEME:  // 지원되지 않는 인증 체계
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_UNSUPPORTED_AUTH_SCHEME");
                break;
            case ERROR_UNSUPPORTED_SCHEME:         // URI가 지원되는 방법이 아닙니다
                DebugLog.logError("SignInActivity:::onReceivedError:::ERROR_UNSUPPORTED_SCHEME");
                try {
                    // The alert is tied to activity.context; if that activity's window is no
                    // longer valid, showing it throws BadTokenException, which is logged instead
                    // of crashing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                    builder.setPositiveButton("확인", new FinishActivityListener(this));
                    builder.setMessage(activity.context.getResources().getString(R.string.network_alert));
                    builder.show();
                } catch (WindowManager.BadTokenException e) {
                    DebugLog.logError("SignInActivity:::onReceivedError:::BadTokenException");
                } catch (Exception e) {
                    DebugLog.logError("SignInActivity:::onReceivedError:::Exception");
                }
                break;
        }
    }

    // SSL 인증서 오류에 대한 처리를 재정의합니다.
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Neither proceed nor cancel is called here: the handler is passed to an SslCancelListener
        // on both buttons, leaving the decision to whichever button is pressed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", new SslCancelListener(this, handler));
            builder.setNegativeButton("cancel", new SslCancelListener(this, handler));

            builder.create().show();
        } catch (Exception e) {
            DebugLog.logError("SignInActivity:::onReceivedSslError:::Exception");
        }
    }
}
