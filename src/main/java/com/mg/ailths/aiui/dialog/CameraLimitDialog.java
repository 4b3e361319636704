/*
 * Shows a modal upgrade prompt built from dialog_camera_limit. Its width is the screen width less
 * 80dp and its height wraps the content. The close view dismisses the dialog, and the confirm view
 * opens VipCenterActivity from the stored context. A Handler turns MSG_SHOW_TEXT messages into
 * toasts of the message object's text.
 */
package com.mg.ailths.aiui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.common.ToastUtils;

public class CameraLimitDialog extends Dialog implements View.OnClickListener {

    private static int instanceCount = 0;
    private static final int MSG_RESERVED = 2;
    private static final int MSG_SHOW_TEXT = 4;
    Context context;

    private boolean pending = false;

    View closeView;
    TextView sureView;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_SHOW_TEXT) {
                // String.valueOf turns a null msg.obj into the text "null" instead of throwing.
                ToastUtils.showToast(context, String.valueOf(msg.obj));
            }
        }

    };

    public CameraLimitDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    OnItemsClickListener listener;

    public void setListener(OnItemsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.m_close_iv) {
            dismiss();
        }else if (viewId == R.id.m_sure_tv) {
            // The dialog is not dismissed on this path; only the close view calls dismiss.
            Intent intent = new Intent(context, VipCenterActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_limit);

        // Width is the value from ScreenUtil.getScreenWidth minus 80dp. Height wraps the content.
        getWindow().setLayout(ScreenUtil.getScreenWidth(context) - Utils.dip2px(getContext(), 80.0f), WindowManager.LayoutParams.WRAP_CONTENT);
        // These lookups must follow setContentView, because findViewById finds nothing before the
        // layout is set and the setOnClickListener calls below would then throw.
        closeView = findViewById(R.id.m_close_iv);
        sureView = findViewById(R.id.m_sure_tv);

        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }
}
