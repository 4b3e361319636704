/*
 * Exposes the user's free-use points, stored by UserManager, and applies deductions to them. VIP
 * users are not charged, a deduction that would go below zero is dropped, and reads clamp negative
 * stored values to zero. Refreshing fetches the account again through AccountHelper with the
 * application context.
 */
package com.mg.ailths.api2;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.context.ContextProvider;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.api.ConsumeLimitManager;

public class PointsManager implements ContextProvider, MessageView {
    private static volatile PointsManager instance;

    private PointsManager() {}

    public static PointsManager getInstance() {
        if (instance == null) {
            synchronized (PointsManager.class) {
                if (instance == null) {
                    instance = new PointsManager();
                }
            }
        }
        return instance;
    }

    /** The free uses left, under the names the screens read. */
    public int getRemainingCount() {
        return getPoints();
    }

    public int getFreeTimes() {
        return getPoints();
    }

    /** Fetches the account again, the free uses with it. */
    public void refresh() {
        AccountHelper.getInstance(getContext()).refreshUserInfo("", null);
    }

    public void savePoints(int point) {
        UserManager.getInstance().setPoints(point);
    }

    public int getPoints() {
        int points = UserManager.getInstance().getPoints();
        // A stored value of -3, for example, reads as 0.
        return Math.max(points, 0);
    }

    public void deductPoints(int points, boolean needToast) {
        // 如果是VIP,直接返回,不扣减积分
        if (VipManager.getInstance().isVip()) {
            return;
        }
        int currentPoints = getPoints();
        int newPoints = currentPoints - points;
        // With too few points nothing is saved, no notice runs, and the caller is not told.
        if(newPoints < 0) {
            return;
        }
        savePoints(newPoints);
        // Only with needToast does ConsumeLimitManager's refreshOrConsume run, with a count of 1
        // whatever amount was deducted.
        if (needToast) {
            (new ConsumeLimitManager(BaseApplication.getAppContext())).refreshOrConsume(1, needToast);
        }
    }

    public void deductOne() {
        deductPoints(1, false);
    }

    public void deductOneWithNotice(boolean needToastWhenClick) {
        deductPoints(1, needToastWhenClick);
    }

    /**
     * Text that is not a plain integer, such as null or "12a", resets the points to 0.
     */
    public void setPointsFromText(String text) {
        try {
            int points = Integer.parseInt(text);
            savePoints(points);
        }catch (Exception e){
            savePoints(0);
        }
    }

    @Override
    public Context getContext() {
        return BaseApplication.getAppContext();
    }
}
