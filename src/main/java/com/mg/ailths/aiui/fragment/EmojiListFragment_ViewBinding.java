/*
 * Connects EmojiListFragment to its layout. The constructor finds the required RecyclerView and
 * SmartRefreshLayout by id and type, throwing if either is missing or of the wrong class. unbind
 * sets both fields back to null.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EmojiListFragment_ViewBinding implements Unbinder {
    private EmojiListFragment target;

    @UiThread
    public EmojiListFragment_ViewBinding(EmojiListFragment target, View source) {
        this.target = target;

        target.aiEmojiRv = Utils.findRequiredViewAsType(source, R.id.ai_emoji_rv, "field 'aiEmojiRv'", RecyclerView.class);
        target.mEmojiRefresh = Utils.findRequiredViewAsType(source, R.id.m_emoji_refresh, "field 'mEmojiRefresh'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EmojiListFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws here instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aiEmojiRv = null;
        target.mEmojiRefresh = null;
    }
}
