/*
 * Hosts the portal web app in a WebView and bridges native sign-in flows into it. Google and
 * WeChat results return through onActivityResult, which builds a signup URL from the account key
 * and the URL-encoded name and opens it with window.open inside the page. Facebook results are
 * forwarded to the Facebook callback manager. onActivityResult also handles the settings screen's
 * result and hands file chooser picks to whichever upload callback is pending. onCreate configures
 * the WebView and the Google client before the home page loads, and onDestroy clears the session
 * flag that onCreate set.
 */
package me.mwave.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import me.mwave.app.R;
import me.mwave.app.LoginSession;
import me.mwave.app.binding.MainBinding;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;
import me.mwave.app.wxapi.WeChatGateActivity;

public class MainActivity extends DataBindingActivity<MainBinding> {

    /**
     * Package-visible; a result under this code is handled by the onActivityResult branch that
     * reads the "type" extra.
     */
    static int requestCodeSignIn = 3333;  // 설정 화면에서 사용한다. (설정 > 로그아웃)
    private static int requestCodeGoogleSignIn = 1111; // Google
    /**
     * Used by signInWeChat; on return, onActivityResult hides the loading spinner before it looks
     * at the result.
     */
    private static int requestCodeWeChat = 5555;

    private CallbackManager facebookCallbackManager;
    private LoginManager facebookLoginManager;

    GoogleApiClient googleApiClient;

    GoogleApiClient.ConnectionCallbacks googleConnectionCallbacks = new GoogleConnectionCallbacks(this);

    /**
     * The pending single-Uri file chooser callback; the request code 1 branch of onActivityResult
     * answers it once and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * The pending multi-Uri file chooser callback, answered and cleared by the request code 2
     * branch of onActivityResult.
     */
    ValueCallback<Uri[]> filePathCallback;

    // region [콜백 > 로그인 콜백]
    // region [로그인 콜백 > 구글 로그인]
    final void startGoogleSignIn() {
        DebugLog.logVerbose("devuser ... loginGoogle ...");

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The chosen account comes back to onActivityResult, which reads it with
        // getSignInResultFromIntent.
        startActivityForResult(signInIntent, requestCodeGoogleSignIn); // RC_SIGN_IN 1111
    }
    // endregion

    // region [로그인 콜백 > 페이스북 로그인]
    private void setupFacebookLogin() {

        DebugLog.logDebug("SignInActivity:::setFacebookLogin");
        // The callback manager has to exist before any result arrives, because onActivityResult
        // forwards every result to it without checking.
        this.facebookCallbackManager = CallbackManager.Factory.create();
        this.facebookLoginManager = LoginManager.getInstance();
    }
    // endregion

    private void setupGoogleClient() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signs out any existing Firebase session before the Google client is built.
        auth.signOut();

        // Asks for an ID token for the given web client and for the email address;
        // enableAutoManage ties the client to this activity's lifecycle and sends connection
        // failures to GoogleConnectionFailedListener.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleConnectionFailedListener(this))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }
    // endregion

    @Override
    protected int getLayoutResId() { return R.layout.activity_main; }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before any other handling so the Facebook SDK can complete a login started by
        // signInFacebook; it receives every request code, including ones it does not own.
        this.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logVerbose("devuser ... onActivityResult ... ");

        String varFlag = "";
        String varNum = "";
        String varNick = "";
        // Stays null unless a branch below builds a signup URL.
        String varUrl = null;

        if (requestCode == requestCodeGoogleSignIn)
        {
            DebugLog.logVerbose("devuser ... onActivityResult ... RC_SIGN_IN ... ");

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result != null)
            {
                DebugLog.logVerbose("devuser ... result != null ... ");

                if(result.isSuccess())
                {
                    DebugLog.logVerbose("devuser ... result isSuccess ... ");

                    GoogleSignInAccount acct = result.getSignInAccount();
                    // The client is disconnected once an account is obtained; signInGoogle
                    // connects it again on the next attempt.
                    googleApiClient.disconnect();

                    try
                    {
                        varFlag = "true";
                        varNum = acct.getId();
                        // URLEncoder uses form encoding, so a display name containing a space,
                        // such as "A B", becomes "A+B" in the googleAliasNm parameter.
                        varNick = URLEncoder.encode(acct.getDisplayName(), "utf-8");
                        varUrl = "https://mobile.portal.example/signup?googleFlag="
                                + varFlag
                                + "&googleSnsKey=" + varNum
                                + "&googleAliasNm=" + varNick;
                        DebugLog.logVerbose("devuser ... google ... url : " + varUrl);

                    }catch (UnsupportedEncodingException e){
                        varUrl = null;
                    }
                    // The URL goes to window.open in the page's JavaScript; with multiple windows
                    // enabled in onCreate, the WebView hands this to the chrome client's
                    // onCreateWindow instead of navigating in place.
                    binding.wbMain.loadUrl("javascript:window.open('" + varUrl + "')");
                }else
                {
                    DebugLog.logVerbose("devuser ... google ... else .... ");
                }
            }
        }else if (requestCode == requestCodeSignIn) {
            // A null result Intent, as when the settings screen is closed with back, changes
            // nothing. "logout" reloads the current page, and "signin" opens the portal sign-in
            // page, which SettingActivity.signOut asks for when no user is logged in.
            if (data != null) {
                String autoLoginType = data.getStringExtra("type");
                if ("logout".equals(autoLoginType)) {
                    binding.wbMain.reload();
                } else if ("signin".equals(autoLoginType)) {
                    binding.wbMain.loadUrl("javascript:window.open('https://mobile.portal.example/signin')");
                }
            }
        }else if(requestCode == requestCodeWeChat) {
            // Hidden before the result is checked, so the spinner that signInWeChat showed also
            // goes away on cancel.
            binding.pbLoading.setVisibility(View.GONE);
            if(resultCode == RESULT_OK && data != null) {
                String unionId = data.getStringExtra("unionid");
                String nickname = data.getStringExtra("nickname");
                try {
                    // Reuses the Google signup parameter names: the union id fills googleSnsKey
                    // and the encoded nickname fills googleAliasNm.
                    varUrl = "https://mobile.portal.example/signup?googleFlag="
                            + "true"
                            + "&googleSnsKey=" + unionId
                            + "&googleAliasNm=" + URLEncoder.encode(nickname, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    binding.wbMain.reload();
                }
                binding.wbMain.loadUrl("javascript:window.open('" + varUrl + "')");
            }
        } else if (requestCode == 1) {
            // file chooser with a single Uri callback
            if (uploadMessage == null) {
                return;
            }
            // A cancelled pick or a missing Intent yields null, and that null is still delivered
            // so the page's file input is answered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so that the same callback is never answered twice.
            uploadMessage = null;
        } else if (requestCode == 2) {
            // file chooser with a Uri[] callback
            if (filePathCallback == null) {
                return;
            }
            // parseResult turns the result code and Intent into a Uri array, or into null when
            // nothing was picked.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first; the activity closes only when there is no
        // earlier page.
        if(binding.wbMain.canGoBack()) {
            binding.wbMain.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.setActivity(this);

        // webViewClient is a field initializer, so it is already set here even though it is
        // declared further down.
        binding.wbMain.setWebViewClient(webViewClient);
        binding.wbMain.setWebChromeClient(new FileChooserClient(this, this));

        // Lets window.open calls from the page, including the ones onActivityResult injects, reach
        // the chrome client set above.
        binding.wbMain.getSettings().setSupportMultipleWindows(true);
        binding.wbMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        binding.wbMain.getSettings().setDomStorageEnabled(true);
        binding.wbMain.getSettings().setJavaScriptEnabled(true);
        binding.wbMain.getSettings().setAppCacheEnabled(true);
        binding.wbMain.getSettings().setLoadWithOverviewMode(true);
        binding.wbMain.getSettings().setUseWideViewPort(true);
        binding.wbMain.getSettings().setSupportZoom(true);
        binding.wbMain.getSettings().setBuiltInZoomControls(true);
        binding.wbMain.getSettings().setDisplayZoomControls(false);
        binding.wbMain.getSettings().setAllowFileAccess(true);
        binding.wbMain.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.wbMain.getSettings().setTextZoom(100);
        binding.wbMain.getSettings().setLoadsImagesAutomatically(true);
        // Every page load goes to the network instead of the cache.
        binding.wbMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21; on those versions HTTP resources inside
        // HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            binding.wbMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 구글 계정 받아오기
        this.setupGoogleClient();
        this.setupFacebookLogin();

        // The home URL is the portal root followed by whatever AppUtils.appendWebAppType returns
        // for it; loadHomePage loads the same URL.
        binding.wbMain.loadUrl("https://mobile.portal.example" + AppUtils.appendWebAppType("https://mobile.portal.example"));

        // Logs out any earlier LoginSession state, then sets its logged-in flag to true for the
        // life of this activity; onDestroy sets it back to false.
        LoginSession.getInstance().logout();
        LoginSession.getInstance().setLoggedIn(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginSession.getInstance().setLoggedIn(false);
    }

    public void loadHomePage() {
        binding.wbMain.loadUrl("https://mobile.portal.example" + AppUtils.appendWebAppType("https://mobile.portal.example"));
    }

    // region [액티비티 생명주기 > 화면 버튼 클릭]
    public void signInFacebook() {
        DebugLog.logDebug("SignInActivity:::signInFacebook");
        // The login result comes back through onActivityResult, which passes it to
        // facebookCallbackManager, and from there to the FacebookLoginCallback registered on the
        // next line.
        this.facebookLoginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        this.facebookLoginManager.registerCallback(this.facebookCallbackManager, new FacebookLoginCallback(this));
    }

    public void signInGoogle() {
        DebugLog.logVerbose("devuser ... signInGoogle ... ");

        // Shows the spinner while the client connects.
        binding.pbLoading.setVisibility(View.VISIBLE);

        // Connects the client and registers googleConnectionCallbacks to be told about the
        // connection.
        this.googleApiClient.connect();
        this.googleApiClient.registerConnectionCallbacks(this.googleConnectionCallbacks);
    }

    public void signInWeChat() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this.context, WeChatGateActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an already running WeChatGateActivity, clearing the
        // activities above it, instead of creating another one; its result comes back with
        // "unionid" and "nickname" extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, this.requestCodeWeChat);
    }
    // endregion

    // region [액티비티 생명주기 > 화면 버튼 클릭 > 비정상처리]
    public void reloadPage() {
        binding.wbMain.reload();
    }
    // endregion

    WebViewClient webViewClient = new SignInWebViewClient(this);

    // Opens the store page of the payment app that belongs to the given scheme.
    boolean handleExternalScheme(String uri) {
        if("ispmobile".equalsIgnoreCase(uri)) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=kvp.jjy.MispAndroid320")));
            return true;
        } else if("kftc-bankpay".equalsIgnoreCase(uri)) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.kftc.bankpay.android")));
            return true;
        }
        // False tells the caller that the string was neither of the two known schemes.
        return false;
    }
}
