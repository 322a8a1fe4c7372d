/*
 * Serializable bean for a garden: id, name, icon url and a list of Image objects, each with a
 * plain getter and setter; the image list stays null until set.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class TeaGarden implements Serializable {

	private int id;
	private String name;
	private String iconurl;
	private List<Image> images;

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

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}
}
