/*
 * Compares a remotely configured version code with the installed one, offers an update dialog,
 * downloads the new APK on a background thread and installs it. checkUpdate shows the update
 * dialog. Its update button opens the progress dialog, which starts DownloadThread. The thread
 * writes tmp.apk under the external Download directory, stores the percentage in the shared
 * progress field and posts messages to handler. The handler moves the progress bar and, at end of
 * stream, calls installApk, which opens the installer only for a file with this app's package name
 * and signatures.
 */
package com.mg.ailths.api2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mg.ailths.R;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 类描述：app 内更新
 */

public class AppUpdater {


    /**
     * Set by the progress dialog's cancel button or cancel listener and read by DownloadThread
     * after each written chunk; startDownload resets it.
     */
    private  boolean cancelled = false;
    private static final int MSG_PROGRESS = 0x01; // handler message 信号标记
    private static final int MSG_INSTALL = 0x02;
    private Context context;

    private Dialog progressDialog;
    /**
     * Set by DownloadThread once it passes the permission check; installApk looks for tmp.apk
     * here.
     */
    private String downloadDir;
    private ProgressBar progressBar;
    /**
     * Percentage from 0 to 100, written by DownloadThread and read by handler when a MSG_PROGRESS
     * message arrives.
     */
    private int progress;
    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Returns false only when the remote next-release code is nonzero and below the installed
     * code, and the remote new-version code is positive; for example, installed 12, next release
     * 10 and new version 15 give false.
     */
    public boolean isVersionSupported() {
        if (Integer.valueOf(RemoteConfig.getInstance().getNextReleaseVersion()) == 0) {
            return true;
        }
        int version = getVersionCode(context);
        if (Integer.valueOf(RemoteConfig.getInstance().getNextReleaseVersion()) >= version) {
            return true;
        }
        if (Integer.valueOf(RemoteConfig.getInstance().getNewVersionCode()) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Messages are handled on the thread of the looper this handler was created with, so the
     * progress bar and the installer start are driven from there rather than from DownloadThread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    break;
                case MSG_INSTALL:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 下载新版本程序
     */
    private void showProgressDialog() {
        // Both the 取消 button and any other cancel of this dialog set cancelled, so the download
        // thread stops after its current chunk; the download starts right after the dialog is
        // shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        progressDialog.show();
        startDownload();
    }

    /**
     * Same progress dialog without a cancel button or cancel listener, so nothing sets cancelled
     * and the download ends only at end of stream or on an error.
     */
    public void showDownloadDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle("正在更新");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    /**
     * Shows the update dialog when the remote code is higher; otherwise only case 2 shows the
     * up-to-date toast, and any other value returns silently.
     */
    public void checkUpdate(int VERSION_UPDATA_CASE){

        if (hasNewVersion()){
                showUpdateDialog();
        } else if (VERSION_UPDATA_CASE == 2){
            ToastUtils.show(context,"已经是最新版本");
        }
    }

    /**
     * True only when the remote new-version code exceeds the installed one, e.g. remote 15 against
     * installed 12.
     */
    private boolean hasNewVersion() {
        int version = getVersionCode(context);
        if (Integer.valueOf(RemoteConfig.getInstance().getNewVersionCode()) > version) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the fixed package name rather than the context's own; returns 0 when that package
     * is not found, which makes any positive remote code count as newer.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.mg.ailths", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 展示更新包
     */
    private void showUpdateDialog() {

        final AlertDialog updateDialog = new AlertDialog.Builder(context,R.style.DialogStyle).setTitle("").setMessage("").create();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        updateDialog.setView(view);

        updateDialog.show();
        // The window layout takes effect only after show(). Width is the full screen width.
        updateDialog.getWindow().setLayout(Utils.getScreenW(context), ViewGroup.LayoutParams.MATCH_PARENT);
        // The window content is replaced with the same layout after show, so the views below are
        // found through the window, not through the inflated view.
        updateDialog.getWindow().setContentView(R.layout.dialog_update);
        TextView desc = updateDialog.getWindow().findViewById(R.id.desc);
        // Falls back to a fixed text when the remote description is empty.
        if (StringUtil.isEmpty(RemoteConfig.getInstance().getNewVersionDesc())){
            desc.setText("修复若干bug");
        } else {
            desc.setText(RemoteConfig.getInstance().getNewVersionDesc());
        }
        View cancel = updateDialog.getWindow().findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        View update = updateDialog.getWindow().findViewById(R.id.update);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt first, then opens the cancelable progress dialog, which
                // starts the download.
                updateDialog.dismiss();
                showProgressDialog(); // 进度条弹框
            }
        });
    }

    /**
     * 安装新版本
     */
    private void installApk() {
        // Reads the file DownloadThread wrote and does nothing if it is missing; a file that fails
        // the package check is deleted, so it is not kept for a later install.
        File apkfile = new File(downloadDir, "tmp.apk");
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a file URI cannot be handed to another app, so the file is shared
        // through the FileProvider authority with a temporary read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(context,context.getPackageName() + ".updatefileprovider", apkfile); // 包名.updatefileprovider 需要和 androidManifest 中的对应
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 安装包须与当前应用包名一致且签名相同
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        // Requires a parseable archive with this app's package name and at least one signature;
        // the archive's signature array must then equal the installed app's, element by element. A
        // missing installed package also yields false.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载.apk新版本安装包
     *
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // 检测是否有读写权限
                boolean result = PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                if (result) {
                    String externalStorageDirectory = Environment.getExternalStorageDirectory() + "/";
                    String updaterDir = "Download";
                    // 拼出的存储路径是：外部存储目录/Download
                    downloadDir = externalStorageDirectory + updaterDir;
                    URL url = new URL(RemoteConfig.getInstance().getNewVersionUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Content length reported by the server; the percentage below divides by it.
                    final int total_len = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // 检测下载目录，不存在就创建
                    File updateDir = new File(downloadDir);
                    if (!updateDir.exists()) {
                        updateDir.mkdir();
                    }
                    File apkfile = new File(downloadDir, "tmp.apk");

                    FileOutputStream fos = new FileOutputStream(apkfile);
                    int len = 0;
                    int total_progress = 0;
                    byte[] buf = new byte[1024];

                    // Reads 1 KB chunks; e.g. 512000 of 1024000 bytes read gives progress 50. A
                    // read of zero or less ends the loop and posts MSG_INSTALL, while a cancel
                    // seen after a write stops the loop without an install message.
                    do {
                        len = is.read(buf);
                        total_progress += len;
                        progress = (int) (((float) total_progress / total_len) * 100);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        if (len <= 0) { // 下载完毕跳出循环，发送安装信息
                            handler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        } // 写数据
                        fos.write(buf, 0, len);
                    } while (!cancelled); // 点击取消停止下载

                    fos.close();
                    is.close();

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after the loop, after a caught I/O error and after a failed permission
            // check, so the dialog is closed in each of these cases.
            progressDialog.dismiss();
        }
    }

    private void startDownload() {
        // Cleared so that a cancel from an earlier download does not stop the new thread at its
        // first check.
        cancelled = false;
        new DownloadThread().start();
    }

}
