/*
 * Carries one annotation attribute, with its three fields fixed by the constructor and no setters.
 * toString joins them as "Name = n | type = t | value = v", and any null field prints as "null".
 */
package com.cynoro.metadata.connector.annotationsfacade.to;

import java.io.Serializable;

/**
 * One attribute of an annotation: its name, type and value.
 */
public class AttributeTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String value;

	public AttributeTO(String name, String type, String value) {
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

	public String toString() {

		return new String("Name = " + name + " | " + "type = " + type + " | " + "value = " + value);
	}

}
