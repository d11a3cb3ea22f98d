/*
 * Lists the callbacks the search presenter uses: the keyword, hiding the keyboard, loading and
 * result states, and committing a chosen track.
 */
package com.pritazo.renind.music;

import android.app.Activity;

import com.pritazo.renind.music.bean.Music;

import java.util.List;

/**
 * Search screen callbacks. BaseMusicActivity implements cancelCurrentDownload and stopCurrentPlayback.
 */
public interface SearchMusicView {

    Activity getActivity();

    String getKeyword();

    void hideKeyboard();

    void showLoading();

    void showMusicList(List<Music> musicList);

    /**
     * Commits a track through the base presenter. SearchMusicActivity routes this call past its
     * own selectMusic override.
     */
    void onMusicSelected(Music music);

    void cancelCurrentDownload();

    void stopCurrentPlayback();

}
