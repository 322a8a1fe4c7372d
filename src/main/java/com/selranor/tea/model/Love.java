/*
 * Serializable bean with two int counters, zan and college, both starting at zero and set without
 * checks.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Love implements Serializable {

	private int zan;
	private int college;

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getCollege() {
		return college;
	}

	public void setCollege(int college) {
		this.college = college;
	}
}
