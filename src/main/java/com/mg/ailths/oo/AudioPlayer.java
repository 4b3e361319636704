/*
 * Wraps one Android MediaPlayer so a caller can play a sound from a path with a two-second fade-in
 * and end it with a two-second fade-out, reporting each phase to an optional PlaybackListener.
 * play builds a player when none exists, sets the source and prepares it asynchronously, and
 * onPrepared then starts playback and ramps the volume up. stop, reset and onCompletion all end by
 * releasing the player and setting the field to null, so the next play builds a fresh one. The
 * volume field is the fade target shared by both fade timers.
 */
package com.mg.ailths.oo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnPreparedListener,  MediaPlayer.OnCompletionListener {


    private static final String TAG = AudioPlayer.class.getSimpleName();

    private MediaPlayer mediaPlayer;
    private String dataPath;
    private PlaybackListener listener;
    /**
     * Target level used by both fades and by setVolume, where 1.0 is full level.
     */
    private float volume = 1.0f;

    /**
     * Set once a data source is accepted, and cleared when preparation finishes or on reset. stop
     * does not clear it.
     */
    private boolean loading = false;

    public interface PlaybackListener {

        void onPlayStart();
        void onPlayStop();
        void onPlayComplete();
        void onLoadStart();
    }

    public AudioPlayer () {
        createPlayer();
    }
    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }
    public void stop() {

        if( mediaPlayer != null ) {
            if( isPlaying() ) {
                // fade out over two seconds, then stop and release
                new CountDownTimer(2000, 100) {
                    @Override
                    public void onTick(long  millisUntilFinished) {
                        // The level scales linearly with time left. With volume 0.8 and 1000 ms
                        // left, it is 1000 * 0.8 / 2000 = 0.4, falling toward zero.
                        float volume = (float)(millisUntilFinished * AudioPlayer.this.volume) / 2000f;
                        if( mediaPlayer != null )
                            mediaPlayer.setVolume( volume, volume);
                    }

                    @Override
                    public void onFinish() {
                        if( listener != null )
                            listener.onPlayStop();
                        // Completion or reset during the fade has already dropped the player.
                        if( mediaPlayer != null ) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                }.start();
            } else {
                if( listener != null )
                    listener.onPlayStop();
                // A player still preparing cannot be stopped, only released.
                try {
                    mediaPlayer.stop();
                } catch ( IllegalStateException e ) {}
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public boolean isPlaying() {
        try {
            // Calling isPlaying on a player in a bad state can throw IllegalStateException. That
            // case is logged and reported as not playing.
            return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
        } catch (IllegalStateException e ) {
            Log.e(TAG, "Media player exception: "+e.getMessage());
        }
        return false;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The null check skips players that stop or reset have already released.
        if( mediaPlayer != null ) {
            if( listener != null )
                listener.onPlayComplete();
            try {
                mediaPlayer.release();
            }catch( Exception e ) {}
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loading = false;
        if( mediaPlayer != null ) {
            mediaPlayer.start();
            // fade in over two seconds up to the configured volume
            new CountDownTimer(2000, 100) {
                @Override
                public void onTick(long  millisUntilFinished) {
                    // This mirrors the fade-out. With volume 0.8 and 1500 ms left, the level is
                    // 0.8 - 0.6 = 0.2, rising toward 0.8.
                    float volume = AudioPlayer.this.volume - ((float)(millisUntilFinished * AudioPlayer.this.volume) / 2000f);
                    if( mediaPlayer != null ) {
                        try {
                            mediaPlayer.setVolume( volume, volume);
                        } catch ( Exception e ) {}
                    }
                }

                @Override
                public void onFinish() {
                    // The last tick can fall short of the full level, so onFinish sets the exact
                    // target.
                    if( mediaPlayer != null ) {
                        try {
                            mediaPlayer.setVolume( AudioPlayer.this.volume, AudioPlayer.this.volume);
                        } catch ( Exception e) {}
                    }
                }
            }.start();
            if( listener != null )
                listener.onPlayStart();
        }
    }

    /**
     * A change made during a fade takes effect at once, but the next tick overrides it with a
     * level scaled from the new value.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if( mediaPlayer != null )
            mediaPlayer.setVolume(volume, volume);
    }

    public void play(String sound) {
        if( mediaPlayer == null)
            createPlayer();
        if( listener != null )
            listener.onLoadStart();
        try {
            mediaPlayer.setDataSource(sound );
            // loading is set only after setDataSource succeeds. After an IOException, prepareAsync
            // is still tried and its failure is swallowed.
            loading = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch ( IllegalStateException ie ) {
            // setDataSource only succeeds on an idle player, so the old one is released, a fresh
            // player is built and the source is set again.
            mediaPlayer.release();
            mediaPlayer = null;
            createPlayer();
            try {
                mediaPlayer.setDataSource(sound );
                loading = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // prepareAsync returns at once, and playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        }catch( Exception e) {}

    }
    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike stop, this ends playback at once with no fade and also clears loading.
     */
    public synchronized void reset() {
        if( mediaPlayer != null ) {
            if( listener != null )
                listener.onPlayStop();
            loading = false;
            if( mediaPlayer != null ) {
                try {
                    mediaPlayer.stop();
                } catch ( IllegalStateException e ) {}
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The listener may be null, and every callback site checks for that.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
