/*
 * A named, typed value that can also render itself as one display string.
 */
package com.lannolor.nbtool.core;

public interface IProperty<T> {
	
	public String getPropertyName();
	
	public T getPropertyValue();
	
	public void setPropertyName(String name);
	public void setPropertyValue(T value);
	
	public String getAsPropertyValue();
}
