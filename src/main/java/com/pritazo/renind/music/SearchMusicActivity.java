/*
 * Searches for music in the base music screen, with the title bar hidden and the search field
 * focused. Keyboard actions and the search button go to a SearchPresenter, which reads the keyword
 * and shows loading and results through SearchMusicView. A row tap is rerouted to the search
 * presenter's playMusic. That presenter calls onMusicSelected to commit the choice through the
 * base presenter, which returns it to the caller. The search presenter is released after the base
 * class cleanup.
 */
package com.pritazo.renind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.presenter.SearchPresenter;

import java.util.List;

public class SearchMusicActivity extends BaseMusicActivity implements SearchMusicView {

    private SearchPresenter presenter;

    // Editor action listener
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The presenter's return value tells the text field whether the editor action was
            // consumed.
            return presenter.onEditorAction(actionId, event);
        }
    };

    // Click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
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
        titleBarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchButton.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        // Unlike the other music screens, nothing is loaded at start. The list stays empty until a
        // search runs.
        presenter = new SearchPresenter(this);
    }

    @Override
    public String getKeyword() {
        // The field's Editable text is converted to a plain String for the presenter.
        return String.valueOf(searchEditText.getText());
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void showLoading() {
        // Old results are cleared first, so they never flash up again when the list is shown for
        // the new search.
        clearMusic();
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusicList(List<Music> musics) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setMusics(musics);
    }

    @Override
    public void onMusicSelected(Music music) {
        // Calling super.selectMusic skips this class's own override and goes straight to the base
        // presenter. Calling selectMusic here would loop back into playMusic.
        super.selectMusic(music);
    }

    @Override
    protected void selectMusic(Music music) {
        // This overrides the base class, so a row tap plays the track through the search presenter
        // instead of selecting it right away.
        presenter.playMusic(music);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchMusicActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
