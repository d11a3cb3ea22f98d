/*
 * LocalMusic subtype holding only the NativeAdLoader passed to its constructor, so an ad row can
 * be stored alongside local music entries in the same list.
 */
package com.pritazo.renind.ad.google.bean;

import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.music.bean.LocalMusic;

/**
 * Google ad in local music list
 */
public class AdLocalMusic extends LocalMusic {

    private NativeAdLoader nativeAdLoader;

    public AdLocalMusic(NativeAdLoader nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public NativeAdLoader getNativeAdLoader() {
        return nativeAdLoader;
    }

}
