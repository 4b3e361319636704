/*
 * Shows a paged, searchable grid of records for the category named in the launching intent. Each
 * loadRecords request sends the current page, the category id from TALK_RECORD_ID and the search
 * text; the reply's data field is parsed into one LoveTalkInfo whose list holds that page's items.
 * Page 1 replaces the rows, while later pages are appended only for VIP users. Pull-to-refresh
 * resets page to 1, load-more raises it, and VIP text changes restart the search from page 1; the
 * shared page, records and retryCount fields tie these paths together.
 */
package com.mg.ailths.aiui.activity.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.view.LoadingView;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.TalkRecordAdapter;
import com.mg.ailths.network.bean.LoveTalkInfo;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkRecordActivity extends BaseActivity implements LoadingView {
  @BindView(R.id.m_talk_record_gv)
  GridView mTalkRecordGv;
  @BindView(R.id.search_et)
  EditText mSearchEt;
  @BindView(R.id.m_refresh_layout)
  SmartRefreshLayout mRefreshLayout;

  /**
   * Rows shown by the grid; it is cleared and refilled in place, never reassigned.
   */
  List<LoveTalkInfo> records = new ArrayList<>();
  /**
   * Holds the single bean parsed from the latest reply, wrapped in an immutable one-element list.
   */
  List<LoveTalkInfo> pageResult = new ArrayList<>();
  TalkRecordAdapter adapter;

  private int retryCount = MAX_RETRY;
  private static final int MAX_RETRY = 3;
  /**
   * 1-based page number read by each request; page 1 rebuilds the rows, higher numbers append to
   * them.
   */
  private int page = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_talk_record;
  }

  private void loadRecords(int retryCount) {
    // 参数，接口
    Map<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("category_id", getIntent().getStringExtra("TALK_RECORD_ID"));
    params.put("keyword", mSearchEt.getText().toString());
    ApiRequests.getData(this, "1147", GsonUtils.beanToJson(params), new ApiCallback() {
      @Override
      public void onSuccess(String s) {
        // A reply resets the tries, so each later request starts with the full MAX_RETRY.
        TalkRecordActivity.this.retryCount = MAX_RETRY;
        // An empty body skips all handling below, including the finish calls on the refresh
        // layout.
        if (!StringUtil.isEmpty(s)) {
          try {
            JSONObject jo = new JSONObject(s);
            pageResult = Collections.singletonList(GsonUtils.jsonToBean(jo.getString("data"), LoveTalkInfo.class));
            // Page 1 rebuilds the rows; a missing or empty page leaves them empty and shows a
            // toast.
            if (page == 1) {
              records.clear();
              if (pageResult.get(0) != null && pageResult.get(0).getList() != null && !pageResult.get(0).getList().isEmpty()) {
                records.addAll(pageResult.get(0).getList());
              } else {
                showToast("暂无数据");
              }

              // The adapter is created only on the first page-1 reply; later page-1 replies reuse
              // it and just notify.
              if (adapter == null) {
                adapter = new TalkRecordAdapter(TalkRecordActivity.this);
                adapter.setRecords(records);
                mTalkRecordGv.setAdapter(adapter);
              }
              adapter.notifyDataSetChanged();
              mRefreshLayout.finishRefresh();
            } else {
              if (pageResult.get(0) != null && pageResult.get(0).getList() != null && !pageResult.get(0).getList().isEmpty()) {
                if (VipManager.getInstance().isVip()) {
                  records.addAll(pageResult.get(0).getList());
                  adapter.notifyDataSetChanged();
                } else {
                  showToast("开通会员查看更多" + getIntent().getStringExtra("TALK_RECORD_NAME") + "!");
                }
              } else {
                showToast("加载完成");
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
              }
            }
            // The same callback serves refresh and load-more, so both indicators are finished.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
          } catch (JSONException e) {
            // A body without a data field throws here; the list stays as it was.
            e.printStackTrace();
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
          }
        }
      }

      @Override
      public void onWarning(String warning, String code) {
        // 失败去重试
        // Each retry uses one of the field's tries; once they are used up, the next request has them all again.
        if (TalkRecordActivity.this.retryCount <= 0) {
          TalkRecordActivity.this.retryCount = MAX_RETRY;
          mRefreshLayout.finishLoadMore();
          mRefreshLayout.finishRefresh();
          return;
        }
        TalkRecordActivity.this.retryCount--;
        // The retry reads the current page and search text again; the indicators below are
        // finished at once, without waiting for its reply.
        loadRecords(TalkRecordActivity.this.retryCount);
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
      }

      @Override
      public void onError(String error) {
        ApiCallback.super.onError(error);
      }
    });

  }

  @Override
  protected void initView() {
    applyImmersionBarForView(findViewById(R.id.m_root_ll));
    setTitleText(getIntent().getStringExtra("TALK_RECORD_NAME"));
    mSearchEt.setHint("输入关键词搜索" + getIntent().getStringExtra("TALK_RECORD_NAME"));
    mTalkRecordGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

    // First load of page 1, with whatever the search field holds.
    loadRecords(0);

    mSearchEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change from a VIP user clears the rows and asks for page 1 again with the new
        // keyword; other users get only a toast and the grid is not filtered.
        if (VipManager.getInstance().isVip()) {
          records.clear();
          page = 1;
          loadRecords(0);
        } else {
          showToast("开通会员查看更多" + getIntent().getStringExtra("TALK_RECORD_NAME") + "!");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh keeps the current keyword and goes back to the first page.
        page = 1;
        loadRecords(0);
      }
    });

    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is raised before the request and is not lowered if the reply is dropped or fails.
        page++;
        loadRecords(0);
      }
    });

    initBackButton();
  }

  @OnClick({

  })
  public void onViewClicked(View v) {
    switch (v.getId()) {

    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Hides the soft keyboard once the screen is no longer visible.
    hideKeyboard(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
