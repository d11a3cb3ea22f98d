/*
 * Music subtype holding just the NativeAdLoader passed to its constructor, so an ad can take a
 * slot among Music entries.
 */
package com.pritazo.renind.ad.google.bean;

import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.music.bean.Music;

public class AdMusic extends Music {

    private NativeAdLoader nativeAdLoader;

    public AdMusic(NativeAdLoader nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public NativeAdLoader getNativeAdLoader() {
        return nativeAdLoader;
    }

}
