/*
 * Adds one tone name to the base item, reached through getTone and setTone and not written by the
 * inherited writeToParcel.
 */
package com.mg.ailths.network.bean;

public class ToneBean extends TextBean {

    private String name;

    public String getTone() {
        return name;
    }

    public void setTone(String tone) {
        this.name = tone;
    }

}
