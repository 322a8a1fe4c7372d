/*
 * Plain holder with no logic. params is an untyped Object, so the reader must cast it back to
 * whatever was stored, and toClass accepts any class.
 */
package com.valvivia.model;

/** 列表中的一项: 图标, 文字, 点击后打开的界面及其参数 */
public class ClassBean {
	private int res;
	private String content;
	private Class<?> toClass;
	private Object params;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Class<?> getToClass() {
		return toClass;
	}

	public void setToClass(Class<?> toClass) {
		this.toClass = toClass;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Object params) {
		this.params = params;
	}
}
