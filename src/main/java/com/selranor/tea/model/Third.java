/*
 * Serializable bean holding string fields name, openid, unionid, token, nickname and icon plus a
 * long expire, all set through plain setters with no checks.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Third implements Serializable {

	private String name;
	private String openid;
	private String unionid;
	private String token;
	/**
	 * A long, so it holds a wider range than an int; nothing here gives its unit or compares it
	 * with the current time.
	 */
	private long expire;
	private String nickname;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
