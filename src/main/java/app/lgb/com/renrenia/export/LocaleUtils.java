/*
 * Stores the chosen language in preferences and applies it to the application's resources. Only
 * the stored value "zh" selects Chinese; any other value, or none at all, selects English.
 * saveLanguage writes the value first and then reapplies it from storage.
 */
package app.lgb.com.renrenia.export;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefsHelper;

import java.util.Locale;

public class LocaleUtils {

    public static void applySavedLocale(){
        String lang = getSavedLanguage();
        if ("zh".equals(lang)) {
            setLocale(Locale.CHINESE);
        } else {
            setLocale(Locale.ENGLISH);
        }
    }

    public static void saveLanguage(String lang){
        PrefsHelper.getInstance().putString("SP_RENRENIA_SET", "KEY_LANGUAGE", lang);
        applySavedLocale();
    }

    public static void setLocale(Locale locale) {
        Configuration configuration = GoApplication.getInstance()
                .getResources().getConfiguration();
        Resources resources = GoApplication.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Changes the configuration object returned by the application's resources and then pushes
        // it back through updateConfiguration, so later string lookups use the new locale.
        configuration.locale = locale;

        resources.updateConfiguration(configuration, dm);
    }

    public static String getSavedLanguage(){
        return PrefsHelper.getInstance().getString("SP_RENRENIA_SET", "KEY_LANGUAGE");
    }

}
