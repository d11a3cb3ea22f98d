/*
 * Loads the tracks of the category held by a MusicListView through MusicModel. Every path that
 * reaches the model callback shows a list whose first item is an ad built from getMusicAd1.
 * Failures and empty responses show only that ad rather than an error state. release cancels the
 * pending request.
 */
package com.pritazo.renind.music.presenter;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.ad.google.bean.AdMusic;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.music.MusicListView;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.model.ApiClient;
import com.pritazo.renind.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter {
    private MusicListView view;
    private MusicModel model;

    public MusicListPresenter(MusicListView view) {
        this.view = view;
        model = new MusicModel();
    }

    public void load(){
        // Without a category the call is logged and returns before showLoading, so the view state
        // is left as it was.
        if(view.getCategory() == null){
            ErrorLogger.log(new RuntimeException());
            return;
        }

        view.showLoading();
        model.loadMusic(view.getCategory(), new ApiClient.ModelCallback<MusicModel.MusicResponse>(){
            @Override
            public void onSuccess(MusicModel.MusicResponse response) {
                List<Music> musicList;
                if(response != null){
                    musicList = response.getMusicList();
                    if(musicList != null){
                        // The ad is inserted at index 0 of the response list: five tracks become
                        // six items, with the tracks shifted to indices 1 to 5.
                        musicList.add(0, new AdMusic(AdPlacementManager.getInstance().getMusicAd1()));
                    }else{
                        musicList = new ArrayList<>();
                        musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd1()));
                    }
                }else{
                    musicList = new ArrayList<>();
                    musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd1()));
                }
                view.showMusicList(musicList);
            }

            @Override
            public void onFailure() {
                List<Music> musicList = new ArrayList<>();
                musicList.add(new AdMusic(AdPlacementManager.getInstance().getMusicAd1()));
                view.showMusicList(musicList);
            }
        });
    }

    public void release(){
        if(model != null){
            model.cancel();
        }
    }
}
