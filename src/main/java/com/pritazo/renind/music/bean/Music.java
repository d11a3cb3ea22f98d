/*
 * Holds one track's data, with plain accessors that do no checking. Serializable lets it be
 * written into a Bundle or Intent extra. musicState starts at 1, so a new object counts as not
 * downloaded.
 */
package com.pritazo.renind.music.bean;

import java.io.Serializable;

/**
 * One track. name, artist, preview and media come from the music server; musicState and filePath
 * are kept on the device. States: 1 not downloaded, 2 playing, 3 downloading, 4 available.
 */
public class Music implements Serializable {

    private String name;
    private String artist;
    private String preview;
    private String media;
    private String filePath;
    /**
     * setMusicState accepts any int; BaseMusicPresenter acts only on 1 to 4 and ignores any other
     * value.
     */
    private int musicState = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }
}
