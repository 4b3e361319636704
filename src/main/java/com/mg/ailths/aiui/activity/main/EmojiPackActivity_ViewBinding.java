/*
 * Butter Knife binding for EmojiPackActivity. The constructor looks up the indicator and the pager
 * in the given view tree and assigns them to the activity's fields, and unbind clears those
 * fields.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EmojiPackActivity_ViewBinding implements Unbinder {
  private EmojiPackActivity target;

  @UiThread
  public EmojiPackActivity_ViewBinding(EmojiPackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    EmojiPackActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmojiTypeMagic = null;
    target.mEmojiViewPager = null;
  }

  @UiThread
  public EmojiPackActivity_ViewBinding(EmojiPackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is missing or
    // the view has another type.
    target.mEmojiTypeMagic = Utils.findRequiredViewAsType(source, R.id.m_emoji_type_magic, "field 'mEmojiTypeMagic'", MagicIndicator.class);
    target.mEmojiViewPager = Utils.findRequiredViewAsType(source, R.id.m_emoji_view_pager, "field 'mEmojiViewPager'", ViewPager.class);
  }
}
