/*
 * Holds the main screen's decisions and reaches the screen only through MainView. handleIntent
 * runs on launch and on each new intent. It routes by the "FROM" extra, records or checks the
 * first-launch time to switch ads, reopens an unsaved note draft, adds the note shortcut once and
 * requests location permission. The other methods map clicks and pages to view calls, pass
 * activity results to fragments, and check rating and storage on resume. On back it decides
 * between a one-time add-alarm reminder and finishing.
 */
package com.pritazo.renind.main.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.analytics.AddAlarmAnalytics;
import com.pritazo.renind.analytics.RemindNewUserAnalytics;
import com.pritazo.renind.analytics.SettingsAnalytics;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.main.MainView;
import com.pritazo.renind.main.view.ProDialog;
import com.pritazo.renind.note.NoteEditActivity;
import com.pritazo.renind.note.notification.NoteNotifier;
import com.pritazo.renind.permission.RuntimePermissionHelper;
import com.pritazo.renind.rating.RatingHelper;
import com.pritazo.renind.view.CommonDialog;
import com.pritazo.renind.weather.alert.util.WeatherSettings;

import java.util.List;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;

public class MainPresenter {

    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Gives -1 when the extra is absent, which matches no branch. 1 goes to weather
            // alerts, 2 to note notifications, and 3, set by the shortcut intent, opens notes.
            int launchFrom = intent.getIntExtra("FROM", -1);
            if (1 == launchFrom) {
                WeatherSettings.handleAlertIntent(intent);
            } else if (2 == launchFrom) {
                NoteNotifier.handleNotificationIntent(intent);
            } else if (3 == launchFrom) {
                view.selectNotePage();
            }
        }

        LongPrefField installTimePref = AlarmClockApplication.getPreferences().firstLaunchTime();
        long installTime = installTimePref.get();
        // -1 means no time is stored yet. The first launch stores now and leaves the ad setting
        // unchanged.
        if (installTime == -1) {
            //首次启动
            installTimePref.put(System.currentTimeMillis());
        } else {
            //非首次启动
            long now = System.currentTimeMillis();
            // One day is 86,400,000 ms. An install 30 hours old gives 108,000,000 ms, so ads are
            // enabled; at 10 hours they are disabled.
            if ((now - installTime) > 1 * 24 * 60 * 60 * 1000L) {
                //安装时间超过1天
                AdManager.getInstance().enableShowAd();
            } else {
                AdManager.getInstance().disableShowAd();
            }
        }

        String noteTitle = AlarmClockApplication.getPreferences().getNoteDraftTitlePref().get();
        String noteContent = AlarmClockApplication.getPreferences().getNoteDraftContentPref().get();

        // Either field being non-empty triggers this. Both values are read into locals before
        // put("") is called, so the editor still receives the text.
        if (!TextUtils.isEmpty(noteTitle) || !TextUtils.isEmpty(noteContent)) {
            //恢复上次未完成的笔记名称和内容
            AlarmClockApplication.getPreferences().getNoteDraftTitlePref().put("");
            AlarmClockApplication.getPreferences().getNoteDraftContentPref().put("");

            // Because the draft is cleared, a later handleIntent, such as one from onNewIntent,
            // does not reopen it.
            NoteEditActivity.startWithTitleAndContent(view.getActivity(), noteTitle, noteContent);
        }

        BooleanPrefField shortcutCreatedPref = AlarmClockApplication.getPreferences().noteShortcutCreated();
        // put(true) is called before the broadcast is sent, whatever the launcher does with it.
        if (!shortcutCreatedPref.get()) {
            shortcutCreatedPref.put(true);
            createShortcut();
        }

        // Checked on every handleIntent, so a missing permission is requested again on each launch
        // or new intent.
        if (!RuntimePermissionHelper.hasLocationPermission(view.getActivity())) {
            RuntimePermissionHelper.requestLocationPermission(view.getActivity());
        }
    }

    private void createShortcut() {
        // A launcher that handles this broadcast adds a shortcut named after the note title.
        // "duplicate" false asks it not to add a second copy, and the target intent carries FROM =
        // 3.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, view.getActivity().getString(R.string.note_title));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(view.getActivity(), R.mipmap.note_icon));
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, MainActivity.createShortcutIntent());

        view.getActivity().sendBroadcast(intent);
    }

    public void onResume() {
        // Runs on every resume.
        RatingHelper.check(view.getActivity());

        // Requested again on each resume while the permission is missing.
        if (!RuntimePermissionHelper.hasStoragePermission(view.getActivity())) {
            RuntimePermissionHelper.requestStoragePermission(view.getActivity());
        }
    }

    @SuppressLint("RestrictedApi")
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // A null or empty list skips dispatch. Otherwise every fragment the manager holds gets the
        // result, in list order.
        List<Fragment> fragmentList = view.getActivity().getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onViewClick(int id) {
        // Ids other than the four handled here are ignored.
        switch (id) {
            case R.id.alarm_view:
                showAlarmPage();
                break;
            case R.id.note_view:
                showNotePage();
                break;
            case R.id.pro_view:
                showProDialog();
                break;
            case R.id.settings_view:
                openSettings();
                break;
        }
    }

    private void showProDialog() {
        new ProDialog(view.getActivity()).show();
        SettingsAnalytics.logProClicked();
    }

    private void openSettings() {
        view.openSettings();
    }

    private void showAlarmPage() {
        view.selectAlarmPage();
    }

    private void showNotePage() {
        view.selectNotePage();
    }

    public void onPageSelected(int position) {
        // Position 0 styles the alarm tab and any other position the note tab, matching
        // MainPagerAdapter.
        switch (position) {
            case 0:
                view.showAlarmTab();
                view.hideNoteTab();
                break;
            default:
                view.showNoteTab();
                view.hideAlarmTab();
                break;
        }
    }

    public void onBackPressed() {
        // The dialog's action opens alarm settings and cancel only logs. Neither one finishes, so
        // the user must press back again to leave.
        if (shouldRemindToAddAlarm()) {
            new CommonDialog(view.getActivity())
                    .setTitleText(view.getActivity().getString(R.string.app_name))
                    .setMessageText(view.getActivity().getString(R.string.no_alarm_exist))
                    .setActionListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onAction(CommonDialog dlg) {
                            AlarmSettingsActivity.launch(view.getActivity());
                            RemindNewUserAnalytics.logRemindNewUserAddAlarmTrue();
                        }
                    }).setCancelListener(new CommonDialog.DialogCancelListener() {
                        @Override
                        public void onCancel(CommonDialog dlg) {
                            RemindNewUserAnalytics.logRemindNewUserAddAlarmFalse();
                        }
                    }).show();
        } else {
            view.finishActivity();
        }
    }

    private boolean shouldRemindToAddAlarm() {
        // True is returned only when get() is false and the new-user event was not logged. put(true)
        // is called before that check, so it runs on both outcomes.
        BooleanPrefField remindedPref = AlarmClockApplication.getPreferences().newUserReminded();
        // Once set, this gives false for good, so the reminder appears at most once while the
        // preference lasts.
        if (remindedPref.get()) {
            return false;
        } else {
            remindedPref.put(true);
            if (AddAlarmAnalytics.isNewUserLogged()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void onDestroy() {
        // Logs false on every destroy, including destroys caused by recreation.
        AddAlarmAnalytics.logAddAlarmNewUser(false);
    }
}
