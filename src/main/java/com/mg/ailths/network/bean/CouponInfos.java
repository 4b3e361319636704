/*
 * One class serves as both the reply and each coupon, so only coupo is filled on the outer object
 * and the remaining fields on its entries.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * The coupon reply (coupo) and one coupon. endtime comes from the server as
 * "yyyy-MM-dd HH:mm:ss"; start_time and end_time are epoch seconds set on the device.
 */
public class CouponInfos {
    public List<CouponInfos> coupo;
    public String price;
    public String desc;
    public String endtime;
    public String start_time;
    public String end_time;
}
