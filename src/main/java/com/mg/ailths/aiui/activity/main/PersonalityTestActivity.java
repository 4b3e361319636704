/*
 * Runs an MBTI questionnaire on one screen that switches between an intro panel and a question
 * panel. Tapping start loads questions from the server, resets currentIndex to 0 and sizes answers
 * to match. Option taps write the chosen type code into answers at currentIndex, while the
 * previous and next buttons move the index and refresh the progress. After the last question the
 * answers are joined with commas, saved under USER_ANSWERS and sent for a result, which
 * PersonalityTestResultActivity shows. A saved answer string from an earlier run lets the result
 * button skip the test; every result request needs a logged-in VIP user.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.chat.MbtiQuestionAdapter;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.api.NetworkCallbacks.CallbackHelper;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.network.bean.MBTIQuestionBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;
import com.mg.baseutils.widget.GradientView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalityTestActivity extends BaseActivity {

    //当前题目索引
    private int currentIndex = 0;
    @BindView(R.id.m_personality_ll)
    LinearLayout mPersonalityLl;
    @BindView(R.id.m_question_ll)
    LinearLayout mQuestionLl;
    @BindView(R.id.m_test_gv)
    GradientView mTestGv;
    @BindView(R.id.m_result_gv)
    GradientView mResultGv;
    /**
     * Replaced by a new adapter on every question change, so it only ever holds the question at
     * currentIndex.
     */
    private MbtiQuestionAdapter questionAdapter;
    @BindView(R.id.progressBar_tv)
    TextView progressBarTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.m_question_rv)
    RecyclerView mQuestionRv;
    @BindView(R.id.m_down_gv)
    GradientView mDownGv;

    //题目列表
    private List<MBTIQuestionBean> questions = new ArrayList<>();
    //用户当前答案记录
    private List<String> answers = new ArrayList<>();
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    /**
     * Assigned only in initView from USER_ANSWERS, and stays null when the stored value is empty.
     */
    private String savedAnswers; //用户之前的测试答案

    /**
     * Builds a fresh adapter and layout manager for the single question at currentIndex and routes
     * its two option callbacks to selectOption1 and selectOption2. It only switches the next
     * button to the view-result label; the previous button switches it back.
     */
    private void showCurrentQuestion() {
        questionAdapter = new MbtiQuestionAdapter(questions.get(currentIndex));
        mQuestionRv.setLayoutManager(new LinearLayoutManager(this));
        mQuestionRv.setAdapter(questionAdapter);
        //设置选项点击监听
        questionAdapter.setAnswerListener((question) -> {
            selectOption1(question);
        });
        questionAdapter.setQuestionListener((question) -> {
            selectOption2(question);
        });

        // With 20 questions, index 19 is the last one because 19 + 1 == 20.
        if (currentIndex + 1 == questions.size()) {
            mDownGv.setText("查看结果");
        }
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // While the intro panel is showing, no test is in progress, so back closes the screen.
        // Otherwise a two-button tip is shown, and only position 1 acts: it returns to the intro
        // panel without finishing the activity.
        if (mPersonalityLl.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            Utils.showTip(this, "您还未完成答题是否确认退出!", "取消", "退出", new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        mQuestionLl.setVisibility(View.GONE);
                        mPersonalityLl.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 用户选择第二个选项
     */
    private void selectOption2(MBTIQuestionBean bean) {
        // Needs answers already sized by initQuestionState. The type code replaces any earlier
        // choice for this question and is also stored on the bean that the adapter was built from.
        answers.set(currentIndex, bean.getType2());
        questions.get(currentIndex).setIsSelected(bean.getType2());
    }

    /**
     * 用户选择第一个选项
     */
    private void selectOption1(MBTIQuestionBean bean) {
        // Same as selectOption2, but stores the first option's type code.
        answers.set(currentIndex, bean.getType1());
        questions.get(currentIndex).setIsSelected(bean.getType1());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personality_test;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this ,mRootLl);
        setTitleText("MBTI测试");
        // The empty default means savedAnswers stays null when nothing has been saved.
        if (!"".equals(SPUtils.get("USER_ANSWERS", ""))) {
            savedAnswers = (String) SPUtils.get("USER_ANSWERS", "");
        }
    }

    /**
     * 请求测试结果
     */
    protected void fetchTestResult(String answer) {
        // VIP status is checked here too, because both the result button and the end of the test
        // call this method. Non-VIP users get a toast and are sent to the VIP center.
        if (VipManager.getInstance().isVip()) {
            showLoading("正在获取测试结果");
            Map<String, String> params = new HashMap<>();
            params.put("answer", answer);
            // Posts {"answer": answer} under request code 1042. A non-empty reply is passed
            // unparsed to the result screen as the testResult extra, and this screen then
            // finishes.
            ApiRequests.postData(this, "1042", GsonUtils.beanToJson(params), new ApiCallback() {

                @Override
                public void onSuccess(String data) {
                    hideLoading();
                    if (!StringUtil.isEmpty(data)) {
                        Intent intent =new Intent();
                        intent.setClass(PersonalityTestActivity.this, PersonalityTestResultActivity.class);
                        intent.putExtra("testResult", data);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onError(String title, String message) {
                    CallbackHelper.handleError(this, title, message);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showMessage(PersonalityTestActivity.this, message);
                    hideLoading();
                }
            });
        } else {
            showToast("您还未开通会员，请先开通会员");
            startActivity(new Intent(this, VipCenterActivity.class));
        }
    }

    /**
     * 初始化答题状态
     */
    protected void initQuestionState() {
        //切换布局
        mPersonalityLl.setVisibility(View.GONE);
        mQuestionLl.setVisibility(View.VISIBLE);
        //初始化答案
        answers.clear();
        // Adds one "" per question, so 3 questions give ["", "", ""]; "" is the unanswered marker
        // that the next button and the final indexOf check look for.
        for (int i = 0; i < questions.size(); i++) {
           answers.add("");
        }
        answers.set(currentIndex, "");
        //设置进度
        progressBar.setMax(questions.size());
        progressBar.setProgress(currentIndex + 1);
        progressBarTv.setText((currentIndex + 1) + "/" +questions.size());
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.m_test_gv, R.id.m_up_gv, R.id.m_result_gv, R.id.m_down_gv, R.id.m_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_test_gv:
                // Start and result both need a logged-in user; otherwise the login screen opens
                // and nothing else runs.
                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(this);
                    return;
                }
                loadQuestions();
                break;
            case R.id.m_result_gv:
                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(this);
                    return;
                }
                //跳转测试结果页面
                if (VipManager.getInstance().isVip()) {
                    // Both "" and null are checked because savedAnswers is assigned only when the
                    // stored value is non-empty.
                    if ("".equals(savedAnswers) || savedAnswers == null) {
                        showToast("请先开始测试");
                    } else {
                        fetchTestResult(savedAnswers);
                    }
                } else {
                    startActivity(new Intent(this, VipCenterActivity.class));
                }
                break;
            case R.id.m_down_gv:
                //点击下一题时校验答案
                if (answers.get(currentIndex) == "") {
                    showToast("请先答题!");
                    return;
                }
                if (currentIndex < questions.size() - 1) {
                    currentIndex++;
                    showCurrentQuestion();
                } else {
                    // Reached only on the last question. indexOf finds the first unanswered slot
                    // and reports it 1-based: for ["E", "", "T"] it returns 1 and the toast asks
                    // for question 2.
                    if (answers.indexOf("") != -1) {
                        showToast("请回答第" + (answers.indexOf("") + 1) +"题");
                    } else {
                        //保存到本地
                        SPUtils.put("USER_ANSWERS", String.join(",", answers));
                        // The joined string, for example "E,S" from ["E", "S"], is saved before
                        // the request, so the result button can fetch it later even if this
                        // request fails.
                        fetchTestResult(String.join(",", answers));
                    }
                }
                // Runs after both branches, so the progress matches currentIndex whether it
                // advanced or stayed on the last question.
                progressBar.setProgress(currentIndex + 1);
                progressBarTv.setText((currentIndex + 1) + "/" +questions.size());
                break;
            case R.id.m_up_gv:
                // At index 0 the index stays put and only a toast is shown. The label reset below
                // runs either way, which undoes the view-result label after stepping back from the
                // last question.
                if (currentIndex > 0) {
                    currentIndex--;
                    showCurrentQuestion();
                } else {
                    ToastUtils.showMessage(this, "已经到顶了");
                }
                mDownGv.setText("下一题");
                progressBar.setProgress(currentIndex + 1);
                progressBarTv.setText((currentIndex + 1) + "/" +questions.size());
                break;
            case R.id.m_back_iv:
                confirmExit();
                break;
        }
    }

    /**
     * 拉取测试题
     */
    protected void loadQuestions() {
        Map<String, String> params = new HashMap<>();
        // Request code 1041 is sent with a body holding a single empty key mapped to an empty
        // value.
        params.put("", "");
        ApiRequests.postData(this, "1041", GsonUtils.beanToJson(params), new ApiCallback() {

            @Override
            public void onSuccess(String data) {
                if (!StringUtil.isEmpty(data)) {
                    // Replaces the whole list. showCurrentQuestion reads it at currentIndex, and
                    // initQuestionState sizes answers from it. A new test starts at question 1.
                    questions = GsonUtils.jsonToList(data, MBTIQuestionBean.class);
                    currentIndex = 0;
                    showCurrentQuestion();
                    // Switches the panels and sets the progress from the new list and the reset
                    // index.
                    initQuestionState();
                }

            }

            @Override
            public void onError(String title, String message) {
                CallbackHelper.handleError(this, title, message);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
