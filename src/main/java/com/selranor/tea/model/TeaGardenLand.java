/*
 * Serializable bean for a land in a garden: id, name, icon and land urls, int fields x, y, count
 * and num, a double price, a description and an Image list. All members are plain accessors with
 * no checks.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class TeaGardenLand implements Serializable {

	/**
	 * Public, so it can be written directly as well as through setId; both change the same field.
	 */
	public int id;
	private String name;
	private String iconurl;
	private String landurl;
	private int x;
	private int y;
	private int count;
	private int num;
	/**
	 * A double with no range check.
	 */
	private double price;
	private String description;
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

	public String getLandurl() {
		return landurl;
	}

	public void setLandurl(String landurl) {
		this.landurl = landurl;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}
}
