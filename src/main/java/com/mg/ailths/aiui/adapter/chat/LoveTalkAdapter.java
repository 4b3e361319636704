/*
 * Lists LoveTalkInfo replies in a male or girl layout chosen by getAnsSex, each row showing the
 * reply's content and a copy button that puts that content on the clipboard. getItemViewType only
 * returns TYPE_MALE or TYPE_GIRL, and onCreateViewHolder builds the matching holder. Handler and
 * toast calls are forwarded to HandlerHelper2 and AdapterActionsHelper with this adapter as the
 * key.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.action.AdapterActionsHelper;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.HandlerHelper2;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.network.bean.LoveTalkInfo;

public class LoveTalkAdapter extends BaseListAdapter<LoveTalkInfo> implements HandlerHelper, MessageView {
    private static final int TYPE_MALE = 1;
    private static final int TYPE_GIRL = 2;


    public LoveTalkAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * A value of 2 picks the girl layout; 1 and any other value, such as 0, fall back to the male
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
       LoveTalkInfo info = getItem(position);
       if (info.getAnsSex() == 1){
           return TYPE_MALE;
       }if (info.getAnsSex() == 2){
           return TYPE_GIRL;
       }
        return TYPE_MALE;
    }

    @Override
    public @NonNull BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each of the two types returned by getItemViewType maps to its own holder here.
        switch (viewType) {
            case TYPE_MALE:
                return new MaleViewHolder();
            case TYPE_GIRL:
                return new GirlViewHolder();
            default:
                break;
        }
        return null;
    }

    @Override
    public void removeCallbacks() {
        // Cancels every runnable posted through this adapter; unlike the chat adapter there is no
        // queue to reset.
        HandlerHelper2.removeCallbacks(this);
    }

    @Override
    public void toast(CharSequence text) {
        AdapterActionsHelper.toast(this, text);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerHelper2.removeCallbacks(this, runnable);
    }

    @Override
    public void toast(int id) {
        AdapterActionsHelper.toast(this, id);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper2.getHandler(this);
    }

    @Override
    public void toast(Object object, long delay) {
        AdapterActionsHelper.toast(this, object, delay);
    }

    @Override
    public boolean post(Runnable runnable) {
        return HandlerHelper2.post(this, runnable);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long time) {
        return HandlerHelper2.postAtTime(this, runnable, time);
    }

    @Override
    public void toast(Object object) {
        AdapterActionsHelper.toast(this, object);
    }

    /**
     * post, postAtTime and postDelayed all go through HandlerHelper2 keyed on this adapter, which
     * is what lets removeCallbacks find them.
     */
    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        return HandlerHelper2.postDelayed(this, runnable, delay);
    }

    /**
     * Row for replies whose getAnsSex is not 2.
     */
    private final class MaleViewHolder extends ClickViewHolder {
        private final TextView contentView;
        private final ImageView headView;
        private final ImageView copyView;

        private MaleViewHolder() {
            super(R.layout.item_love_talk_male);
            contentView = findViewById(R.id.content_tv);
            headView = findViewById(R.id.head_iv);
            copyView = findViewById(R.id.talk_copy_iv);
        }

        @Override
        public void bindView(int position) {

            final LoveTalkInfo item = getItem(position);
            contentView.setText(item.getContent());
            // The listener is set on every bind because holders are recycled; it captures the item
            // bound now, so the copy takes this row's current text. Unlike the girl row, no toast
            // follows the copy.
            copyView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       ClipboardHelper.getInstance().copyWithPermission(getContext(), item.getContent());
                   }
               }
            );
        }
    }

    /**
     * Row for replies whose getAnsSex is 2, bound like the male row but with its own layout.
     */
    private final class GirlViewHolder extends ClickViewHolder {
        private final TextView contentView;
        private final ImageView headView;
        private final ImageView copyView;

        private GirlViewHolder() {
            super(R.layout.item_love_talk_girl);
            contentView = findViewById(R.id.content_tv);
            headView = findViewById(R.id.head_iv);
            copyView = findViewById(R.id.talk_copy_iv);
        }

        @Override
        public void bindView(int position) {

            final LoveTalkInfo item = getItem(position);
            contentView.setText(item.getContent());
            // Copies the bound item's content and then confirms with a toast through the adapter.
            copyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardHelper.getInstance().copyWithPermission(getContext(), item.getContent());

                                                LoveTalkAdapter.this.toast("复制成功");
                                            }
                                        }
            );
        }
    }
}
