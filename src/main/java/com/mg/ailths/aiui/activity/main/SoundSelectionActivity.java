/*
 * Shows a one-column list of sounds and hands the tapped one back to the calling screen. At start
 * it renders the JSON list cached under SOUNDS_DATA_KEY if one exists; otherwise it requests the
 * list from the server, renders the reply and stores the raw string in that cache, so later visits
 * skip the network. A tap puts the chosen SoundsBean in the result intent with RESULT_OK and
 * closes the screen, and destroying the screen releases AudioPlayer.
 */
package com.mg.ailths.aiui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.adapter.chat.SoundAdapter;
import com.mg.ailths.aiui.extract.AudioBaseActivity;
import com.mg.ailths.network.bean.SoundsBean;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api2.AudioPlayer;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundSelectionActivity extends AudioBaseActivity {
    private SoundAdapter adapter;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_sound_library_rv)
    RecyclerView mSoundLibraryRv;
    private List<SoundsBean> sounds = new ArrayList<>();

    /**
     * Retries left for loadSounds; it is only ever decremented, never restored, so every request
     * the activity makes draws on the same tries.
     */
    private int retryCount = MAX_RETRY;
    private static final int MAX_RETRY = 3;

    private void loadSounds(int retryCount) {
        // 声音列表接口参数
        String content = "chatAnchor";
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        ApiRequests.sendChatMessage(this, "1018", GsonUtils.beanToJson(map), 0, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                // The list is shown first and then the raw reply is cached, so the stored string
                // is exactly what renderSounds parsed.
                renderSounds(s);
                SPUtils.put("SOUNDS_DATA_KEY", s);
            }

            // The guard tests the argument this request was started with, while the decrement
            // works on the field. Started with 3, requests run with 3, 2, 1 and 0, then stop:
            // three retries. Started with 0, as initView does, a warning ends here.
            @Override
            public void onWarning(String warning, String code) {
                // 失败 retry
                if (retryCount <=0 ) {
                    return;
                }
                SoundSelectionActivity.this.retryCount--;
                loadSounds(SoundSelectionActivity.this.retryCount);
            }

            @Override
            public void onError(String error) {
                ApiCallback.super.onError(error);
            }
        });
    }

    private void onItemClick(RecyclerView rv, View itemV, int position) {
        SoundsBean sound = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("sounds_key", sound);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        setTitleText("声音选择");

        // 第一次进来加载网络，
        if (!"".equals(SPUtils.get("SOUNDS_DATA_KEY",""))) {
            String json = (String) SPUtils.get("SOUNDS_DATA_KEY","");
            renderSounds(json);
        } else {
            loadSounds(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
    }

    /**
     * Replaces the list and builds a fresh adapter and layout manager on every call; a span count
     * of 1 makes the grid a single vertical column.
     */
    public void renderSounds(String json) {
        sounds = GsonUtils.jsonToList(json, SoundsBean.class);
        adapter = new SoundAdapter(this);
        adapter.setItems(sounds);
        adapter.setOnItemClickListener((v, view, position)
                -> onItemClick(v, view, position));

        GridLayoutManager lm = new GridLayoutManager(this, 1);
        mSoundLibraryRv.setLayoutManager(lm);
        mSoundLibraryRv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_selection;
    }
}
