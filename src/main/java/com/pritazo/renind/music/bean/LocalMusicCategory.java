/*
 * Music category for the local-files entry, named from the app's localized string resources.
 */
package com.pritazo.renind.music.bean;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;

public class LocalMusicCategory extends MusicCategory{
    public LocalMusicCategory(){
        super();
        setName(AlarmClockApplication.getInstance().getString(R.string.local_category));
    }
}
