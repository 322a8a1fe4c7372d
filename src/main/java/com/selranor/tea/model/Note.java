/*
 * Serializable bean for a note: its id, the user_id with that user's avatar, nick_name and
 * signature, the content and creation time, a list of Image objects, and four int counters zan,
 * share, comment and browse. Accessors only store and return values, with no checks or copies.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class Note implements Serializable {

	private int id;
	/**
	 * A plain int separate from id; nothing here ties it to a User object.
	 */
	private int user_id;
	private String avatar;
	private String nick_name;
	private String signature;
	private String content;
	private String createtime;
	/**
	 * Held by reference and null until setImages is called, so readers must allow for null.
	 */
	private List<Image> images;
	private int zan;
	private int share;
	private int comment;
	private int browse;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getBrowse() {
		return browse;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}
}
