/*
 * Calls that MainPresenter uses to drive the main screen: switching pages, styling tabs, opening
 * settings and finishing.
 */
package com.pritazo.renind.main;

public interface MainView {

    MainActivity getActivity();

    void selectAlarmPage();

    void showAlarmTab();

    void hideAlarmTab();

    void selectNotePage();

    void showNoteTab();

    void hideNoteTab();

    void openSettings();

    void finishActivity();
}
