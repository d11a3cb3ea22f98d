/*
 * Declares the load states the device-music presenter can show: loading, the list of local tracks,
 * or empty.
 */
package com.pritazo.renind.music;

import com.pritazo.renind.music.bean.LocalMusic;

import java.util.List;

public interface LocalMusicView {

    void showLoading();

    void showMusicList(List<LocalMusic> localMusics);

    void showEmpty();
}
