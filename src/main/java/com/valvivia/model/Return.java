/*
 * Callers here treat state 0 as success and show msg otherwise.
 */
package com.valvivia.model;

public class Return {
	int state;
	String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
