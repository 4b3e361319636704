/*
 * Builds the home tab: a fixed grid of four shortcut tiles, a grid of stage entries fetched from
 * the server, and several image buttons that open the chat, keyboard and talk-record screens or a
 * warning dialog. onCreateView binds the views with ButterKnife, registers with RxBus and then
 * calls setupViews. setupViews fills the shortcut grid from the parallel menuTitles and hotIcons
 * arrays and starts the stage request. The request callback parses the reply, installs a new
 * StageAdapter and, after layout, resizes the stage grid to fit every item. Failed requests retry
 * through the shared retryCount field, and clicks are routed by position or view id to an activity
 * launch.
 */
package com.mg.ailths.aiui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.activity.main.ConstellationActivity;
import com.mg.ailths.aiui.activity.main.EmojiPackActivity;
import com.mg.ailths.aiui.activity.main.LoveKeyboardActivity;
import com.mg.ailths.aiui.activity.main.PersonalityTestActivity;
import com.mg.ailths.aiui.activity.main.TalkRecordActivity;
import com.mg.ailths.aiui.adapter.HotsAdapter;
import com.mg.ailths.aiui.adapter.StageAdapter;
import com.mg.ailths.aiui.dialog.ConfirmDialog;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.network.bean.StageInfo;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.widget.GridViewForScrollView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Caps the automatic retries after failed stage requests and seeds retryCount.
     */
    private static final int MAX_RETRY_COUNT = 3;
    @BindView(R.id.img_beware)
    ImageView ivBeware;
    @BindView(R.id.m_hots_gv)
    GridViewForScrollView mHotsGv;
    @BindView(R.id.m_stage_gv)
    GridView mStageGv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    /**
     * Titles and icons are paired by index, and OnTxtItemClick maps the same indices 0 to 3 to
     * screens, so all three must keep the same order and length.
     */
    String[] menuTitles = {"星座运势", "土味情话", "性格分析", "表情包"};
    int[] hotIcons = {R.mipmap.icon_home_hot1, R.mipmap.icon_home_hot2, R.mipmap.icon_home_hot3, R.mipmap.icon_home_hot4};

    HotsAdapter hotsAdapter;
    StageAdapter stageAdapter;
    List<StageInfo> stageList;

    /**
     * Shared by every loadStages call and never reset in this class, so the fragment instance gets
     * at most three retries in total, not three per load.
     */
    private int retryCount = MAX_RETRY_COUNT;


    /**
     * Reads the ButterKnife-bound fields, so it must run only after bind in onCreateView. The
     * warning icon is shown for one build channel only; for every other channel it is removed from
     * layout.
     */
    private void setupViews() {
        if (AppConfig.channel.equals("oppo")) {
            ivBeware.setVisibility(View.VISIBLE);
        } else {
            ivBeware.setVisibility(View.GONE);
        }
        Utils.setStatusBar(getActivity(), mRootLl);
        // A transparent selector hides the default press highlight on stage items.
        mStageGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The stage grid fills asynchronously when the reply arrives, while the shortcut grid
        // below fills at once from local arrays.
        loadStages(0);
        hotsAdapter = new HotsAdapter(getActivity());
        hotsAdapter.setNames(menuTitles);
        hotsAdapter.setPicResIds(hotIcons);
        mHotsGv.setAdapter(hotsAdapter);
    }

    private void loadStages(int retryCount) {
        HashMap<String,String> map = new HashMap<>();
        map.put("","");
        ApiRequests.getData(requireContext(), "1146", GsonUtils.beanToJson(map), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty response, or a body without a "list" key, leaves the grid as it was.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject data = new JSONObject(result);
                        // The reply must be a JSON object whose "list" value is a JSON array of
                        // stage records; every success builds a new adapter that replaces any
                        // earlier one.
                        stageList = GsonUtils.jsonToList(data.getString("list"), StageInfo.class);
                        stageAdapter = new StageAdapter(getActivity());
                        stageAdapter.setStages(stageList);
                        mStageGv.setAdapter(stageAdapter);
                        mStageGv.post(new Runnable() { //按各子项高度之和重新设置网格高度
                            @Override
                            public void run() {
                                // Runs after the adapter is set, so getCount reflects the new
                                // list. Each item view is built fresh, measured with unspecified
                                // width and height (spec 0), and the heights are summed; for
                                // example, three items of 200 px give 600 + 150 = 750 px of grid
                                // height.
                                int totalheight = 0;
                                for (int i = 0; i < mStageGv.getCount(); i++) {
                                    View listItem = mStageGv.getAdapter().getView(i, null, mStageGv);
                                    listItem.measure(0, 0);
                                    totalheight = totalheight + listItem.getMeasuredHeight();
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalheight + 150);
                                mStageGv.setLayoutParams(params);
                            }
                        });

                    } catch (JSONException e) {
                        // A malformed body is only logged; the grid keeps its previous adapter and
                        // no retry is made.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Retries while the field has tries left; each retry uses one.
                if (HomeFragment.this.retryCount <= 0) {
                    return;
                }
                // Starting at 3, three failures in a row retry with the field at 2, 1 and 0; the
                // fourth failure returns here, so at most four requests are sent.
                HomeFragment.this.retryCount -= 1;
                loadStages(HomeFragment.this.retryCount);
            }
        });
    }

    /**
     * Opened from the warning icon, which setupViews shows for one channel only.
     */
    public void showWarning() {
        ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
        confirmDialog.setTitleText("温馨提示");
        confirmDialog.setMessage("禁止利用功能从事相关违法活动!");
        confirmDialog.setPositiveButton("知道了", R.drawable.bg_tip, R.color.white, null);
        confirmDialog.show();
    }

    /**
     * Maps a shortcut grid position to a screen; positions outside 0 to 3 match no case and start
     * nothing. The talk-record entry passes both a name and a fixed record id, while the coaxing
     * button in onViewClicked passes only a name.
     */
    @OnItemClick(R.id.m_hots_gv)
    public void OnTxtItemClick(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0: //星座运势
                intent.setClass(requireActivity(), ConstellationActivity.class);
                startActivity(intent);
                break;
            case 1: //土味情话
                intent.setClass(requireActivity(), TalkRecordActivity.class);
                intent.putExtra("TALK_RECORD_NAME", "土味情话");
                intent.putExtra("TALK_RECORD_ID", "110");
                startActivity(intent);
                break;
            case 2: //性格分析
                intent.setClass(requireActivity(), PersonalityTestActivity.class);
                startActivity(intent);
                break;
            case 3: //表情包
                intent.setClass(requireActivity(), EmojiPackActivity.class);
                startActivity(intent);
                break;
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the pager, so the root gets the pager's layout params, which the pager
        // can measure when the title bar padding resizes it.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The registration is undone in onDestroy.
        RxBus.get().register(this);
        // setupViews reads the bound fields, so it must follow bind.
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * The binding class routes all four views here, so each id needs a matching case.
     */
    @OnClick({R.id.chat_script_iv, R.id.m_love_keyboard_iv, R.id.m_coaxing_girls_iv, R.id.img_beware})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        ToolsBean tool;
        switch (view.getId()) {
            case R.id.chat_script_iv:
                // The chat tool is built from a fixed JSON description rather than fetched, so its
                // prompt id and greeting live in this string; secondContent is not in the JSON and
                // is set afterwards.
                String json = "{\"subName\":\"你好，我是你的聊天话术顾问专家，你可以向我咨询情感问题或者困惑，我会全力为你提供帮助！\",\"hotType\":true,\"name\":\"聊天话术\",\"promptId\":\"343\",\"orderNum\":0,\"firstContent\":\"\",\"id\":0,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"title\":\"你好\",\"type\":-1}";
                tool = GsonUtils.jsonToBean(json, ToolsBean.class);
                tool.secondContent = "好的请开始你的提问";
                intent.setClass(requireActivity(), ChatActivity.class);
                intent.putExtra("TITLE", tool.getName());
                // The whole ToolsBean travels as the TEXT extra, next to its name as TITLE and its
                // promptId as PROMPT_ID.
                intent.putExtra("TEXT", tool);
                intent.putExtra("PROMPT_ID", tool.promptId);
                startActivity(intent);
                break;
            case R.id.m_love_keyboard_iv:
                intent.setClass(requireActivity(), LoveKeyboardActivity.class);
                startActivity(intent);
                break;
            case R.id.m_coaxing_girls_iv:
                intent.setClass(requireActivity(), TalkRecordActivity.class);
                intent.putExtra("TALK_RECORD_NAME", "哄女生");
                startActivity(intent);
                break;
            case R.id.img_beware: //温馨提示
                showWarning();
                break;
        }
    }
}
