/*
 * Lets a JSON error string parse into its result text, for example with GsonUtils.jsonToBean.
 */
package com.mg.ailths.network.bean;

/**
 * A stream error message that is itself JSON: {"result": "..."}.
 */
public class MessageResultBean {
    private String result;

    public String getResult() {
        return result;
    }
}
