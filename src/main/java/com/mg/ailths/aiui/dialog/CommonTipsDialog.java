/*
 * Wraps an AlertDialog in a custom tips layout with a title, a message, up to two buttons, a
 * determinate bar with a percent label, a round spinner and an indeterminate bar. The constructor
 * creates and shows the dialog at once, then binds every view, so the later setters change views
 * that are already on screen. showDialog fills in the buttons and the text and shows the dialog
 * again if it is hidden. A button click, or Back while the dialog is cancelable, calls the
 * ButtonClickListener and then dismisses. Most methods first guard on dialog being null.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.utils.Utils;

public class CommonTipsDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    private Activity activity;
    protected AlertDialog dialog;

    protected TextView titleText;
    protected View titleSpace;

    protected TextView contentText;

    protected TextView leftButton;
    protected TextView rightButton;
    protected ImageView leftLine;
    protected ImageView leftLineClick;

    protected ProgressBar progressLine;
    protected TextView progressText;

    protected ProgressBar roundProgress;
    protected ButtonClickListener listener;
	protected ProgressBar indeterminateProgress;

    protected boolean cancelable = false;

    /**
     * show() runs before setupViews because AlertDialog installs its own content when it is first
     * created, and replacing the window content afterwards keeps the custom layout. The context is
     * cast to Activity, so any other context type throws ClassCastException.
     */
    public CommonTipsDialog(Context context, ButtonClickListener listener) {
        this.listener = listener;
        if (listener == null) {
            // Instance field initializers run before the constructor body, so noopListener is
            // already set here and listener is never left null.
            this.listener = noopListener;
        }
        activity = (Activity) context;
        dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        if (context != null) {
            dialog.show();
            setupViews(context);
        }
    }

    private void setupViews(Context context) {
        if (context == null){
            return;
        }
        Window window = dialog.getWindow();
        // The window's width and height take the two entries from Utils.getScreenSize, so the
        // window covers that area instead of wrapping its content.
        int[] size = Utils.getScreenSize(context);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = size[0];
        params.height = size[1];
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_common_tips);
        titleText = window.findViewById(R.id.dialog_common_tv_title);
        titleSpace = window.findViewById(R.id.dialog_common_view_title_space);
        contentText = window.findViewById(R.id.dialog_common_content);
        leftButton = window.findViewById(R.id.dialog_common_tv_left);
        rightButton = window.findViewById(R.id.dialog_common_tv_rigth);
        leftLine = window.findViewById(R.id.dialog_common_iv_left_line);
        leftLineClick = window.findViewById(R.id.dialog_common_iv_left_line_click);

        progressLine = window.findViewById(R.id.dialog_common_progress_line);
        progressText = window.findViewById(R.id.dialog_common_progress_txt);
        roundProgress = window.findViewById(R.id.dialog_common_progress_round);
		indeterminateProgress = window.findViewById(R.id.indeterminate_progress);
		
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // cancelable starts false, so the dialog cannot be cancelled until setCancelable(true) is
        // called; onKey reads the same field.
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(this);

        // The touch listener only swaps the divider images and returns false, so the click
        // listeners still receive the tap.
        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);
    }

    public void hideProgress(){
        if (dialog == null){
            return;
        }

        progressLine.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

	
	/**
	 * Only progressLine is null-checked; progressText and indeterminateProgress are bound together
	 * with it in setupViews.
	 */
	public void showIndeterminateProgress(){
        if (dialog == null){
            return;
        }

        if (progressLine != null) {
            progressLine.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
			indeterminateProgress.setVisibility(View.VISIBLE);
        }
    }
	
    public void startProgress(int totalSize){
        if (dialog == null){
            return;
        }

        if (progressLine != null) {
            // Progress is reset to 0 so that the skip threshold in updateProgress counts from the
            // start of the new run.
            progressLine.setProgress(0);
            progressLine.setMax(totalSize);
            progressLine.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
			indeterminateProgress.setVisibility(View.GONE);
            progressText.setText("0%");
        }
    }

    public void showRoundProgress(){
        if (dialog == null){
            return;
        }
        roundProgress.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int totalSize, int currentSize) {
        if (dialog == null){
            return;
        }

        progressLine.setMax(totalSize);
        // The bar redraws only when progress has grown by more than one percent of totalSize,
        // using integer division. With totalSize 1000 the threshold is 10: from progress 0,
        // currentSize 10 is skipped, and 11 sets the bar and shows 11*100/1000 = "1%". With
        // totalSize below 100 the threshold is 0, so any increase redraws.
        if (currentSize - progressLine.getProgress() > (totalSize / 100)) {

            // The 100L factor makes the product a long, so currentSize * 100 cannot overflow int
            // for large sizes.
            int percent = (int) (currentSize * 100L / totalSize);
            progressLine.setProgress(currentSize);
            progressText.setText(percent + "%");
        }
    }

    public boolean isShowing(){
        boolean isShowing = false;
        // Reports false while the activity is finishing, whatever state the dialog itself is in.
        if (dialog != null && !activity.isFinishing()){
            isShowing = dialog.isShowing();
        }
        return isShowing;
    }

    public void dismiss(){
        if (dialog == null){
            return;
        }
        try {
            // Skips dismissal when the activity is finishing or destroyed. Any exception from
            // dismiss is printed and swallowed.
            if (activity == null || activity.isFinishing()
                    || activity.isDestroyed()){
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCancelable(boolean cancelable){
        if (dialog == null){
            return;
        }
        // Kept in the field because onKey decides how to handle Back from it.
        this.cancelable = cancelable;
        dialog.setCancelable(this.cancelable);
    }

    public void setTitle(String title){
        if (dialog == null){
            return;
        }
        // A null title hides the title text and shows the spacer in its place. Any non-null
        // string, even an empty one, shows the title view.
        if (title == null){
            titleText.setVisibility(View.GONE);
            titleSpace.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            titleSpace.setVisibility(View.GONE);
        }
    }

    public void showContent(String content, String rightButtonText){
        showDialog(content, null, rightButtonText);
    }

    public void showMessage(String content){
        showDialog(content, null, null);
    }

    public void showDialog(String content, String leftBottonText, String rightButtonText){
        if (dialog == null){
            return;
        }
        if (rightButton == null){
            return;
        }

        // A null button text hides that button. With no left text, the left divider is hidden as
        // well and the right button takes the centered background.
        if (rightButtonText != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (leftBottonText == null) {
            leftButton.setVisibility(View.GONE);
            leftLine.setVisibility(View.GONE);
			rightButton.setBackgroundResource(R.drawable.dialog_btn_center_change);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftBottonText);
            leftLine.setVisibility(View.VISIBLE);
        }

        contentText.setText(content);
        try{
            // The dialog is shown again only when it is hidden and the activity is not finishing.
            // Exceptions from show are ignored.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
        }
    
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (leftButton.getVisibility() == View.VISIBLE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftLine.setVisibility(View.GONE);
                    leftLineClick.setVisibility(View.VISIBLE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftLine.setVisibility(View.VISIBLE);
                    leftLineClick.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // The listener is called first and the dialog is dismissed after it; both buttons close
        // the dialog.
        if (v == rightButton) {
            listener.onRightClick();
            dismiss();
        }

        if (v == leftButton) {
            listener.onLeftClick();
            dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isDialogTurnDownBtn = false;

        // Only a Back event with repeat count 0 is handled. When the dialog is not cancelable,
        // returning false passes the key to default handling, which does not cancel a
        // non-cancelable dialog. When it is cancelable, Back acts like the left button, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!cancelable) {
                return false;
            }
            listener.onLeftClick();
            dismiss();
            isDialogTurnDownBtn = true;
        }

        return isDialogTurnDownBtn;
    }

    public static interface ButtonClickListener {

        public abstract void onLeftClick();

        public abstract void onRightClick();
    }

    private ButtonClickListener noopListener = new ButtonClickListener() {
        @Override
        public void onRightClick() {
        }

        @Override
        public void onLeftClick() {
        }
    };
}
