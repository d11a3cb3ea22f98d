/*
 * Main screen with a two-page ViewPager (alarms at 0, notes at 1), a title, two tab buttons, a pro
 * button and a settings button. It acts as a passive MainView. Clicks, page changes, intents,
 * resume, back, activity results and destroy all go to MainPresenter. The presenter then calls
 * back here to switch pages, restyle tabs, open settings or finish. The presenter is built after
 * the views, because handleIntent may call selectNotePage on the pager at once.
 */
package com.pritazo.renind.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.AddAlarmAnalytics;
import com.pritazo.renind.analytics.NoteAnalytics;
import com.pritazo.renind.base.activity.BaseFragmentActivity;
import com.pritazo.renind.language.locale.LocaleManager;
import com.pritazo.renind.main.pager.MainPagerAdapter;
import com.pritazo.renind.main.presenter.MainPresenter;
import com.pritazo.renind.permission.RuntimePermissionHelper;
import com.pritazo.renind.settings.SettingsActivity;

public class MainActivity extends BaseFragmentActivity implements MainView {

    private TextView titleView;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private ImageView alarmView;
    private ImageView noteView;
    private ImageView settingsView;
    private ImageView proView;

    /**
     * Set in setupPresenter, and dereferenced by every listener and lifecycle override without a
     * null check.
     */
    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initUi, so it comes before the layout is inflated.
        LocaleManager.applySavedLocale();
        initUi();
    }

    private void initUi() {
        // Views come first, because the presenter's handleIntent may use viewPager right away.
        setupViews();
        setupPresenter();
    }

    private void setupViews() {
        setContentView(R.layout.activity_main);

        titleView = findViewById(R.id.title_view);
        proView = findViewById(R.id.pro_view);
        proView.setOnClickListener(clickListener);

        settingsView = findViewById(R.id.settings_view);
        settingsView.setOnClickListener(clickListener);

        viewPager = findViewById(R.id.main_view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        alarmView = findViewById(R.id.alarm_view);
        alarmView.setOnClickListener(clickListener);

        noteView = findViewById(R.id.note_view);
        noteView.setOnClickListener(clickListener);
    }

    /**
     * A field initializer, so it already exists when setupViews attaches it to the four buttons.
     * The view id decides the action in the presenter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Only onPageSelected is used. It lets the presenter restyle tabs after both swipes and
     * setCurrentItem calls.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            presenter.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setupPresenter() {
        presenter = new MainPresenter(this);
        // Handles the launching intent; intents sent later to this instance arrive through
        // onNewIntent.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the launching intent.
        presenter.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach every attached fragment through the presenter rather than through super.
        presenter.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openSettings() {
        SettingsActivity.start(this);
    }

    @Override
    public void selectAlarmPage() {
        // setCurrentItem fires onPageSelected when the page actually changes, and that restyles
        // the tabs.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void showAlarmTab() {
        alarmView.setImageResource(R.mipmap.main_alarm_selected);
        alarmView.setBackgroundResource(R.color.main_tab_selected_color);
        // The title comes from the adapter's mapping for page 0. An analytics event is logged on
        // every call, swipes included.
        titleView.setText(pagerAdapter.getTitleResId(0));
        AddAlarmAnalytics.logAlarmTabClicked();
    }

    @Override
    public void hideAlarmTab() {
        alarmView.setImageResource(R.mipmap.main_alarm_normal);
        // The transparent background removes the selected color set in showAlarmTab.
        alarmView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void selectNotePage() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void showNoteTab() {
        noteView.setImageResource(R.mipmap.main_note_selected);
        noteView.setBackgroundResource(R.color.main_tab_selected_color);
        titleView.setText(pagerAdapter.getTitleResId(1));
        NoteAnalytics.logNoteTabClicked();
    }

    @Override
    public void hideNoteTab() {
        noteView.setImageResource(R.mipmap.main_note_normal);
        noteView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the helper, not to the presenter.
        RuntimePermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. The presenter either shows a reminder dialog or calls
        // finishActivity.
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the target task, so this screen starts as the only
        // activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static Intent createShortcutIntent() {
        Intent intent = new Intent(AlarmClockApplication.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FROM = 3 makes handleIntent open the note page, so the shortcut lands on notes.
        intent.putExtra("FROM", 3);
        return intent;
    }

    @Override
    public MainActivity getActivity() {
        return this;
    }
}
