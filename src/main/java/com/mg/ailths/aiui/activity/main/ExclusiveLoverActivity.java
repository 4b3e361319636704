/*
 * Lets a logged-in user create a custom virtual lover from a picked image, a name, a chosen voice,
 * a persona setting and basic info, and saves it in a JSON list in SPUtils. The image comes back
 * from the media picker and the voice from SoundSelectionActivity, both through onActivityResult
 * keyed by their request codes. The picked image is uploaded with FeedbackManager and shown only
 * once that upload succeeds. Confirm checks every field, prepends the new entry to the list loaded
 * in initView, writes the whole list back and finishes with RESULT_OK.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api2.OpinionCallback;
import com.mg.ailths.api2.FeedbackManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.network.bean.SoundsBean;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveLoverActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_right_tv)
    TextView mRightTv;
    @BindView(R.id.m_upload_tv)
    TextView mUploadTv;
    @BindView(R.id.m_pic_iv)
    ImageView mPicIv;
    @BindView(R.id.m_name_et)
    EditText mNameEt;
    @BindView(R.id.m_anchorName_et)
    EditText mAnchorNameEt;
    @BindView(R.id.m_system_et)
    EditText mSystemEt;
    @BindView(R.id.m_info_et)
    EditText mInfoEt;

    /**
     * Voice id and name copied from the SoundsBean returned by SoundSelectionActivity; they stay
     * null until a voice is chosen.
     */
    String anchorId;
    String anchorName;
    /**
     * Result of the media picker; confirm reads only its first item's path as the avatar.
     */
    ArrayList<Media> selectedMedia = new ArrayList<>();
    SoundsBean selectedSound;
    private final int IMAGE_REQUEST_CODE = 900;
    private final int ANCHOR_REQUEST_CODE = 1000;
    /**
     * Previously saved lovers read in initView; confirm adds the new one at index 0 and rewrites
     * the whole list, so earlier entries are kept.
     */
    private List<VirtualLoverBean> loverList = new ArrayList<>();
    private VirtualLoverBean currentLover = new VirtualLoverBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exclusive_lover;
    }

    private void openMediaPicker() {
        // Opens the picker limited to one item; the result comes back under IMAGE_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        setTitleText("专属恋人");
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("确认");
        // Without a saved value the list stays empty, so the first confirm saves a one-item list.
        if (!"".equals(SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""))) {
            loverList = GsonUtils.jsonToList((String) SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""),
                                                                            VirtualLoverBean.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==  IMAGE_REQUEST_CODE){
            if(data != null) {
                // The picked items replace selectedMedia. The image view is updated only inside
                // the upload callback, so nothing is shown unless submitOpinion reports success.
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                if (selectedMedia.size() > 0) {
                    FeedbackManager.getInstance(this)
                            .submitOpinion(this, selectedMedia.get(0).path, "png",
                                                                                new OpinionCallback() {

                        @Override
                        public void onSuccess() {
                            Glide.with(ExclusiveLoverActivity.this).load(selectedMedia.get(0).path).into(mPicIv);
                        }
                    });
                }
            }
        } else if(requestCode == ANCHOR_REQUEST_CODE){
            if(data != null) {
                // The voice's id and name are kept for the saved entry, and its name is put in the
                // voice field, which is the field the confirm check reads.
                selectedSound = (SoundsBean) data.getSerializableExtra("sounds_key");
                anchorId = selectedSound.getId();
                anchorName = selectedSound.getName();
                mAnchorNameEt.setText(selectedSound.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.m_anchorName_et, R.id.m_right_tv, R.id.m_upload_tv})
    public void onViewClicked(View view) {
        // The same empty intent serves both as the voice picker launch and as the RESULT_OK
        // result, so the caller receives no extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.m_anchorName_et:
                intent.setClass(this, SoundSelectionActivity.class);
                startActivityForResult(intent, ANCHOR_REQUEST_CODE);
                break;
            case R.id.m_upload_tv:
                // Without the storage permission the user is sent to the permission screen with an
                // explanatory tip, and the picker is not opened on this click.
                if (!PermissionUtils.checkPermission(this,
                                                "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    ArrayList<String> tips = new ArrayList<String>();
                    tips.add("存储权限用于专属恋人获取手机本地图片，以便用户进行选择图片上传!");
                    ArrayList<String> permissions = new ArrayList<String>();
                    permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
                    Utils.goPermission(this, tips, permissions);
                    return;
                }
                openMediaPicker();
                break;
            case R.id.m_right_tv:
                // Checks run in order: login, avatar, name, voice, persona, info. The first one
                // that fails shows a toast and leaves the screen open without saving.
                if(!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(this);
                    return;
                }
                // This checks only that an image was picked, not that its upload succeeded.
                if(selectedMedia.size() == 0) {
                    showToast("请上传头像!");
                    break;
                }

                if("".equals(mNameEt.getText().toString().trim())) {
                    showToast("请输入名称!");
                    break;
                }

                if("".equals(mAnchorNameEt.getText().toString().trim())) {
                    showToast("请选择声音!");
                    break;
                }

                if("".equals(mSystemEt.getText().toString().trim())) {
                    showToast("请输入智能人物设定!");
                    break;
                }

                if("".equals(mInfoEt.getText().toString().trim())) {
                    showToast("请输入基本信息!");
                    break;
                }

                // The stored values are the raw field text; trimming is used only for the
                // emptiness checks above.
                currentLover.setAnchorId(anchorId);
                currentLover.setAnchorName(anchorName);
                currentLover.setAvaterUrl(selectedMedia.get(0).path);
                currentLover.setName(mNameEt.getText().toString());
                currentLover.setSubName(mInfoEt.getText().toString());
                currentLover.setSystem(mSystemEt.getText().toString());
                // Description, type name and delete flag are the same fixed values for every
                // custom entry.
                currentLover.setDesc("我在听，你请说");
                currentLover.setTypename("角色扮演");
                currentLover.setDelete(true);
                // The newest entry goes first; the list is then serialized whole and replaces the
                // previous value under the same key.
                loverList.add(0, currentLover);
                SPUtils.put("CUSTOM_VIRTUAL_LOVER_KEY", GsonUtils.beanToJson(loverList));

                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
