/*
 * Holds one typed payload beside the state and message inherited from Return.
 */
package com.valvivia.model;

public class Result<T> extends Return {
	T content;

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}
