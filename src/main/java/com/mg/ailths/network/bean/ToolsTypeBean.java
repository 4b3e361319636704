/*
 * Carries a tool-type entry by adding a name, an order number and two picture strings to TextBean,
 * and makes it Parcelable. writeToParcel first writes the superclass data, then the four fields,
 * then a run of fields inherited from TextBean. readFromParcel and the Parcel constructor read
 * back in the same order. That order is the wire format, so all three sequences must change
 * together. CREATOR rebuilds instances through the protected constructor.
 */
package com.mg.ailths.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ToolsTypeBean extends TextBean {

	private String name;

	private String orderNumber;

	private String pic_left;

	private String pic_right;

	public ToolsTypeBean () {
	}

	public String getIdStr () {
		// String concatenation turns the inherited int id into its decimal text, so an id of 42
		// gives "42".
		return "" + id;
	}

	public String getName () {
		return name;
	}

	public String getOrderNumber () {
		return orderNumber;
	}

	public String getPic_left () {
		return pic_left;
	}

	public String getPic_right () {
		return pic_right;
	}

	@Override public int describeContents () {
		return 0;
	}

	/**
	 * Reads must match writeToParcel type for type and position for position; reading one value
	 * out of order shifts every later value onto the wrong field.
	 */
	@Override public void readFromParcel (Parcel source) {
		super.readFromParcel(source);
		name = source.readString();
		orderNumber = source.readString();
		pic_left = source.readString();
		pic_right = source.readString();
		text = source.readString();
		firstContent = source.readString();
		secondContent = source.readString();
		content = source.readString();
		contentKey = source.readString();
		title = source.readString();
		type = source.readInt();
		id = source.readInt();
		imgId = source.readInt();
		imgId2 = source.readInt();
		imgIdKey = source.readString();
		imgUrl = source.readString();
		styleId = source.readString();
		// The flag travels as one byte, and any nonzero byte reads back as true.
		selected = source.readByte() != 0;
		// TextBean's class loader is passed so the nested parcelable can find its concrete class
		// during unmarshalling.
		mTextBean = source.readParcelable(TextBean.class.getClassLoader());
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setOrderNumber (String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setPic_left (String pic_left) {
		this.pic_left = pic_left;
	}

	public void setPic_right (String pic_right) {
		this.pic_right = pic_right;
	}

	@Override public void writeToParcel (Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(orderNumber);
		dest.writeString(pic_left);
		dest.writeString(pic_right);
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
		// Parcel here is used without a boolean write, so the flag is stored as 1 or 0.
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
		dest.writeParcelable(mTextBean, flags);
	}

	/**
	 * Mirrors readFromParcel step for step; CREATOR calls it when unmarshalling a new instance.
	 */
	protected ToolsTypeBean (Parcel in) {
		super(in);
		this.name = in.readString();
		this.orderNumber = in.readString();
		this.pic_left = in.readString();
		this.pic_right = in.readString();
		this.text = in.readString();
		this.firstContent = in.readString();
		this.secondContent = in.readString();
		this.content = in.readString();
		this.contentKey = in.readString();
		this.title = in.readString();
		this.type = in.readInt();
		this.id = in.readInt();
		this.imgId = in.readInt();
		this.imgId2 = in.readInt();
		this.imgIdKey = in.readString();
		this.imgUrl = in.readString();
		this.styleId = in.readString();
		this.selected = in.readByte() != 0;
		this.mTextBean = in.readParcelable(TextBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<ToolsTypeBean> CREATOR = new Parcelable.Creator<ToolsTypeBean>() {
		@Override public ToolsTypeBean createFromParcel (Parcel source) {
			return new ToolsTypeBean(source);
		}

		// Gives back an array of nulls of the requested length, as the Parcelable contract
		// expects.
		@Override public ToolsTypeBean[] newArray (int size) {
			return new ToolsTypeBean[size];
		}
	};
}
