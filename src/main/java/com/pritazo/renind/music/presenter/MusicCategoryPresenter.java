/*
 * Drives the music category screen. It fetches categories from MusicCategoryModel, puts the
 * local-files category in front, and routes clicks to the back, search, local-list or online-list
 * screens. Chosen tracks come back through onActivityResult and are passed to
 * view.finishWithMusic. release cancels the pending category request.
 */
package com.pritazo.renind.music.presenter;

import android.app.Activity;
import android.content.Intent;

import com.pritazo.renind.R;
import com.pritazo.renind.music.LocalMusicActivity;
import com.pritazo.renind.music.MusicActivity;
import com.pritazo.renind.music.MusicCategoryView;
import com.pritazo.renind.music.SearchMusicActivity;
import com.pritazo.renind.music.bean.LocalMusicCategory;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.model.ApiClient;
import com.pritazo.renind.music.model.MusicCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryPresenter {
    private MusicCategoryView view;
    private MusicCategoryModel model;

    public MusicCategoryPresenter(MusicCategoryView view) {
        this.view = view;
        model = new MusicCategoryModel();
    }

    public void load(){
        view.showLoading();

        model.loadCategories(new ApiClient.ModelCallback<MusicCategoryModel.MusicCategoryResponse>(){
            @Override
            public void onSuccess(MusicCategoryModel.MusicCategoryResponse response) {
                // A null response, an empty list and a failure all end in showCategories with an
                // empty list, so the view still gets the local entry.
                if(response != null) {
                    List<MusicCategory> categories = response.getCategories();
                    if(categories != null && !categories.isEmpty()) {
                        showCategories(categories);
                    }else{
                        showCategories(new ArrayList<MusicCategory>());
                    }
                }else{
                    showCategories(new ArrayList<MusicCategory>());
                }
            }

            @Override
            public void onFailure() {
                showCategories(new ArrayList<MusicCategory>());
            }
        });
    }

    /**
     * The local category always sits at index 0: three fetched categories yield four entries, and
     * none yields only the local one.
     */
    private void showCategories(List<MusicCategory> categories) {
        List<MusicCategory> musicCategoryList = new ArrayList<>();
        musicCategoryList.add(new LocalMusicCategory());
        musicCategoryList.addAll(categories);
        view.showCategories(musicCategoryList);
    }

    public void onButtonClick(int id) {
        switch (id){
            case R.id.back_view:
                view.closeView();
                break;
            case R.id.search_view:
                // 10001 marks a search result and 10000 a category screen result; onActivityResult
                // accepts both.
                SearchMusicActivity.start(view.getActivity(), 10001);
                break;
        }
    }

    public void onCategoryClick(MusicCategory category) {
        if(category == null){
            return;
        }

        // LocalMusicCategory opens the local file list and every other category opens the online
        // list, both with request code 10000.
        if(category instanceof LocalMusicCategory){
            LocalMusicActivity.start(view.getActivity(), category, 10000);
        }else{
            MusicActivity.start(view.getActivity(), category, 10000);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 10000 || requestCode == 10001) {
            if(resultCode != Activity.RESULT_OK){
                return;
            }

            // Only a RESULT_OK return with a non-null SELECTED_MUSIC extra closes this screen with
            // that track; other results are ignored.
            Music music = (Music) data.getSerializableExtra("SELECTED_MUSIC");
            if(music == null){
                return;
            }

            view.finishWithMusic(music);
        }
    }

    public void release(){
        if(model != null){
            model.cancel();
        }
    }
}
