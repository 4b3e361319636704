/*
 * Guides the user through enabling the app's own input method and granting the draw-over-apps
 * permission, then shows a draggable floating keyboard icon. Both buttons first require a login.
 * The settings button opens the system keyboard list. The select button goes on only once
 * isInputMethodEnabled finds the service id among the enabled input methods. onActivityResult
 * checks the overlay grant again, hides the button box and builds the float window, while onResume
 * re-syncs the button highlighting through updateKeyboardButtons so it matches whatever the user
 * changed in system settings.
 */
package com.mg.ailths.aiui.activity.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api2.LoginState;
import com.mg.ailths.utils.Utils;
import com.yhao.floatwindow.FloatWindow;

import java.util.List;

public class LoveKeyboardActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;


    @BindView(R.id.btn_box)
    LinearLayout btnBox;

    @BindView(R.id.btn_go_settings)
    TextView mBtnGoSettings;

    @BindView(R.id.btn_select_keyboard)
    TextView mBtnSelectKeyboard;
    /**
     * Input method id in the package/short-class form that InputMethodInfo.getId returns;
     * isInputMethodEnabled compares it by exact string equality, so it must match the service's
     * declared path character for character.
     */
    private final String imeComponentName = "com.mg.ailths/.lovekeyboard.MyInputMethodService";
    /**
     * Request code passed with both overlay settings launches and matched in onActivityResult to
     * recognise their return.
     */
    private static final int OVERLAY_REQUEST_CODE = 1234;


    /**
     * Shared handler for both buttons; a logged-out user is sent to login and the early return
     * skips the button's own action.
     */
    @OnClick({R.id.btn_go_settings, R.id.btn_select_keyboard})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_go_settings:
                if (!LoginState.getInstance().isLoggedIn())
                {
                    Utils.goLogin(LoveKeyboardActivity.this);
                    return;
                }
                openInputMethodSettings();
                break;

            case R.id.btn_select_keyboard:
                if (!LoginState.getInstance().isLoggedIn())
                {
                    Utils.goLogin(LoveKeyboardActivity.this);
                    return;
                }
                requestOverlayPermission();
                break;
        }
    }

    protected void showFloatWindow() {
        // Clears any existing float window first, so calling this again replaces the icon rather
        // than adding a second one under the same default tag.
        FloatWindow.destroy();
        ImageView iconView = new ImageView(BaseApplication.appContext);
        iconView.setImageResource(R.mipmap.icon_keyboard);

        // Width and height are both 12% of screen width (axis 0), x starts at 90% of width and y
        // at 30% of height (axis 1); move type 3 with a 500 ms bounce animation governs how the
        // icon moves after a drag, and desktop show keeps it visible outside the app.
        FloatWindow.with(getApplicationContext())
                .setView(iconView)
                .setWidth(0, 0.12f)
                .setHeight(0, 0.12f)
                .setX(0, 0.9f)
                .setY(1, 0.3f)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .setDesktopShow(true)
                .build();

        // Tapping the icon opens the picker activity in a new task that is kept out of the recents
        // list.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseApplication.appContext, showInputMethodPickerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this,mRootLl);
        setTitleText("恋爱键盘");

        // The listener body is empty, so system UI visibility changes have no effect here.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            }
        });
        // 初始化时更新按钮状态
        updateKeyboardButtons();
    }

    /**
     * Does nothing except show a toast unless the input method is enabled; on API 23+ it opens an
     * overlay page only while the permission is missing, so with the permission already granted no
     * screen opens and onActivityResult is not reached.
     */
    public void requestOverlayPermission() {
        if (isInputMethodEnabled(this, imeComponentName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                String packageName = getPackageName();
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent();
                    // First tries to open this package's overlay-details page directly through
                    // SubSettings fragment extras; if starting it throws, the catch falls back to
                    // the standard ACTION_MANAGE_OVERLAY_PERMISSION screen addressed by a package:
                    // URI, under the same request code.
                    try {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.SubSettings"));
                        intent.putExtra(":settings:show_fragment",
                                "com.android.settings.applications.appinfo.DrawOverlayDetails");
                        intent.putExtra(":settings:show_fragment_as_subsetting", true);
                        Bundle bundle = new Bundle();
                        bundle.putString("package", packageName);
                        intent.putExtra(":settings:show_fragment_args", bundle);
                        intent.putExtra(":settings:show_fragment_title", "悬浮窗权限");

                        startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Uri uri = Uri.fromParts("package", packageName, null);
                        intent =new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                        startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                    }
                }
            }
        }else {
            showToast("请先开启聊天话术恋爱键盘");
        }




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the live permission state rather than resultCode; only a granted overlay hides the
        // buttons and shows the icon.
        if (requestCode == OVERLAY_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                btnBox.setVisibility(View.GONE);
                showFloatWindow();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23+ with both the overlay permission and the input method enabled, setup is
        // complete, so the button box is hidden and a toast confirms it on every resume; below API
        // 23 this branch never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this) && isInputMethodEnabled(LoveKeyboardActivity.this, imeComponentName)) {
            btnBox.setVisibility(View.GONE);
            showToast("已开启聊天话术恋爱键盘");
        }

        // 每次返回界面时同步一次输入法状态
        updateKeyboardButtons();
    }

    // 更新按钮状态
    private void updateKeyboardButtons() {
        // The two buttons always hold opposite selected states and swapped text colors, and which
        // one is selected flips with whether the input method is enabled.
        if (!isInputMethodEnabled(LoveKeyboardActivity.this, imeComponentName)) {
            mBtnSelectKeyboard.setSelected(true);
            mBtnSelectKeyboard.setTextColor(getColor(R.color.third_color));
            mBtnGoSettings.setTextColor(getColor(R.color.white));
            mBtnGoSettings.setSelected(false);
        } else {
            mBtnSelectKeyboard.setSelected(false);
            mBtnSelectKeyboard.setTextColor(getColor(R.color.white));
            mBtnGoSettings.setTextColor(getColor(R.color.third_color));
            mBtnGoSettings.setSelected(true);
        }
    }

    // 打开输入法设置
    public void openInputMethodSettings() {
        // Opens the virtual-keyboard list fragment directly; if that launch throws, for example
        // when the component is absent, it falls back to the generic input method settings.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment",
                    "com.android.settings.inputmethod.AvailableVirtualKeyboardFragment");
            intent.putExtra(":settings:show_fragment_as_subsetting", true);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            startActivity(intent);
        }
    }

    // 检查输入法是否已启用
    public boolean isInputMethodEnabled(Context context, String imeId) {
        // An empty id or missing service gives false; otherwise a linear scan of enabled input
        // methods needs an exact id match, so "com.mg.ailths/.lovekeyboard.MyInputMethodService"
        // matches only that same string form.
        if (TextUtils.isEmpty(imeId)) return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return false;
        List<InputMethodInfo> enabled = imm.getEnabledInputMethodList();
        for (InputMethodInfo info : enabled) {
            if (imeId.equals(info.getId())) return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_love_keyboard;
    }
}
