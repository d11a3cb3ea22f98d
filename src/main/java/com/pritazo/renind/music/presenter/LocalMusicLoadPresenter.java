/*
 * Loads local music through MusicLoadTask and hands the outcome to a LocalMusicView. load starts
 * the task, and the callback shows loading on start, a list on result and the empty state on
 * failure.
 */
package com.pritazo.renind.music.presenter;

import com.pritazo.renind.ad.google.bean.AdLocalMusic;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.music.LocalMusicView;
import com.pritazo.renind.music.bean.LocalMusic;
import com.pritazo.renind.music.task.MusicLoadTask;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicLoadPresenter {
    private LocalMusicView view;
    private MusicLoadTask loader;


    public LocalMusicLoadPresenter(LocalMusicView view) {
        this.view = view;
        loader = new MusicLoadTask();
        // loadCallback is a field initializer, so it is already set when the constructor body
        // runs, even though it is declared below.
        loader.setCallback(loadCallback);
    }

    private AsyncTaskBase.TaskCallback<List<LocalMusic>> loadCallback = new AsyncTaskBase.TaskCallback<List<LocalMusic>>(){
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onResult(List<LocalMusic> result) {
            // A result always reaches the view with an ad entry at index 0: two tracks become
            // three items, and null becomes a list holding only the ad.
            if(result != null){
                result.add(0, new AdLocalMusic(AdPlacementManager.getInstance().getMusicAd1()));
            }else{
                result = new ArrayList<>();
                result.add(new AdLocalMusic(AdPlacementManager.getInstance().getMusicAd1()));
            }
            view.showMusicList(result);
        }

        @Override
        public void onFailure() {
            view.showEmpty();
        }
    };

    public void load(){
        loader.execute();
    }
}
