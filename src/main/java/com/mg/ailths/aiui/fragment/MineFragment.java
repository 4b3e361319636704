/*
 * Shows the profile screen: the user's name, ID, avatar, VIP expiry, a ban badge and a menu of
 * account pages, or a "please log in" state when nobody is logged in. refreshUserInfo reads the
 * singleton managers and CommonSetting and updates the views and the shared menuItems list. RxBus
 * "refresh" events arrive in onRefresh and become delayed Handler messages. The handler shows or
 * dismisses a login progress dialog and calls refreshUserInfo again. On the "xiaomi2" channel, a
 * refresh can also start a MiCommplatform login, whose result comes back through
 * finishLoginProcess.
 */
package com.mg.ailths.aiui.fragment;

import logger.util.log.LogUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.AppConfig;
import com.mg.ailths.base.UiHelper;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.activity.main.EmojiPackActivity;
import com.mg.ailths.aiui.activity.main.TalkRecordActivity;
import com.mg.ailths.aiui.activity.mine.AboutActivity;
import com.mg.ailths.aiui.activity.mine.BillsActivity;
import com.mg.ailths.aiui.activity.mine.FeedBackActivity;
import com.mg.ailths.aiui.activity.mine.SetActivity;
import com.mg.ailths.aiui.activity.mine.UserInfoActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.MineMenuAdapter;
import com.mg.ailths.aiui.dialog.LoadingDialog2;
import com.mg.ailths.manager.bean.BanInfo;
import com.mg.ailths.network.bean.BanBean;
import com.mg.ailths.network.bean.TextBean;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.api.ConfigFetcher;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.CountdownTimerWrapper;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.utils.DateUtils;
import com.mg.baseutils.image.ImageLoader;
import com.mg.baseutils.widget.CircleImageView;
import com.mg.baseutils.widget.ListViewForScrollView;
import com.fenvero.common.CommonSdk;
import com.fenvero.common.ValidationState.DeviceInfo;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLoginProcessListener so that it can be passed as the callback to miLogin in
 * refreshUserInfo.
 */
public class MineFragment extends Fragment implements UiHelper , OnLoginProcessListener {
    @BindView(R.id.m_head_iv)
    CircleImageView mHeadIv;
    @BindView(R.id.m_name_tv)
    TextView mNameTv;
    @BindView(R.id.m_userinfo_tv)
    TextView mUserinfoTv;
    @BindView(R.id.m_viptime_tv)
    TextView mVipTimeTv;
    @BindView(R.id.m_type_lv)
    ListViewForScrollView mTypeLv;

    /**
     * Created in initViews. Every later change to menuItems in refreshUserInfo is followed by
     * notifyDataSetChanged on this adapter, so it must exist before refreshUserInfo first runs.
     */
    MineMenuAdapter menuAdapter;
    /**
     * The menu rows in display order. OnItemClick looks rows up here by position, so this list
     * must match what the adapter shows.
     */
    List<TextBean> menuItems = new ArrayList<>();
    //当前的vip状态
    String vipStatus;
    /**
     * Kept as one instance across refreshes, so the contains, add and remove calls in
     * refreshUserInfo always act on this same free-trial entry.
     */
    TextBean freeTrialItem;
    @BindView(R.id.m_ban_iv)
    TextView mBanTv;

    @BindView(R.id.refresh_vip_tv)
    TextView mRefreshVipTv;

    LoadingDialog2 loadingDialog;
    /**
     * Created on the first refresh-VIP click and reused for later clicks.
     */
    CountdownTimerWrapper countdownTimer;

    /**
     * Message codes posted by onRefresh. Only their distinctness matters to handleMessage.
     */
    private static final int MSG_USER_INFO = 2;
    private static final int MSG_LOGIN_COMPLETE = 5;
    private static final int MSG_LOGINING = 4;
    private static final int MSG_HIDE_LOGINING = 6;
    private boolean loggingIn = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //拿到用户信息后
            if (msg.what == MSG_USER_INFO) {
                // The directory is created before the view refresh whenever user info arrives.
                Utils.createDirectory();
                LogUtil.log("showUserInfos");

                refreshUserInfo();
            } else if (msg.what == MSG_LOGIN_COMPLETE) {
                //只需要对登录进度条进行处理，然后刷新用户页面参数即可
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loggingIn = false;
                    loadingDialog = null;
                }
                refreshUserInfo();
            } else if (msg.what == MSG_LOGINING) {
                loggingIn = true;
                //没有登录框 则先出现登录框
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity(), "登录中...");
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.showIfHidden();
            } else if (msg.what == MSG_HIDE_LOGINING) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loggingIn = false;
                    loadingDialog = null;
                }
            }

        }
    };


    private void initMenuItems() {
        // Built with each view, with the remaining count read at this moment. refreshUserInfo
        // rewrites the text later. The entry starts in the list only for non-VIP users.
        menuItems.clear();
        freeTrialItem = new TextBean("免费试用", "剩余次数" + PointsManager.getInstance().getRemainingCount() + "次", 0, R.mipmap.icon_mine_count);
        if (!VipManager.getInstance().isVip()) {
            menuItems.add(freeTrialItem);
        }

        menuItems.add(new TextBean("会员充值", null, 0, R.mipmap.icon_mine_charge));
        menuItems.add(new TextBean("消费记录", null, 1, R.mipmap.icon_mine_consume));
        menuItems.add(new TextBean("联系客服", null, 2, R.mipmap.icon_mine_kefu));
        menuItems.add(new TextBean("关于", null, 3, R.mipmap.icon_mine_about));
        menuItems.add(new TextBean("设置", null, 4, R.mipmap.icon_mine_set));
        menuItems.add(new TextBean("举报", null, 5, R.mipmap.icon_mine_jubao));
    }

    /**
     * Runs only when the ban feature is enabled. It does not touch the views itself; the lifted
     * ban appears the next time refreshUserInfo reads getBanInfo.
     */
    private void fetchBanStatus() {
        if (BanAccountManager.getInstance().isEnabled()) {
            new ConfigFetcher().requestBanInfo(new ApiCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    BanBean banBean = GsonUtils.jsonToBean(responseBody, BanBean.class);
                    // Only the first user in the response is checked. A status of "0" lifts the
                    // ban stored for the current userId.
                    if ("0".equals(banBean.getUsers().get(0).getStatus())) {
                        BanAccountManager.getInstance().removeBan(UserManager.userId);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        try {
            // A failure here is only logged, so the view update below still runs.
            DeviceInfo deviceInfo = CommonSdk.getInstance().getDeviceInfo();
            deviceInfo.setUserId(UserManager.getInstance().userId);
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
        if (UserManager.getInstance().isLogin()) {

            mRefreshVipTv.setVisibility(View.VISIBLE);
            //更新剩余次数
            freeTrialItem.text = "剩余次数" + PointsManager.getInstance().getRemainingCount() + "次";
            if (menuItems.contains(freeTrialItem)) {
                menuAdapter.notifyDataSetChanged();
            }
            // The stored deviceId is used when present. Otherwise the ID read from the activity is
            // used.
            CryptographicUtils cryptographicUtils = new CryptographicUtils();
            if (StringUtil.isEmpty(UserManager.getInstance().deviceId)) {
                cryptographicUtils.setDeviceId(Utils.getDeviceId(getActivity()));
            } else {
                cryptographicUtils.setDeviceId(UserManager.getInstance().deviceId);
            }
            //判断是否当前小米渠道，是否处于登录状态
            if ("xiaomi2".equals(AppConfig.channel)) {
                MiAccountInfo loginInfo = MiCommplatform.getInstance().getLoginInfo();
                if (loginInfo == null) {
                    try {
                        String uid = UserManager.getInstance().userId;
                        //唤起小米账号登录
                        MiCommplatform.getInstance().miLogin(getActivity(), this, 0, "app", uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The name falls back from nickName (ignored when it is the literal "null") to
            // userName, then to account. For example, nickName "null", an empty userName and
            // account "abc" shows "abc". If all three are empty, the previous text stays.
            if (StringUtil.isNotEmpty(UserManager.getInstance().nickName) && !UserManager.getInstance().nickName.equals("null")) {
                mNameTv.setText(UserManager.getInstance().nickName);
            } else if (StringUtil.isNotEmpty(UserManager.getInstance().userName)) {
                mNameTv.setText(UserManager.getInstance().userName);
            } else if (StringUtil.isNotEmpty(UserManager.getInstance().account)) {
                mNameTv.setText(UserManager.getInstance().account);
            }
            mUserinfoTv.setVisibility(View.VISIBLE);
            mUserinfoTv.setText(String.format("ID：%s", UserManager.getInstance().userId));
            // When the ban feature is disabled, neither the badge nor AppConfig.isBanned is
            // touched. When it is enabled, only state "1" counts as banned; a missing record
            // clears the flag.
            if (BanAccountManager.getInstance().isEnabled()) {
                BanInfo banInfo = BanAccountManager.getInstance().getBanInfo(UserManager.getInstance().userId);
                if (banInfo != null) {
                    if (banInfo.state.equals("1")) {

                        mBanTv.setVisibility(View.VISIBLE);
                        AppConfig.isBanned = true;
                    } else {
                        AppConfig.isBanned = false;
                        mBanTv.setVisibility(View.GONE);
                    }
                } else {
                    AppConfig.isBanned = false;
                    mBanTv.setVisibility(View.GONE);
                }
            }
            cryptographicUtils.setUserId(UserManager.getInstance().userId, requireActivity());
            mVipTimeTv.setVisibility(View.VISIBLE);
            //加载头像
            String headIcon = UserManager.getInstance().headIcon;
            // A null, empty or "null" avatar URL leaves the current image in place.
            if (headIcon != null && !headIcon.isEmpty() && !headIcon.equals("null")) {
                ImageLoader.create(getActivity()).reset().setModel(headIcon).intoView(mHeadIv);
            }
            // An empty status, or any value other than "1", shows the upgrade prompt and puts the
            // free-trial row back at the top of the list.
            vipStatus = CommonSetting.instance().getVipStatus();
            if (StringUtil.isEmpty(vipStatus)) {
                mVipTimeTv.setText(String.format("开通会员尊享高级特权"));
                if (!menuItems.contains(freeTrialItem)) {
                    menuItems.add(0, freeTrialItem);
                    menuAdapter.notifyDataSetChanged();
                }

            } else if (vipStatus.equals("1")) {
                //判断vip时间
                String vipEndTime = CommonSetting.instance().getVipEndTime();
                if (!StringUtil.isEmpty(vipEndTime)) {
                    // Longer than 9 characters ensures substring(0, 10) is valid. The first four
                    // characters are read as the expiry year.
                    if (vipEndTime.length() > 9) {
                        int endTime = Integer.parseInt(vipEndTime.substring(0, 4));
                        int sysTime = Integer.parseInt(DateUtils.format("" + System.currentTimeMillis() / 1000, "yyyy"));
                        //判断过期年份与现在的时间间隔
                        if ((endTime - sysTime) > 30) {
                            mVipTimeTv.setText(String.format("终身会员"));
                        } else {
                            mVipTimeTv.setText(String.format("会员到期时间:%s", vipEndTime.substring(0, 10)));
                        }
                        // Members lose the free-trial row. If the end time is empty or too short,
                        // neither the text nor the menu changes.
                        if (menuItems.contains(freeTrialItem)) {
                            menuItems.remove(freeTrialItem);
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                mVipTimeTv.setText(String.format("开通会员尊享高级特权"));
                if (!menuItems.contains(freeTrialItem)) {
                    menuItems.add(0, freeTrialItem);
                    menuAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // When logged out, the trial row is removed and the user fields are hidden, so only
            // "请登录" and the grey avatar remain.
            if (menuItems.contains(freeTrialItem)) {
                menuItems.remove(freeTrialItem);
                menuAdapter.notifyDataSetChanged();
            }
            mNameTv.setText("请登录");
            mUserinfoTv.setVisibility(View.GONE);
            mVipTimeTv.setVisibility(View.GONE);
            mBanTv.setVisibility(View.GONE);
            mRefreshVipTv.setVisibility(View.GONE);
            // With no user, the device ID always comes from Utils and never from UserManager.
            CryptographicUtils cryptographicUtils = new CryptographicUtils();
            cryptographicUtils.setDeviceId(Utils.getDeviceId(getActivity()));
            mHeadIv.setImageResource(R.mipmap.icon_head_gray);
        }
    }


    /**
     * The order matters here: menuItems must be filled before the adapter receives it, and the
     * adapter must be set before refreshUserInfo, which calls notifyDataSetChanged on it.
     */
    private void initViews() {
        initMenuItems();
        menuAdapter = new MineMenuAdapter(getActivity());
        menuAdapter.setData(menuItems);
        mTypeLv.setAdapter(menuAdapter);
        refreshUserInfo();
        fetchBanStatus();
    }

    @OnItemClick(R.id.m_type_lv)
    public void OnItemClick(int position) {
        Intent intent = new Intent();
        TextBean item = menuItems.get(position);
        switch (item.id) {
            case 0: //vip充值
                intent.setClass(getActivity(), VipCenterActivity.class);
                startActivity(intent);
                break;
            case 1: //消费记录
                intent.setClass(getActivity(), BillsActivity.class);
                startActivity(intent);
                break;
            case 2://联系客服
                Utils.goService(0, requireActivity());
                break;
            case 3: //关于
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case 4: //设置
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case 5: //举报
                intent.setClass(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment, before its first view, so refresh events reach onRefresh.
        // The matching unregister is in onDestroy.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // The views must be bound before initViews, because refreshUserInfo writes to them
        // immediately.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Drops any pending delayed messages, so no dialog or refresh runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finishLoginProcess(int code, @Nullable MiAccountInfo info) {
        switch (code) {
            case -4002:
                LogUtil.log("参数错误");
                break;
            case -3007:
                //已经退出生命周期
                if (getActivity().isFinishing()) {
                } else {
                    //保存小米账号uid
                    SPUtils.put("xiaomi_uid", info.getUid());
                }
                break;
            default:
                LogUtil.log("返回码:" + code);
                break;
        }

    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(RefreshEvent event) {
        // Each known type becomes a handler message delayed by 1000 ms. "userinfo" posts both a
        // login-complete and a user-info message, so the screen refreshes twice. Unknown types are
        // ignored.
        String type = event.type;
        if (type.equals("userinfo")) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_COMPLETE, 1000);
            handler.sendEmptyMessageDelayed(MSG_USER_INFO, 1000);
        } else if (type.equals("logining")) {
            handler.sendEmptyMessageDelayed(MSG_LOGINING, 1000);
        } else if (type.equals("login_complete")) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_COMPLETE, 1000);
        } else if (type.equals("hide_logining")) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOGINING, 1000);
        }
    }

    //功能入口的点击
    @OnClick({R.id.m_userinfo_ll, R.id.m_charge_iv, R.id.m_emoji_iv, R.id.m_chat_iv, R.id.m_fool_iv, R.id.refresh_vip_tv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.m_userinfo_ll:
                // Opens the user's details when logged in. Otherwise it sends the user to the
                // login flow.
                if (UserManager.getInstance().isLogin()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Utils.goLogin(getActivity());
                }
                break;
            case R.id.m_charge_iv:
                intent.setClass(getActivity(), VipCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.m_emoji_iv:
                intent.setClass(requireActivity(), EmojiPackActivity.class);
                startActivity(intent);
                break;
            case R.id.m_chat_iv:
                // The chat preset is built from a fixed JSON string. secondContent is set
                // afterwards, and the title, the whole bean and its promptId are passed to
                // ChatActivity as extras.
                String json = "{\"subName\":\"你好，我是你的聊天话术顾问专家，你可以向我咨询情感问题或者困惑，我会全力为你提供帮助！\",\"hotType\":true,\"name\":\"聊天话术\",\"promptId\":\"343\",\"orderNum\":0,\"firstContent\":\"\",\"id\":0,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"title\":\"你好\",\"type\":-1}";
                ToolsBean textBean = GsonUtils.jsonToBean(json, ToolsBean .class);
                textBean.secondContent = "好的请开始你的提问";
                intent.setClass(requireActivity(), ChatActivity.class);
                intent.putExtra("TITLE", textBean.getName());
                intent.putExtra("TEXT", textBean);
                intent.putExtra("PROMPT_ID", textBean.promptId);
                startActivity(intent);
                break;
            case R.id.m_fool_iv:
                intent.setClass(requireActivity(), TalkRecordActivity.class);
                intent.putExtra("TALK_RECORD_NAME", "哄女生");
                startActivity(intent);
                break;
            case R.id.refresh_vip_tv:
                // The button stays unclickable for a 10-second countdown with 1-second ticks. The
                // label shows the whole seconds left; for example, 7400 ms remaining shows "7s".
                // onCountdownEnd restores the text and the click.
                mRefreshVipTv.setClickable(false);
                if (countdownTimer == null) {
                    countdownTimer = new CountdownTimerWrapper(10000, 1000);
                }
                countdownTimer.startTimer(new CountdownTimerWrapper.CountdownListener() {
                    @Override
                    public void onProgress(long millisUntilFinished) {
                        mRefreshVipTv.setText("已刷新(" + millisUntilFinished / 1000 + "s)");
                    }

                    @Override
                    public void onCountdownEnd() {
                        mRefreshVipTv.setText("刷新会员");
                        mRefreshVipTv.setClickable(true);
                    }
                }, "refresh_vip");
                // Re-checks the ban status and asks for fresh VIP data. The screen changes only
                // when a later refresh event calls refreshUserInfo.
                fetchBanStatus();
                //刷新vip时间
                AccountHelper.getInstance(requireActivity()).refreshVipInfo("", null);
                break;
        }
    }

}
