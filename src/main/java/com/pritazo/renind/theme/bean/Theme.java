/*
 * Holds one theme's id, type, colours, backgrounds and selected flag, and moves it between screens
 * as a Parcelable, to storage as a ThemeEntity carrying its Gson JSON, and into equality checks by
 * id alone.
 */
package com.pritazo.renind.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritazo.renind.database.entity.ThemeEntity;
import com.google.gson.Gson;

public class Theme implements Parcelable {

    private String id;

    private int type;

    private int contentColor;

    private int dateColor;

    private String more;

    private int showListBackground;

    private String selectListBackground;

    /**
     * Selection state is part of both the parcel and the JSON, so it travels with the theme.
     */
    private boolean selected;

    public Theme() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public int getShowListBackground() {
        return showListBackground;
    }

    public void setShowListBackground(int showListBackground) {
        this.showListBackground = showListBackground;
    }

    public String getSelectListBackground() {
        return selectListBackground;
    }

    public void setSelectListBackground(String selectListBackground) {
        this.selectListBackground = selectListBackground;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A theme counts as usable only with both an id and a selection image path; other fields may
     * stay at their defaults.
     */
    public boolean available() {
        return null != getId() && null != getSelectListBackground();
    }

    public ThemeEntity toEntity() {
        ThemeEntity entity = new ThemeEntity();
        entity.setId(id);

        // The entity's index is the theme type, and the full object, including selected, is kept
        // as JSON.
        entity.setIndex(type);

        entity.setJson(toJson());

        return entity;
    }

    public String toJson() {
        // Gson serialises the fields by reflection, so adding a field changes the stored JSON.
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object object) {
        // The class check runs before the identity check, and an instance of a subclass is never
        // equal to a plain Theme.
        if (null == object || !getClass().equals(object.getClass())) {
            return false;
        }

        if (this == object) {
            return true;
        }

        Theme theme = (Theme) object;

        // Ids match ignoring case, so "ABC" equals "abc"; a null or empty id on either side makes
        // two distinct objects unequal.
        if (null != getId() && null != theme.getId()
                && !getId().isEmpty() && !theme.getId().isEmpty()
                && getId().equalsIgnoreCase(theme.getId())) {
            return true;
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since a Parcel is read back
        // in the order it was written.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.contentColor);
        dest.writeInt(this.dateColor);
        dest.writeString(this.more);
        dest.writeInt(this.showListBackground);
        dest.writeString(this.selectListBackground);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Theme(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.contentColor = in.readInt();
        this.dateColor = in.readInt();
        this.more = in.readString();
        this.showListBackground = in.readInt();
        this.selectListBackground = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
