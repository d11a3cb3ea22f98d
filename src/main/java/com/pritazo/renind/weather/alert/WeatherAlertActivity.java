/*
 * Settings screen for weather alerts with three numeric threshold rows (below, above and change)
 * and seven condition rows (clear, clouds, drizzle, atmosphere, rain, snow and thunderstorm). Each
 * threshold row has minus and add buttons, a value text and a checkbox; each condition row has
 * only a name and a checkbox. One shared click listener handles all button clicks and one shared
 * checked listener handles all checkbox changes, and both forward the view id to
 * WeatherAlertSettingsPresenter. The presenter pushes state back through the WeatherAlertView
 * methods, which set texts, checked states and bright or dimmed colours. Two static entry points
 * open the screen and log which route was used.
 */
package com.pritazo.renind.weather.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.analytics.WeatherAlertAnalytics;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.weather.alert.presenter.WeatherAlertSettingsPresenter;

public class WeatherAlertActivity extends BaseActivity implements WeatherAlertView {

    /**
     * The back arrow's click goes to the presenter like any other button; it does not finish the
     * activity directly.
     */
    private ImageView backView;

    /**
     * In each threshold row, the name and value dim together when the row is inactive, while minus
     * and add only report their ids.
     */
    private TextView belowNameView;
    private ImageView belowMinusView;
    private TextView belowValueView;
    private ImageView belowAddView;
    private CheckBox belowCheckbox;

    private TextView aboveNameView;
    private ImageView aboveMinusView;
    private TextView aboveValueView;
    private ImageView aboveAddView;
    private CheckBox aboveCheckbox;

    private TextView changeNameView;
    private ImageView changeMinusView;
    private TextView changeValueView;
    private ImageView changeAddView;
    private CheckBox changeCheckbox;

    /**
     * Condition rows have no value text, so only the name colour follows the active state.
     */
    private TextView clearNameView;
    private CheckBox clearCheckbox;

    private TextView cloudsNameView;
    private CheckBox cloudsCheckbox;

    private TextView drizzleNameView;
    private CheckBox drizzleCheckbox;

    private TextView atmosphereNameView;
    private CheckBox atmosphereCheckbox;

    private TextView rainNameView;
    private CheckBox rainCheckbox;

    private TextView snowNameView;
    private CheckBox snowCheckbox;

    private TextView thunderstormNameView;
    private CheckBox thunderstormCheckbox;

    /**
     * Assigned after initViews; the listeners read it only when an event fires, not when they are
     * attached.
     */
    private WeatherAlertSettingsPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        initViews();
        initPresenter();
    }


    private void initViews() {
        // The layout must be set before the findViewById calls below, otherwise each lookup
        // returns null.
        setContentView(R.layout.activity_weather_alert);

        backView = findViewById(R.id.back_view);
        // clickListener is a field initialised at construction, before onCreate runs, so it is
        // non-null here even though it is declared further down.
        backView.setOnClickListener(clickListener);


        belowNameView = findViewById(R.id.below_name_view);
        belowMinusView = findViewById(R.id.below_minus_view);
        belowMinusView.setOnClickListener(clickListener);
        belowValueView = findViewById(R.id.below_value_view);
        belowAddView = findViewById(R.id.below_add_view);
        belowAddView.setOnClickListener(clickListener);
        belowCheckbox = findViewById(R.id.below_checkbox);
        belowCheckbox.setOnCheckedChangeListener(checkedListener);


        aboveNameView = findViewById(R.id.above_name_view);
        aboveMinusView = findViewById(R.id.above_minus_view);
        aboveMinusView.setOnClickListener(clickListener);
        aboveValueView = findViewById(R.id.above_value_view);
        aboveAddView = findViewById(R.id.above_add_view);
        aboveAddView.setOnClickListener(clickListener);
        aboveCheckbox = findViewById(R.id.above_checkbox);
        aboveCheckbox.setOnCheckedChangeListener(checkedListener);


        changeNameView = findViewById(R.id.change_name_view);
        changeMinusView = findViewById(R.id.change_minus_view);
        changeMinusView.setOnClickListener(clickListener);
        changeValueView = findViewById(R.id.change_value_view);
        changeAddView = findViewById(R.id.change_add_view);
        changeAddView.setOnClickListener(clickListener);
        changeCheckbox = findViewById(R.id.change_checkbox);
        changeCheckbox.setOnCheckedChangeListener(checkedListener);


        clearNameView = findViewById(R.id.clear_name_view);
        clearCheckbox = findViewById(R.id.clear_checkbox);
        clearCheckbox.setOnCheckedChangeListener(checkedListener);


        cloudsNameView = findViewById(R.id.clouds_name_view);
        cloudsCheckbox = findViewById(R.id.clouds_checkbox);
        cloudsCheckbox.setOnCheckedChangeListener(checkedListener);


        drizzleNameView = findViewById(R.id.drizzle_name_view);
        drizzleCheckbox = findViewById(R.id.drizzle_checkbox);
        drizzleCheckbox.setOnCheckedChangeListener(checkedListener);


        atmosphereNameView = findViewById(R.id.atmosphere_name_view);
        atmosphereCheckbox = findViewById(R.id.atmosphere_checkbox);
        atmosphereCheckbox.setOnCheckedChangeListener(checkedListener);


        rainNameView = findViewById(R.id.rain_name_view);
        rainCheckbox = findViewById(R.id.rain_checkbox);
        rainCheckbox.setOnCheckedChangeListener(checkedListener);


        snowNameView = findViewById(R.id.snow_name_view);
        snowCheckbox = findViewById(R.id.snow_checkbox);
        snowCheckbox.setOnCheckedChangeListener(checkedListener);


        thunderstormNameView = findViewById(R.id.thunderstorm_name_view);
        thunderstormCheckbox = findViewById(R.id.thunderstorm_checkbox);
        thunderstormCheckbox.setOnCheckedChangeListener(checkedListener);
    }


    private void initPresenter() {
        // Built after initViews, so refreshView can write into every bound view.
        presenter = new WeatherAlertSettingsPresenter(this);
        // refreshView pushes the initial state into the views. Any of its setChecked calls that
        // change a box's state re-enter handleCheckbox through checkedListener, and presenter is
        // already assigned by then.
        presenter.refreshView();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The presenter tells the minus, add and back buttons apart by view id alone.
            presenter.handleButton(view.getId());
        }
    };


    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // This fires both for user taps and for programmatic setChecked calls that change the
            // state, so handleCheckbox sees both.
            presenter.handleCheckbox(button.getId(), isChecked);
        }
    };


    @Override
    public void close() {
        // No listener in this class calls finish itself; the screen closes only when close is
        // called.
        finish();
    }


    @Override
    public void setBelowValue(String value) {
        // The value arrives as a ready string and is shown exactly as given.
        belowValueView.setText(value);
    }


    @Override
    public void setBelowChecked(boolean check) {
        // CompoundButton fires checkedListener only when the state actually changes, which feeds
        // back into handleCheckbox.
        belowCheckbox.setChecked(check);
    }


    @Override
    public void setBelowActive() {
        // The colour is resolved on each call; active means full white on both the name and the
        // value.
        int color = ContextCompat.getColor(this, R.color.white_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }


    @Override
    public void setBelowInactive() {
        // Dimming changes only text colours; the buttons and checkbox are not disabled here.
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }


    @Override
    public void setAboveValue(String value) {
        aboveValueView.setText(value);
    }


    @Override
    public void setAboveChecked(boolean check) {
        // Works like setBelowChecked: a real state change reaches handleCheckbox again.
        aboveCheckbox.setChecked(check);
    }


    @Override
    public void setAboveActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }


    @Override
    public void setAboveInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }


    @Override
    public void setChangeValue(String value) {
        // The change row has the same name, value, minus and add layout as the below and above
        // rows.
        changeValueView.setText(value);
    }


    @Override
    public void setChangeChecked(boolean check) {
        changeCheckbox.setChecked(check);
    }


    @Override
    public void setChangeActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }


    @Override
    public void setChangeInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }


    @Override
    public void setClearChecked(boolean check) {
        // Condition checkboxes give the same feedback through checkedListener as the threshold
        // checkboxes.
        clearCheckbox.setChecked(check);
    }


    @Override
    public void setClearActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        // Only the name text is recoloured, because condition rows have no value view.
        clearNameView.setTextColor(color);
    }


    @Override
    public void setClearInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        clearNameView.setTextColor(color);
    }


    @Override
    public void setCloudsChecked(boolean check) {
        cloudsCheckbox.setChecked(check);
    }


    @Override
    public void setCloudsActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        cloudsNameView.setTextColor(color);
    }


    @Override
    public void setCloudsInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        cloudsNameView.setTextColor(color);
    }


    @Override
    public void setDrizzleChecked(boolean check) {
        drizzleCheckbox.setChecked(check);
    }


    @Override
    public void setDrizzleActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        drizzleNameView.setTextColor(color);
    }


    @Override
    public void setDrizzleInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        drizzleNameView.setTextColor(color);
    }


    @Override
    public void setAtmosphereChecked(boolean check) {
        atmosphereCheckbox.setChecked(check);
    }


    @Override
    public void setAtmosphereActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        atmosphereNameView.setTextColor(color);
    }


    @Override
    public void setAtmosphereInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        atmosphereNameView.setTextColor(color);
    }


    @Override
    public void setRainChecked(boolean check) {
        rainCheckbox.setChecked(check);
    }


    @Override
    public void setRainActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        rainNameView.setTextColor(color);
    }


    @Override
    public void setRainInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        rainNameView.setTextColor(color);
    }


    @Override
    public void setSnowChecked(boolean check) {
        snowCheckbox.setChecked(check);
    }


    @Override
    public void setSnowActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        snowNameView.setTextColor(color);
    }


    @Override
    public void setSnowInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        snowNameView.setTextColor(color);
    }


    @Override
    public void setThunderstormChecked(boolean check) {
        thunderstormCheckbox.setChecked(check);
    }


    @Override
    public void setThunderstormActive() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        thunderstormNameView.setTextColor(color);
    }


    @Override
    public void setThunderstormInactive() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        thunderstormNameView.setTextColor(color);
    }


    /**
     * Menu route: the launch is identical to openAlertSettingsFromWeather, and only the analytics
     * event differs.
     */
    public static void openAlertSettings(Context context) {
        // The activity is started before the event is logged, so if startActivity throws, nothing
        // is logged.
        launchActivity(context);
        WeatherAlertAnalytics.logWeatherAlertOpenFromMenu();
    }


    public static void openAlertSettingsFromWeather(Context context) {
        launchActivity(context);
        WeatherAlertAnalytics.logWeatherAlertOpenFromWeather();
    }


    private static void launchActivity(Context context) {
        // A plain explicit intent with no extras or flags is used; the activity never reads its
        // intent and takes its state only from the presenter.
        context.startActivity(new Intent(context, WeatherAlertActivity.class));
    }
}
