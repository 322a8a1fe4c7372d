/*
 * Serializable bean for one goods entry: title, icon, two float prices, an int stock, a
 * description and a list of strings. Every field has a plain getter and setter with no checks, so
 * null, zero and negative values pass through unchanged.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class Goods implements Serializable {

	private int id;
	private String title;
	private String icon;
	private float sell_price;
	private float market_price;
	private int stock;
	private String describe;
	/**
	 * The setter keeps the caller's list reference itself, so later changes to that list show
	 * through getAlubms.
	 */
	private List<String> alubms;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public float getSell_price() {
		return sell_price;
	}

	public void setSell_price(float sell_price) {
		this.sell_price = sell_price;
	}

	public float getMarket_price() {
		return market_price;
	}

	public void setMarket_price(float market_price) {
		this.market_price = market_price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public List<String> getAlubms() {
		return alubms;
	}

	public void setAlubms(List<String> alubms) {
		this.alubms = alubms;
	}
}
