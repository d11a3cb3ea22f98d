/*
 * Lists the languages the app offers, applies a language to the application's resources, and picks
 * a language at startup when none is saved yet. applySavedLocale reads the stored shorthand. If
 * none is stored, it uses the device language when that is among getLanguages' entries, or "en"
 * otherwise, and stores the choice. It then hands the shorthand to setLocale, which changes the
 * configuration of the application's Resources in place so strings loaded afterwards follow the
 * new language.
 */
package com.pritazo.renind.language.locale;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.language.bean.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleManager {

    public List<Language> getLanguages() {
        // Builds a new list of 23 entries on each call. Display names come from resources, so they
        // appear in whatever language is active at call time. The second argument is the fixed
        // code that is stored in preferences and passed to Locale.
        List<Language> languages = new ArrayList<>();
        Resources resources = AlarmClockApplication.getInstance().getResources();
        languages.add(new Language(resources.getString(R.string.language_en), "en"));
        languages.add(new Language(resources.getString(R.string.language_id), "in"));
        languages.add(new Language(resources.getString(R.string.language_da), "da"));
        languages.add(new Language(resources.getString(R.string.language_de), "de"));
        languages.add(new Language(resources.getString(R.string.language_es), "es"));
        languages.add(new Language(resources.getString(R.string.language_fr), "fr"));
        languages.add(new Language(resources.getString(R.string.language_it), "it"));
        languages.add(new Language(resources.getString(R.string.language_nl), "nl"));
        languages.add(new Language(resources.getString(R.string.language_no), "no"));
        languages.add(new Language(resources.getString(R.string.language_fil), "fil"));
        languages.add(new Language(resources.getString(R.string.language_pl), "pl"));
        languages.add(new Language(resources.getString(R.string.language_pt), "pt"));
        languages.add(new Language(resources.getString(R.string.language_ru), "ru"));
        languages.add(new Language(resources.getString(R.string.language_sv), "sv"));
        languages.add(new Language(resources.getString(R.string.language_tr), "tr"));
        languages.add(new Language(resources.getString(R.string.language_ja), "ja"));
        languages.add(new Language(resources.getString(R.string.language_ko), "ko"));
        languages.add(new Language(resources.getString(R.string.language_th), "th"));
        languages.add(new Language(resources.getString(R.string.language_hi), "hi"));
        languages.add(new Language(resources.getString(R.string.language_ml), "ml"));
        languages.add(new Language(resources.getString(R.string.language_ta), "ta"));
        languages.add(new Language(resources.getString(R.string.language_te), "te"));
        languages.add(new Language(resources.getString(R.string.language_zh), "zh"));
        return languages;
    }

    public void setLocale(String shorthand) {
        Resources resources = AlarmClockApplication.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        // Only the language is set, with country and variant left empty; for example, "pt" gives a
        // locale with language "pt" and no region.
        configuration.locale = new Locale(shorthand);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void applySavedLocale() {
        LocaleManager localeManager = new LocaleManager();
        AppPreferences preferences = AlarmClockApplication.getPreferences();
        String shorthand = preferences.getLanguageSetting().get();
        // An empty or null value means no choice has been stored yet.
        if (TextUtils.isEmpty(shorthand)) {
            Locale locale = AlarmClockApplication.getInstance().getResources().getConfiguration().locale;
            // A probe entry with an empty name. contains relies on Language.equals, so whether a
            // device language such as "de" is found depends on how Language compares entries.
            Language language = new Language("", locale.getLanguage());
            if (localeManager.getLanguages().contains(language)) {
                shorthand = language.getShorthand();
            } else {
                shorthand = "en";
            }
            // Storing the fallback means later launches skip this branch and keep the same
            // language, even if the device language changes.
            preferences.getLanguageSetting().put(shorthand);
        }
        localeManager.setLocale(shorthand);
    }
}
