/*
 * Holds a category's id, name and preview. Only name has a setter, so id and preview keep whatever
 * values the object was built or deserialized with. BaseMusicPresenter reads it from the
 * MUSIC_CATEGORY extra and shows its name as the title.
 */
package com.pritazo.renind.music.bean;

import java.io.Serializable;

/**
 * One music category as the music server lists it.
 */
public class MusicCategory implements Serializable {

    private String id;
    private String name;
    private String preview;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview() {
        return preview;
    }
}
