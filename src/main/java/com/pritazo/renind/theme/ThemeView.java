/*
 * Callbacks the theme presenter uses to update and close the picker screen.
 */
package com.pritazo.renind.theme;

import com.pritazo.renind.theme.bean.Theme;

import java.util.List;

public interface ThemeView {

    void onLoadStart();

    void onLoadEnd();

    void close();

    void showThemes(List<Theme> themes);
}
