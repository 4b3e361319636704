/*
 * A loading dialog that plays an animation on an image and shows an optional status line, which
 * defaults to "合成中...". The text and its visibility are kept in fields because the views exist
 * only after onCreate binds them. onStart loads and starts the animation each time the dialog
 * starts. showIfHidden, dismissIfShowing and setMessage check isShowing first, so repeated calls
 * do not show or dismiss twice.
 */
package com.mg.ailths.aiui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;

public class LoadingDialog2 extends AlertDialog {

    Context context;
    private boolean showInfo = true;
    private String message = "合成中...";
    private ProgressBar loadingProgress;
    private ImageView loadingImage;
    private TextView infoText;


    public LoadingDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Layout);
        this.context = context;
    }


    //显示。若已经显示则不管
    public void showIfHidden() {
        if (!isShowing()) {
            show();
        }
    }

    //关闭。若已经关闭，则不管
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }


    //设置信息并显示
    public void setMessage(String message) {
        // infoText is bound only in onCreate, so the text is also kept for onCreate to apply.
        // The dialog is shown if it is hidden.
        this.message = message;
        if (infoText != null) infoText.setText(message);
        if (!isShowing()) {
            show();
        }
    }

    //hide 文字
    public void hideInfoText() {
        // Takes effect only if called before the dialog is first created, because showInfo is read
        // only in onCreate.
        showInfo = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void resetState() {
    }

    public LoadingDialog2(@NonNull Context context, String message) {
        super(context, R.style.Loading_Layout);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so Back cancels the dialog even if a caller set it otherwise before
        // the first show.
        setCancelable(true);

        //加载window
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_loading);
            //信息文字
            infoText = window.findViewById(R.id.txt_info);
            loadingImage = window.findViewById(R.id.imageView);
            //不要info
            if (!showInfo) infoText.setVisibility(View.GONE);
            //注入信息
            infoText.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh animation is loaded on every onStart, so it starts from the beginning each time
        // the dialog starts.
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        loadAnimation.start();
        loadingImage.startAnimation(loadAnimation);

    }

}
