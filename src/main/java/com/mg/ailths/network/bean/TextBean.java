/*
 * General item model. Its many constructors fill different subsets of an id, a title, text, image
 * ids and an optional nested TextBean. Parcel data flows through writeToParcel, the Parcel
 * constructor and readFromParcel in one shared sequence: six strings, four ints, three more
 * strings, a selection byte and the nested parcelable. Subclasses append to this sequence, so
 * changing it here shifts every field they read after it.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TextBean implements Parcelable {
    /**
     * promptId, backUrl and gif are not part of the parcel sequence, so a copy made through a
     * Parcel has them null.
     */
    public String promptId;
    public int id;
    public String text;
    public String title;
    public int type;
    public String backUrl;
    public String gif;
    public int imgId;
    public int imgId2;
    public String firstContent;
    public String secondContent;
    public String content;
    public String contentKey;
    public String imgUrl;
    public String imgIdKey;
    public String styleId;
    /**
     * Stays false for every constructor except the two that take a selected argument;
     * toggleSelected flips it in place.
     */
    public boolean selected = false;
    /**
     * Optional nested item, written with writeParcelable so its concrete class name travels with
     * it and a subclass instance is rebuilt by that subclass's CREATOR.
     */
    public TextBean mTextBean;

    public TextBean() {
    }

    public TextBean(String title, String text, int id, int imgId) {
        this.text = text;
        this.title = title;
        this.id = id;
        this.imgId = imgId;
    }

    public TextBean(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public TextBean(String title, int id, boolean selected) {
        this.title = title;
        this.id = id;
        this.selected = selected;
    }

    public TextBean(int id, String title, String text) {
        this.text = text;
        this.title = title;
        this.id = id;
    }

    public TextBean(int id, String title, String text, int imgId) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, int imgId, TextBean textBean) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.mTextBean = textBean;
    }

    public TextBean(int id, String title, int imgId, boolean selected, TextBean textBean) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.selected = selected;
        this.mTextBean = textBean;
    }

    public TextBean(int id, String title, int imgId) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, int imgId, int imgId2) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
        this.imgId2 = imgId2;
    }

    protected TextBean(Parcel in) {
        text = in.readString();
        firstContent = in.readString();
        secondContent = in.readString();
        content = in.readString();
        contentKey = in.readString();
        title = in.readString();
        type = in.readInt();
        id = in.readInt();
        imgId = in.readInt();
        imgId2 = in.readInt();
        imgIdKey = in.readString();
        imgUrl = in.readString();
        styleId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        selected = in.readByte() != 0;
        // Uses this class's loader to find the nested object's class. A nested item written as
        // null reads back as null.
        mTextBean = in.readParcelable(TextBean.class.getClassLoader());
    }

    /**
     * Fills an existing instance in the same order as the Parcel constructor, for callers that
     * reuse an object instead of creating one. The parcel must be positioned at the start of this
     * object's data.
     */
    public void readFromParcel(Parcel in) {
        text = in.readString();
        firstContent = in.readString();
        secondContent = in.readString();
        content = in.readString();
        contentKey = in.readString();
        title = in.readString();
        type = in.readInt();
        id = in.readInt();
        imgId = in.readInt();
        imgId2 = in.readInt();
        imgIdKey = in.readString();
        imgUrl = in.readString();
        styleId = in.readString();
        selected = in.readByte() != 0;
        mTextBean = in.readParcelable(TextBean.class.getClassLoader());
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public static final Creator<TextBean> CREATOR = new Creator<TextBean>() {
        @Override
        public TextBean createFromParcel(Parcel in) {
            return new TextBean(in);
        }

        @Override
        public TextBean[] newArray(int size) {
            return new TextBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(firstContent);
        dest.writeString(secondContent);
        dest.writeString(content);
        dest.writeString(contentKey);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeInt(imgId);
        dest.writeInt(imgId2);
        dest.writeString(imgIdKey);
        dest.writeString(imgUrl);
        dest.writeString(styleId);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mTextBean, flags);
    }
}
