/*
 * Binds MineFragment's views from its layout and wires their events. The constructor looks up each
 * required view and stores it in the fragment's fields. It routes list item taps to OnItemClick
 * and taps on six other views to onViewClicked. Views that carry only a click handler are kept in
 * private fields so that unbind can detach their listeners. unbind may run only once; it clears
 * the fragment's view fields and every listener set here.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.CircleImageView;
import com.mg.baseutils.widget.ListViewForScrollView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private MineFragment target;

  private View typeView;

  private View refreshVipView;

  private View chargeView;

  private View userinfoView;

  private View emojiView;

  private View chatView;

  private View foolView;

  /**
   * Each lookup throws, naming the quoted field or method, if the id is absent from source. The
   * AsType and castView forms also throw when the view is not of the stated class.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.m_head_iv, "field 'mHeadIv'", CircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
    target.mUserinfoTv = Utils.findRequiredViewAsType(source, R.id.m_userinfo_tv, "field 'mUserinfoTv'", TextView.class);
    target.mVipTimeTv = Utils.findRequiredViewAsType(source, R.id.m_viptime_tv, "field 'mVipTimeTv'", TextView.class);
    View view;
    // The list is both stored in mTypeLv and given an item listener, so it is looked up once and
    // kept in typeView for unbind.
    view = Utils.findRequiredView(source, R.id.m_type_lv, "field 'mTypeLv' and method 'OnItemClick'");
    target.mTypeLv = Utils.castView(view, R.id.m_type_lv, "field 'mTypeLv'", ListViewForScrollView.class);
    typeView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnItemClick(position);
      }
    });
    // The view under this id must be a TextView for the lookup to succeed.
    target.mBanTv = Utils.findRequiredViewAsType(source, R.id.m_ban_iv, "field 'mBanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_vip_tv, "field 'mRefreshVipTv' and method 'onViewClicked'");
    target.mRefreshVipTv = Utils.castView(view, R.id.refresh_vip_tv, "field 'mRefreshVipTv'", TextView.class);
    refreshVipView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling doClick.
    // Each handler forwards the clicked view, so onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five views bind no field, only the click method, so their private View field is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.m_charge_iv, "method 'onViewClicked'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_userinfo_ll, "method 'onViewClicked'");
    userinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_emoji_iv, "method 'onViewClicked'");
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_chat_iv, "method 'onViewClicked'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_fool_iv, "method 'onViewClicked'");
    foolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the fragment holds nothing from the discarded
    // layout.
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mUserinfoTv = null;
    target.mVipTimeTv = null;
    target.mTypeLv = null;
    target.mBanTv = null;
    target.mRefreshVipTv = null;

    ((AdapterView<?>) typeView).setOnItemClickListener(null);
    typeView = null;
    refreshVipView.setOnClickListener(null);
    refreshVipView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    userinfoView.setOnClickListener(null);
    userinfoView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    foolView.setOnClickListener(null);
    foolView = null;
  }
}
