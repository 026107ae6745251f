/*
 * Wraps the private shared-preferences file "main" as one app-wide instance with typed getters and
 * setters for login state, tokens, language, flags and times. Each method passes a fixed key to
 * the string or long helpers in PreferencesBase, so string getters return "" for keys never
 * written. Flags ending in YN are stored as strings, which PushSettings compares with "Y".
 */
package me.mwave.app.pref;

import android.content.Context;

public class AppPreferences extends PreferencesBase {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AppPreferences instance;
    private final String fileName = "main";
    private final String androidIdKey = "androidId";
    private final String loginYNKey = "loginYN";
    private final String autologinYNKey = "autologinYN";
    private final String autologinDateKey = "autologinDate";
    private final String loginTypeKey = "loginType";
    private final String loginDateKey = "loginDate";
    private final String loginTokenKey = "loginToken";
    private final String userCookieKey = "userCookie";
    private final String userGradeKey = "userGrade";
    private final String userObjectKey = "userObject";
    private final String countryKey = "country";
    private final String languageKey = "language";
    private final String translatorKey = "translator";
    private final String languageTextKey = "language_text";
    private final String startTimeKey = "startTime";
    private final String initKey = "init";
    private final String initPermissionKey = "initPermission";
    private final String initMarketingKey = "initMarketing";
    private final String initTutorialKey = "initTutorial";
    private final String initLanguageKey = "initLanguage";
    private final String updYNKey = "updYN";
    private final String mamaVoteCoachMarkKey = "mamaVoteCoachMark";
    private final String kstarCoachMarkKey = "kstarCoachMark";
    private final String pushTokenKey = "pushToken";
    private final String appAdTgtKey = "appAdTgt";
    private final String appAdTgtEncKey = "appAdTgtEnc";
    private final String appSysDateKey = "appSysDate";
    private final String appLocDateKey = "appLocDate";
    private final String appPopShowKey = "appPopShow";

    protected AppPreferences(Context context) {
        super(context);
        // PreferencesBase leaves preferences unset, so it must be assigned here before any getter
        // or setter runs.
        this.context = context;
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The method-level lock makes the null check and creation atomic, so one instance is built;
     * the first caller's context is kept and later contexts are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if(instance == null) {
            synchronized (AppPreferences.class) {
                instance = new AppPreferences(context);
            }
        }
        return instance;
    }


    /**
     * Returns "" until setAutologinYN has been called, which PushSettings reads as false.
     */
    public String getAutologinYN() {
        return getString(autologinYNKey);
    }

    public String getInitMarketing() {
        return getString(initMarketingKey);
    }

    public String getLanguage() {
        return getString(languageKey);
    }

    public void setAutologinDate(String autoLoginDate) {
        putString(autologinDateKey, autoLoginDate);
    }

    public void setAutologinYN(String autologinYN) {
        putString(autologinYNKey, autologinYN);
    }

    public String getLoginYN() {
        return getString(loginYNKey);
    }

    public void setLanguage(String language) {
        putString(languageKey, language);
    }

    /**
     * Reads the value saved by setTranslator, not setLanguage. Matching is exact and
     * case-sensitive: "fr" gives "en", "ko" is returned as is, "pt" is not listed and stays "pt",
     * and an unset key gives "".
     */
    public String getLanguageCode() {
        String language = getString(translatorKey);
        // These translator codes are reported as English
        if("fi".equals(language) || "fr".equals(language) || "de".equals(language)
            || "it".equals(language) || "hu".equals(language) || "nl".equals(language)
            || "pl".equals(language) || "pt-BR".equals(language) || "pt-PT".equals(language)
            || "es".equals(language) || "sv".equals(language) || "tr".equals(language)) {
            return "en";
        } else {
            return language;
        }
    }

    public void setLoginToken(String loginToken) {
        putString(loginTokenKey, loginToken);
    }

    public void setLoginType(String loginType) {
        putString(loginTypeKey, loginType);
    }

    public void setLoginYN(String loginYN) {
        putString(loginYNKey, loginYN);
    }

    public void setPushToken(String pushToken) {
        putString(pushTokenKey, pushToken);
    }

    public void setAppSysDate(String appSysDate) {
        putString(appSysDateKey, appSysDate);
    }

    public void setTranslator(String translator) {
        putString(translatorKey, translator);
    }

    public void setUpdYN(String updYN) {
        putString(updYNKey, updYN);
    }

    public void setUserGrade(String userGrade) {
        putString(userGradeKey, userGrade);
    }

    public void setAppAdTgt(String appAdTgt) {
        putString(appAdTgtKey, appAdTgt);
    }

    public void setAppAdTgtEnc(String appAdTgtEnc) {
        putString(appAdTgtEncKey, appAdTgtEnc);
    }

    public void setAndroidId(String androidId) {
        putString(androidIdKey, androidId);
    }

    public String getLoginToken() {
        return getString(loginTokenKey);
    }

    public String getLoginType() {
        return getString(loginTypeKey);
    }

    public void setInitMarketing(String initMarketing) {
        putString(initMarketingKey, initMarketing);
    }

    public String getPushToken() {
        return getString(pushTokenKey);
    }

    public String getUpdYN() {
        return getString(updYNKey);
    }

    /**
     * Stored with putLong, unlike the string entries, so it must be read back as a long.
     */
    public void setStartTime(long startTime) {
        putLong(startTimeKey, startTime);
    }

    public String getAutologinDate() {
        return getString(autologinDateKey);
    }

    public void setLoginDate(String loginDate) {
        putString(loginDateKey, loginDate);
    }

    /**
     * Also stored as a long, though appSysDate beside it is a string.
     */
    public void setAppLocDate(long appLocDate) {
        putLong(appLocDateKey, appLocDate);
    }
}
