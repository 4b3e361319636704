/*
 * Holds a virtual companion entry as plain string fields plus a deletion flag, with getters and
 * setters for most fields. It is Serializable, so each non-transient field is part of its
 * serialized form, including those without accessors.
 */
package com.mg.ailths.network.bean;

import java.io.Serializable;

public class VirtualLoverBean implements Serializable {
	private String anchorId;

	private String anchorName;

	private String avaterUrl;

	private String desc;

	private String firstContent;

	private String name;

	private String subName;

	private String system;

	private String typename;

	private String hotType;

	private String type;

	private String listCount;

	/**
	 * Starts as false, so a newly built or deserialized entry counts as not deleted unless the
	 * stored data or setDelete says otherwise.
	 */
	private boolean isDelete =false;

	public String getAnchorId () {
		return anchorId;
	}

	public String getAnchorName () {
		return anchorName;
	}

	public String getAvaterUrl () {
		return avaterUrl;
	}

	public String getDesc () {
		return desc;
	}

	public String getFirstContent () {
		return firstContent;
	}

	public String getName () {
		return name;
	}

	public String getSubName () {
		return subName;
	}

	public String getSystem () {
		return system;
	}

	public String getTypename () {
		return typename;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setAnchorId (String anchorId) {
		this.anchorId = anchorId;
	}

	public void setAnchorName (String anchorName) {
		this.anchorName = anchorName;
	}

	public void setAvaterUrl (String avaterUrl) {
		this.avaterUrl = avaterUrl;
	}

	/**
	 * The boolean getter is isDelete(), so bean tools that go by naming conventions see one
	 * property named "delete".
	 */
	public void setDelete (boolean delete) {
		isDelete = delete;
	}

	public void setDesc (String desc) {
		this.desc = desc;
	}

	public void setFirstContent (String firstContent) {
		this.firstContent = firstContent;
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setSubName (String subName) {
		this.subName = subName;
	}

	public void setSystem (String system) {
		this.system = system;
	}

	public void setTypename (String typename) {
		this.typename = typename;
	}

	private int id;

}
