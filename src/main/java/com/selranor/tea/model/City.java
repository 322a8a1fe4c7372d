/*
 * Serializable region entry for the province, city and district wheel. It holds the id, name, zip
 * code, merged name and parent id, all as strings, and CityAdapter shows its name.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class City implements Serializable {

	private String id;
	private String name;
	private String zipcode;
	private String mergername;
	private String parentid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getMergername() {
		return mergername;
	}

	public void setMergername(String mergername) {
		this.mergername = mergername;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
