package com.lannolor.nbtool.core.impl;

import com.lannolor.nbtool.core.INbConfigurator;

/**
 * Holds the project root path exactly as given; NbProject checks it.
 */
public class NbConfigurator implements INbConfigurator {

	private String path;

	public NbConfigurator(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
