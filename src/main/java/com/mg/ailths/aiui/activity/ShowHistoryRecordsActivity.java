/*
 * Shows the text of one stored chat record and lets the user copy it. The record id comes from the
 * launching intent under EXTRA_SHOW_HISTORY_RECORD. It is looked up through the Room DAO as
 * LiveData observed for this activity's lifecycle, so the text updates whenever that row changes.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.mg.ailths.R;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;

public class ShowHistoryRecordsActivity extends BaseActivity implements MessageView {
    @BindView(R.id.m_title_tv)
    TextView mTitle;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.show_history_records_text)
    TextView showHistoryRecordsText;
    @BindView(R.id.show_history_records_btn)
    Button showHistoryRecordsBtn;
    /**
     * Callers put the record id under this key as an int extra, since initView reads it with
     * getIntExtra.
     */
    public static final String EXTRA_SHOW_HISTORY_RECORD = "KEY_SHOW_HISTORY_RECORD";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_history_records;
    }


    @Override
    protected void initView() {
        mTitle.setText("历史记录");
        // Pads the title bar below the status bar, uses dark status and navigation icons, and
        // resizes the layout when the soft keyboard opens.
        ImmersionBar.with(this)
                .titleBar(mRootLl)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // With the extra missing, the default -1 skips the lookup and the text view keeps its
        // layout content.
        long messageId = getIntent().getIntExtra(EXTRA_SHOW_HISTORY_RECORD, -1);
        if (messageId != -1) {
            AppDatabase.historyDao().getRecordById(messageId)
                    .observe(this, new Observer<ChatRecord>() {
                        @Override
                        public void onChanged(ChatRecord chatRecord) {
                            // A null record, such as a missing or deleted row, leaves the text
                            // already shown unchanged.
                            if (chatRecord != null) {
                                showHistoryRecordsText.setText(chatRecord.record);
                            }
                        }
                    });


        }
    }

    @OnClick({R.id.m_back_iv, R.id.show_history_records_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.show_history_records_btn:
                // Copies whatever text is currently shown, so the copy matches the screen even if
                // the record has not loaded yet.
                ClipboardHelper.getInstance().copyWithPermission(this, showHistoryRecordsText.getText().toString());
                break;
        }
    }
}
