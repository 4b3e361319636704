/*
 * Extends the base item with tool data: a hot flag, an order number, a list count, a system
 * string, a nested question list of the same class, and name, subName and desc. The parcel layout
 * is the base item's full field sequence, then these own fields, then the base fields a second
 * time. The Parcel constructor and readFromParcel read in that same order, so the later base
 * values overwrite the earlier ones. Any change to one of the three methods must be mirrored in
 * the other two.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;

import java.util.List;

public class ToolsBean extends TextBean {


    /**
     * 底层参数
     */
    private boolean hotType;
    private int orderNum;
    private String listCount;
    private String system;
    private List<ToolsBean> questionList;

    /**
     * 传递参数
     */
    private String name;
    private String subName;
    private String desc;

    /**
     * Reads and, through setContent, writes the inherited content field, which the base sequence
     * parcels.
     */
    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getListCount() {
        return listCount;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public List<ToolsBean> getQuestionList() {
        return questionList;
    }

    public String getSubName() {
        return subName;
    }

    public String getSystem() {
        return system;
    }

    public boolean isHotType() {
        return hotType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHotType(boolean hotType) {
        this.hotType = hotType;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setQuestionList(List<ToolsBean> questionList) {
        this.questionList = questionList;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSystem(String system) {
        this.system = system;
    }


    public ToolsBean() {
    }

    protected ToolsBean(Parcel in) {
        // The base constructor consumes the first copy of the inherited fields and leaves the
        // parcel positioned at name.
        super(in);
        name = in.readString();
        subName = in.readString();
        desc = in.readString();
        hotType = in.readByte() != 0;
        orderNum = in.readInt();
        listCount = in.readString();
        system = in.readString();
        // CREATOR here resolves to ToolsBean's own field, which hides the inherited one, so each
        // nested question is rebuilt as a ToolsBean through this constructor.
        questionList = in.createTypedArrayList(CREATOR);
        // the inherited fields are written a second time after the own ones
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

    @Override
    public void readFromParcel(Parcel in) {
        // Like the constructor, it starts with the base reader, then reads the own fields, then
        // the inherited fields again, matching writeToParcel step for step.
        super.readFromParcel(in);
        name = in.readString();
        subName = in.readString();
        desc = in.readString();
        hotType = in.readByte() != 0;
        orderNum = in.readInt();
        listCount = in.readString();
        system = in.readString();
        questionList = in.createTypedArrayList(CREATOR);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole base sequence first, ending with the nested mTextBean, before any own
        // field; readers must consume it in that position.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeString(desc);
        dest.writeByte(hotType ? (byte) 1 : (byte) 0);
        dest.writeInt(orderNum);
        dest.writeString(listCount);
        dest.writeString(system);
        // A null list is written as a marker and reads back as null through createTypedArrayList.
        dest.writeTypedList(questionList);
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
        // mTextBean is written twice, once by the base call and once here, and the readers consume
        // both copies on the other side.
        dest.writeParcelable(mTextBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hides TextBean.CREATOR, so a parcel tagged with this class, for example through
     * writeParcelable, is rebuilt as a ToolsBean rather than a plain TextBean.
     */
    public static final Creator<ToolsBean> CREATOR = new Creator<ToolsBean>() {
        @Override
        public ToolsBean createFromParcel(Parcel in) {
            return new ToolsBean(in);
        }

        @Override
        public ToolsBean[] newArray(int size) {
            return new ToolsBean[size];
        }
    };

}
