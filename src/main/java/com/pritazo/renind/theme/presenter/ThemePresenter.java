/*
 * Loads every stored theme row, turns each into a Theme and hands the list to the view between
 * onLoadStart and onLoadEnd. handleIntent must run before loadThemes, or no theme is marked as
 * selected.
 */
package com.pritazo.renind.theme.presenter;

import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.database.DaoSessionProvider;
import com.pritazo.renind.database.entity.ThemeEntity;
import com.pritazo.renind.theme.ThemeView;
import com.pritazo.renind.theme.bean.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the theme picker. It lists the stored themes and marks the one passed in.
 */
public class ThemePresenter {

    private ThemeView view;

    private Theme currentTheme;

    public ThemePresenter(ThemeView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Null when the intent lacks the "THEME" extra.
            currentTheme = intent.getParcelableExtra("THEME");
        }
    }

    public void loadThemes() {
        view.onLoadStart();
        List<Theme> themes = new ArrayList<>();
        try {
            List<ThemeEntity> entityList = DaoSessionProvider.getInstance().getThemeEntityDao().loadAll();
            for (ThemeEntity entity : entityList) {
                Theme theme = entity.toTheme();
                // Compared with Theme.equals; when no current theme was passed, no entry is
                // selected.
                theme.setSelected(theme.equals(currentTheme));
                themes.add(theme);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Also reached after an error, with whatever was converted so far, possibly an empty list.
        view.showThemes(themes);
        view.onLoadEnd();
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.close();
                break;
        }
    }
}
