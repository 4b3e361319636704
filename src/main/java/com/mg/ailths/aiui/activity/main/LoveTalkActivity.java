/*
 * Shows one scripted chat at a time from the repository's love talks, limited to those whose chat
 * name contains a fixed keyword. currentIndex points into filteredTalks. The up and down arrows
 * move it, and loadCurrentTalk parses that entry's chat_content JSON into message items and
 * rebuilds the list. Moving down needs a login and, beyond the first few entries, VIP status;
 * otherwise the VIP center opens.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.chat.LoveTalkAdapter;
import com.mg.ailths.api2.LoginState;
import com.mg.ailths.api2.DataRepository;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.network.bean.LoveTalkInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.Utils;
import com.mg.ailths.widget.SlideRecyclerView;
import com.mg.baseutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LoveTalkActivity extends BaseActivity
{
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_love_talk_sv)
    SlideRecyclerView mLoveTalkSv;
    private LoveTalkAdapter adapter;
    /**
     * Full list from DataRepository; filteredTalks is the keyword subset that currentIndex indexes
     * into.
     */
    List<LoveTalkInfo> allLoveTalks;
    List<LoveTalkInfo> filteredTalks;
    private int currentIndex = 0;
    @BindView(R.id.m_love_talk_down_iv)
    ImageView mLoveTalkDownIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_love_talk;
    }

    /**
     * Builds a fresh adapter and layout manager on each call instead of updating the old ones, so
     * the list shows the new talk from its top; currentIndex must be a valid index into
     * filteredTalks.
     */
    private void loadCurrentTalk() {
        List<LoveTalkInfo> items = GsonUtils.jsonToList(filteredTalks.get(currentIndex).chat_content,LoveTalkInfo.class);
        adapter = new LoveTalkAdapter(LoveTalkActivity.this);
        adapter.setItems(items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication());
        mLoveTalkSv.setLayoutManager(linearLayoutManager);
        mLoveTalkSv.setAdapter(adapter);
    }


    /**
     * Keeps talks whose chat name contains the keyword. Streams need API 24, and below that a
     * plain loop does the same.
     */
    public static List<LoveTalkInfo> filterTalks(List<LoveTalkInfo> list, String keyword) {
        // contains is case-sensitive, and an empty keyword keeps every talk; both branches keep
        // the input order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream()
                    .filter(talk -> talk.getChatName().contains(keyword))
                    .collect(Collectors.toList());

        }else

        {
            List<LoveTalkInfo> talks = new ArrayList<>();
            for (LoveTalkInfo talk : list) {
                if (talk.getChatName().contains(keyword)) {
                    talks.add(talk);
                }
            }
            return talks;
        }


    }
    @Override
    protected void initView() {
        Utils.setStatusBar(this,mRootLl);

        allLoveTalks = DataRepository.getInstance().getLoveTalks();
        // Fixed keyword; the filtered order follows allLoveTalks.
        filteredTalks = filterTalks(allLoveTalks, "土味情话");
        loadCurrentTalk();
    }

    @OnClick({R.id.m_love_talk_down_iv,R.id.m_love_talk_up_iv})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.m_love_talk_down_iv:
                if (!LoginState.getInstance().isLoggedIn())
                {
                    Utils.goLogin(LoveTalkActivity.this);
                    return;
                }
                // Non-VIP users may step down only from index 0 or 1, reaching at most index 2; at
                // index 2 the check 2 < 2 fails and the VIP center opens. VIP users can go to the
                // last index, where a toast replaces the move.
                if (VipManager.getInstance().isVip() || currentIndex < 2) {
                    if (currentIndex < filteredTalks.size() - 1) {
                        currentIndex++;
                        loadCurrentTalk();
                    } else {
                        ToastUtils.show(this, "已经到底了");
                    }
                }else {
                    startActivity(new Intent(this, VipCenterActivity.class));
                }
                break;
            case R.id.m_love_talk_up_iv:
                // Moving up needs no login or VIP check; at index 0 a toast is shown instead.
                if (currentIndex > 0) {
                    currentIndex--;
                    loadCurrentTalk();
                } else {
                    ToastUtils.show(this, "已经到顶了");
                }
                break;
        }
    }
}
