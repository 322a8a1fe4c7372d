/*
 * Serializable bean with an id, a name, int fields x and y, and an int state. The one-argument
 * constructor sets only the name, so the numeric fields stay at zero.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Land implements Serializable {

	private int id;
	private String name;
	private int x;
	private int y;
	private int state;

	/**
	 * Declaring the name constructor removes Java's default one, so this empty constructor keeps
	 * no-argument creation possible.
	 */
	public Land() {
	}

	public Land(String name) {
		this.name = name;
	}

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

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
