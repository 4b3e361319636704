/*
 * Bottom-anchored dialog offering two payment rows and a cancel text. A tap on either row reports
 * a code to the caller's listener and then closes the dialog.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;

public class PayDialog extends Dialog implements View.OnClickListener {

    LinearLayout alipayLayout;
    LinearLayout wxLayout;
    TextView cancelText;

    Context context;
    OnItemsClickListener listener;

    public PayDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setListener(OnItemsClickListener callback) {
        this.listener = callback;
    }

    /**
     * m_alipay_ll reports 2 and m_wx_ll reports 1, while cancel closes without calling the
     * listener. setListener must be called before either row is tapped.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m_alipay_ll) {
            listener.onItemsClick(2);
           dismiss();

        } else if (id == R.id.m_wx_ll) {
            listener.onItemsClick(1);
            dismiss();

        } else if (id == R.id.m_cancle_tv) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.dialog_pay);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
        }
        alipayLayout = findViewById(R.id.m_alipay_ll);
        wxLayout = findViewById(R.id.m_wx_ll);
        cancelText = findViewById(R.id.m_cancle_tv);

        alipayLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }
}
