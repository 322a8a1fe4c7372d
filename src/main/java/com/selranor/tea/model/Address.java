/*
 * Serializable delivery-address record with getters and setters for the recipient name, mobile and
 * phone numbers, email, area, street address, remark and default flag, so it can be put in an
 * intent as a Serializable extra.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Address implements Serializable {

	private int id;
	private String acceptName;
	private String mobile;
	private String telphone;
	private String email;
	private String area;
	private String address;
	private String remark;
	/**
	 * The getter for this flag is named getIsDefault and the setter setIsDefault.
	 */
	private boolean isDefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAcceptName() {
		return acceptName;
	}

	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
