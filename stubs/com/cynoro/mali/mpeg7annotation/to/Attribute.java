/* Stand-in for the MALI annotation server's client API, which can't be had: one name/type/value attribute. */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;

/**
 * An attribute of an annotation.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String value;

	public Attribute(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
