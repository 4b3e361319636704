/*
 * Shows a benefits picture in a centred, full-width dialog with a close button. After the layout
 * is set, ButterKnife wires the image view and the close click. The picture then loads from a
 * remotely configured URL and falls back to a built-in one when that URL is empty.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mg.ailths.R;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.utils.StringUtil;

public class EquityDialog extends Dialog {

    /**
     * The timestamp is appended once, when the class loads. The default URL therefore stays fixed
     * until the process restarts and differs between runs, so Glide does not reuse an image cached
     * under an earlier run's URL.
     */
    private static final String defaultPicUrl = "https://static.example/images/powers/vip_power.png?+"+System.currentTimeMillis();

    public EquityDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    @BindView(R.id.show_equity_pic)
    ImageView showEquityPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        Window window = getWindow();
        // Full screen width, with the height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setupViews();
        loadEquityPic();
    }

    private void setupViews() {

    }

    private void loadEquityPic() {
        String picUrl = RemoteConfig.getInstance().getEquityPicUrl();
        if(StringUtil.isEmpty(picUrl)){
            picUrl = defaultPicUrl;
        }
        // SIZE_ORIGINAL makes the image load at its own size instead of being scaled to the view.
        Glide.with(showEquityPic)
                .load(picUrl)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .into(showEquityPic);
    }


    @OnClick({R.id.dialog_equity_close})
    public void onClick(View view){
        int viewId = view.getId();
        // Only the close button is bound to this handler, and it dismisses the dialog.
        if(viewId == R.id.dialog_equity_close){
            dismiss();
        }
    }
}
