/*
 * Builds a confirm dialog whose title, message and up to two buttons are set through chained
 * setters and applied once in onCreate. The setters only store values, so they must run before the
 * dialog is first shown; later changes never reach the views. An empty title or message hides its
 * section. Each button appears only if its setter was called, and the divider line is shown only
 * when both buttons stay visible. Each button click calls the caller's listener, if there is one,
 * and then dismisses the dialog.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mg.ailths.R;
import com.mg.ailths.utils.Utils;

public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    private View line;

    private CharSequence message;
    private CharSequence title;
    private CharSequence negativeText;

    private RelativeLayout titleLayout;
    private boolean positiveShown;
    private boolean negativeShown;

    private View.OnClickListener negativeListener;
    private CharSequence positiveText;

    private View.OnClickListener positiveListener;
    /**
     * Sets the gravity that onCreate applies to the message layout; it defaults to centered, and
     * setting it after onCreate has no effect.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    int gravity = Gravity.CENTER;

    /**
     * The positive button's background is a drawable resource id and its text color is a color
     * resource id; 0 means unset, which clears the background and falls back to theme_color.
     */
    int positiveBackground;
    int positiveColor;

    private Context context;

    RelativeLayout messageLayout;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Marks the negative button as requested; onCreate still hides it when the text is null or
     * empty.
     */
    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeShown = true;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setTitleText(CharSequence titleText) {
        title = titleText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);

        // Width is the screen width from Utils minus 30 pixels, not dp, and height wraps content.
        getWindow().setLayout(Utils.getScreenW(context) - 30,ViewGroup.LayoutParams.WRAP_CONTENT);

        titleLayout = findViewById(R.id.titleLayout);
        messageLayout = findViewById(R.id.msgLayout);


        titleView = findViewById(R.id.title);
        if (title != null && !TextUtils.isEmpty(title.toString())) {
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);

            // The cast requires msgLayout to sit in a LinearLayout; with the title hidden, the
            // message gets 30dp above and below in place of the title area.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = Utils.dip2px(context,30);
            layoutParams.bottomMargin = Utils.dip2px(context,30);
            messageLayout.setLayoutParams(layoutParams);
        }

        messageView = findViewById(R.id.message);
        if (message != null && !TextUtils.isEmpty(message.toString())) {
            messageLayout.setGravity(gravity);
            messageView.setText(message);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        line = findViewById(R.id.line);
        negativeButton = findViewById(R.id.negative);
        // The divider is made visible here but is hidden again below if setPositiveButton was
        // never called.
        if (negativeText != null && !TextUtils.isEmpty(negativeText.toString())) {
            negativeButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(v);
                dismiss();
            }
        });

        positiveButton = findViewById(R.id.positive);
        // A background of 0 passes 0 to setBackgroundResource, which removes any background.
        positiveButton.setBackgroundResource(positiveBackground != 0 ? positiveBackground: 0);
        positiveButton.setTextColor(ContextCompat.getColor(context, positiveColor != 0 ? positiveColor : R.color.theme_color));
        // Null text becomes an empty label, and the button still shows whenever setPositiveButton
        // was called.
        positiveButton.setText(positiveText == null ? "" : positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(v);
                dismiss();
            }
        });

        // Runs after the negative block, so either missing button hides the divider; for example,
        // a negative button set with no positive button leaves one button and no line.
        if (!positiveShown) {
            positiveButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        if (!negativeShown) {
            negativeButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * background and color are resource ids, not raw color values; 0 selects the defaults used in
     * onCreate.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, int background, int color, View.OnClickListener listener) {
        positiveShown = true;
        positiveText = text;
        positiveBackground = background;
        positiveColor = color;
        positiveListener = listener;
        return this;
    }

}
