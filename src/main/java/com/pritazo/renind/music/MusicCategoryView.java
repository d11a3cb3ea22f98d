/*
 * Lists what the category presenter may ask of its screen: the activity, the loading or
 * category-list state, closing, and finishing with a chosen track.
 */
package com.pritazo.renind.music;

import android.app.Activity;

import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;

import java.util.List;

public interface MusicCategoryView {

    Activity getActivity();

    void showLoading();

    void showCategories(List<MusicCategory> categories);

    void closeView();

    void finishWithMusic(Music music);
}
