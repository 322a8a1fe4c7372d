/*
 * Serializable pair of a User and its Token, each with a plain getter and setter; both start null.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Login implements Serializable {

	private User user;
	private Token token;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}
}
