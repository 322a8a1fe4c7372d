/*
 * Serializable bean for one land row of an order: its own id, the orderid it belongs to, a name,
 * garden and land names, an icon url, an int year and a double price. orderid is a plain int with
 * no reference to an Order object, and no field here is checked.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class OrderLand implements Serializable {

	private int id;
	private int orderid;
	private String name;
	private String gardenname;
	private String landname;
	private String iconurl;
	private int year;
	private double price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGardenname() {
		return gardenname;
	}

	public void setGardenname(String gardenname) {
		this.gardenname = gardenname;
	}

	public String getLandname() {
		return landname;
	}

	public void setLandname(String landname) {
		this.landname = landname;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
