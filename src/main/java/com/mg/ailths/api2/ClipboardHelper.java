/*
 * Wraps the system clipboard as a process-wide singleton: it reads the first clip item as text and
 * writes plain text once the user's clipboard consent is settled. Each copy shows a message
 * through MessageView and appends a timestamped entry to a clipboard history list kept by
 * PersonalInfoCache. Consent is tracked in SPUtils with two flags, one marking the first request
 * and one marking a refusal.
 */
package com.mg.ailths.api2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.aiui.activity.personal.PersonalInfoCache;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.network.bean.PersonalInfo;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.DateUtils;

import java.util.List;

public class ClipboardHelper implements MessageView {
    private static ClipboardHelper instance = null;
    /**
     * System ClipboardManager fetched once from the application context in the constructor.
     */
    ClipboardManager clipboardManager;
    private ClipboardHelper() {
        clipboardManager = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the text as the primary clip, then loads the saved history, adds an entry with a
     * readable time to the second and a millisecond timestamp, and saves the whole list back.
     */
    private void copyToClipboard(Context context, String info) {
        ClipData clipData = ClipData.newPlainText(null, info);
        clipboardManager.setPrimaryClip(clipData);
        showMessage("复制成功");
        List<PersonalInfo> savedList = PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.clipboardKey);
        PersonalInfo item = new PersonalInfo();
        // Seconds since the epoch, as a string, are formatted into a Chinese year-month-day,
        // hour-minute-second pattern.
        item.time = DateUtils.formatTimestamp("" + (System.currentTimeMillis() / 1000), "yyyy年MM月dd日  HH:mm:ss");
        item.content = info;
        item.timestamp = "" + System.currentTimeMillis();
        savedList.add(item);
        PersonalInfoCache.getInstance().savePersonalInfo(PersonalInfoCache.clipboardKey, savedList);
    }

    /**
     * Returns the text of the first clip item, or null when there is no clip or that item holds no
     * text, such as a URI-only item.
     */
    public String getClipboardText() {
        if (!clipboardManager.hasPrimaryClip()) {
            return null;
        }

        // 获取剪切板中的内容
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        // 遍历ClipData中的所有Item
        for (int i = 0; i < clipData.getItemCount(); i++) {
            clipData.getItemAt(i);
        }
        //如果是文本，则获取文本信息
        CharSequence text = item.getText();
        return text != null ? text.toString() : null;
    }

    /**
     * On the first call it clears the first-request flag and asks for permission. Later calls ask
     * again while the refusal flag is set, and otherwise copy directly. A grant clears the refusal
     * flag before copying, so later calls skip the prompt.
     */
    public void copyWithPermission(final Context context, final String info) {
        if ((boolean) SPUtils.get("first_request_clipboard", true)){
            // Cleared before the prompt, so later calls never take this branch again, whatever the
            // user answers.
            SPUtils.put("first_request_clipboard", false);
            Utils.showRequestPermission(context, "剪切板权限用于在剪切板中读取或写入数据,以便用户操作!拒绝权限我们将不会读写剪切板。", "refuse_clipboard", new NetworkCallbacks.ErrorHandler() {
                @Override
                public void onGranted() {
                    SPUtils.put("refuse_clipboard", false);
                    copyToClipboard(context, info);
                }
            });
        }else if ((boolean) SPUtils.get("refuse_clipboard", false)) {
            Utils.showRequestPermission(context, "剪切板权限用于在剪切板中读取或写入数据,以便用户操作!拒绝权限我们将不会读写剪切板。", "refuse_clipboard", new NetworkCallbacks.ErrorHandler() {
                @Override
                public void onGranted() {
                    SPUtils.put("refuse_clipboard", false);
                    copyToClipboard(context, info);
                }
            });
        }else {
            copyToClipboard(context, info);
        }
    }
}
