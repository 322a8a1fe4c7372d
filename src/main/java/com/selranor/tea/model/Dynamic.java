/*
 * Serializable feed entry for a tea garden with an id, a summary, a creation time kept as a
 * string, and a list of Image objects; DynamicActivity receives a list of these from the server.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class Dynamic implements Serializable {

	private int id;
	private String summary;
	private String createtime;
	private List<Image> images;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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
}
