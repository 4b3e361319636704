/*
 * Collects a star rating and a free-text comment and submits them as one feedback entry. The
 * rating bar listener and the text watcher keep rating and input current. The submit click
 * requires a rating and a logged-in user, then shows a loading indicator. FeedbackRequest sends
 * the pair, hiding the indicator on success or failure and closing the page on success.
 */
package com.mg.ailths.aiui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api.FeedbackRequest;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.api.NetworkCallbacks.CallbackHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;

public class EvaActivity extends BaseActivity {

	@BindView(R.id.m_root_ll)
	LinearLayout mRootLl;
	@BindView(R.id.m_title_tv)
	TextView mTitleTv;
	@BindView(R.id.m_eva_star)
	SimpleRatingBar mEvaStar;
	@BindView(R.id.m_input_et)
	EditText mInputEt;
	@BindView(R.id.m_limit_tv)
	TextView mLimitTv;

	/**
	 * rating stays null until the bar reports a change, and the submit check relies on that.
	 */
	String rating;
	String input = "";

	private void submitEvaluation() {
		FeedbackRequest feedbackRequest = new FeedbackRequest(this);
		// The body joins rating and text with a bar: a 4-star rating and "good" gives "4.0|good";
		// with no text it ends in "|".
		feedbackRequest.submit("满意度测评", "满意度", rating + "|" + input, "", "", new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				ToastUtils.show(EvaActivity.this, "满意度测评已提交!");
				finish();
			}

			@Override
			public void onFailure(String errorMessage) {
				ToastUtils.show(EvaActivity.this, "满意度提交失败!");
				hideLoading();
			}

			@Override
			public void onError(String code, String errorMessage) {
				CallbackHelper.onError(this, code, errorMessage);
			}
		});

	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_eva;
	}

	@Override
	protected void initView() {
		Utils.setStatusBar(this, mRootLl);
		mTitleTv.setText("满意度测评");
		mInputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-reads the whole field on each change; the counter shows its length over 200,
				// for example "12/200", and does not cap the text here.
				input = mInputEt.getText().toString();
				mLimitTv.setText(input.length() + "/200");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEvaStar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
				EvaActivity.this.rating = rating + "";
			}
		});
	}

	@OnClick({R.id.m_back_iv, R.id.m_eva_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.m_back_iv:
				finish();
				break;
			case R.id.m_eva_tv:
				if (StringUtil.isEmpty(rating)) {
					ToastUtils.show(this, "请给满意度打分!");
				} else {
					//判断是否登录
					if (!UserManager.getInstance().isLogin()) {
						PreLoginActivity.start(this);
						return;
					}
					showLoading("提交中...");
					submitEvaluation();
				}
				break;
		}
	}
}
