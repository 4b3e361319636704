package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.fragment.CallFragment;
import com.mg.ailths.network.bean.VirtualLoverBean;

/**
 * Shows a CallFragment for the VirtualLoverBean passed under the "CALL" extra. With no intent or
 * no such extra, nothing is added and the content area stays empty.
 */
public class CallActivity extends BaseActivity {

    @BindView(R.ViewIds.m_root_ll)
    LinearLayout mRootLl;

    private CallFragment callFragment;

    private void closeCall() {
        finish();
    }

    @Override
    protected void initView() {
        RxBus.get().〇〇ooO80(this);
        ImmersionBar.with(this).O〇OO(mRootLl).oo〇OO88(true).O08(false).oO8(true).〇0o8880o(16).OO088();
        VirtualLoverBean virtualLoverBean;
        Intent intent = getIntent();
        if (intent != null) {
            virtualLoverBean = (VirtualLoverBean) intent.getSerializableExtra("CALL");
            if (virtualLoverBean != null) {
                setTitleText(virtualLoverBean.getName());
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Reuses a fragment already registered under the "CallFragment" tag and creates a
                // new one only when none is found.
                callFragment = (CallFragment) fragmentManager.findFragmentByTag("CallFragment");
                if (callFragment == null) {
                    callFragment = CallFragment.newInstance(virtualLoverBean);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.OO888o〇(R.ViewIds.content_fl, callFragment, "CallFragment");
                fragmentTransaction.〇o08〇8888();
            }
        }
    }

    public void initEvent() {

    }

    /**
     * The back key and the back icon both go through closeCall, so the two exits end the screen
     * the same way.
     */
    @Override
    public void onBackPressed() {
        closeCall();
    }

    @Override
    protected void initBackButton() {

    }

    @OnClick(R.ViewIds.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.ViewIds.m_back_iv) {
            closeCall();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }
}
