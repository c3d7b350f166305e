/*
 * Marks objects that can be told to refresh themselves with one call.
 */
package com.lannolor.nbtool.core;

public interface IRefreshable {
	
	public void refresh();

}
