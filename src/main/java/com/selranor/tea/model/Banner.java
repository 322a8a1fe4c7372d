/*
 * Serializable banner entry holding an id, a name, icon and link URLs and an integer type, each
 * with a getter and setter; none of them is checked or converted.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Banner implements Serializable {

	private int id;
	private String name;
	private String iconurl;
	private String linkurl;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
