/*
 * Lets the user bind a phone number: an SMS code is requested for the typed number, a 60-second
 * countdown locks the code button, and the bind button checks the typed code and number against
 * the pair stored by the last successful SMS request before running a login. Network callbacks
 * send toasts and the countdown start through handler. Skip, the back icon and system back all
 * reset AccountHelper's account to an empty name before leaving.
 */
package com.mg.ailths.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api.LoginRequest;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.api.NetworkCallbacks.CallbackHelper;
import com.mg.ailths.api.SmsCodeSender;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.NumberUtils;
import com.mg.baseutils.util.ToastUtils;
import com.mg.baseutils.widget.GradientView;

/**
 * 手机绑定页面
 */
public class BindMobileActivity extends BaseActivity {


	/**
	 * Message kinds for handler; MSG_FINISH_WITH_TOAST falls through into MSG_FINISH, so it shows
	 * msg.obj as a toast and then closes the page.
	 */
	private static final int MSG_CODE_SENT = 0;
	private static final int MSG_TOAST = 1;
	private static final int MSG_FINISH = 3;
	private static final int MSG_FINISH_WITH_TOAST = 4;


	@BindView(R.id.m_root_ll)
	LinearLayout mRootLl;
	@BindView(R.id.m_title_tv)
	TextView mTitleTv;
	@BindView(R.id.m_phone_et)
	EditText mPhoneEt;
	@BindView(R.id.m_code_et)
	EditText mCodeEt;
	@BindView(R.id.m_code_tv)
	TextView mCodeTv;
	@BindView(R.id.m_skip_tv)
	GradientView mSkipTv;

	String bindType;
	String phone;
	String code;
	/**
	 * verifyCode and verifyPhone hold the pair from the last successful SMS request; binding is
	 * accepted only when both the typed code and the typed number equal them.
	 */
	String verifyCode;
	String verifyPhone;
	String status;

	private int countdown;
	private final int maxCountdown = 60;


	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity; network callbacks reach the UI through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after finish() are dropped, so a closing page never toasts or
			// restarts the countdown.
			if (BindMobileActivity.this.isFinishing()) {
				return;
			}
			switch (msg.what) {
				case MSG_CODE_SENT:
					ToastUtils.show(BindMobileActivity.this, "验证码已发送!");
					startCountdown();
					break;
				case MSG_TOAST:
					ToastUtils.show(BindMobileActivity.this, (String) msg.obj);
					break;
				case MSG_FINISH_WITH_TOAST:
					ToastUtils.show(BindMobileActivity.this, (String) msg.obj);
				case MSG_FINISH:
					BindMobileActivity.this.finish();
					break;
			}
		}
	};

	private Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {
			// Decrement first, then test: from 60 the label reads 59s, 58s ... 0s, and on the tick
			// that reaches -1 the text, colour and clickability are restored and the count goes
			// back to 60 without reposting.
			countdown--;
			if (countdown >= 0) {
				mCodeTv.setText("获取验证码(" + String.valueOf(countdown) + "s)");
				mCodeTv.setTextColor(getResources().getColor(R.color.third_color));
				//每秒倒计时
				handler.postDelayed(this, 1000);
			} else {
				mCodeTv.setText("获取验证码");
				countdown = maxCountdown; //重置秒数
				mCodeTv.setClickable(true);
				mCodeTv.setTextColor(getResources().getColor(R.color.red));
			}
		}
	};


	/**
	 * The phone is passed to the login only through UserManager, so it is set before login is
	 * called; a failure becomes a MSG_TOAST for handler.
	 */
	private void submitLogin() {
		UserManager.getInstance().phoneNumber = phone;
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.login(new LoginRequest.LoginCallback() {
			@Override
			public void onFailure(String errorMessage) {
				Message message = new Message();
				message.what = MSG_TOAST;
				message.obj = errorMessage;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(String data) {
				status = "onSuccess";
				// On success isBind is cleared, cached user info and the account are reset, and a
				// "refresh" RxBus event tagged "login_complete" is posted.
				SPUtils.put("isBind", false);
				UserManager.getInstance().clearUserInfo();
				AccountHelper.getInstance(BindMobileActivity.this).setAccount("", null);
				RxBus.get().post("refresh", new RefreshEvent("login_complete"));
				showToast("登录成功");
				finish();
			}
		});
	}


	/**
	 * Disables the button at once and shows the full count; the first decrement comes one second
	 * later in countdownRunnable.
	 */
	private void startCountdown() {
		mCodeTv.setClickable(false);
		mCodeTv.setText("获取验证码(" + String.valueOf(countdown) + "s)");
		mCodeTv.setTextColor(getResources().getColor(R.color.third_color));
		//每秒倒计时
		handler.postDelayed(countdownRunnable, 1000);
	}


	private void sendSmsCode() {
		// Captured now so verifyPhone records the number the code was sent to, even if phone is
		// overwritten by a later click before the response arrives.
		final String number = phone;
		SmsCodeSender smsCodeSender = new SmsCodeSender(this);
		smsCodeSender.sendSmsCode(new ApiCallback() {

			@Override
			public void onSuccess(String response) {
				verifyCode = response;
				verifyPhone = number;
				handler.sendEmptyMessage(MSG_CODE_SENT);
			}

			@Override
			public void onFailure(String errorMessage) {
				Message message = new Message();
				message.obj = errorMessage;
				message.what = MSG_TOAST;
				handler.sendMessage(message);
			}

			@Override
			public void onError(String code, String errorMessage) {
				CallbackHelper.onError(this, code, errorMessage);
			}
		}, phone);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_mobile;
	}

	@Override
	protected void initView() {
		bindType = getIntent().getStringExtra("type");
		status = getIntent().getStringExtra("status");
		Utils.setStatusBar(this, mRootLl);
		mTitleTv.setText("手机绑定");

		countdown = maxCountdown;

		if (StringUtil.isEmpty(status)) {
			//显示跳过按钮
			mSkipTv.setVisibility(View.VISIBLE);
		} else {
			// With a status extra, isBind is stored true and skip is hidden; without one, the user
			// may skip.
			SPUtils.put("isBind", true);
			mSkipTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AccountHelper.getInstance(this).setAccount("", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending countdownRunnable and queued messages so none touch views after
		// destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick({R.id.m_back_iv, R.id.m_bind_tv, R.id.m_code_tv,R.id.m_skip_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.m_skip_tv:
			case R.id.m_back_iv:
				AccountHelper.getInstance(BindMobileActivity.this).setAccount("", null);
				finish();
				break;

			case R.id.m_bind_tv:
				phone = mPhoneEt.getText().toString();
				code = mCodeEt.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(this, "请输入手机号!");
					return;
				}
				if (!NumberUtils.isPhoneNumber(phone)) {
					ToastUtils.show(this, "手机号格式不正确!");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtils.show(this, "请输入验证码!");
					return;
				}

				// Before any code has been sent verifyCode is null, so equals fails and binding is
				// refused.
				if (!code.equals(verifyCode) || !phone.equals(verifyPhone)) {
					ToastUtils.show(this, "验证码不正确!");
					return;
				}

				submitLogin();

				break;

			case R.id.m_code_tv:
				phone = mPhoneEt.getText().toString();

				if (StringUtil.isEmpty(phone)) {
					ToastUtils.show(this, "请输入手机号!");
					return;
				}
				if (!NumberUtils.isPhoneNumber(phone)) {
					ToastUtils.show(this, "手机号格式不正确!");
					return;
				}

				sendSmsCode();

				break;
		}
	}


}
