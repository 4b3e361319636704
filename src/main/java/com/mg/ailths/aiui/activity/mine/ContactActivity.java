/*
 * Shows a "contact us" page whose phone text comes from the RemoteConfig singleton when the view
 * is set up; the back button closes it.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.utils.Utils;

public class ContactActivity extends BaseActivity {

	@BindView(R.id.m_root_ll)
	LinearLayout mRootLl;
	@BindView(R.id.m_phone_tv)
	TextView mPhoneTv;
	@BindView(R.id.m_title_tv)
	TextView mTitleTv;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact;
	}

	@Override
	protected void initView() {
		Utils.setStatusBar(this, mRootLl);
		mTitleTv.setText("联系我们");
		// Read once in initView, so a later change in RemoteConfig is not shown until the page is
		// opened again.
		mPhoneTv.setText(RemoteConfig.getInstance().getContactNumber());
	}

	@OnClick(R.id.m_back_iv)
	public void onViewClicked(View view) {
		if (view.getId() == R.id.m_back_iv) {
			finish();
		}
	}
}
