/*
 * Serializable bean with a double weight and a string shape; the two-argument constructor sets
 * both, the empty one leaves 0.0 and null.
 */
package com.selranor.tea.model;

import java.io.Serializable;

public class Tea implements Serializable {

	private double weight;
	private String shape;

	public Tea() {
	}

	public Tea(double weight, String shape) {
		this.weight = weight;
		this.shape = shape;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}
}
