/*
 * Holds six version details as a Serializable bean with one plain getter and setter per field. No
 * method checks or converts a value, so nulls and any int pass through unchanged.
 */
package com.valvivia.http;

import java.io.Serializable;

public class VersionBean implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = -5356640978031838573L;
	private String add_time;
	private String downurl;
	/**
	 * A primitive int, so it reads 0 when never set, while the String fields read null.
	 */
	private int isupdate;
	private String name;
	private String version_number;
	private String info;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion_number() {
		return version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
