/*
 * Serializable holder for a single order-info string, with its getter and setter.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Alipay implements Serializable {

	private String orderinfo;

	public String getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}
}
