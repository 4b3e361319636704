/*
 * Shows EmojiInfo.ListDTO entries as an image list; each holder inflates item_emoji_list and, on
 * bind, uses Glide to load the entry's gif as one bitmap, so the image appears still.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.EmojiInfo;

public class EmojiAdapter extends BaseListAdapter<EmojiInfo.ListDTO> {


    public EmojiAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiViewHolder();
    }

    private final class EmojiViewHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder{

        private final ImageView emojiView = findViewById(R.id.emoji_iv);

        private EmojiViewHolder() {
            super(R.layout.item_emoji_list);
        }

        @Override
        public void bindView(int position) {

            EmojiInfo.ListDTO dto = getItem(position);
            // Clears any request left from an earlier bind, since holders are recycled and an
            // older load could otherwise finish into this view after the new one starts.
            Glide.with(this.itemView.getContext()).clear(emojiView);

            Glide.with(emojiView)
                    .asBitmap()
                    .load(dto.getGif())
                    .placeholder(R.mipmap.icon_defult_pic2)
                    .error(R.mipmap.icon_defult_pic2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            //作为静态图片显示
                            emojiView.setImageResource(R.mipmap.icon_defult_pic2);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            //作为静态图片显示
                            emojiView.setImageBitmap(resource);
                            // Returning false lets Glide also deliver the bitmap to the target, so
                            // the view receives the same bitmap twice.
                            return false;
                        }
                    })
                    .into(emojiView);
        }
    }
}
