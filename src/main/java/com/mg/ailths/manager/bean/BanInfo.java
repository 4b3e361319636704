package com.mg.ailths.manager.bean;

/**
 * A user's violation count (number) and whether the account is banned (state "1").
 */
public class BanInfo {
    public String userid;
    public String number;
    public String state;
}
