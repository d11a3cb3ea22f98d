/*
 * Lists the calls the base music presenter makes to drive its screen: title, closing, returning a
 * chosen track and refreshing the list. isFinishing is satisfied by Activity's own method.
 */
package com.pritazo.renind.music;

import android.app.Activity;

import com.pritazo.renind.music.bean.Music;

public interface BaseMusicView {

    Activity getActivity();

    void showTitle(String categoryName);

    void closeView();

    void finishWithMusic(Music music);

    void notifyDataChanged();

    boolean isFinishing();

}
