package com.pritazo.renind.music.bean;

/**
 * State 4 means available for playback, so selecting or playing this item never goes through a
 * download.
 */
public class LocalMusic extends Music {
    public LocalMusic() {
        // local files are already available, no download needed
        setMusicState(4);
    }
}
