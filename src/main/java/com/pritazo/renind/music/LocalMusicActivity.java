/*
 * Lists music stored on the device, reusing the base music screen with the title bar shown and the
 * search bar hidden. A LocalMusicLoadPresenter, created after the base setup, loads the tracks and
 * switches the screen between loading, list and empty states. The list and its tap handling come
 * from the base class. Callers start it for a result and pass a category in the intent, which the
 * base presenter receives.
 */
package com.pritazo.renind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritazo.renind.music.bean.LocalMusic;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.presenter.LocalMusicLoadPresenter;

import java.util.List;

public class LocalMusicActivity extends BaseMusicActivity implements LocalMusicView {

    private LocalMusicLoadPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. It inflates the layout and assigns the fields that
        // initViews touches.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new LocalMusicLoadPresenter(this);
        presenter.load();
    }

    @Override
    public void showLoading() {
        // Each state method sets all four panels, so only one of list, wheel, empty message or
        // error panel is visible at a time.
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusicList(List<LocalMusic> localMusics) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setLocalMusics(localMusics);
    }

    @Override
    public void showEmpty() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    public static void start(Activity activity, MusicCategory category, int requestCode) {
        Intent intent = new Intent(activity, LocalMusicActivity.class);
        // The category travels as the MUSIC_CATEGORY extra of the intent that the base presenter's
        // loadCategory receives.
        intent.putExtra("MUSIC_CATEGORY", category);
        activity.startActivityForResult(intent, requestCode);
    }
}
