/*
 * Plain two-field row object that AlarmEntityDao maps to the ALARM_ENTITY table. id is the text
 * primary key, and json holds the alarm's serialized form and may be null. The setters let the DAO
 * refill an existing instance from a cursor.
 */
package com.pritazo.renind.database.entity;

/**
 * One stored alarm: its id and the whole alarm as JSON.
 */
public class AlarmEntity {

    private String id;
    private String json;

    public AlarmEntity() {
    }

    public AlarmEntity(String id, String json) {
        this.id = id;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
