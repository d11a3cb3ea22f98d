/*
 * Runs a music list screen. Selecting a track returns it to the caller, downloading it first if it
 * is in state 1. Playing a track previews it, also downloading it first if needed. currentMusic,
 * downloader and player are shared state, and every start path goes through clearCurrent, so the
 * previous download is cancelled or the previous playback stopped. States move 1→3→4 for a
 * download, 4→2→4 for playback, and 3→1 on cancel or failure, and the view is asked to redraw
 * after each change.
 */
package com.pritazo.renind.music.presenter;

import android.content.Intent;

import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdLocalMusic;
import com.pritazo.renind.ad.google.bean.AdMusic;
import com.pritazo.renind.music.BaseMusicView;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;
import com.pritazo.renind.music.download.MusicCache;
import com.pritazo.renind.music.download.MusicDownloader;
import com.pritazo.renind.music.player.MusicPlayer;
import com.pritazo.renind.permission.RuntimePermissionHelper;

import java.io.Serializable;

// Music states: 1 not downloaded, 2 playing, 3 downloading, 4 available for playback
public class BaseMusicPresenter {
    /**
     * Used for every list refresh and permission check, and for closing the screen.
     */
    private BaseMusicView view;
    private MusicCategory category;
    /**
     * The track whose download or playback was last started; clearCurrent uses its state to choose
     * what to tear down.
     */
    private Music currentMusic;
    private MusicDownloader downloader;
    /**
     * Non-null only while a preview is playing or has been created and not yet released.
     */
    private MusicPlayer player;

    public BaseMusicPresenter(BaseMusicView view) {
        this.view = view;
    }

    public void loadCategory(Intent intent){
        // A null intent is ignored, and category stays null.
        if(intent != null){
            Serializable categorySerializable = intent.getSerializableExtra("MUSIC_CATEGORY");
            // instanceof also rejects null. A missing or wrong-typed extra leaves category
            // unchanged and shows no title.
            if(categorySerializable != null && categorySerializable instanceof MusicCategory){
                category = (MusicCategory) categorySerializable;
                view.showTitle(category.getName());
            }
        }
    }

    public void handleClick(int viewId){
        // Any other view id is ignored.
        if(viewId == R.id.back_view){
            view.closeView();
        }
    }

    public void selectMusic(final Music music){
        // Ad rows carry no track.
        if(music == null || music instanceof AdMusic || music instanceof AdLocalMusic){
            return;
        }

        // State 3 (downloading) is ignored, so tapping an item mid-download does nothing. State 1
        // finishes only after a successful download, and a failure leaves the screen open.
        switch (music.getMusicState()){
            case 1:
                // Only onSuccess is overridden, so the screen finishes only after the file has
                // been saved.
                download(music, new MusicDownloader.DownloadListenerAdapter(){
                    @Override
                    public void onSuccess() {
                        view.finishWithMusic(music);
                    }
                });
                break;
            case 2:
            case 4:
                view.finishWithMusic(music);
                break;
        }
    }

    /**
     * The file goes to MusicCache.getCachePath(music), and downloadListener is called after this
     * presenter has updated the track's state and the view.
     */
    private void download(final Music music, final MusicDownloader.DownloadListener downloadListener){
        // Without storage permission this returns silently, with no state change and no listener
        // callback.
        if(!RuntimePermissionHelper.hasStoragePermission(view.getActivity())){
            return;
        }

        // Only one download or playback is active at a time. Any previous one is cancelled or
        // stopped before currentMusic is replaced.
        clearCurrent();
        currentMusic = music;

        // Set before start() so the list shows the download at once. onStart sets state 3 again
        // and clears the file path.
        music.setMusicState(3);
        view.notifyDataChanged();

        // A new downloader for each download; resetDownload cancels it and clears the field.
        downloader = new MusicDownloader();
        // Downloads music.getMedia() to the cache path; start() begins the transfer with the
        // listener below already set.
        downloader.setUrl(music.getMedia()).setPath(MusicCache.getCachePath(music)).setListener(new MusicDownloader.DownloadListener() {
            @Override
            public void onStart() {
                if(music != null){
                    music.setMusicState(3);
                    // An empty string, not null, marks the track as having no file.
                    music.setFilePath("");
                }

                if(view != null){
                    view.notifyDataChanged();
                }

                if(downloadListener != null){
                    downloadListener.onStart();
                }
            }

            @Override
            public void onFailure() {
                if(music != null){
                    // Back to 1, so the next tap tries the download again.
                    music.setMusicState(1);
                    music.setFilePath("");
                }

                if(view != null){
                    view.notifyDataChanged();
                }

                if(downloadListener != null){
                    downloadListener.onFailure();
                }
            }

            @Override
            public void onSuccess() {
                // If resetDownload has cleared downloader, state and path stay as they were, but
                // the view and downloadListener are still notified.
                if(music != null && downloader != null){
                    music.setMusicState(4);
                    // The path is taken from the downloader, so it is the one actually written.
                    music.setFilePath(downloader.getPath());
                }

                if(view != null){
                    view.notifyDataChanged();
                }

                if(downloadListener != null){
                    downloadListener.onSuccess();
                }
            }

            @Override
            public void onProgress(int percents) {
                // Progress is not stored on the track; it is only passed on.
                if(downloadListener != null){
                    downloadListener.onProgress(percents);
                }
            }
        }).start();
    }

    /**
     * Only states 3 and 2 need teardown. For states 1 or 4 the reference is simply dropped.
     */
    private void clearCurrent(){
        if(currentMusic != null) {
            if(currentMusic.getMusicState() == 3) {
                resetDownload(currentMusic);
            }else if(currentMusic.getMusicState() == 2) {
                stopPlayback(currentMusic);
            }

            // currentMusic is cleared even for states 1 and 4, so the caller sets it again
            // straight after.
            currentMusic = null;
        }
    }

    /**
     * Returns the item to state 1 if it is downloading. The downloader field is cancelled whichever
     * music is passed in.
     */
    private void resetDownload(Music music) {
        // An item that is not downloading keeps its state, and no redraw is made.
        if(music != null && music.getMusicState() == 3){
            music.setMusicState(1);
            view.notifyDataChanged();
        }

        if(downloader != null){
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Returns a playing item to state 4 rather than 1 because the file stays on disk and playable.
     * The player field is released whichever music is passed in.
     */
    private void stopPlayback(Music music) {
        // Only an item in state 2 changes; the others keep their state.
        if(music != null && music.getMusicState() == 2){
            music.setMusicState(4);
            view.notifyDataChanged();
        }

        if(player != null){
            player.release();
            player = null;
        }
    }

    public void playMusic(final Music music) {
        if(music == null){
            return;
        }

        // States 2 and 3 are ignored, so play does nothing on a track that is already playing or
        // downloading.
        if(music.getMusicState() == 4){
            startPlayback(music);
        }else if(music.getMusicState() == 1){
            download(music, new MusicDownloader.DownloadListenerAdapter(){
                @Override
                public void onSuccess() {
                    // download set currentMusic to this track, and onSuccess moved it to 4.
                    // startPlayback's clearCurrent then sees state 4, drops the reference and sets
                    // it again, so nothing is torn down.
                    startPlayback(music);
                }
            });
        }
    }

    /**
     * clearCurrent releases the player only when currentMusic was in state 2. The explicit release
     * below covers a player still held in any other case.
     */
    private void startPlayback(Music music) {
        clearCurrent();
        currentMusic = music;

        // State 2 is shown before the player exists; the error and complete callbacks move the
        // track back to 4.
        music.setMusicState(2);
        view.notifyDataChanged();

        if(player != null){
            player.release();
            player = null;
        }

        // Plays the file saved by the download, or whatever path the caller set for state 4.
        player = new MusicPlayer(music.getFilePath());
        player.setListener(new MusicPlayer.PlaybackListener() {
            @Override
            public void onPlaybackReady() {

            }

            @Override
            public void onPlaybackError(int what) {
                // Skips teardown while the view is finishing. It stops currentMusic, not the music
                // this player was started with.
                if(view.isFinishing()){
                    return;
                }
                stopPlayback(currentMusic);
            }

            @Override
            public void onPlaybackComplete() {
                // Natural end: returns currentMusic to state 4 and releases the player, unless the
                // screen is finishing.
                if(view.isFinishing()){
                    return;
                }
                stopPlayback(currentMusic);
            }
        });
        player.play();
    }

    public void stopMusic(Music music) {
        // Acts on the given track; the Current variants below act on currentMusic.
        stopPlayback(music);
    }

    public void cancelDownload(Music music) {
        // Returns the given track to state 1 if it is downloading, and always cancels the active
        // downloader.
        resetDownload(music);
    }

    public void stopCurrentPlayback() {
        // Leaves currentMusic set; only its state and the player change.
        stopPlayback(currentMusic);
    }

    public void cancelCurrentDownload() {
        resetDownload(currentMusic);
    }

    public MusicCategory getCategory() {
        // null until loadCategory finds a MusicCategory extra.
        return category;
    }

    /**
     * Tears down both downloader and player whatever the state of currentMusic, and keeps the
     * currentMusic reference. A track still downloading goes back to state 1.
     */
    public void releaseCurrent() {
        // For example, with currentMusic in state 3, the download is cancelled and the track goes
        // back to 1; stopPlayback then leaves its state alone but still releases any player.
        resetDownload(currentMusic);
        stopPlayback(currentMusic);
    }
}
