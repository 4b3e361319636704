/*
 * Types queued text chunks into the field one character every CHAR_DELAY_MILLIS and reports when
 * the queue runs out. setTypingText adds a chunk and, when idle, posts startTyping, which posts a
 * Runnable that reposts itself. That Runnable walks pendingTexts through pendingIndex, appends one
 * character per tick and styles a triple-backtick code section so a tap copies it. When no chunk
 * is left it clears isTyping and calls onStreamFinished. reset stops the chain and empties the
 * queue.
 */
package com.mg.ailths.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.TextColorSizeHelper;

import java.util.ArrayList;
import java.util.List;

import common.util.log.MineLog;

/**
 * 功能：逐字输出文本，监听流式响应是否结束
 */
public class StreamEditText extends AppCompatEditText implements MessageView {

    /**
     * Chunks in arrival order; only reset clears them, and pendingIndex points into this list.
     */
    private final List<String> pendingTexts = new ArrayList<>();
    /**
     * Stays on the last chunk after a chain ends, so a new chain starts there and relies on
     * lastIndex to skip it.
     */
    private volatile int pendingIndex = 0;
    private volatile boolean isTyping = false;
    /**
     * After the first chunk, setTypingText starts an idle chain only when this is true.
     */
    private volatile boolean canSend = false;

    /**
     * Index of the last fully typed chunk, so a new chain that starts on it skips it. A next chunk
     * with the same text is still typed.
     */
    private int lastIndex = -1;
    /**
     * The typing chain last posted, so reset can stop it.
     */
    private Runnable typingChain;
    private StreamListener listener;

    public interface StreamListener {
        void onStreamFinished();  // 所有内容完成

        void onStreamCleared();
    }

    public StreamEditText(@NonNull Context context) {
        super(context);
    }

    // 开始逐字打印
    private synchronized void startTyping(TextView editText) {
        // Together with the synchronized setTypingText, this keeps a single chain running at once.
        if (isTyping) return;
        isTyping = true;

        postDelayed(typingChain = new Runnable() {
            // Taken when the Runnable is built; the queue is non-empty because setTypingText adds
            // before posting.
            String text = pendingTexts.get(pendingIndex);
            int charIndex = 0;

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // An empty chunk, or one already typed, goes to the else branch and is skipped.
                if (!StringUtil.isEmpty(text) && pendingIndex != lastIndex) {
                    if (charIndex < text.length()) {
                        MineLog.i("currentIndex = " + charIndex + ";text = " + text.charAt(charIndex));
                        // Rebuilds from the field's current text each tick and adds one character.
                        String currentText = editText.getText().toString();
                        currentText += text.charAt(charIndex);
                        // Styling applies only when the first fence is after index 0.
                        int firstIndex = currentText.indexOf("```");
                        if (firstIndex > 0) {
                            int endIndex = currentText.lastIndexOf("```");
                            // With one fence so far, the span runs to the end: "ab```x" gives
                            // "```x"; with two, "a```b```" gives "```b".
                            if (firstIndex == endIndex) {
                                endIndex = currentText.length();
                            }
                            List<TextColorSizeHelper.SpanInfo> data = new ArrayList<>();
                            String code = currentText.substring(firstIndex , endIndex );
                            data.add(new TextColorSizeHelper.SpanInfo(code,
                                    ScreenUtils.dp2px(getContext(), 16.0F), Color.parseColor("#43B478"), new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    ClipboardHelper.getInstance().copyWithPermission(getContext(), code);
                                    showMessage("复制成功");

                                }
                            }, false, false));
                            // Each tick replaces the whole text with a freshly spanned copy.
                            editText.setText(TextColorSizeHelper.getTextSpan(getContext(), currentText, data));
                        } else {
                            editText.setText(currentText);
                        }

                        charIndex++;
                        postDelayed(this, CHAR_DELAY_MILLIS);
                    } else {
                        // A finished chunk moves on if more are queued; otherwise the chain ends.
                        lastIndex = pendingIndex;
                        if (pendingIndex < pendingTexts.size() - 1) {
                            pendingIndex++;
                            charIndex = 0;
                            text = pendingTexts.get(pendingIndex);
                            postDelayed(this, CHAR_DELAY_MILLIS);
                        } else {
                            // Clearing this lets the next setTypingText start a new chain.
                            isTyping = false;
                            MineLog.i("finish");
                            if (listener != null) {
                                listener.onStreamFinished();
                            }
                        }
                    }
                } else {
                    if (pendingIndex < pendingTexts.size() - 1) {
                        pendingIndex++;
                        charIndex = 0;
                        text = pendingTexts.get(pendingIndex);
                        postDelayed(this, CHAR_DELAY_MILLIS);
                    } else {
                        isTyping = false;
                        MineLog.i("finish");
                        if (listener != null) {
                            listener.onStreamFinished();
                        }
                    }
                }
                // Runs after every tick, the final one included.
                scrollToBottom();
            }
        }, CHAR_DELAY_MILLIS);
    }

    private void scrollToBottom() {
        RxBus.get().post("refresh", new RefreshEvent("SCROLL_BOTTOM"));
    }

    /**
     * A 100-character chunk takes about five seconds.
     */
    public final static long CHAR_DELAY_MILLIS = 50;

    public boolean isTyping() {
        return isTyping;
    }

    public void setOnStreamListener(StreamListener listener) {
        this.listener = listener;
    }

    public void setSend(boolean canSend) {
        this.canSend = canSend;
    }

    /**
     * Setting true blocks new chains from starting; setting false mid-chain lets a second chain
     * start.
     */
    public void setTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    /**
     * 追加待输出的文本，空闲时开始逐字打印
     */
    public synchronized void setTypingText(String text) {
        pendingTexts.add(text);
        MineLog.i(pendingTexts.size() + "");
        // A chunk that arrives mid-chain is picked up by the running chain, which checks the list
        // size.
        if (!isTyping && (pendingIndex == 0 || canSend)) {
            // Deferred to the message queue; startTyping checks isTyping again, so two quick posts
            // start one chain.
            post(new Runnable() {
                @Override
                public void run() {
                    startTyping(StreamEditText.this);
                }
            });
        }
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // The field's text is left as is, and the running chain stops. Because canSend becomes
        // true, the next appended chunk starts typing at once.
        removeCallbacks(typingChain);
        pendingTexts.clear();
        pendingIndex = 0;
        isTyping = false;
        canSend = true;
        // -1 keeps chunk 0 of the new queue from being skipped.
        lastIndex = -1;
    }

    public boolean getCanSend() {
        return canSend;
    }

    public StreamEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
