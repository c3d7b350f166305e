/*
 * A property that also carries a list of more properties of the same value type.
 */
package com.lannolor.nbtool.core;

import java.util.List;

public interface IExtendedProperty<T> extends IProperty<T> {
	
	public List<IProperty<T>> getAdditionalsProperties();
	public void setAdditionalsProperties(List<IProperty<T>> additionalsProperties);

}
