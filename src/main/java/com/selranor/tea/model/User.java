/*
 * Serializable bean with an int id and string nickName, signature and avatar; Login holds one,
 * while Note carries similar fields of its own rather than a User.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class User implements Serializable {

	private int id;
	private String nickName;
	private String signature;
	private String avatar;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
