/*
 * The screen actions a note edit presenter calls. It pushes theme, text, color choice, reminder
 * icon and keyboard state into the editor, reads the typed title and content back, and gets the
 * Activity for anything that needs a context.
 */
package com.pritazo.renind.note;

import android.app.Activity;

import com.pritazo.renind.theme.bean.Theme;

/**
 * Callbacks the note edit presenter uses to drive the editor screen.
 */
public interface NoteEditView {
    void applyTheme(Theme theme);

    void setTitleText(String text);

    void setContentText(String text);

    String getTitleText();

    String getContentText();

    void goBack();

    void closeView();

    void selectColorOne();

    void selectColorTwo();

    void selectColorThree();

    void selectColorFour();

    void selectColorFive();

    void selectColorSix();

    void setReminderIcon(int resId);

    void showTitleKeyboard();

    void hideTitleKeyboard();

    void showContentKeyboard();

    void hideContentKeyboard();

    Activity getActivity();
}
