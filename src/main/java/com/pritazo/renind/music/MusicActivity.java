/*
 * Shows the tracks of one music category in the base music screen, with the title bar visible and
 * search hidden. A MusicListPresenter loads them and toggles between the loading wheel and the
 * list. It gets the category from the inherited getCategory, which reads what the base presenter
 * took from the launch intent. On destroy, this screen's presenter is released after the base
 * cleanup.
 */
package com.pritazo.renind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.presenter.MusicListPresenter;

import java.util.List;

public class MusicActivity extends BaseMusicActivity implements MusicListView {

    private MusicListPresenter presenter;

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
        titleBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new MusicListPresenter(this);
        presenter.load();
    }

    @Override
    public void showLoading() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusicList(List<Music> musicList) {
        // There is no empty state here. An empty result still shows the list view and keeps the
        // empty panel hidden.
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setMusics(musicList);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy first releases the base presenter's track and clears Glide's memory.
        // Only then is the list presenter released.
        super.onDestroy();
        presenter.release();
    }

    public static void start(Activity activity, MusicCategory category, int requestCode) {
        Intent intent = new Intent(activity, MusicActivity.class);
        intent.putExtra("MUSIC_CATEGORY", category);
        activity.startActivityForResult(intent, requestCode);
    }
}
