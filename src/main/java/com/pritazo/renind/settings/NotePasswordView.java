/*
 * Contract that NotePasswordPresenter drives. It reads the three password fields as strings, sets
 * visibility, divider colors, confirm text and enabled state, and supplies the host Activity.
 */
package com.pritazo.renind.settings;

import android.app.Activity;

public interface NotePasswordView {

    Activity getActivity();

    void setMoreViewVisibility(int visibility);

    void close();

    void setCurrentPasswordLayoutVisibility(int visibility);

    String getCurrentPassword();

    void setConfirmText(int textResId);

    String getNewPassword();

    void setCurrentPasswordDividerBackground(int resId);

    String getConfirmPassword();

    void setNewPasswordDividerBackground(int resId);

    void disableConfirm();

    void setConfirmPasswordDividerBackground(int resId);

    void enableConfirm();
}
