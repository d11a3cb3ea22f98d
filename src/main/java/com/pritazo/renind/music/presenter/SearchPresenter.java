/*
 * Runs music searches for a SearchMusicView and gates track selection behind a rating prompt. A
 * search starts from the keyboard search action, the Enter key or the search button. Each accepted
 * keyword stops the current download and playback, cancels the previous request and starts a new
 * SearchMusicModel. Results come back with an ad from getMusicAd2 at index 0, also when the
 * response is empty or the request fails.
 */
package com.pritazo.renind.music.presenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdMusic;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.music.SearchMusicView;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.model.ApiClient;
import com.pritazo.renind.music.model.SearchMusicModel;
import com.pritazo.renind.music.view.MusicLockRatingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {
    private SearchMusicView view;
    private String query;
    private SearchMusicModel model;

    public SearchPresenter(SearchMusicView view) {
        this.view = view;
    }

    public boolean onEditorAction(int actionId, KeyEvent keyEvent) {
        // Returns true only when the event triggered a search, so other editor actions fall
        // through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            search();
            return true;
        }
        return false;
    }

    public void search(){
        String newQuery = view.getKeyword();
        // Whitespace-only keywords and a repeat of the last accepted keyword are ignored. The
        // repeat check ignores case but not spaces, so "rock" after "Rock" is skipped while "rock"
        // with a trailing space is searched.
        if(TextUtils.isEmpty(newQuery) || TextUtils.isEmpty(newQuery.trim()) || newQuery.equalsIgnoreCase(query)){
            return;
        }

        // The keyword is stored before the request, so it counts as the last keyword even if this
        // search fails.
        query = newQuery;

        view.hideKeyboard();
        view.cancelCurrentDownload();
        view.stopCurrentPlayback();

        view.showLoading();

        // The old model is cancelled and dropped before a new one is made, so at most one search
        // model is held at a time.
        cancelRequest();
        model = new SearchMusicModel();
        model.search(query, new ApiClient.ModelCallback<SearchMusicModel.SearchMusicResponse>(){
            @Override
            public void onSuccess(SearchMusicModel.SearchMusicResponse response) {
                List<Music> musicList;
                if(response != null){
                    musicList = response.getResults();
                    if(musicList != null){
                        // Same ad-first shape as the category lists but with the second ad
                        // placement: ten results become eleven items.
                        musicList.add(0, new AdMusic(AdPlacementManager.getInstance().getMusicAd2()));
                    }else{
                        musicList = new ArrayList<>();
                        musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd2()));
                    }
                }else{
                    musicList = new ArrayList<>();
                    musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd2()));
                }
                view.showMusicList(musicList);
            }

            @Override
            public void onFailure() {
                List<Music> musicList = new ArrayList<>();
                musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd2()));
                view.showMusicList(musicList);
            }
        });
    }

    private void cancelRequest() {
        if(model != null){
            model.cancel();
            model = null;
        }
    }

    public void onClick(int id){
        switch (id){
            case R.id.search_button:
                search();
                break;
        }
    }

    public void release(){
        cancelRequest();
    }

    public void playMusic(final Music music){
        // While prefLock.get() is true, the rating dialog is shown instead and music is never passed
        // to the view in that branch. onRated only calls put(false), so the user must select again.
        final org.androidannotations.api.sharedpreferences.BooleanPrefField prefLock = new AppPreferences(AlarmClockApplication.getInstance()).getMusicLockPreference();
        if (prefLock.get()){
            MusicLockRatingDialog dialog = new MusicLockRatingDialog(view.getActivity(), new MusicLockRatingDialog.OnRatingListener() {
                @Override
                public void onRated() {
                    prefLock.put(false);
                }
            });
            dialog.show();
        }else{
            view.onMusicSelected(music);
        }
    }
}
