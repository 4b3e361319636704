package com.qiyukf.unicorn.model;

/**
 * Stand-in for the Qiyu SDK's session info (SDK not served).
 */
public class SessionInfo {
    public boolean canEvaluate;
}
