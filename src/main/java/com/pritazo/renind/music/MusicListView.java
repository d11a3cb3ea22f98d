/*
 * Lists the callbacks the category track-list presenter needs: loading and list states, and the
 * category to load.
 */
package com.pritazo.renind.music;

import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;

import java.util.List;

public interface MusicListView {

    void showLoading();

    void showMusicList(List<Music> musicList);

    MusicCategory getCategory();
}
