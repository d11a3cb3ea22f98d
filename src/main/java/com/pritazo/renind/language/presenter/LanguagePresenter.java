/*
 * Connects the language screen to LocaleManager: it supplies the language list, closes the screen
 * on back, and applies a picked language.
 */
package com.pritazo.renind.language.presenter;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.language.LanguageView;
import com.pritazo.renind.language.bean.Language;
import com.pritazo.renind.language.locale.LocaleManager;
import com.pritazo.renind.main.MainActivity;

import java.util.List;

public class LanguagePresenter {

    private LanguageView view;
    private LocaleManager localeManager;

    public LanguagePresenter(LanguageView view) {
        this.view = view;
        localeManager = new LocaleManager();
    }

    public List<Language> getLanguages() {
        return localeManager.getLanguages();
    }

    public void onViewClick(int id) {
        // Any other id is ignored.
        if (id == R.id.back_view) {
            view.close();
        }
    }

    public void selectLanguage(Language language) {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getInstance());
        // Saved before the locale is applied and the main screen is started, so the stored choice
        // is what applySavedLocale reads on later launches.
        preferences.getLanguageSetting().put(language.getShorthand());
        localeManager.setLocale(language.getShorthand());
        MainActivity.startMainActivity(view.getActivity());
    }
}
