/*
 * Shows a list of emoji GIFs as a manually paged, non-looping banner inside a centered dialog. The
 * user can page through the GIFs, download the current one, and toggle it in a favourites list
 * kept as JSON in shared preferences. Callers set the list and the starting index before showing,
 * and onCreate builds the banner from them. Each page's holder wires its prev/next, download and
 * collect buttons. A download must pass permission, login and membership checks before a
 * background thread saves the file and asks the media scanner to index it, while favourite changes
 * are persisted and announced on RxBus.
 */
package com.mg.ailths.aiui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.action.AdapterActionsHelper;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.network.bean.EmojiInfo;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.DownloadUtil;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.bannerview.holder.ViewHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class EmojiPreviewDialog extends Dialog implements MessageView {

    /**
     * Assigned in setupBanner; the holders' paging and download handlers read and move its current
     * item, so they only work after onCreate has run.
     */
    BannerViewPager<EmojiInfo.ListDTO, EmojiViewHolder> bannerPager;

    Context context;
    /**
     * Pages are created from this list in setupBanner, so it must be set through setEmojiList
     * before the dialog is first shown.
     */
    List<EmojiInfo.ListDTO> emojiList;
    OnItemsClickListener callback;
    /**
     * Applied only once in setupBanner, so changing it after onCreate does not move the banner.
     */
    int currentIndex = 0;

    public EmojiPreviewDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Holder of Model
     */
    public class EmojiViewHolder implements ViewHolder<EmojiInfo.ListDTO> {

        /**
         * Assigned in createView; each holder keeps the views of the page it built, and
         * toggleCollect and onBind act on these.
         */
        GifImageView emojiView;
        ImageView prevView;
        ImageView nextView;
        ImageView downloadView;
        ImageView collectView;


        /**
         * Both paging handlers move one step relative to the banner's current item, not relative
         * to this holder's position.
         */
        private void nextPage(View view) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
        }

        private void prevPage(View view) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() - 1);
        }

        /**
         * Reads the banner's current item rather than the holder's page, so it downloads whatever
         * page is visible. The file name is the current time in milliseconds plus the URL's
         * extension, e.g. a time of 1000 and an extension of gif give 1000.gif under the GIF
         * directory, so repeated downloads get distinct names unless they fall in the same
         * millisecond.
         */
        private void downloadEmoji(View view) {
            // 当前显示的表情图片的URL
            String imageUrl = emojiList.get(bannerPager.getCurrentItem()).getGif();
            String extension = DownloadUtil.extractFileExtensionFromUrl(imageUrl);
            // 设置文件保存的路径和名称
            String outputFilePath = CommonConfig.getImageGIFPath() + System.currentTimeMillis()+"."+extension;
            // 调用downloadFile函数下载文件
            downloadFile(emojiList.get(bannerPager.getCurrentItem()).getGif(),outputFilePath );
        }

        /**
         * Reads the stored favourites, defaulting to an empty JSON array. It removes the item if
         * present or adds it otherwise, and sets this holder's icon to match. Membership relies on
         * the element type's equals, so an item counts as collected only if it compares equal to a
         * stored copy. The whole list is written back, then a RefreshEvent carrying the same key
         * is posted on the "refresh" bus channel for its subscribers.
         */
        private void toggleCollect(EmojiInfo.ListDTO item, View view) {
            String collectInfo = (String) SPUtils.get("EMOJI_COLLECT_DATA", "[]");
            List<EmojiInfo.ListDTO> collectList = GsonUtils.jsonToList(collectInfo, EmojiInfo.ListDTO.class);
            if (collectList.contains(item)) {
                collectList.remove(item);
                // 当数组包含 item 时要执行的操作
                collectView.setImageResource(R.mipmap.ic_collect_unchecked);
            } else {
                collectList.add(item);
                // 当数组不包含 item 时要执行的操作
                collectView.setImageResource(R.mipmap.ic_collect_checked);
            }
            SPUtils.put("EMOJI_COLLECT_DATA",GsonUtils.beanToJson(collectList));
            RefreshEvent e=new RefreshEvent("EMOJI_COLLECT_DATA");
            RxBus.get().post("refresh", e);
        }
        /**
         * Builds one page: it inflates the item layout, stores its views in this holder and binds
         * the buttons. The collect handler captures the item at this position, so toggling acts on
         * this page's emoji, while download uses the banner's current item. The starting icon
         * comes from the same stored-list lookup that toggleCollect uses.
         */
        @Override
        public View createView(ViewGroup viewGroup, Context context, int position) {
            // 返回自定义View
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_emoji_item, null);
            emojiView = view.findViewById(R.id.m_emoji_iv);
            prevView = view.findViewById(R.id.btnPrev);
            nextView = view.findViewById(R.id.btnNext);
            downloadView = view.findViewById(R.id.m_emoji_download);
            collectView = view.findViewById(R.id.m_emoji_collect);
            prevView.setOnClickListener(this::prevPage);
            nextView.setOnClickListener(this::nextPage);
            downloadView.setOnClickListener(this::downloadEmoji);
            EmojiInfo.ListDTO  item = emojiList.get(position);
            collectView.setOnClickListener((v -> toggleCollect(item,v)));

            String collectInfo = (String) SPUtils.get("EMOJI_COLLECT_DATA", "[]");
            List<EmojiInfo.ListDTO> collectList = GsonUtils.jsonToList(collectInfo, EmojiInfo.ListDTO.class);
            if (collectList.contains(item)) {
                // 当数组包含 item 时要执行的操作
                collectView.setImageResource(R.mipmap.ic_collect_checked);
            } else {
                // 当数组不包含 item 时要执行的操作
                collectView.setImageResource(R.mipmap.ic_collect_unchecked);
            }
            return view;
        }

        /**
         * Loads the GIF URL with Glide, using the dialog's context, into the view found in
         * createView; createView must already have run for this holder.
         */
        @Override
        public void onBind(Context context, EmojiInfo.ListDTO model, int position, int count) {
            Glide.with(EmojiPreviewDialog.this.getContext()).load(model.getGif()).into(emojiView);
        }

    }

    /**
     * Passed to the banner as its holder factory.
     */
    private EmojiViewHolder createHolder() {
        return new EmojiViewHolder();
    }

    /**
     * Configures a banner with no indicator, no auto-play and no looping, showing 10dp of the
     * neighbouring pages with 10dp margins, and builds it from emojiList.
     */
    private void setupBanner() {
        bannerPager = findViewById(R.id.m_emoji_preview_banner);
        bannerPager.setIndicatorVisibility(View.GONE)
                .setAutoPlay(false)
                .setCanLoop(false)
                .setPageStyle(0)
                .setRevealWidth(BannerUtils.dp2px(10f))
                .setPageMargin(BannerUtils.dp2px(10f))
                .setHolderCreator(this::createHolder)
                .create(emojiList);
        // Set after create so the pages exist when the starting index is applied.
        bannerPager.setCurrentItem(currentIndex);

    }

    /**
     * Three gates run in order and each returns early: missing storage permission opens the
     * permission flow with an explanation, no login opens the login screen, and no membership
     * shows a toast. Only after all three pass is the fetch started on a new thread.
     */
    public void downloadFile(String Url, String outputPath) {
        if(!PermissionUtils.checkPermission(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            ArrayList<String> messages=new ArrayList<>();
            messages.add("存储权限用于保存表情包到本地sd卡");
            ArrayList<String> permissionList=new ArrayList<>();
            permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(context,messages,permissionList);
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin( BaseApplication.appContext);
            return;
        }
        if(!VipManager.getInstance().isVip()){
            showToast("请先开通会员");
            return;
        }
        showToast("下载中...");
        // 创建一个新线程以执行下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a 200 response writes anything. Any other status ends with no message, and
                // an IOException is only printed, so the user sees no failure toast.
                try {
                    // 创建URL对象
                    URL url = new URL(Url);

                    // 打开连接
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    // 设置请求方法
                    urlConnection.setRequestMethod("GET");

                    // 连接到资源
                    urlConnection.connect();

                    // 检查响应码
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        // 获取输入流（读取文件内容）
                        InputStream inputStream = urlConnection.getInputStream();

                        // 创建输出流（写入本地文件）
                        FileOutputStream outputStream = new FileOutputStream(outputPath);

                        // 读取数据并写入文件
                        byte[] buffer = new byte[1024];
                        // Copies up to 1024 bytes per read until read returns -1 at the end of the
                        // stream.
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        // 关闭流
                        outputStream.close();
                        inputStream.close();

                        // 成功下载后执行的操作

                        MediaScannerConnection.scanFile(context, new String[] { outputPath }, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            // The scanner client shows one toast when it connects and another once
                            // the file is indexed, so a successful download produces two messages.
                            public void onMediaScannerConnected() {
                                showToast("下载成功");
                            }
                            public void onScanCompleted(String path, Uri uri) {
                                showToast("已保存至相册！");
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 处理下载失败的情况
                }
            }
        }).start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_emoji_preview);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
        }
        setupBanner();


    }

    /**
     * Must be called before show; the list is held by reference and read when pages are built.
     */
    public void setEmojiList(List<EmojiInfo.ListDTO> list) {
        this.emojiList=list;
    }

    public void setListener(OnItemsClickListener callback) {
        this.callback = callback;
    }

    public void setCurrentIndex(int currentIndex){
        this.currentIndex=currentIndex;
    }

    /**
     * All MessageView methods delegate to AdapterActionsHelper with this dialog as the target.
     */
    @Override
    public void showToast(CharSequence message) {
        AdapterActionsHelper.showToast(this, message);
    }

    @Override
    public void showToastResId(int resId) {
        AdapterActionsHelper.showToastResId(this, resId);
    }

    @Override
    public void sendDelayed(Object msg, long delay) {
        AdapterActionsHelper.sendDelayed(this, msg, delay);}

    @Override
    public void send(Object message) {
        AdapterActionsHelper.send(this, message);}



}
