/*
 * Scans the device's external audio store through the ContentResolver and turns each usable row
 * into a LocalMusic with title, artist, album-art Uri and file path. A row is kept only when its
 * path is non-empty, the file exists, is readable and non-empty, and its display name has an
 * extension isSupportedAudio accepts.
 */
package com.pritazo.renind.music.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.music.bean.LocalMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicModel {

    public LocalMusicModel() {
    }

    /**
     * Returns null when the query gives no cursor or no rows, or when it throws. Returns an empty
     * list when rows exist but none pass the checks. The cursor is closed in finally on every
     * path.
     */
    public List<LocalMusic> loadLocalMusic() {
        List<LocalMusic> musicList = null;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.DATA
            };
            // Sorting by IS_MUSIC descending puts rows flagged as music ahead of other audio.
            cursor = AlarmClockApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.IS_MUSIC + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                musicList = new ArrayList<>();
                do {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (!TextUtils.isEmpty(data)) {
                        File file = new File(data);
                        if (file.exists() && file.canRead() && file.length() > 0 && isSupportedAudio(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)))) {
                            LocalMusic music = new LocalMusic();
                            music.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                            music.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));

                            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            Uri imageUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

                            music.setPreview(imageUri.toString());
                            music.setMedia(data);
                            music.setFilePath(data);
                            musicList.add(music);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            // An exception drops the rows collected so far, so callers see null rather than a
            // partial list.
            musicList = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return musicList;
    }

    /**
     * Takes the text from the last dot to the end, lowercased, and accepts .aac, .mp3, .mp4 or
     * .m4a. "Song.MP3" gives ".mp3" and passes, while "track.flac" fails.
     */
    private boolean isSupportedAudio(String name) {
        if (TextUtils.isEmpty(name))
            return false;
        int startIndex = name.lastIndexOf(".");
        // A name with no dot is rejected, and so is one whose only dot is its first character,
        // such as ".mp3".
        if (startIndex <= 0)
            return false;
        int endIndex = name.length();
        if (startIndex > endIndex)
            return false;
        String extension = name.substring(startIndex, endIndex).toLowerCase();
        if (TextUtils.isEmpty(extension))
            return false;
        return extension.endsWith(".aac") || extension.equals(".mp3") || extension.equals(".mp4") || extension.equals(".m4a");
    }
}
