/*
 * Serializable transfer object for one annotation: its id, type, category and the AttributeTOs
 * built from its attributes. Only the constructor sets the fields, and it keeps the given
 * collection reference as passed.
 */
package com.cynoro.metadata.connector.annotationsfacade.to;

import java.io.Serializable;
import java.util.Collection;

public class AnnotationTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String category;
	private Collection<AttributeTO> attributeTOs;

	public AnnotationTO(String id, String type, String category, Collection<AttributeTO> attributeTOs) {
		this.id = id;
		this.type = type;
		this.category = category;
		this.attributeTOs = attributeTOs;
	}

	public Collection<AttributeTO> getAttributeTOs() {
		return attributeTOs;
	}

	public String getCategory() {
		return category;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	/**
	 * Joins all four fields with " | ", and the attribute collection is printed through its own
	 * toString.
	 */
	public String toString() {

		return new String("Id = " + id + " | " + "type = " + type + " | " + "category = " + category + " | "
				+ "attributeTOs = " + attributeTOs);
	}

}
