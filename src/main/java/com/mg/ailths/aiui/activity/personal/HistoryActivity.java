/*
 * Shows a screen listing PersonalInfo records: the "key" extra from the launching intent selects a
 * list loaded through PersonalInfoCache, HistoryAdapter feeds that list to the ListView, and the
 * back button closes the screen.
 */
package com.mg.ailths.aiui.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.HistoryAdapter;
import com.mg.ailths.network.bean.PersonalInfo;
import com.mg.ailths.utils.Utils;

import java.util.List;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_history_lv)
    ListView mHistoryLv;

    String infoKey;
    HistoryAdapter adapter;

    @Override
    protected void initView() {
        Utils.setStatusBar(this,mRootLl);
        mTitleTv.setText("个人信息收集清单");
        // A missing "key" extra leaves infoKey null, and it is passed on unchanged to the cache
        // lookup.
        infoKey = this.getIntent().getStringExtra("key");
        // The cache returns an empty list rather than null when nothing is stored under the key,
        // so an unknown key shows an empty list.
        List<PersonalInfo> personalInfoList = PersonalInfoCache.getInstance().getPersonalInfo(infoKey);
        adapter = new HistoryAdapter(this);
        adapter.setRecords(personalInfoList);
        mHistoryLv.setAdapter(adapter);
    }

    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if(view.getId() == R.id.m_back_iv){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }
}
