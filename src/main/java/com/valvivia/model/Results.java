/*
 * Adds a count and a typed list of items to Return's state and message.
 */
package com.valvivia.model;

import java.util.List;

public class Results<T> extends Return {
	int count;
	List<T> contents;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<T> getContents() {
		return contents;
	}

	public void setContents(List<T> contents) {
		this.contents = contents;
	}
}
