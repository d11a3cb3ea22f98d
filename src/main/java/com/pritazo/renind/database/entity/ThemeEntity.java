/*
 * Stores a theme row as an id, an index and a JSON string, and rebuilds the Theme bean from that
 * JSON with Gson when asked.
 */
package com.pritazo.renind.database.entity;

import com.pritazo.renind.theme.bean.Theme;
import com.google.gson.Gson;

public class ThemeEntity {

    private String id;
    private Integer index;
    private String json;

    public ThemeEntity() {
    }

    public ThemeEntity(String id, Integer index, String json) {
        this.id = id;
        this.index = index;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * A new Gson instance parses the stored JSON on every call, so each call returns a separate
     * Theme object.
     */
    public Theme toTheme(){
        return new Gson().fromJson(getJson(), Theme.class);
    }

}
