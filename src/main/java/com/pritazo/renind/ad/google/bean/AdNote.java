/*
 * Note subtype holding only the NativeAdLoader it was built with, so an ad can take a place among
 * Note entries.
 */
package com.pritazo.renind.ad.google.bean;

import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.note.bean.Note;

public class AdNote extends Note {

    private NativeAdLoader nativeAdLoader;

    public AdNote(NativeAdLoader nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public NativeAdLoader getNativeAdLoader() {
        return nativeAdLoader;
    }

}
