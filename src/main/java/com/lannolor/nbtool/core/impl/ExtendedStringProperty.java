/*
 * A string property that also holds a list of other string properties, keeping its parent's "name
 * - value" text form.
 */
package com.lannolor.nbtool.core.impl;

import com.lannolor.nbtool.core.IExtendedProperty;
import com.lannolor.nbtool.core.IProperty;

import java.util.List;

public class ExtendedStringProperty extends StringProperty implements IExtendedProperty<String> {
	
	/**
	 * Null until setAdditionalsProperties is called, because the constructor does not set it.
	 */
	protected List<IProperty<String>> additionalsProperties;
	
	public ExtendedStringProperty(String name, String value) {
		super(name, value);
	}

	public List<IProperty<String>> getAdditionalsProperties() {
		return this.additionalsProperties;
	}

	public void setAdditionalsProperties(
			List<IProperty<String>> additionalsProperties) {
		this.additionalsProperties = additionalsProperties;
	}

	public String getAsPropertyValue() {
		return name + " - " + value;
	}

}
