/*
 * Reads a NetBeans project's configurations from a properties file and its name from an XML file,
 * logging each step. Configuration names come from the comma-separated all.configurations key and
 * go into one group named all.
 */
package com.lannolor.nbtool.core.impl;

import com.lannolor.file.properties.PropertiesFile;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.INbConfigurationReader;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

public class Nb60ConfigurationReader implements INbConfigurationReader {
	
	private static Logger log = Logger.getLogger(Nb60ConfigurationReader.class);

	@Override
	public Group readConfigurations(File file) {
		log.debug("reading configurations from " + file.getAbsolutePath());
		Group all = new Group("all", false, "d");
		
		String configs = new PropertiesFile(file).getProperty("all.configurations");
		log.trace("configs = " + configs);
		// Parts are not trimmed, so "a, b" yields "a" and " b".
		String splited[] = configs.split(",");
		for (String config : splited) {
			// Only names that the group reports as added are logged.
			boolean added = all.add(config);
			if (added) {
				log.trace("\tconfiguration created = " + config);
			}
		}
		
		return all;
	}

	@Override
	public String readProjectName(File file) {
		log.debug("reading project name from " + file.getAbsolutePath());
		// The result stays "unknown" when configuration.data.name is absent or not a String, or
		// when the XML cannot be read, which is logged.
		String projectName = "unknown";
		try {
			Object name = new XMLConfiguration(file).getProperty("configuration.data.name");
			if (name instanceof String) projectName = (String)name;
			log.trace("project name: " + projectName);
		} catch (ConfigurationException e) {
			log.error("error reading project name");
		}
		return projectName;
	}

}
