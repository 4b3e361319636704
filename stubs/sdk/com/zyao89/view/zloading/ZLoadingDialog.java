// Stand-in for ZLoading's ZLoadingDialog (no registry serves it): a dialog with a spinner in the loading colour and a hint text. The chained setters set the
// style, loading colour, hint, hint size, duration, cancelable, background colour and a click listener
// on the dialog's content; show() shows it, dismiss() dismisses it, setHintText also updates a shown hint.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private TextView hintView;
    private int loadingColor = Color.WHITE;
    private String hintText = "";
    private float hintTextSize = 14f;
    private int hintTextColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("#cc111111");
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener clickListener;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Every style is drawn as the platform spinner. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        if (hintView != null) {
            hintView.setText(text);
        }
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    /** The platform spinner turns at its own pace. */
    public ZLoadingDialog setDurationTime(double duration) {
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ZLoadingDialog setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public void show() {
        if (dialog == null) {
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setPadding(padding, padding, padding, padding);
            content.setBackgroundColor(backgroundColor);
            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
            content.addView(spinner);
            hintView = new TextView(context);
            hintView.setText(hintText);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
            hintView.setTextColor(hintTextColor);
            hintView.setPadding(0, padding / 2, 0, 0);
            content.addView(hintView);
            content.setOnClickListener(clickListener);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
