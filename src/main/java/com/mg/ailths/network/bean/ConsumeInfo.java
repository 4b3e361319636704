/*
 * Maps the limits and used counts for three quotas, all kept as text, matching the CommonSetting
 * setters of the same names.
 */
package com.mg.ailths.network.bean;

/**
 * Reply of the consumption limits query.
 */
public class ConsumeInfo {
    public String status;
    public String descinfo;
    public String aiWriteLimit;
    public String aiWriteNum;
    public String seniorLimit;
    public String seniorNum;
    public String originalLimit;
    public String originalNum;
}
