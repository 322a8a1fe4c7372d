/*
 * Serializable bean for an order record: an int id, a string number, an int state, a double max,
 * string fields season, seasontime, createtime, configtime, acceptname, mobile, area, address,
 * makername, goodsname and remark, and a list of Tea specs. The time fields are plain text, so no
 * parsing or format check happens here. Accessors only store and return values, with no defaults
 * beyond Java's zero and null.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class MakerOrder implements Serializable {

	private int id;
	private String number;
	/**
	 * Plain int with no range check; zero until set.
	 */
	private int state;
	/**
	 * A double, so setMax stores fractional and negative values as given.
	 */
	private double max;
	private String season;
	private String seasontime;
	private String createtime;
	private String configtime;
	private String acceptname;
	private String mobile;
	private String area;
	private String address;
	private String makername;
	private String goodsname;
	private String remark;
	/**
	 * Each Tea holds a weight and a shape; the setter keeps the given list reference, so later
	 * changes to that list are seen by getSpec.
	 */
	private List<Tea> spec;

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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeasontime() {
		return seasontime;
	}

	public void setSeasontime(String seasontime) {
		this.seasontime = seasontime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getConfigtime() {
		return configtime;
	}

	public void setConfigtime(String configtime) {
		this.configtime = configtime;
	}

	public String getAcceptname() {
		return acceptname;
	}

	public void setAcceptname(String acceptname) {
		this.acceptname = acceptname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMakername() {
		return makername;
	}

	public void setMakername(String makername) {
		this.makername = makername;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Tea> getSpec() {
		return spec;
	}

	public void setSpec(List<Tea> spec) {
		this.spec = spec;
	}
}
