/*
 * Serializable bean with an id, a name, summary text and an icon url; Home holds two of these, and
 * all four fields are set through plain setters.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Summary implements Serializable {

	private int id;
	private String name;
	private String summary;
	private String iconurl;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
}
