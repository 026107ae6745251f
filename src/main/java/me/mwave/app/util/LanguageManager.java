/*
 * Keeps one shared instance that saves the chosen language in AppPreferences and applies the
 * matching Locale to the context's resources. setLanguage accepts en, kr, ja, ch and tw and treats
 * any other code as en. getLanguageCode maps the stored code to a longer code such as kor or
 * zho-tw, and also falls back to eng.
 */
package me.mwave.app.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import me.mwave.app.pref.AppPreferences;

public class LanguageManager {

    private static LanguageManager instance;
    private Context context;

    private LanguageManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the process; later calls ignore
     * their argument.
     */
    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager(context);
        }
        return instance;
    }

    public void setLanguage(String langName) {
        Configuration config = new Configuration();
        // A switch on a String throws a NullPointerException when langName is null.
        switch (langName) {
            case "en":
                config.locale = Locale.US;
                AppPreferences.getInstance(context).setLanguage("en");
                // For "en", the translator is set only when no language code is stored yet; the
                // default branch below sets it every time.
                if(AppPreferences.getInstance(context).getLanguageCode().equals("")){
                    AppPreferences.getInstance(context).setTranslator("en");
                }
                break;
            case "kr":
                config.locale = Locale.KOREA;
                AppPreferences.getInstance(context).setLanguage("kr");
                break;
            case "ja":
                config.locale = Locale.JAPAN;
                AppPreferences.getInstance(context).setLanguage("ja");
                break;
            case "ch":
                config.locale = Locale.CHINA;
                AppPreferences.getInstance(context).setLanguage("ch");
                break;
            case "tw":
                config.locale = Locale.TAIWAN;
                AppPreferences.getInstance(context).setLanguage("tw");
                break;
            default:
                config.locale = Locale.US;
                AppPreferences.getInstance(context).setLanguage("en");
                AppPreferences.getInstance(context).setTranslator("en");
                break;
        }
        // Applies the locale to the Resources of the stored context; text that is already on
        // screen keeps its old language until it is loaded again.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguageCode() {
        String languageCode = AppPreferences.getInstance(context).getLanguage();
        // For example, a stored "ch" gives "zho-cn", and an unrecognised value gives "eng".
        switch (languageCode) {
            case "en":
                return "eng";
            case "kr":
                return "kor";
            case "ja":
                return "jpn";
            case "ch":
                return "zho-cn";
            case "tw":
                return "zho-tw";
            default:
                return "eng";
        }
    }
}
