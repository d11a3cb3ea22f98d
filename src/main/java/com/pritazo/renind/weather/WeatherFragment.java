/*
 * Shows a city's forecast in a grid, with a spinning loading view and a tappable failure view, and
 * passes user actions and results to a WeatherPresenter that calls back through WeatherView. Setup
 * runs in onActivityCreated: the views are bound first, then the presenter is built and started,
 * and its callbacks choose which of the three panels is visible. The fragment registers on the
 * event bus in onCreateView and unregisters in onDestroyView, so bus events reach it only while
 * its view exists. The presenter itself lives on until onDestroy stops it.
 */
package com.pritazo.renind.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritazo.renind.R;
import com.pritazo.renind.analytics.WeatherAnalytics;
import com.pritazo.renind.base.eventbus.EventBusHelper;
import com.pritazo.renind.base.fragment.BaseFragment;
import com.pritazo.renind.main.base.LocationPermissionGrantedEvent;
import com.pritazo.renind.permission.RuntimePermissionHelper;
import com.pritazo.renind.weather.adapter.WeatherAdapter;
import com.pritazo.renind.weather.bean.City;
import com.pritazo.renind.weather.page.WeatherPage;
import com.pritazo.renind.weather.presenter.WeatherPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends BaseFragment implements WeatherView {

    private LinearLayout loadingLayout;
    private ImageView loadingView;
    private GridView gridView;
    private WeatherAdapter adapter;
    private LinearLayout failureView;
    private WeatherPresenter presenter;


    public static WeatherFragment newInstance() {
        return new WeatherFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp relies on getView(), which is non-null only after onCreateView has returned the
        // inflated layout.
        setUp();
    }


    private void setUp() {
        initViews();
        initPresenter();
    }


    private void initViews() {
        loadingLayout = getView().findViewById(R.id.weather_loading_layout);
        loadingView = getView().findViewById(R.id.weather_loading_view);
        Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.weather_loading_animation);
        // The animation starts once here, before any presenter callback; showLoading later only
        // toggles visibility and never restarts it.
        loadingView.startAnimation(loadingAnim);

        gridView = getView().findViewById(R.id.weather_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount never exceeds the list size, so every clickable position is inside the
                // list and getWeatherAt returns a real entry.
                presenter.showWeatherAlert(adapter.getWeatherAt(position));
            }
        });
        adapter = new WeatherAdapter(getContext());
        gridView.setAdapter(adapter);

        failureView = getView().findViewById(R.id.weather_load_failure_view);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks for location permission again and restarts the presenter with true,
                // while the first load and the permission-granted event pass false.
                RuntimePermissionHelper.requestLocationPermission(getActivity());
                presenter.start(true);
                WeatherAnalytics.logClickRetryWeather();
            }
        });
    }


    private void initPresenter() {
        // Created after initViews, so callbacks triggered by start find the views already
        // assigned.
        presenter = new WeatherPresenter(getActivity(), this);
        presenter.start(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationPermissionGrantedEvent(LocationPermissionGrantedEvent event) {
        // Reloads once the permission is granted elsewhere; ThreadMode.MAIN keeps the resulting
        // view callbacks on the UI thread.
        presenter.start(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are not checked here; every result goes to the presenter, which decides
        // what to handle.
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showLoading() {
        // Each of the three show methods makes exactly one of loading layout, grid and failure
        // view visible and hides the other two.
        loadingLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }


    @Override
    public void showWeather(City city) {
        loadingLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        // No separate refresh is needed, because setWeathers calls notifyDataSetChanged itself.
        adapter.setWeathers(city.getWeathers());
    }


    @Override
    public void showLoadFailure() {
        loadingLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
    }



    @Override
    public void showNetworkError() {
        // A network error reuses the generic failure panel, so tapping it retries the same way as
        // any load failure.
        showLoadFailure();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemperatureUnitChangedEvent(WeatherPage event) {
        // A redraw is enough here, since getView re-reads the temperature unit preference for
        // every cell; the event parameter is of type WeatherPage.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives onDestroyView and is stopped only here, when the fragment itself
        // goes away.
        presenter.stop();
    }
}
