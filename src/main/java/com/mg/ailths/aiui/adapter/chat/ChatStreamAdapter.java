/*
 * Shows a chat list of StreamInfo items and types each streamed assistant answer into its row one
 * character at a time. appendChunk queues chunks of text. When no run is active, it scrolls to the
 * item and starts typeText once that row is a TextViewHolder. The typing runnable reposts itself
 * every DELAY_MS, growing the item's content and moving through pendingChunks until the last chunk
 * is done. pendingChunks, chunkIndex, lastShown, typing and keepAlive are shared by these calls,
 * and reset clears them between answers; rows are picked by role as user, assistant, or an
 * animated waiting row for any other role.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.action.AdapterActionsHelper;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.HandlerHelper2;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.baseutils.image.ImageLoader;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.TextColorSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatStreamAdapter extends BaseListAdapter<StreamInfo> implements HandlerHelper, MessageView {

    /**
     * Told when a typing run starts and, unless keepAlive is set, when the run's last queued chunk
     * is done.
     */
    public interface StreamListener {
        void onStart();

        void onStop();
    }


    /**
     * Chunks in arrival order; appendChunk adds to it, the typing runnable reads it by chunkIndex,
     * and reset empties it.
     */
    private List<String> pendingChunks = new ArrayList<>();
    /**
     * Index of the chunk being typed; it stays on the last typed chunk after a run ends, and
     * appendChunk only starts a run when it is 0 or keepAlive is set.
     */
    private volatile int chunkIndex = 0;
    /**
     * True from the start of a run until its last chunk is done, so appendChunk and typeText do
     * not start a second runnable.
     */
    private volatile boolean typing = false;
    /**
     * When true, the end of a run skips onStop and appendChunk may start a run even after chunks
     * have been typed; reset sets it to true.
     */
    private volatile boolean keepAlive = false;
    /**
     * Holds the index of the last chunk typed to the end, so a run that starts on that chunk again
     * skips it instead of typing it twice. A next chunk with the same text is still typed.
     */
    private int lastShown = -1;
    private String placeholder = null;
    /**
     * Called with onFinish each time a run reaches the end of its last queued chunk.
     */
    private NetworkCallbacks.ChatListener finishListener;

    StreamListener streamListener;
    /**
     * Pause in milliseconds before a run's first tick and between two typed characters.
     */
    public static final long DELAY_MS = 50;
    /**
     * View types from getItemViewType; any role other than user or assistant gets TYPE_UNKNOWN and
     * the animated row.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_ASSISTANT = 0;
    private static final int TYPE_UNKNOWN = -1;

    public ChatStreamAdapter(@NonNull Context context) {
        super(context);
    }


    private void scrollToBottom() {
        RxBus.get().post("refresh", new RefreshEvent("SCROLL_BOTTOM"));
    }


    /**
     * Starts one typing run for the item at position. A call made while a run is active does
     * nothing, so only one runnable ever types.
     */
    final synchronized void typeText(final int position) {
        if (typing) return;
        typing = true;
        streamListener.onStart();

        postDelayed(new Runnable() {
            // These initializers run when the runnable is built inside this synchronized call, so
            // text is whatever chunk chunkIndex points at right then. After a finished run
            // chunkIndex still points at the last typed chunk, and the lastShown check below skips
            // it. The item is kept, not the position, as rows before it may be deleted meanwhile.
            String text = pendingChunks.get(chunkIndex);
            int charIndex = 0;
            final StreamInfo item = getItem(position);

            // With chunks "Hi" and "!" queued, the ticks come 50 ms apart and do the following:
            // show "H", then "Hi", then find the chunk done, set lastShown to 0 and move to "!",
            // then show "Hi!", and a last tick finds "!" done and ends the run.
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // An empty chunk, or the chunk just finished, moves straight on without touching
                // the TextView.
                if (StringUtil.isEmpty(text) || chunkIndex == lastShown) {
                   nextChunkOrFinish();
                    scrollToBottom();
                    return;
                }

                // Each tick appends one character to the item's text, so earlier chunks stay on
                // screen. It is shown in the row that shows the item now: a row scrolled away is
                // recycled for another item, and a deleted item has no row.
                if (charIndex < text.length()) {
                    // 拼接字符
                    String typedText = item.getContent() + text.charAt(charIndex);
                    TextView textView = contentViewOf(item);
                    // The code span runs from the first ``` fence to the last one, or to the end
                    // of the text while only one fence has been typed. For "ab```x```", firstFlag
                    // is 2, secondFlag is 6 and code is "```x". The fences stay in the typed text
                    // here, while bindView removes them; clicking the span copies code.
                    int firstFlag = typedText.indexOf("```");
                    if (textView == null) {
                        // the item's row is not on screen; its next bind shows the item's text
                    } else if (firstFlag > 0) {
                        int secondFlag = typedText.lastIndexOf("```");
                        if (firstFlag == secondFlag) {  //此时说明没有下文了，代码块到底部
                            secondFlag = typedText.length();
                        }
                        List<TextColorSizeHelper.SpanInfo> list = new ArrayList<>();
                        String code = typedText.substring(firstFlag, secondFlag);
                        list.add(new TextColorSizeHelper.SpanInfo(code, ScreenUtils.dp2px(getContext(), 16.0F), Color.parseColor("#43B478"), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                ClipboardHelper.getInstance().copyWithPermission(getContext(), code);
                            }
                        }, false, false));
                        textView.setText(TextColorSizeHelper.getTextSpan(getContext(), typedText  , list));
                    } else {
                        textView.setText(typedText);
                    }
                    // The character index and the item's content advance even when no row shows
                    // the item, so typing keeps pace off screen and the next bind shows everything
                    // typed so far.
                    charIndex++;
                    item.setContent(typedText);
                    postDelayed(this, DELAY_MS);

                } else {   // 当前chunk完成
                    lastShown = chunkIndex;
                    nextChunkOrFinish();
                }
                scrollToBottom();
            }

            // Moves to the next queued chunk and schedules another tick, or on the last chunk ends
            // the run; chunks queued during a run are picked up because pendingChunks.size() is
            // read each time.
            private void nextChunkOrFinish() {
                // 继续下一个chunk
                if (chunkIndex < pendingChunks.size() - 1) {
                    chunkIndex++;
                    charIndex = 0;
                    text = pendingChunks.get(chunkIndex);

                    postDelayed(this, DELAY_MS);

                } else {                                     //全部完成
                    // Clearing typing here lets the next appendChunk start a new run.
                    typing = false;

                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    // streamListener is called without a null check, so it must be set before
                    // anything is typed.
                    if (!keepAlive) {
                        streamListener.onStop();
                    }
                }
            }
        }, DELAY_MS);
    }


    /**
     * Queues a chunk for the item at position. A new run starts only when none is active and
     * either chunkIndex is 0 or keepAlive is set; otherwise an active run reaches the chunk by
     * itself.
     */
    public synchronized void appendChunk(String text, final int position) {
        pendingChunks.add(text);
        if (!typing) {
            if (chunkIndex == 0 || keepAlive) {
                // The holder is looked up in a second post because scrollToPosition only takes
                // effect on the next layout pass. Only an assistant row starts typing.
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        getRecyclerView().scrollToPosition(position);
                        getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(position);
                                if (holder instanceof TextViewHolder) {
                                    typeText(position);
                                }else if (holder instanceof AnimViewHolder) {
                                    // nothing is typed into this holder
                                } else if (holder instanceof UserViewHolder) {
                                    // nothing is typed into this holder
                                }
                            }

                        });
                    }
                });
            }
        }
    }


    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    /**
     * Assistant and user rows come from the item's role string; a null role or any other value
     * gives TYPE_UNKNOWN.
     */
    @Override
    public int getItemViewType(int position) {
        StreamInfo streamInfo = getItem(position);
        if ("user".equals(streamInfo.getRole())) {
            return TYPE_USER;
        } else if ("assistant".equals(streamInfo.getRole())) {//如果是收到的消息
            return TYPE_ASSISTANT;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public @NonNull BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_USER:
                return new UserViewHolder();
            case TYPE_ASSISTANT:
                return new TextViewHolder();
            default:
                return new AnimViewHolder();
        }
    }


    final class AnimViewHolder extends ClickViewHolder {
        private final ImageView animView;
        private final ImageView headView;
        private final AnimationDrawable drawable;

        private AnimViewHolder() {
            super(R.layout.item_chat_letf_anim);
            animView = findViewById(R.id.anim_iv);
            headView = findViewById(R.id.head_iv);
            drawable = (AnimationDrawable) animView.getDrawable();
        }


        @Override
        public void bindView(int position) {
            final StreamInfo item = getItem(position);
            // Stopping and selecting frame 0 before start restarts the waiting animation from its
            // first frame each time a recycled holder is bound.
            drawable.stop();
            drawable.selectDrawable(0);
            drawable.start();
            ImageLoader.create(getContext())
                    .setErrorRes(R.mipmap.icon_chat_left)
                    .setModel(item.getPicture())
                    .intoView(headView);
        }
    }

    final class UserViewHolder extends ClickViewHolder {
        private final TextView contentView;
        private final ImageView headView;

        private UserViewHolder() {
            super(R.layout.item_chat_right);
            contentView = findViewById(R.id.content_tv);
            headView = findViewById(R.id.head_iv);
        }

        @Override
        public void bindView(int position) {
            final StreamInfo item = getItem(position);
            contentView.setText(item.getContent());
            // The head image is the signed-in user's avatar from UserManager, not the item's
            // picture.
            ImageLoader.create(getContext())
                    .setErrorRes(R.mipmap.icon_head_gray)
                    .setModel(UserManager.getInstance().avatar)
                    .intoView(headView);
        }
    }

    final class TextViewHolder extends ClickViewHolder {
         final TextView contentView;
        private final ImageView headView;

        private TextViewHolder() {
            super(R.layout.item_chat_letf);
            contentView = findViewById(R.id.content_tv);
            headView = findViewById(R.id.head_iv);
        }

        @Override
        public void bindView(int position) {
            StreamInfo item = getItem(position);
            // Same span rule as the typing runnable, but here every ``` fence is removed from both
            // the shown text and the copied code, so the span text matches the shown text.
            int firstFlag = item.getContent().indexOf("```");
            if (firstFlag > 0) {
                int secondFlag = item.getContent().lastIndexOf("```");
                if (firstFlag == secondFlag) {
                    secondFlag = item.getContent().length();
                }
                List<TextColorSizeHelper.SpanInfo> list = new ArrayList<>();
                String code = item.getContent().substring(firstFlag, secondFlag).replaceAll("```", "");
                list.add(new TextColorSizeHelper.SpanInfo(code, ScreenUtils.dp2px(getContext(), 16.0F), Color.parseColor("#43B478"), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ClipboardHelper.getInstance().copyWithPermission(getContext(), code);
                        ChatStreamAdapter.this.toast("复制成功");
                    }
                }, false, false));
                contentView.setText(TextColorSizeHelper.getTextSpan(getContext(), item.getContent().replaceAll("```", ""), list));
                // The movement method is what delivers clicks to the ClickableSpan; the copy click
                // here also shows a toast.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                contentView.setText(item.getContent());
            }

            ImageLoader.create(getContext())
                    .setErrorRes(R.mipmap.icon_chat_left)
                    .setModel(item.getPicture())
                    .intoView(headView);
        }

    }

    /**
     * The text view of the row that shows item now, or null when no row shows it. The last equal
     * item is taken: an earlier answer may have the same text, the item typed is the newest.
     */
    private TextView contentViewOf(StreamInfo item) {
        RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(getItems().lastIndexOf(item));
        return holder instanceof TextViewHolder ? ((TextViewHolder) holder).contentView : null;
    }

    public void setStreamListener(StreamListener streamListener) {
        this.streamListener = streamListener;
    }

    /**
     * Drops every runnable this adapter posted, which stops a typing run, then resets the queue so
     * the next appendChunk can start afresh.
     */
    @Override
    public void removeCallbacks() {
        HandlerHelper2.removeCallbacks(this);
        reset();
    }

    public void setFinishListener(NetworkCallbacks.ChatListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Empties the queue for a new answer; keepAlive becomes true, so after a reset onStop is
     * skipped until setKeepAlive(false) is called.
     */
    public void reset() {
        pendingChunks.clear();
        chunkIndex = 0;
        typing = false;
        keepAlive = true;
        lastShown = -1;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isTyping() {
        return typing;
    }


    public boolean isKeepAlive() {
        return keepAlive;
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
     * typeText schedules its ticks through this method, so they are held by HandlerHelper2 under
     * this adapter and removeCallbacks() can cancel them.
     */
    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        return HandlerHelper2.postDelayed(this, runnable, delay);
    }
}
