/*
 * Lists sounds, each with a play button and a frame animation, and tracks a single playing row.
 * playingIndex, shared by all holders, records that row; a tap either pauses it or starts a new
 * URL through AudioPlayer, and the holder that started playback receives the prepared and
 * completion callbacks. setItems collects rows into sounds, which is also the list handed to the
 * base class, so positions in both match.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mg.ailths.R;
import com.mg.ailths.api2.AudioPlayer;
import com.mg.ailths.network.bean.SoundsBean;
import com.mg.baseutils.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends BaseListAdapter<SoundsBean>{

    /**
     * Set in the constructor before any holder exists, because each SoundHolder inflates it in its
     * super call.
     */
    private int layoutRes = -1;
    List<SoundsBean> sounds = new ArrayList<>();
    /**
     * -1 means no row is playing.
     */
    int playingIndex = -1;

    public SoundAdapter(@NonNull Context context) {
        super(context);
        layoutRes = R.layout.item_sound;
    }

    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SoundHolder();
    }

    private final class SoundHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder
            implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

        private final TextView nameTv;
        private final RoundImageView pictureIv;
        private final ImageView animIv;
        private final AnimationDrawable animDrawable;

        SoundsBean sound;

        {
            nameTv = findViewById(R.id.m_name_tv);
            pictureIv = findViewById(R.id.m_picture_iv);
            animIv = findViewById(R.id.m_sound_anim_iv);
            animDrawable = (AnimationDrawable) animIv.getDrawable();
        }

        private SoundHolder() {
            super(layoutRes);

        }

        private void togglePlay(int position, View view){
            //检查是否有正在播的音频
            if (playingIndex == position){
                AudioPlayer.pause();
                sound.setPlayState(0);
                playingIndex = -1;


            }else {
                sound.setPlayState(1);
                // The old playingIndex is passed before it is overwritten, so startPlaying can
                // reset that row.
                startPlaying(sound.getUrl(), playingIndex);


                playingIndex = position;
            }
            notifyItemChanged(position);

        }

        private void startPlaying(String url, int index){
            AudioPlayer.play(url, this, this);

            if (index != -1){

                // The previous row's state goes back to 0 and it is redrawn, which stops its
                // animation.
                sounds.get(index).setPlayState(0);
                SoundAdapter.this.notifyItemChanged(index);
            }


        }


        @Override
        public void bindView(int position) {

            sound = SoundAdapter.this.getItem(position);

            // State 1 starts the animation and is cleared at once, so a later rebind of this row
            // draws it stopped.
            if (sound.getPlayState() == 1){
                animDrawable.start();
                sound.setPlayState(0);
            }else {
                animDrawable.stop();
                // Stopping leaves the current frame showing, so frame 0 is selected to show the
                // idle image.
                animDrawable.selectDrawable(0);
            }

            nameTv.setText(sound.getName());
            Glide.with(SoundAdapter.this.getContext())
                    .load(sound.getIcon())
                    .into(pictureIv);

            animIv.setOnClickListener(v -> {
                togglePlay(position, v);
            });
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            sound.setPlayState(0);
            // Redraws the playing row, releases the player and marks nothing as playing.
            notifyItemChanged(playingIndex);

            AudioPlayer.release();


            playingIndex = -1;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Playback begins only once the player is prepared.
            mediaPlayer.start();
        }
    }


    @Override
    public void setItems(@Nullable List<SoundsBean> items) {

        // Appends to the accumulated list instead of replacing it, so repeated calls grow the
        // rows.
        sounds.addAll(items);
        super.setItems(sounds);
    }
}
