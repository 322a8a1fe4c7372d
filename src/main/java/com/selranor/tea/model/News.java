/*
 * Serializable bean for a news item: id, then name, summary, icon url and creation time as
 * strings, plus five int counters zan, share, comment, browse and college. The counters start at
 * zero and the setters store any value, so nothing here increments or bounds them.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class News implements Serializable {

	private int id;
	private String name;
	private String summary;
	private String iconurl;
	/**
	 * Creation time is kept as text; nothing here parses it.
	 */
	private String createtime;
	private int zan;
	private int share;
	private int comment;
	private int browse;
	private int college;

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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public int getCollege() {
		return college;
	}

	public void setCollege(int college) {
		this.college = college;
	}
}
