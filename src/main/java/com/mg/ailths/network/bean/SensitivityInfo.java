package com.mg.ailths.network.bean;

import java.util.List;

/**
 * One class models both the moderation response and its nested items. Fields a level does not
 * carry stay 0 or null.
 */
public class SensitivityInfo {

    public int conclusionType;//审核结果类型
    public String error_msg;// 错误信息
    public int error_code;// 错误码
    public String keyword;//检测出敏感词
    public List<SensitivityInfo> wordHitPositions;//命中位置
    public List<SensitivityInfo> hits;//敏感词
    public List<SensitivityInfo> data;//敏感词
}
