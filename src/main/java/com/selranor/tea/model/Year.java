/*
 * Serializable bean of an int id and a text label; the two-argument constructor fills both, the
 * empty one leaves 0 and null.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Year implements Serializable {

	private int id;
	private String text;

	public Year() {
	}

	public Year(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
