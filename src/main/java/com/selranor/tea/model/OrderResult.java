/*
 * Serializable holder for an order response: the order number, a trade string, and Alipay and
 * WXEntity payment payloads.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class OrderResult implements Serializable{

	public String orderno;
	/**
	 * Unlike the other fields this one is package-private, so code outside the package reaches it
	 * only through getAlipay.
	 */
	Alipay  alipay;
	public String trade;
	public WXEntity weixin;
	public Alipay getAlipay() {
		return alipay;
	}
	public void setAlipay(Alipay alipay) {
		this.alipay = alipay;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getTrade() {
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public WXEntity getWeixin() {
		return weixin;
	}
	public void setWeixin(WXEntity weixin) {
		this.weixin = weixin;
	}
}
