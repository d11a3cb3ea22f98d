/*
 * Builds the local file path for a track's download: a file in a "music" folder under the app
 * cache, named by the MD5 of the track's media string plus ".download".
 */
package com.pritazo.renind.music.download;

import android.content.Context;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.helper.Md5Util;
import com.pritazo.renind.music.bean.Music;

import java.io.File;

public class MusicCache {

    public static String getCachePath(Music music) {
        File dir = getCacheDirectory("music");
        String name = Md5Util.md5(music.getMedia()) + ".download";
        return dir.getAbsolutePath() + File.separatorChar + name;
    }

    public static File getCacheDirectory(String name) {
        Context context = AlarmClockApplication.getContext();
        File cacheDirectory = context.getCacheDir();
        // Uses the external cache when the internal cache directory is null. mkdirs creates
        // missing folders, and its result is ignored, so a folder that already exists is returned
        // as well.
        if (cacheDirectory == null) {
            cacheDirectory = context.getExternalCacheDir();
        }
        File dir = new File(cacheDirectory, name);
        dir.mkdirs();

        return dir;
    }

}
