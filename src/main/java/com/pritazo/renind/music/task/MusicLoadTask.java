/*
 * Runs a fresh LocalMusicModel scan in doInBackground and returns its list, which is null when the
 * media query fails or finds no rows.
 */
package com.pritazo.renind.music.task;

import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.music.bean.LocalMusic;
import com.pritazo.renind.music.model.LocalMusicModel;

import java.util.List;

public class MusicLoadTask extends AsyncTaskBase<Void, List<LocalMusic>> {
    @Override
    protected List<LocalMusic> doInBackground(Void... params) {
        LocalMusicModel model = new LocalMusicModel();
        return model.loadLocalMusic();
    }
}
