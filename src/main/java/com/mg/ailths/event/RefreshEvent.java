package com.mg.ailths.event;

import com.mg.ailths.network.bean.CouponInfos;

/**
 * Posted on the RxBus tag "refresh". The one string it carries is read under every name the
 * subscribers use.
 */
public class RefreshEvent {
    public final String type;
    public final String action;
    public final String name;
    public final String message;
    public final String key;
    /** Tab to show for "HOME_INDEX". */
    public int index;
    public CouponInfos coupon;

    public RefreshEvent(String type) {
        this.type = type;
        this.action = type;
        this.name = type;
        this.message = type;
        this.key = type;
    }

    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
    }
}
