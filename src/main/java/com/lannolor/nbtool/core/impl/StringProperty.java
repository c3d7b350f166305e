/*
 * A mutable pair of name and value strings that implements IProperty for String.
 */
package com.lannolor.nbtool.core.impl;

import com.lannolor.nbtool.core.IProperty;

public class StringProperty implements IProperty<String> {
	
	protected String name;
	protected String value;
	
	
	public StringProperty(String name, String value) {
		setPropertyName(name);
		setPropertyValue(value);
	}

	public String getPropertyName() {
		return this.name;
	}

	public String getPropertyValue() {
		return this.value;
	}

	public void setPropertyName(String name) {
		this.name = name;
	}

	public void setPropertyValue(String value) {
		this.value = value;
	}

	/**
	 * Joins name and value with " - ", so name "lang" and value "en" give "lang - en"; a null part
	 * prints as "null".
	 */
	public String getAsPropertyValue() {
		return name + " - " + value;
	}

}
