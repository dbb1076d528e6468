/* Stand-in for the MALI annotation server's client API, which can't be had: one annotation of a segment. */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

/**
 * An annotation: id, type, category and its attributes.
 */
public class Annotation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String category;
	private Collection<Attribute> attributes;

	public Annotation(String id, String type, String category, Collection<Attribute> attributes) {
		this.id = id;
		this.type = type;
		this.category = category;
		this.attributes = attributes;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}

	public Collection<Attribute> getAttributes() {
		return attributes;
	}
}
