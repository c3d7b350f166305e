/*
 * Holds a path, which NbProject uses as the project root.
 */
package com.lannolor.nbtool.core;

public interface INbConfigurator {
	
	public String getPath();
	
	public void setPath(String path);

}
