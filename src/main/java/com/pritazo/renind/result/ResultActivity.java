/*
 * Builds the result screen in onCreate: it binds the close, more and sign views to one click
 * listener, writes today's weekday and long date, fills the horoscope line from preferences and
 * starts three native ads. The more button opens HoroscopeMoreDialog, whose change and share
 * callbacks land here. Picking a sign runs HoroscopeActivity for a result, and any return re-reads
 * the stored sign through showHoroscope.
 */
package com.pritazo.renind.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.analytics.HoroscopeAnalytics;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.horoscope.HoroscopeActivity;
import com.pritazo.renind.horoscope.bean.Horoscope;
import com.pritazo.renind.result.view.HoroscopeMoreDialog;
import com.pritazo.renind.result.weekday.WeekdayNames;

import java.util.Calendar;

/**
 * The page shown after an alarm is dismissed: today's weekday and date, the chosen zodiac sign
 * and the result ads.
 */
public class ResultActivity extends BaseActivity implements HoroscopeMoreDialog.ActionListener {

    /**
     * Matched in onActivityResult to tell that the horoscope picker is what returned.
     */
    private static final int REQUEST_HOROSCOPE = 10008;

    private View horoscopeSignLayout;
    private TextView horoscopeNameView;
    private TextView horoscopeDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        findViewById(R.id.close_view).setOnClickListener(clickListener);
        findViewById(R.id.more_view).setOnClickListener(clickListener);
        horoscopeSignLayout = findViewById(R.id.horoscope_sign_layout);
        horoscopeSignLayout.setOnClickListener(clickListener);
        horoscopeNameView = findViewById(R.id.name_view);
        horoscopeDateView = findViewById(R.id.date_view);

        // One Calendar read feeds both the weekday and the date, so they cannot disagree if the
        // clock passes midnight between the two.
        Calendar today = Calendar.getInstance();
        ((TextView) findViewById(R.id.week_name_view)).setText(
                WeekdayNames.getWeekdayName(today.get(Calendar.DAY_OF_WEEK)));
        ((TextView) findViewById(R.id.time_view)).setText(
                DateFormat.getLongDateFormat(this).format(today.getTime()));
        // Runs after the three horoscope views are found, since it writes to them.
        showHoroscope();

        loadAd(R.id.ad_view_one, AdPlacementManager.getInstance().getResultAd1());
        loadAd(R.id.ad_view_two, AdPlacementManager.getInstance().getResultAd2());
        loadAd(R.id.ad_view_three, AdPlacementManager.getInstance().getResultAd3());
    }

    /**
     * The loader must be set before loadAd, which uses it.
     */
    private void loadAd(int id, NativeAdLoader loader) {
        GoogleNativeAdView adView = findViewById(id);
        adView.setNativeAdLoader(loader);
        adView.loadAd();
    }

    /**
     * The sign line is hidden while the eye of the horoscope screen is closed; with no sign chosen
     * it asks for one.
     */
    private void showHoroscope() {
        horoscopeSignLayout.setVisibility(
                AlarmClockApplication.getPreferences().horoscopeShown().get() ? View.VISIBLE : View.GONE);
        Horoscope horoscope = Horoscope.of(AlarmClockApplication.getPreferences().horoscopeSign().get());
        if (horoscope == null) {
            horoscopeNameView.setText(R.string.horoscope_choose);
            // Cleared so that the dates of a previously shown sign do not stay under the prompt.
            horoscopeDateView.setText("");
        } else {
            horoscopeNameView.setText(horoscope.getName());
            horoscopeDateView.setText(horoscope.getDate());
        }
    }

    @Override
    public void onChangeSign() {
        HoroscopeAnalytics.logHoroscopeChangeClick();
        HoroscopeActivity.start(this, REQUEST_HOROSCOPE);
    }

    @Override
    public void onShare() {
        HoroscopeAnalytics.logHoroscopeShare();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the two lines exactly as displayed, joined by a space.
        intent.putExtra(Intent.EXTRA_TEXT, horoscopeNameView.getText() + " " + horoscopeDateView.getText());
        startActivity(Intent.createChooser(intent, getString(R.string.horoscope_share)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the result code, since the chosen sign is read from preferences and
        // not from the returned intent.
        if (requestCode == REQUEST_HOROSCOPE) {
            showHoroscope();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_view:
                    finish();
                    break;
                case R.id.more_view:
                    HoroscopeMoreDialog dialog = new HoroscopeMoreDialog(ResultActivity.this);
                    dialog.setCallback(ResultActivity.this);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Places the dialog relative to the more button's position on screen.
                    dialog.updatePosition(location);
                    dialog.show();
                    break;
                case R.id.horoscope_sign_layout:
                    // Opens the picker only while no sign is stored (a negative value). Once one
                    // is chosen, tapping the line does nothing, and a change goes through the more
                    // dialog.
                    if (AlarmClockApplication.getPreferences().horoscopeSign().get() < 0) {
                        HoroscopeActivity.start(ResultActivity.this, REQUEST_HOROSCOPE);
                    }
                    break;
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResultActivity.class));
    }
}
