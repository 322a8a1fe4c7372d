/*
 * Serializable bean wrapping a single url string.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Image implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
