/*
 * Shows a grid of music categories with a native ad as its header, plus back and search buttons. A
 * MusicCategoryPresenter loads the categories, handles button and category clicks, and receives
 * the results of screens started from here. finishWithMusic passes a chosen track back to this
 * screen's caller under SELECTED_MUSIC. Because the ad header takes the first grid positions, item
 * taps are shifted before a category is looked up. On destroy, the presenter is released before
 * the activity tears down, and Glide's memory cache is then cleared.
 */
package com.pritazo.renind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.music.adapter.CategoryAdapter;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.presenter.MusicCategoryPresenter;
import com.pritazo.renind.view.HeaderGridView;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class MusicCategoryActivity extends BaseActivity implements MusicCategoryView {

    private ImageView backView;
    private ImageView searchView;

    private HeaderGridView gridView;
    private CategoryAdapter adapter;

    private ProgressWheel loadingView;

    private MusicCategoryPresenter presenter;

    // Click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back and search buttons share this listener, and the presenter tells them apart
            // by view id.
            presenter.onButtonClick(v.getId());
        }
    };

    // Item click listener
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid position 5 maps to category 3. Positions 0 and 1 are the header and open nothing.
            position -= 2; // The first two positions belong to the header
            if (position < 0) {
                return;
            }
            // After the shift, position indexes the adapter's own category list rather than the
            // grid.
            MusicCategory category = adapter.getCategory(position);
            presenter.onCategoryClick(category);
        }
    };

    // Ad load listener
    private GoogleNativeAdView.PopulateCallback adListener = new GoogleNativeAdView.PopulateCallback() {

        @Override
        public void onPopulated() {
            adapter.notifyDataSetChanged();
        }
    };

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

        setContentView(R.layout.activity_music_category);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        searchView = findViewById(R.id.search_view);
        searchView.setOnClickListener(clickListener);

        gridView = findViewById(R.id.music_category_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new CategoryAdapter(this);
        // Add our ad view as a header
        GoogleNativeAdView googleNativeAdView = new GoogleNativeAdView(this);
        googleNativeAdView.setHeight(ScreenUtil.dpToPx(120));
        googleNativeAdView.setMarginLeft(ScreenUtil.dpToPx(16));
        googleNativeAdView.setMarginRight(ScreenUtil.dpToPx(16));
        googleNativeAdView.setCallback(adListener);
        googleNativeAdView.setNativeAdLoader(AdPlacementManager.getInstance().getAlarmSettingsAd());
        googleNativeAdView.loadAd();
        // The header is added before setAdapter, so the two header positions exist when the
        // adapter's items are laid out.
        gridView.addHeaderView(googleNativeAdView);
        gridView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);
    }

    private void initPresenter() {
        presenter = new MusicCategoryPresenter(this);
        presenter.load();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<MusicCategory> categoryList) {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter.setCategories(categoryList);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void finishWithMusic(Music music) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from child screens are handed straight to the presenter, which checks the
        // request code and the returned data itself.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Release
        presenter.release();
        super.onDestroy();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getInstance()).clearMemory();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static void start(Activity activity, int requestCode) {
        // No extra is sent, since this screen needs no input. Its answer comes back through
        // setResult in finishWithMusic.
        Intent categoryIntent = new Intent(activity, MusicCategoryActivity.class);
        activity.startActivityForResult(categoryIntent, requestCode);
    }
}
