/*
 * Reads screen size in pixels from the default display's metrics and converts dp values to pixels
 * using the resource density.
 */
package com.fenvero.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {



    private static int getScreenPixels(Context context, boolean isWidth) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if (isWidth) {
            return dm.widthPixels;//获取屏幕宽度
        }
        return dm.heightPixels;//获取屏幕高度
    }
    /**
     * @return 设备屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return getScreenPixels(context, false);
    }

    /**
     * @return 设备屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getScreenPixels(context, true);
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * density + 0.5f);
    }
}
