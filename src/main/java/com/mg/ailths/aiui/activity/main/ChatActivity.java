/*
 * Hosts a chat screen. It reads the TITLE, PROMPT_ID and parcelable TEXT (a ToolsBean) extras,
 * shows the title, and places a ChatFragment tagged "ChatFragment" into content_fl, reusing one
 * already held under that tag. Leaving by back press or the back icon goes through closeChat,
 * which releases that fragment before finishing. It also takes the media picker result for request
 * 66 and forwards the first picked file's path to CropActivity.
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

import com.dmcbig.mediapicker.entity.Media;
import com.gyf.immersionbar.ImmersionBar;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.activity.CropActivity;
import com.mg.ailths.aiui.fragment.ChatFragment;
import com.mg.ailths.network.bean.ToolsBean;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    private ChatFragment chatFragment;

    private void closeChat() {
        // Looks the fragment up by tag instead of using the field, so it releases whichever
        // instance is attached now; with none attached it only finishes.
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("ChatFragment");
        if (chatFragment != null) {
            chatFragment.release();
        }

        finish();
    }

    @Override
    protected void initView() {
        //初始化沉浸式
        ImmersionBar.with(this).titleBar(mRootLl).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        Intent intent = getIntent();

        // There is no null check here: missing extras come back as null and go unchanged to
        // setTitleText and newInstance.
        String title = intent.getStringExtra("TITLE");
        String promptId = intent.getStringExtra("PROMPT_ID");
        ToolsBean textBean = intent.getParcelableExtra("TEXT");
        setTitleText(title);

        FragmentManager fragmentManager = getSupportFragmentManager();
        chatFragment = (ChatFragment) fragmentManager.findFragmentByTag("ChatFragment");
        // Reusing a fragment found by tag avoids a second instance; newInstance builds a new one
        // from the three extras only when none exists.
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(title, promptId, textBean);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_fl, chatFragment, "ChatFragment");
        fragmentTransaction.commit();
    }

    @Override
    protected void initBackButton() {

    }

    /**
     * Last picker result and chosen path; they are written only in onActivityResult.
     */
    ArrayList<Media> selectedMedia;
    String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 66 is handled; any other request code gets just the super call. resultCode
        // is not checked, so only a null data intent counts as a failure.
        switch (requestCode) {
            case 66:
                if (null != data) {
                    // Only the first selected item is used; its path is sent to CropActivity
                    // as "imagePath". An empty list does nothing.
                    selectedMedia = data.getParcelableArrayListExtra("select_result");
                    if (selectedMedia.size() > 0) {
                        imagePath = selectedMedia.get(0).path;
                        Intent intent = new Intent();
                        intent.setClass(this, CropActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        startActivity(intent);
                    }
                } else {
                    // A null result intent shows an error toast asking the user to pick the file
                    // again.
                    showToast("视频文件出错，请重新选择文件！");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeChat();
    }

    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            closeChat();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }
}
