/*
 * Maps one horoscope period. The four star scores are floats so fractional scores survive, and
 * each score pairs with an _index text that is used when the score is 0.
 */
package com.mg.ailths.network.bean;

/**
 * One horoscope period. A star score of 0 means the text index is shown instead.
 */
public class ConstellationInfo {
    public float summary_star;
    public float love_star;
    public float work_star;
    public float money_star;
    public String general_index;
    public String love_index;
    public String work_index;
    public String money_index;
    public String lucky_color;
    public String lucky_num;
    public String day_notice;
    public String health_txt;
    public String grxz;
    public String general_txt;
    public String love_txt;
    public String work_txt;
    public String money_txt;
}
