/*
 * Walks one at a time through the runtime permissions passed in the starting intent, listing each
 * one's usage tip, and finishes once the last is handled. initView builds titles and refusal keys,
 * fills the adapter and starts checkPermission at index 0. Every outcome (grant, denial, cancel,
 * or return from system settings) ends in moveToNext, which advances and checks again or finishes.
 * A denial is stored in shared preferences, so a later visit offers the app settings screen
 * instead of asking again.
 */
package com.mg.ailths.aiui.activity.permission;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限申请页
 */
public class PermissionActivity extends BaseActivity {

  @BindView(R.id.m_permission_lv)
  ListView mPermissionLv;
  @BindView(R.id.layout)
  LinearLayout layout;

  List<String> tips = new ArrayList<>();
  List<String> permissions = new ArrayList<>();
  List<String> permissionTitles;
  PermissionAdapter adapter;
  int currentIndex;
  /**
   * Set when the user chooses to go to the system settings screen; onResume then treats the next
   * resume as the return from there and advances.
   */
  boolean waitingForSettings;
  HashMap<String, String> permissionTitleMap = new HashMap<>();
  /**
   * Maps each permission to its preference key; both storage permissions share refuse_sdcard, so
   * refusing one also marks the other as refused.
   */
  HashMap<String, String> refuseKeyMap = new HashMap<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_permission;
  }

  @Override
  protected void initView() {
    Utils.setStatusBar(this, layout);
    tips = getIntent().getStringArrayListExtra("tips");
    permissions = getIntent().getStringArrayListExtra("permissions");

    permissionTitleMap = new HashMap<>();
    permissionTitleMap.put("android.permission.MANAGE_EXTERNAL_STORAGE", "读取手机存储权限");
    permissionTitleMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "读取手机存储权限");
    permissionTitleMap.put("android.permission.CAMERA", "相机权限");
    permissionTitleMap.put("android.permission.RECORD_AUDIO", "录音权限");

    refuseKeyMap = new HashMap<>();
    refuseKeyMap.put("android.permission.MANAGE_EXTERNAL_STORAGE", "refuse_sdcard");
    refuseKeyMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "refuse_sdcard");
    refuseKeyMap.put("android.permission.CAMERA", "refuse_camera");
    refuseKeyMap.put("android.permission.RECORD_AUDIO", "refuse_record");

    permissionTitles = new ArrayList<>();
    // permissionTitles lines up index for index with permissions; the adapter pairs it with tips
    // by the same index.
    for (String permission : permissions) {
      permissionTitles.add(permissionTitleMap.get(permission));
    }

    adapter = new PermissionAdapter(this);
    adapter.setTips(tips);
    adapter.setTitles(permissionTitles);
    mPermissionLv.setAdapter(adapter);

    currentIndex = 0;
    waitingForSettings = false;
    checkPermission();
  }

  private void checkPermission() {
    waitingForSettings = false;
    //指定权限是否永久拒绝
    String refuseKey = refuseKeyMap.get(permissions.get(currentIndex));
    // A stored true means an earlier request was denied; that permission is then not requested
    // again but offered through the app settings dialog.
    boolean isRefused = (Boolean) SPUtils.get(refuseKey, false);
    if (!isRefused) {
      if (permissions.get(currentIndex).equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
        //读写权限，弹窗提示用户
        Utils.showTip(this, "确定授予读写权限吗", "取消", "确定", new OnItemsClickListener() {
          @Override
          public void onItemsClick(int pos) {
            // Only the confirm button (pos 1) goes on to the request; cancel moves on to the next
            // permission.
            if (pos == 1) {
              requestPermission(refuseKey);
            } else {
              moveToNext();
            }
          }
        });
      } else {
        requestPermission(refuseKey);
      }
    } else {
      showAppSettingDialog();
    }
  }

  /**
   * 请求指定权限
   *
   * @param refuseKey //权限拒绝KEY,用于保存是否永久拒绝
   */
  private void requestPermission(final String refuseKey) {
    PermissionUtils.requestPermission(this, permissions.get(currentIndex), new PermissionUtils.OnPermissionListener() {
      @Override
      public void onGranted(List<String> permissions, boolean all) {
        //权限授权成功
        SPUtils.put(refuseKey, false);
        // Storage grants also set up the SD-card storage config; the key comparison covers both
        // storage permissions because they share this key.
        if (refuseKey.equals("refuse_sdcard")) {
          //授权读写权限则初始化SD卡存储配置
          Utils.initSDCard();
        }
        moveToNext();
      }

      @Override
      public void onDenied(List<String> permissions, boolean never) {
        //权限拒绝，保存永久拒绝，不再询问设置
        SPUtils.put(refuseKey, true);
        moveToNext();
      }
    });
  }

  /**
   * 弹窗提示用户是否去设置应用权限
   */
  private void showAppSettingDialog() {
    PermissionUtils.showToAppSettingDialog(this, permissionTitles.get(currentIndex), new PermissionUtils.OnPermissionListener() {
      @Override
      public void toAppSetting(int pos) {
        if (pos == 1) {
          waitingForSettings = true;//前往应用设置
        } else {
          moveToNext();//放弃开启权限
        }
      }

      @Override
      public void onGranted(List<String> permissions, boolean all) {
        moveToNext();//获取权限成功
      }

      @Override
      public void onDenied(List<String> permissions, boolean never) {
        moveToNext();//拒绝授权,放弃开启权限
      }
    });
  }

  /**
   * 跳转到下一个权限申请
   */
  private void moveToNext() {
    // With permissions [CAMERA, RECORD_AUDIO]: after the camera result currentIndex is 0, 0+1 !=
    // 2, so it moves to 1 and checks recording; after that result 1+1 == 2 and the activity
    // finishes. checkPermission resets waitingForSettings first, so the true set here is cleared
    // before any dialog shows.
    if ((currentIndex + 1) == permissions.size()) {
      //全部申请过一遍
      waitingForSettings = false;
      finish();
    } else {
      waitingForSettings = true;
      currentIndex++;
      checkPermission();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from settings does not re-check the permission; it simply advances, and the stored
    // refusal flag is left as it was.
    if (waitingForSettings) {
      //从系统设置页面返回
      moveToNext();
    }
  }
}
