// Stand-in for Umeng share's platforms (not served): the two the app signs in and shares with. The callers
// tell them apart by name (contains "wx", equals "qq").
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's SHARE_MEDIA has many more platforms; this stub declares two.
     */
    WEIXIN("wx"), QQ("qq");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
