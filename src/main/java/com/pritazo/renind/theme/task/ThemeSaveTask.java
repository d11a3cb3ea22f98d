/*
 * Writes each Theme of the list given to execute as a ThemeEntity row in a background task, and
 * returns whether every write succeeded.
 */
package com.pritazo.renind.theme.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.database.DaoSessionProvider;
import com.pritazo.renind.theme.bean.Theme;

import java.util.List;

/**
 * Stores the themes read from theme/config.xml, one ThemeEntity row each.
 */
public class ThemeSaveTask extends AsyncTaskBase<List<Theme>, Boolean> {
    @Override
    protected Boolean doInBackground(List<Theme>... params) {
        try {
            for (Theme theme : params[0]) {
                // insertOrReplace overwrites a row with the same key, so saving the same themes
                // twice adds no duplicates.
                DaoSessionProvider.getInstance().getThemeEntityDao().insertOrReplace(theme.toEntity());
            }
            return true;
        } catch (Exception e) {
            // Rows written before the failure stay stored, and the result is false.
            ErrorLogger.log(e);
        }
        return false;
    }
}
