/*
 * Shows the top-level personal-information collection list as three ListViews: user info, usage
 * records and device properties. Each list is backed by a PersonalAdapter in mode 1 that is given
 * titles only. A click on an item maps its list and position to a category number. That number is
 * then passed as the "type" extra when Personal2Activity is opened.
 */
package com.mg.ailths.aiui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.PersonalAdapter;
import com.mg.ailths.utils.Utils;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_personal_lv)
    ListView mPersonalLv;
    @BindView(R.id.m_use_lv)
    ListView mUseLv;
    /**
     * All three adapters receive titles only and no PersonalInfo data.
     */
    PersonalAdapter personalAdapter,useAdapter,deviceAdapter;


    String[] personalItems=new String[]{"用户基本信息"};
    String[] useItems=new String[]{"使用记录","设备内容读取"};
    String[] deviceItems=new String[]{"设备属性信息"};
    @BindView(R.id.m_device_lv)
    ListView mDeviceLv;

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        
        mTitleTv.setText("个人信息收集清单");

        personalAdapter=new PersonalAdapter(this);
        personalAdapter.setItemTitles(personalItems);
        personalAdapter.setType(1);
        mPersonalLv.setAdapter(personalAdapter);

        useAdapter=new PersonalAdapter(this);
        useAdapter.setItemTitles(useItems);
        useAdapter.setType(1);
        mUseLv.setAdapter(useAdapter);

        deviceAdapter=new PersonalAdapter(this);
        deviceAdapter.setItemTitles(deviceItems);
        deviceAdapter.setType(1);
        mDeviceLv.setAdapter(deviceAdapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @OnClick({R.id.m_back_iv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    // type: 0 user info, 1-2 usage records, 3 device properties
    private void openDetail(int type){
        Intent intent=new Intent(this,Personal2Activity.class);
        // Personal2Activity reads this extra with a default of 0 and shows one category per value
        // from 0 to 3.
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @OnItemClick(R.id.m_personal_lv)
    public void OnPersonalItemClick(int pos){
        // The personal list has one row, so the position is ignored and category 0 is always
        // opened.
        openDetail(0);
    }

    @OnItemClick(R.id.m_use_lv)
    public void OnUseItemClick(int pos){
        // Usage rows start at category 1: position 0 opens 1, and position 1 opens 2.
        openDetail(pos+1);
    }

    @OnItemClick(R.id.m_device_lv)
    public void OnDeviceItemClick(int pos){
        // Device rows are offset by 3, so the single row at position 0 opens category 3; an added
        // row here would open 4, for which Personal2Activity has no branch.
        openDetail(pos+3);
    }

}
