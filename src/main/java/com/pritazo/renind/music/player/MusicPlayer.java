/*
 * Plays one audio file from a path, using a fresh MediaPlayer on each play call, and passes the
 * player's events to one PlaybackListener. play releases any earlier player, registers this object
 * as the prepared, completion and error listener, then prepares asynchronously. onPrepared starts
 * playback and reports ready. Events that arrive while no listener is set are dropped.
 */
package com.pritazo.renind.music.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pritazo.renind.ErrorLogger;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
    private MediaPlayer player;
    private PlaybackListener listener;
    private String filePath;

    public MusicPlayer(String filePath){
        this.filePath = filePath;
    }

    public void play(){
        if(TextUtils.isEmpty(filePath)){
            // An empty or null path is logged and returns without any listener call, so the caller
            // gets no error callback.
            ErrorLogger.log(new RuntimeException());
            return;
        }

        try {
            // Releasing first means a second play call drops the earlier player instead of keeping
            // two alive.
            release();
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.log(e);
            release();
            if(listener != null){
                listener.onPlaybackError(-1);
            }
        }
    }

    public void release(){
        try {
            if(player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener != null){
            listener.onPlaybackComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(listener != null){
            listener.onPlaybackError(what);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion and the listener also gets onPlaybackComplete.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mp != null){
            try {
                mp.start();
                if(listener != null){
                    listener.onPlaybackReady();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public interface PlaybackListener{
        void onPlaybackReady();
        void onPlaybackError(int what);
        void onPlaybackComplete();
    }
}
