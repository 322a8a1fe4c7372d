/*
 * Serializable bean for an order: id, string number, garden and land names, icon url, creation
 * time, int count and year, a double amount, an int state and a list of OrderLand rows. Each field
 * is set on its own, so nothing here keeps count equal to the size of lands or amount equal to the
 * sum of their prices.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class Order implements Serializable {

	private int id;
	private String number;
	private String gardenname;
	private String landname;
	private String iconurl;
	private String createtime;
	private int count;
	private int year;
	private double amount;
	private int state;
	/**
	 * Held by reference; null until setLands is called.
	 */
	private List<OrderLand> lands;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<OrderLand> getLands() {
		return lands;
	}

	public void setLands(List<OrderLand> lands) {
		this.lands = lands;
	}
}
