/*
 * Shows an MBTI report from the JSON passed in the testResult extra. The parsed fields fill six
 * text views, and each letter of the type is matched against the repository's personality type
 * list to build one introduction per dimension for the grid. The back key, the back icon and the
 * retest button all open the test screen and finish this one.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.PersonalityTypeAdapter;
import com.mg.ailths.api2.DataRepository;
import com.mg.ailths.network.bean.PersonalityTypeInfo;
import com.mg.ailths.network.bean.TestResultBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.widget.GridViewForScrollView;

import java.util.List;

public class PersonalityTestResultActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_personality_type_tv)
    TextView mPersonalityTypeTv;
    @BindView(R.id.m_character_tv)
    TextView mCharacterTv;
    @BindView(R.id.m_type_detail_tv)
    TextView mTypeDetailTv;
    @BindView(R.id.m_character_detail_tv)
    TextView mCharacterDetailTv;
    @BindView(R.id.m_job_preference_tv)
    TextView mJobPreferenceTv;
    @BindView(R.id.m_job_guidance_tv)
    TextView mJobGuidanceTv;
    /**
     * Four dimension labels that the adapter pairs by index with typeIntroductions, so index 0
     * goes with the type's first letter.
     */
    String[] dimensionNames = {
            "能量来源",
            "感知偏好",
            "判断偏好",
            "认知态度"
    };
    @BindView(R.id.m_type_gv)
    GridViewForScrollView mTypeGv;
    PersonalityTypeAdapter typeAdapter;

    /**
     * Filled by letter position in initView; a slot whose letter matches no entry stays null.
     */
    String[] typeIntroductions = new String[4];
    String testResultJson;

    List<PersonalityTypeInfo> typeInfos;
    TestResultBean resultBean;

    /**
     * Finishing here keeps the report off the back stack after returning to the test.
     */
    private void navigateToTest() {
        Intent intent = new Intent();
        intent.setClass(PersonalityTestResultActivity.this, PersonalityTestActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personality_test_result;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this ,mRootLl);
        setTitleText("测试报告");

        //初始化数据
        testResultJson = getIntent().getStringExtra("testResult");
        resultBean = GsonUtils.jsonToBean(testResultJson, TestResultBean.class);
        mPersonalityTypeTv.setText(resultBean.type);
        mCharacterTv.setText(resultBean.summary);
        mTypeDetailTv.setText(resultBean.name);
        mCharacterDetailTv.setText(resultBean.characteristic);
        mJobPreferenceTv.setText(resultBean.field);
        mJobGuidanceTv.setText(resultBean.job);

        //初始化性格类型列表
        typeInfos = DataRepository.getInstance().getPersonalityTypes();
        // For type "INTJ", i = 0 looks for the entry whose type is "I" and stores its introduction
        // in slot 0. If several entries match one letter, the last one wins because the inner loop
        // never stops early.
        for (int i = 0; i < resultBean.type.length(); i++) {
            for (int j = 0; j < typeInfos.size(); j++) {
                if (typeInfos.get(j).type.equals("" + resultBean.type.charAt(i))) {
                    typeIntroductions[i] = typeInfos.get(j).introduce;
                }
            }
        }

        // The adapter receives the labels and introductions before it is attached to the grid.
        typeAdapter = new PersonalityTypeAdapter(this);
        typeAdapter.setDimensionNames(dimensionNames);
        typeAdapter.setIntroductions(typeIntroductions);
        mTypeGv.setAdapter(typeAdapter);
    }

    @Override
    public void onBackPressed() {
        navigateToTest();
    }

    @OnClick({R.id.m_back_iv, R.id.m_test_gv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
            case R.id.m_test_gv:
                navigateToTest();
                break;
        }
    }
}
