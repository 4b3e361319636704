/*
 * Plain holder for one bottom item: an int picture value and a title string. They start as 0 and
 * null and are changed only through the setters.
 */
package com.mg.ailths.network.bean;

public class SendBottomBean {

    private int sendBottomPic;
    private String sendBottomTitle;

    public void setSendBottomPic(int sendBottomPic) {
        this.sendBottomPic = sendBottomPic;
    }

    public void setSendBottomTitle(String sendBottomTitle) {
        this.sendBottomTitle = sendBottomTitle;
    }

    public int getSendBottomPic() {
        return sendBottomPic;
    }

    public String getSendBottomTitle() {
        return sendBottomTitle;
    }
}
