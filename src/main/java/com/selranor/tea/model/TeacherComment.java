/*
 * Serializable bean of three strings: a name, content and a date. The date is kept as text, so no
 * format is parsed or checked here.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class TeacherComment implements Serializable {

	private String name;
	private String content;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
