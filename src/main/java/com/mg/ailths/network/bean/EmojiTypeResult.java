/*
 * Maps the tab list reply; type holds the EmojiTypeBean entries in the order the array gives them.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * Reply of the emoji tab list.
 */
public class EmojiTypeResult {
    private List<EmojiTypeBean> type;

    public List<EmojiTypeBean> getType() {
        return type;
    }
}
