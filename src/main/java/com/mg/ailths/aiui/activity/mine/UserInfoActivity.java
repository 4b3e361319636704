/*
 * Shows and edits the signed-in user's name and phone, opens phone binding, and logs out. Saving
 * checks the input, writes the new values into the shared UserInfo singleton and saves it, then
 * submits a LoginRequest. If that fails, it puts the previous values back and saves again, so the
 * stored profile keeps its old state. Logout blanks the profile, resets VIP settings and posts a
 * refresh event before closing.
 */
package com.mg.ailths.aiui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api.LoginRequest;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.user.UserInfo;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.utils.ToastUtils;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_right_tv)
    TextView mRightTv;
    @BindView(R.id.m_username_et)
    EditText mUserNameEt;
    @BindView(R.id.m_wx_tv)
    TextView mWxTv;
    @BindView(R.id.m_phone_et)
    EditText mPhoneEt;
    /**
     * Set only by the save click and read by saveUserInfo, which carries these values into the
     * callback path.
     */
    String phone;
    String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText("用户资料");
        mRightTv.setText("退出");
        mRightTv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
        mUserNameEt.setText(UserInfo.getInstance().userName == null ? "" : UserInfo.getInstance().userName);
        // With no phone on record, the placeholder is put in as real text, not as a hint. That is
        // why the save check must treat that exact text as empty.
        if (StringUtil.isEmpty(UserInfo.getInstance().phone)) {
            mPhoneEt.setText("绑定手机号");
            mPhoneEt.setFocusable(true);
        } else {
            // With a phone already on record, the field cannot take focus, so it cannot be typed
            // into. A click still reaches onViewClicked and opens phone binding.
            mPhoneEt.setFocusable(false);
            mPhoneEt.setText(UserInfo.getInstance().phone);
        }
        mWxTv.setText(UserInfo.getInstance().wxName == null ? "" : UserInfo.getInstance().wxName);
    }

    private void saveUserInfo() {
        // Snapshot of the current values, used by onFail to roll back the singleton.
        String oldUserName = UserInfo.getInstance().userName;
        String oldPhone = UserInfo.getInstance().phone;
        String oldWxName = UserInfo.getInstance().wxName;
        UserInfo.getInstance().userName = userName;
        UserInfo.getInstance().phone = phone;
        // Takes the WeChat name from what initView displayed, so a null name is saved as "".
        UserInfo.getInstance().wxName = mWxTv.getText().toString();
        UserInfo.getInstance().save();
        LoginRequest request = new LoginRequest(this);
        request.submit(new LoginRequest.LoginCallback() {
            @Override
            public void onSuccess(String avatar) {
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                showToast("保存成功");
                finish();
            }

            @Override
            public void onFail(String reason) {
                // Rolls back all three fields and saves again, so a failed submit leaves no
                // partial change stored.
                UserInfo.getInstance().userName = oldUserName;
                UserInfo.getInstance().phone = oldPhone;
                UserInfo.getInstance().wxName = oldWxName;
                UserInfo.getInstance().save();
                showToast(reason);
            }
        });
    }

    private void logout() {
        // Unlike clearAccountData, this deletes no files, keeps authUnionId and also clears
        // inviteCode. The reset fields are saved before the VIP settings change.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UserInfo.getInstance().userName = "";
        UserInfo.getInstance().userId = "";
        UserInfo.getInstance().loginState = 2;
        UserInfo.getInstance().avatar = "";
        UserInfo.getInstance().phone = "";
        UserInfo.getInstance().wxName = "";
        UserInfo.getInstance().email = "";
        UserInfo.getInstance().vipLevel = 0;
        UserInfo.getInstance().authName = "";
        UserInfo.getInstance().authPassword = "";
        UserInfo.getInstance().token = "";
        UserInfo.getInstance().openId = "";
        UserInfo.getInstance().registerTime = "";
        UserInfo.getInstance().expireTime = "";
        UserInfo.getInstance().authPassword = "";
        UserInfo.getInstance().sessionId = "";
        UserInfo.getInstance().deviceId = "";
        UserInfo.getInstance().inviteCode = "";
        UserInfo.getInstance().records = new ArrayList<>();
        UserInfo.getInstance().expireTime = "";
        UserInfo.getInstance().save();
        CommonSetting.instance().setVipEndTime("");
        CommonSetting.instance().setVipStatus("-1");
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
        new CryptographicUtils().setUserId("", this);
        finish();
    }

    @OnClick({R.id.m_back_iv, R.id.m_right_tv, R.id.m_phone_et, R.id.m_save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_save_tv:
                phone = mPhoneEt.getText().toString();
                userName = mUserNameEt.getText().toString();
                // For example, an untouched field holding "绑定手机号" becomes "", which fails the next
                // check, shows "请输入手机号" and stops the save.
                if (phone.equals("绑定手机号")) {
                    phone = "";
                }
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(userName)) {
                    ToastUtils.show(this, "请输入用户名");
                    return;
                }
                saveUserInfo();
                break;
            case R.id.m_phone_et:
                // The stored auth type, defaulting to "weixin", is passed on as the "type" extra.
                // This screen finishes right away, so returning from binding does not come back
                // here.
                String type = (String) SPUtils.get("authtype", "weixin");
                Intent intent = new Intent();
                intent.setClass(this, BindMobileActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.m_right_tv:
                // Logs out at once, with no confirmation dialog.
                logout();
                break;
        }
    }
}
