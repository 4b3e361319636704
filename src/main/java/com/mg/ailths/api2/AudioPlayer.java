/*
 * Wraps one shared static MediaPlayer for playing audio from a path, with pause, resume, seek and
 * position queries. play creates the player on first use or resets the existing one, and then
 * prepares it asynchronously. play does not start playback itself; start, playFrom or seekAndPlay
 * begin it. paused tracks only pauses made through pause, and release drops the player so that the
 * next play builds a new one.
 */
package com.mg.ailths.api2;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import lombok.SneakyThrows;

public class AudioPlayer {

    private static MediaPlayer player;
    private static boolean paused;


    static String currentPath;

    @SneakyThrows
    public static Long getDuration(String path){
        if (path == null || path.isEmpty()){
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        } finally {
            retriever.release();
        }
        return 0L;
    }

    public static boolean isIdle() {
        return player == null;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void seekAndPlay(int position) {
        if (player != null) {
            player.seekTo(position);
            player.start();
        }
    }

    public static void start(){
        player.start();
    }

    /**
     * Uses the file metadata of the last path passed to play, not the player's state.
     */
    public static int getCurrentDuration(){
        return (int) getDuration(currentPath).longValue();
    }

    public static int getPosition() {
        if (player == null) {
            return 0;
        } else {
            return player.getCurrentPosition();
        }
    }

    public static void play(String path,MediaPlayer.OnPreparedListener preparedListener,MediaPlayer.OnCompletionListener completionListener) {
        currentPath = path;
        if (player == null) {
            player = new MediaPlayer();
            // Returning false from onError makes MediaPlayer call the completion listener next;
            // the reset leaves the player ready for a new data source.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    player.reset();//出错时重置播放器
                    return false;
                }
            });
        } else {
            player.reset();
        }
        // Setup errors are swallowed, so a path that cannot be opened leaves the player with no
        // callback.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(completionListener);

            player.setDataSource(path);
            player.prepareAsync();//异步准备播放器
            player.setVolume(1, 1);
            player.setOnPreparedListener(preparedListener);
        } catch (Exception ignore) {
        }
    }

    public static void playFrom(int position) {
        // A position of 0 or less resumes from wherever the player is, without seeking.
        if (position > 0) {
            player.seekTo(position);
        }
        player.start();
    }

    public static boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
