/*
 * Reads a project's configuration group and its project name from given files.
 */
package com.lannolor.nbtool.core;

import com.lannolor.nbtool.configuration.Group;

import java.io.File;

public interface INbConfigurationReader {
	
	public Group readConfigurations(File file);
	
	public String readProjectName(File file);

}
