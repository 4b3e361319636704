/*
 * Hosts a call screen for a VirtualLoverBean passed in the "CALL" intent extra. initView registers
 * the activity with RxBus and sets up the immersive bars. It then shows the bean's name as the
 * title and places a CallFragment, tagged "CallFragment", into content_fl. Both the system back
 * press and the back icon go through closeCall, which only finishes the activity.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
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

public class CallActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    private CallFragment callFragment;

    /**
     * Single exit path shared by onBackPressed and the back icon, so any cleanup added here covers
     * both ways out.
     */
    private void closeCall() {
        finish();
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        ImmersionBar.with(this).titleBar(mRootLl).statusBarDarkFont(true).navigationBarDarkIcon(false).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        VirtualLoverBean virtualLoverBean;
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent or this extra is null, nothing more happens: no title is set and
            // content_fl stays empty.
            virtualLoverBean = (VirtualLoverBean) intent.getSerializableExtra("CALL");
            if (virtualLoverBean != null) {
                setTitleText(virtualLoverBean.getName());
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Looking the fragment up by tag lets a fragment the FragmentManager already holds
                // be reused instead of building a second one. replace with the same tag then puts
                // that instance into content_fl.
                callFragment = (CallFragment) fragmentManager.findFragmentByTag("CallFragment");
                if (callFragment == null) {
                    callFragment = CallFragment.newInstance(virtualLoverBean);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_fl, callFragment, "CallFragment");
                fragmentTransaction.commit();
            }
        }
    }

    public void initEvent() {

    }

    @Override
    public void onBackPressed() {
        closeCall();
    }

    /**
     * Left empty without calling super, so the base class's back-button setup does not run; the
     * back icon is handled by onViewClicked instead.
     */
    @Override
    protected void initBackButton() {

    }

    /**
     * The binding class attaches a debouncing listener for this id, so rapid repeat taps do not
     * each reach closeCall.
     */
    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            closeCall();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }
}
