/*
 * data is text, so it must be parsed a second time to get the list itself.
 */
package com.mg.ailths.network.bean;

/**
 * Reply of the content-list command: data holds the list as JSON text.
 */
public class NetBean {
    public String data;

    public String getData() {
        return data;
    }
}
