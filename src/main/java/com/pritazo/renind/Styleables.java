package com.pritazo.renind;

/**
 * Styleable attribute arrays for the project's custom views, backed by res/values/attrs.xml.
 */
public class Styleables {

    public static class StyleableAttrs {
        public static final int[] NoteEditColorView = R.styleable.NoteEditColorView;
    }
}
