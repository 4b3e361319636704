/*
 * Shows a coupon with its name, price and a countdown to expiry, and lets the user apply it from
 * the VIP center. setCoupon must be called before the dialog is first shown. If the coupon has no
 * end time, onCreate fills in its start and end times and writes them back onto the coupon object.
 * Tapping use stores the coupon in SPUtils under vip_coupon if none is stored yet and posts it on
 * RxBus. It then selects the first charge item in VipCenterActivity and starts payment.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.network.bean.CouponInfos;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.DateUtils;

/**
 * @desc:使用优惠券
 */
public class UseCouponDialog extends Dialog implements View.OnClickListener {
    Context context;
    OnItemsClickListener listener;
    @BindView(R.id.m_name_tv)
    TextView mNameTv;
    @BindView(R.id.m_coupon_time_tv)
    CountdownView mCouponTimeTv;
    @BindView(R.id.m_price_tv)
    TextView mPriceTv;
    CouponInfos coupon;
    String couponFilePath;
    ChargeInfo chargeInfo;
    Activity activity;
    /**
     * The activity parameter is typed VipCenterActivity here, so the instanceof check in onClick
     * passes for any non-null argument.
     */
    public UseCouponDialog(Context context, VipCenterActivity activity) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = activity;
    }

    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    @OnClick(R.id.m_use_iv)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_use_iv:
                // If a coupon is already stored it is kept, and the new one is neither saved nor
                // posted, but payment still goes ahead.
                if (StringUtil.isEmpty((String) SPUtils.get("vip_coupon", ""))) {
                    SPUtils.put("vip_coupon", new Gson().toJson(coupon));
                    RefreshEvent refreshEvent = new RefreshEvent("coupon_get");
                    refreshEvent.setCoupon(coupon);
                    RxBus.get().post("refresh", refreshEvent);

                }
                if (activity instanceof VipCenterActivity) {
                    ((VipCenterActivity) activity).selectChargeItem(0);
                    ((VipCenterActivity) activity).onPayButtonClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_coupon);
        ButterKnife.bind(this);
        // Width is the screen width less 80dp, and height wraps content.
        getWindow().setLayout(Utils.getScreenW(context) - Utils.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (coupon != null) {
            // Times are Unix seconds held as strings. Because the computed values are stored on
            // the coupon itself, showing the same coupon again keeps its first end time instead of
            // restarting the countdown.
            if (StringUtil.isEmpty(coupon.end_time)) {
                coupon.start_time = (System.currentTimeMillis() / 1000) + "";
                int couponTime = RemoteConfig.getInstance().getCouponTime();
                long l = Long.parseLong(coupon.start_time);
                long couponTimeLong = l + couponTime;
                coupon.end_time = couponTimeLong + "";
                //优惠券后台也给了过期时间 取最小值
                long endtimel = Long.parseLong(DateUtils.toTimestamp(coupon.endtime, "yyyy-MM-dd HH:mm:ss"));
                if (endtimel - couponTimeLong > 0) {
                    coupon.end_time = couponTimeLong + "";
                } else {
                    coupon.end_time = endtimel + "";
                }

            }
            long stime = Long.parseLong(coupon.start_time);
            long etime = Long.parseLong(coupon.end_time);
            long duration = etime - stime;
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            // A span under one day hides the day field. For example, 7200 seconds shows hours,
            // minutes and seconds, while 90000 seconds adds days.
            if (duration < 60 * 60) {
                builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            } else if (duration < 60 * 60 * 24) {
                builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            } else {
                builder.setShowDay(true).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            }
            DynamicConfig dynamicConfig = builder.build();
            mCouponTimeTv.dynamicShow(dynamicConfig);
            // Remaining time is the end minus the current second, converted to milliseconds for
            // the countdown; an end of 4000 at a current second of 1600 starts the countdown at
            // 2,400,000 ms.
            long l1 = Long.parseLong(coupon.end_time) - System.currentTimeMillis() / 1000;
            mCouponTimeTv.start(l1 * 1000);
            mNameTv.setText(coupon.desc);
            // The price is formatted with the pattern #.## through Utils.setFormat.
            mPriceTv.setText("" + Utils.setFormat("#.##", coupon.price));
        }
        couponFilePath = CommonConfig.getCouponFilePath();
    }

    public void setListener(OnItemsClickListener listener) {
        this.listener = listener;
    }
}
