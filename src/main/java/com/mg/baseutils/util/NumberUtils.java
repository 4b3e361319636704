/*
 * Phone-number checks and the configured number that needs no SMS code; isValidPhone only forwards
 * to isPhoneNumber.
 */
package com.mg.baseutils.util;

/**
 * 手机号校验
 */
public class NumberUtils {

    /**
     * 大陆手机号：1 开头、第二位 3-9，共 11 位数字
     */
    public static boolean isPhoneNumber(String number) {
        // matches needs the whole string to fit, so a leading plus sign, a space or a twelfth
        // digit makes it fail; null gives false.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isValidPhone(String number) {
        return isPhoneNumber(number);
    }

    /**
     * 免短信验证码的号码：没有配置，为 null，任何号码都要验证码
     */
    public static String getLastPhone() {
        return null;
    }

    public static String getDefaultNumber() {
        // Returns whatever getLastPhone returns, which is currently null.
        return getLastPhone();
    }
}
