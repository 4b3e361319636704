/*
 * Answers permission-request events from the Unicorn event API by turning a numeric scene type
 * into a list of permissions and matching rationale texts. onEvent first ignores events whose top
 * activity, or a wrapped base activity, is finishing, and answers scene 10 with only a toast. For
 * any other scene it checks the permissions through PermissionUtils. If any are missing it hands
 * both lists to Utils.goPermission; otherwise it reports success to the callback. joinLabels uses
 * the name map filled in the constructor to give a deduplicated Chinese summary of a permission
 * list.
 */
package com.mg.ailths.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.Utils;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 请求权限事件
 *
 */
public class RequestPermissionEvent implements UnicornEventBase<RequestPermissionEventEntry> {
    /**
     * Used only for the scene 10 toast; the permission checks use the topActivity passed to
     * onEvent.
     */
    private Context context;
    /**
     * Several permissions share one name, such as the three storage permissions, and joinLabels
     * relies on that to merge them.
     */
    private Map<String, String> permissionLabels = new HashMap<>();

    public RequestPermissionEvent(Context context) {
        this.context = context;
        permissionLabels.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionLabels.put("android.permission.CAMERA", "相机");
        permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.MANAGE_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        permissionLabels.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        permissionLabels.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        permissionLabels.put("android.permission.POST_NOTIFICATIONS", "通知栏权限");
    }

    @Override
    public void onEvent(RequestPermissionEventEntry entry, Context topActivity, EventCallback<RequestPermissionEventEntry> callback) {
        // 所在界面正在关闭时不处理
        if (topActivity instanceof Activity) {
            // Returns without calling the callback, so a finishing screen gets neither success nor
            // a permission prompt.
            if (((Activity) topActivity).isFinishing()) {
                return;
            }
        } else if (topActivity instanceof ContextWrapper) {
            // Only one wrapper level is unwrapped; a deeper chain, or an Activity inside a wrapper
            // that is still running, goes on to processing.
            if (((ContextWrapper) topActivity).getBaseContext() instanceof Activity && ((Activity) ((ContextWrapper) topActivity).getBaseContext()).isFinishing()) {
                return;
            }
        }
        //根据不同的权限请求场景处理对应的权限申请
        if (entry.getScenesType() == 10) {
            // This scene never checks or requests anything, and the callback is not called.
            Toast.makeText(context,"适配Android13,没有通知栏权限,需要给通知栏权限",Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> labelList = new ArrayList<>();
        ArrayList<String> permissionList = new ArrayList<>();
        // Scenes 2 to 6 all ask for WRITE_EXTERNAL_STORAGE and differ only in the rationale text;
        // in scene 1 the two labels are in the same order as the two permissions.
        switch (entry.getScenesType()) {
            case 1:
                permissionList.add("android.permission.RECORD_AUDIO");
                permissionList.add("android.permission.CAMERA");
                labelList.add("录音权限用于使用拍摄视频时记录声音");
                labelList.add("相机权限用于使用拍摄视频时打开摄像头，拍摄视频");
                break;
            case 2:
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                labelList.add("读写权限用于获取图片及存储临时照片等");
                break;
            case 3:
                labelList.add("读写权限用于获取本地视频及存储临时视频等");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case 4:
                labelList.add("读写权限用于获取本地视频及存储临时视频等");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case 5:
                labelList.add("读写权限用于获取本地图片,音视频等");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case 6:
                labelList.add("读写权限用于获取图片及存储临时照片等");
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case 7:
                labelList.add("相机权限用于使用手机摄像头进行拍照，以便上传图片给客服");
                permissionList.add("android.permission.CAMERA");
                break;
            case 8:
                labelList.add("录音权限用于使用麦克风记录声音,发送语音给客服");
                permissionList.add("android.permission.RECORD_AUDIO");
                break;
            default:
                break;
        }
        // Only scene 1 asks for two permissions, and they are checked together through the array
        // overload. An unknown scene asks for none, so the empty check passes and reports success.
        if (permissionList.size() != 1) {
            // The array overload takes a String[], so the list is copied in order.
            String[] permissions = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                permissions[i] = permissionList.get(i);
            }
            if (!PermissionUtils.checkPermission(topActivity, permissions)) {
                // Both lists are passed on unchanged; the callback is not called on this path.
                Utils.goPermission(topActivity, labelList, permissionList);
            } else {
                callback.onProcessEventSuccess(entry);
            }
        } else {
            // Single-permission scenes use the String overload on the one entry.
            if (!PermissionUtils.checkPermission(topActivity, permissionList.get(0))) {
                Utils.goPermission(topActivity, labelList, permissionList);
            } else {
                callback.onProcessEventSuccess(entry);
            }
        }
    }

    // 将权限转换为去重后的中文名称，以“、”连接
    String joinLabels(List<String> permissions) {
        // Null and empty input both give an empty string.
        if (permissions == null || permissions.size() == 0) {
            return "";
        }
        // The HashSet removes duplicate names but does not keep input order:
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give 存储 and 相机 joined by 、 in
        // either order.
        HashSet<String> labelSet = new HashSet<>();
        for (int i = 0; i < permissions.size(); i++) {
            // Permissions with no mapped name are skipped, so a list of only unmapped permissions
            // returns an empty string.
            if (!TextUtils.isEmpty(permissionLabels.get(permissions.get(i)))) {
                labelSet.add(permissionLabels.get(permissions.get(i)));
            }
        }
        if (labelSet.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String label : labelSet) {
                sb.append(label);
                sb.append("、");
            }
            // Drops the trailing 、 added after the last name.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
        // Returns true for every entry without looking at it or at the context.
        return true;
    }
}
