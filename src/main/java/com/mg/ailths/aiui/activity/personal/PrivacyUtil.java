/*
 * A static flag shared by the whole process, false at every new start until it is set again.
 */
package com.mg.ailths.aiui.activity.personal;

/**
 * Whether the user has agreed to the privacy policy in this run (set by the splash once consent is given).
 */
public class PrivacyUtil {
    public static boolean isAgreePrivacy;
}
