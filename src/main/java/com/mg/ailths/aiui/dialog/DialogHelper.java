/*
 * Static helpers that build and show the app's dialogs: tip and progress dialogs, a bottom-sheet
 * image source picker and a privacy consent sheet. The image picker first requires a login. Album
 * taps then go through a storage permission check and a free-use quota (VIP status, a stored
 * counter and a remote limit) before the media picker opens. Camera taps go through a camera
 * permission and a token check before the camera screen opens. Each picker option dismisses the
 * sheet only after it has started its screen, so a permission request leaves the sheet open.
 */
package com.mg.ailths.aiui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dmcbig.mediapicker.PickerActivity;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.CameraActivity2;
import com.mg.ailths.aiui.activity.mine.HelpActivity;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;

public class DialogHelper {

    /**
     * 单纯提示框
     */
    public static void showAlert(Context context, String alertMsg) {
        // Both callbacks do nothing, so the caller learns nothing about how the dialog was closed.
        CommonTipsDialog tipsDialog = new CommonTipsDialog(context, new CommonTipsDialog.ButtonClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        tipsDialog.setCancelable(true);
        tipsDialog.showContent(alertMsg, "\u6211\u77e5\u9053\u4e86");
    }

    public static AlertDialog showProgressDialog(Context mContext, String tips) {
        // AlertDialog installs its own layout when it is first shown, so show() must come first
        // for the window.setContentView below to replace that layout. The empty title and message
        // are therefore never seen.
        AlertDialog mDialog = new AlertDialog.Builder(mContext, R.style.DialogStyle).setTitle("").setMessage("").show();

        Window window = mDialog.getWindow();//定义dialog 就必须有Window（窗口）所以在定义出dialog之后必须用到 getWindow() Window类的方法
        int wh[] = Utils.getScreenSize(mContext);//获取屏幕的宽高

        WindowManager.LayoutParams lp = window.getAttributes();//获取Window的LayoutParams
        lp.gravity = Gravity.CENTER;//设置窗口显示的位置，居中
        // Sizing the window to the screen's width and height makes the dialog cover the whole
        // screen.
        lp.width = wh[0];//设置宽度为屏宽
        lp.height = wh[1];//设置高度为屏高
        window.setAttributes(lp);//设置Window的LayoutParams（布局参数）为刚才修改过的lp
        window.setContentView(R.layout.dialog_progressbar);

        ProgressBar progressRound = mDialog.findViewById(R.id.dialog_progress_round);
        TextView tv_dialog_progress_tips = mDialog.findViewById(R.id.dialog_progress_tips);

        // An empty or null tips keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tips)) tv_dialog_progress_tips.setText(tips);

        // The caller owns the returned dialog and must dismiss it; nothing here closes it.
        return mDialog;
    }

    /**
     * Opens the media picker limited to one item, with request code 66, so the calling activity's
     * onActivityResult must check for 66. count is the current free-use counter, not a selection
     * size.
     */
    private static void openCameraPicker(Activity activity, int count) {
        Intent intent = new Intent();
        intent.setClass(activity, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        activity.startActivityForResult(intent, 66);
        // Counts this use by storing count + 1 as soon as the picker starts, whether or not an
        // image is chosen, so count 2 becomes 3. The limit-dialog path also comes through here and
        // is counted too.
        CommonSetting.instance().setCameraFreeNums(count+ 1);
    }

    /**
     * 相册选择. Returns false when the storage permission is asked for instead.
     */
    public static boolean pickFromAlbum(Activity activity) {
        // 相册选择，先检查存储权限
        if (!PermissionUtils.checkPermission(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> tips = new ArrayList<>();
            tips.add("\u5b58\u50a8\u6743\u9650\u7528\u4e8e\u83b7\u53d6\u56fe\u7247\u53ca\u5b58\u50a8\u4e34\u65f6\u7167\u7247\u7b49\uff0c\u8bf7\u540c\u610f\u6388\u4e88\u6743\u9650!");
            ArrayList<String> permiss = new ArrayList<>();
            permiss.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(activity, tips, permiss);
            return false;
        } else {
            // VIP users always pass the album quota. Others pass while the stored count is below
            // the remote free limit: a limit of 3 lets counts 0, 1 and 2 through and shows the
            // limit dialog at 3.
            boolean isVip = VipManager.getInstance().isVip();
            int count = CommonSetting.instance().getCameraFreeNums();
            int freeTime = RemoteConfig.getInstance().getTakePictureFreeTime();
            if (isVip || count < freeTime){
                openCameraPicker(activity, count);
            } else{
                CameraLimitDialog limitDialog = new CameraLimitDialog(activity);
                // Any item tapped in the limit dialog opens the picker anyway with the same count,
                // so this method returns true on this path too.
                limitDialog.setListener(new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int index) {
                        openCameraPicker(activity, count);
                    }
                });
                limitDialog.show();
            }

        }
        return true;
    }

    /**
     * 弹出新的添加图片选择框
     */
    public static void showImagePickerDialog(Activity activity) {
        // Every option in the sheet needs a signed-in user, so a logged-out user goes to login and
        // no sheet is shown.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(activity);
            return;
        }

        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder<>(activity);
        // Gravity.BOTTOM makes the picker appear as a bottom sheet.
        builder.setLayoutRes(R.layout.dialog_select_image)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.iv_close, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.tv_album_addition, (dialog, view) -> {
                    // When pickFromAlbum asked for permission instead, the sheet stays open so the
                    // user can tap again after granting it.
                    if (!pickFromAlbum(activity)) {
                        return;
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.tv_photo_add, (dialog, view) -> {
                    // 相机，先检查相机权限
                    if (!PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
                        ArrayList<String> tips = new ArrayList<>();
                        tips.add("\u76f8\u673a\u6743\u9650\u7528\u4e8e\u62cd\u7167\u6a21\u5757\u6253\u5f00\u76f8\u673a\u8fdb\u884c\u62cd\u7167");
                        ArrayList<String> permiss = new ArrayList<>();
                        permiss.add(Manifest.permission.CAMERA);
                        Utils.goPermission(activity, tips, permiss);
                        return;
                    } else {
                        // A failed token check returns before the dismiss below, which leaves the
                        // sheet open. The camera path does not touch the album free-use counter.
                        if (!Utils.checkTokenStatus()){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, CameraActivity2.class);
                        activity.startActivity(intent);
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
        builder.show();


    }

    public static void showPrivacyDialog(Activity context, ConfirmDialog2.ClickListener listener) {
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder<>(context);
        builder.setLayoutRes(R.layout.dialog_consent_privacy)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.iv_close, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.user_statement, (dialog, view) -> {
                    // The terms links open HelpActivity over the sheet without dismissing it, so
                    // the user comes back to the consent sheet.
                    HelpActivity.startWithTitle(context, "\u7528\u6237\u670d\u52a1\u6761\u6b3e", Utils.getUserStatementUrl());
                })
                .setOnClickListener(R.id.privacy, (dialog, view) -> {
                    HelpActivity.startWithTitle(context, context.getString(R.string.app_name) +"\u9690\u79c1\u653f\u7b56", Utils.getPricacyUrl());
                })
                .setOnClickListener(R.id.tv_ok, new ConfirmDialog2.ClickListener<View>() {
                    @Override
                    public void onClick(ConfirmDialog2 dialog, View view) {
                        // Only the ok button calls the caller's listener and then closes the
                        // sheet. Closing by the x, back or an outside touch dismisses the sheet
                        // without calling it.
                        if (listener != null) {
                            listener.onClick(dialog, view);
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public interface StringCallback {
        void onInput(String text);
    }

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    public static void showTipsDialog(Context context, String title, String content, String rightText, String leftText, CommonTipsDialog.ButtonClickListener listener) {
        CommonTipsDialog tipsDialog = new CommonTipsDialog(context, listener);
        tipsDialog.setCancelable(true);
        // With no content, the title is shown as the body text and no separate title is set.
        // Otherwise the title goes to the header and the content to the body. showDialog takes
        // leftText before rightText, the reverse of this method's parameter order, so callers must
        // match arguments by name, not position.
        if (StringUtil.isEmpty(content)) {
            tipsDialog.showDialog(title, leftText, rightText);
        } else {
            tipsDialog.setTitle(title);
            tipsDialog.showDialog(content, leftText, rightText);
        }
    }

    /**
     * 显示提示的弹框
     */
    public static void showTipsContent(Context context, CommonTipsDialog.ButtonClickListener listener, String content) {
        // Same as showAlert, except that the caller's listener receives the button clicks.
        CommonTipsDialog tipsDialog = new CommonTipsDialog(context, listener);
        tipsDialog.setCancelable(true);
        tipsDialog.showContent(content, "\u6211\u77e5\u9053\u4e86");
    }
}
