/*
 * Base activity for audio screens. It owns one MediaPlayer, plays a file path asynchronously, and
 * gives subclasses helpers for toasts, the title, the window and navigation. Playback runs from
 * playAudio, which resets and configures the player and calls prepareAsync, to onPrepared, which
 * starts it. onError and releasePlayer release the player and set the field to null, so the next
 * playAudio builds a fresh one. Error and success toasts share one custom view that is built the
 * first time either is shown, and onDestroy releases the player and empties the temporary folder.
 */
package com.mg.ailths.aiui.extract;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class AudioBaseActivity extends BaseActivity implements  View.OnClickListener,
       SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final int MSG_TOAST = 1;
    MediaPlayer mediaPlayer;
    private Toast toast;
    private TextView toastText;
    private ImageView toastIcon;
    /**
     * Handler bound to the looper of the thread that constructs the activity. A MSG_TOAST message
     * must carry its text as a String in obj, or the cast fails.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    Toast.makeText(AudioBaseActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback too.
            return false;
        }
    });
    protected ProgressDialog progressDialog;
    protected String audioTitle;
    protected String audioName;
    protected String audioPath;
    protected boolean isPrepared = false;
    protected boolean isPaused = false;
    protected boolean isLooping = false;
    ArrayList<Media> selectedMedia;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void initView() {
        // This is the first player. playAudio replaces it whenever it has been released and set to
        // null.
        mediaPlayer = new MediaPlayer();
    }



    protected void showErrorToast(String msg) {
        // The toast and its views are built once and reused by showErrorToast and
        // showSuccessToast, so each call must set the icon again.
        if (toast == null) {
            toast = new Toast(AudioBaseActivity.this);
            View toastRoot = LayoutInflater.from(AudioBaseActivity.this).inflate(R.layout.smssdk_error_toast_layout, null);
            toastText = toastRoot.findViewById(R.id.tvToast);
            toast.setView(toastRoot);
            toastIcon = toastRoot.findViewById(R.id.img_toast);
            // The toast is centred, then moved up by 100 dp converted to pixels for the screen
            // density.
            toast.setGravity(Gravity.CENTER, 0, Utils.dip2px(AudioBaseActivity.this, -100));
        }
        toastIcon.setBackgroundResource(R.mipmap.warning);
        toastText.setText(msg);
        toast.show();
    }
    @Override
    protected void setTitleText(String content){
        TextView tvContent= findViewById(R.id.m_title_tv);
        tvContent.setText(content);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_base;
    }
    @Override
    protected  void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Runs after the player is released and deletes everything under the temporary path when
        // the activity is destroyed.
        FileUtil.delAllFile(CommonConfig.getTmpPath());
    }
    protected void onPlaybackReset() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // Releasing the player and nulling the field here makes the next playAudio create a
            // new player instead of reusing one in the error state.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Toast.makeText(AudioBaseActivity.this, getString(R.string.play_error), Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false reports the error as unhandled, which under MediaPlayer's contract leads
        // to onCompletion being called.
        return false;
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is called only while the player is playing. release then frees its resources in
            // any state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // A null field marks the player as gone, so onError and later releasePlayer calls skip
            // it and playAudio rebuilds it.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Fires once prepareAsync in playAudio finishes, so playback starts without blocking the
        // calling thread.
        mp.start();
    }
    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }
    public void openActivityWithBundle(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        // With a null bundle, the activity starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    protected void applyImmersionBarDefault() {
        // By default the status bar is made translucent. clearTranslucentStatus removes the same
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    protected void clearTranslucentStatus(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    protected void showSuccessToast(String msg) {
        if (toast == null) {
            toast = new Toast(AudioBaseActivity.this);
            View toastRoot = LayoutInflater.from(AudioBaseActivity.this).inflate(R.layout.smssdk_error_toast_layout, null);
            toastText = toastRoot.findViewById(R.id.tvToast);
            toast.setView(toastRoot);
            toastIcon = toastRoot.findViewById(R.id.img_toast);
            toast.setGravity(Gravity.CENTER, 0, Utils.dip2px(AudioBaseActivity.this, -100));
        }
        // Uses the same shared view as the error toast; only the icon differs.
        toastIcon.setBackgroundResource(R.mipmap.toast_success);
        toastText.setText(msg);
        toast.show();
    }
    protected void playAudio(String path){
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, which setDataSource requires even when
            // the player has already played something.
            mediaPlayer.reset();//重置为初始状态
            // These listeners send the player's completion, error and prepared events to this
            // activity.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            //普通播放
            mediaPlayer.setDataSource(path);
            // Preparation is asynchronous. Playback begins in onPrepared, and failures arrive in
            // onError.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
        }
    }

}
