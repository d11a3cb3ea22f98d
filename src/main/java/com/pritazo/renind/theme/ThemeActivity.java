/*
 * Theme picker screen that shows themes in a grid and, when one is tapped, returns it to the
 * caller as the "THEME" extra of a RESULT_OK result and finishes. The presenter receives the
 * starting intent, loads the themes and pushes them back through showThemes; back clicks are
 * forwarded to it by view id.
 */
package com.pritazo.renind.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.ThemeAnalytics;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.theme.adapter.ThemeAdapter;
import com.pritazo.renind.theme.bean.Theme;
import com.pritazo.renind.theme.presenter.ThemePresenter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeActivity extends BaseActivity implements ThemeView {

    private ImageView backView;

    private GridView themeGridView;

    private ThemeAdapter adapter;

    private ThemePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    private void setup() {
        initViews();
        // Views and adapter must exist before the presenter runs, since loading can call
        // showThemes, which uses the adapter.
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_theme);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);

        themeGridView = findViewById(R.id.theme_grid_view);
        themeGridView.setOnItemClickListener(itemClickListener);

        adapter = new ThemeAdapter(this);
        themeGridView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new ThemePresenter(this);
        presenter.handleIntent(getIntent());
        presenter.loadThemes();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With a list set, getTheme throws for a position outside it; the catch logs the error
            // and leaves the screen open without setting a result.
            try {
                Theme theme = adapter.getTheme(position);

                Intent data = new Intent();
                // Same extra key as start uses, so the caller reads the chosen theme the same way
                // it sent the current one.
                data.putExtra("THEME", theme);
                setResult(Activity.RESULT_OK, data);

                ThemeAnalytics.logThemeItemClicked();

                ThemeActivity.this.finish();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    };

    @Override
    public void onLoadStart() { }

    @Override
    public void onLoadEnd() { }

    @Override
    public void close() {
        this.finish();
    }

    @Override
    public void showThemes(List<Theme> themes) {
        adapter.setThemes(themes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Image caches are cleared for both this activity and the application context, since the
        // adapter loads thumbnails through the application context.
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getContext()).clearMemory();
    }

    /**
     * The caller receives the selection in onActivityResult under requestCode; the theme travels
     * as a Parcelable extra.
     */
    public static void start(Activity context, Theme theme, int requestCode) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("THEME", theme);
        context.startActivityForResult(intent, requestCode);
    }
}
