/*
 * Builds a report from the content field, an optional contact and an optional picture, then posts
 * it. A chosen image is uploaded first, and the address the upload stored is read back into
 * picture. submit() then sends that field as it stands, so with no picture the empty string goes.
 */
package com.mg.ailths.aiui.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api.FeedbackRequest;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.api2.FeedbackManager;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;

import java.util.ArrayList;

/**
 * 举报: the user writes what to report, may leave a contact and add a picture (uploaded through
 * FeedbackManager, whose address the upload stores as the feedback URL; it reports from the upload's thread), and
 * sends it with FeedbackRequest.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the picker's result apart from any other request.
     */
    private static final int IMAGE_REQUEST_CODE = 900;
    EditText mContentEt;
    EditText mContactEt;
    ImageView mPicIv;
    /**
     * Stays empty until an upload completes, and then holds the stored address.
     */
    String picture = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitleText("举报");
        mContentEt = findViewById(R.id.m_content_et);
        mContactEt = findViewById(R.id.m_contact_et);
        mPicIv = findViewById(R.id.m_pic_iv);
        mPicIv.setOnClickListener(v -> {
            Intent intent = new Intent(this, PickerActivity.class);
            intent.putExtra("select_mode", 100);
            // At most one item may be chosen, which is why the result handler reads only the first
            // entry.
            intent.putExtra("max_select_count", 1);
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        });
        findViewById(R.id.m_submit_tv).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked before the upload of the first
        // chosen file starts.
        if (requestCode == IMAGE_REQUEST_CODE && data != null) {
            ArrayList<Media> media = data.getParcelableArrayListExtra("select_result");
            String path = media.get(0).path;
            // The completion arrives on the upload's thread, so the field write and the preview
            // both move to the main thread. The preview therefore appears only after the upload
            // finishes.
            FeedbackManager.getInstance(this).submitOpinion(this, path, "png", () -> runOnUiThread(() -> {
                picture = (String) SPUtils.get("feedback_url", "");
                mPicIv.setImageBitmap(BitmapFactory.decodeFile(path));
            }));
        }
    }

    private void submit() {
        String content = mContentEt.getText().toString();
        // An empty report stops here with a prompt; the contact field may be empty.
        if (StringUtil.isEmpty(content)) {
            showToast("请输入举报内容");
            return;
        }
        // Title and type are both the fixed label 举报. Success closes the screen; an error keeps it
        // open and shows the server's message.
        new FeedbackRequest(this).submit("举报", "举报", content, mContactEt.getText().toString(), picture,
                new NetworkCallbacks.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }
                });
    }
}
