/*
 * Drives the password screen's state and validation. start reads the stored note password once and
 * chooses a mode. In set mode there is no saved password, and the current field and the more
 * button are hidden. In change mode both are shown. Each text change recolors that field's divider
 * and then recomputes whether confirm is enabled. Confirm stores the new password, shows a toast,
 * sets RESULT_OK and closes.
 */
package com.pritazo.renind.settings.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.helper.ToastUtil;
import com.pritazo.renind.settings.NotePasswordView;
import com.pritazo.renind.settings.view.NotePasswordMoreDialog;

public class NotePasswordPresenter {

    private NotePasswordView view;

    /**
     * Cached by start. Every later comparison uses this value rather than a fresh preference read,
     * so start must run before any text callback.
     */
    private String savedPassword;

    public NotePasswordPresenter(NotePasswordView view) {
        this.view = view;
    }


    /**
     * A null or empty stored value means no password has been set yet.
     */
    public void start() {
        savedPassword = AlarmClockApplication.getPreferences().getNotePasswordPreference().get();
        if (TextUtils.isEmpty(savedPassword)) {
            view.setMoreViewVisibility(View.GONE);
            view.setCurrentPasswordLayoutVisibility(View.GONE);
            view.setConfirmText(R.string.note_password_confirm);
        } else {
            view.setMoreViewVisibility(View.VISIBLE);
            view.setCurrentPasswordLayoutVisibility(View.VISIBLE);
            view.setConfirmText(R.string.note_password_change_password);
        }
    }

    /**
     * Ids other than these three are ignored.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                back();
                break;
            case R.id.more_view:
                showMoreDialog();
                break;
            case R.id.confirm_view:
                confirm();
                break;
        }
    }


    /**
     * 返回。
     */
    private void back() {
        view.close();
    }

    /**
     * 更多。
     */
    private void showMoreDialog() {
        new NotePasswordMoreDialog(view.getActivity()).show();
    }

    /**
     * 确认密码。
     */
    private void confirm() {
        // Nothing is checked here. Saving relies on the button being enabled only after
        // updateConfirmState accepted the fields, and the entered text is stored as is.
        AlarmClockApplication.getPreferences().getNotePasswordPreference().put(view.getNewPassword());
        ToastUtil.showToast(R.string.note_saved);
        view.getActivity().setResult(Activity.RESULT_OK);
        view.close();
    }

    /**
     * 当前密码输入变化。
     */
    public void onCurrentPasswordChanged(String input) {
        // Fewer than 4 characters is an error. At 4 or more characters, the divider is normal only
        // on an exact, case-sensitive match with savedPassword, for example "1234" against a saved
        // "1234".
        if (TextUtils.isEmpty(input) || input.length() < 4) {
            view.setCurrentPasswordDividerBackground(R.color.note_password_divider_error_color);
        } else if (input.equals(savedPassword)) {
            view.setCurrentPasswordDividerBackground(R.color.note_password_divider_normal_color);
        } else {
            view.setCurrentPasswordDividerBackground(R.color.note_password_divider_error_color);
        }
        updateConfirmState();
    }

    /**
     * 新密码输入变化。
     */
    public void onNewPasswordChanged(String input) {
        if (TextUtils.isEmpty(input) || input.length() < 4) {
            view.setNewPasswordDividerBackground(R.color.note_password_divider_error_color);
        } else {
            view.setNewPasswordDividerBackground(R.color.note_password_divider_normal_color);
        }
        updateConfirmState();
    }

    /**
     * 确认密码输入变化。
     */
    public void onConfirmPasswordChanged(String input) {
        if (TextUtils.isEmpty(input) || input.length() < 4) {
            view.setConfirmPasswordDividerBackground(R.color.note_password_divider_error_color);
        } else if (input.equals(view.getNewPassword())) {
            view.setConfirmPasswordDividerBackground(R.color.note_password_divider_normal_color);
        } else {
            view.setConfirmPasswordDividerBackground(R.color.note_password_divider_error_color);
        }
        updateConfirmState();
    }

    /**
     * 判断确定按钮的状态是否为可点击。
     */
    private void updateConfirmState() {
        // Set mode needs new and confirm to be equal, with new at least 4 characters long. Change
        // mode first needs current to equal savedPassword. Example: saved "1234", current "1234",
        // new "abcd" and confirm "abcd" enables the button; a confirm of "abc" disables it.
        if (TextUtils.isEmpty(savedPassword)) {
            String newPassword = view.getNewPassword();
            String confirmPassword = view.getConfirmPassword();
            if (TextUtils.isEmpty(newPassword) || newPassword.length() < 4 || TextUtils.isEmpty(confirmPassword)
                    || newPassword.length() < 4 || !newPassword.equals(confirmPassword)) {
                view.disableConfirm();
            } else {
                view.enableConfirm();
            }
        } else {
            String currentPassword = view.getCurrentPassword();
            if (TextUtils.isEmpty(currentPassword) || currentPassword.length() < 4 || !currentPassword.equals(savedPassword)) {
                view.disableConfirm();
                return;
            }
            String newPassword = view.getNewPassword();
            String confirmPassword = view.getConfirmPassword();
            if (TextUtils.isEmpty(newPassword) || newPassword.length() < 4 || TextUtils.isEmpty(confirmPassword)
                    || newPassword.length() < 4 || !newPassword.equals(confirmPassword)) {
                view.disableConfirm();
            } else {
                view.enableConfirm();
            }
        }
    }
}
