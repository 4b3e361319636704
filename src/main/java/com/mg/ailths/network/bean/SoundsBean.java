/*
 * Serializable so that a chosen voice can be passed in an Intent or a Bundle.
 */
package com.mg.ailths.network.bean;

import java.io.Serializable;

/**
 * A voice to choose for the virtual lover; playState is the sample's state in the list.
 */
public class SoundsBean implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String url;
    /**
     * The only field that can change, through setPlayState; it is 0 until set.
     */
    private int playState;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
