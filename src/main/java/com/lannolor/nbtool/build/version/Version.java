/*
 * Holds a three-part major.minor.build version. It can be built from ints, from one dotted string
 * or from three separate strings, prints back in the same dotted form, and is compared by value
 * through equals and hashCode.
 */
package com.lannolor.nbtool.build.version;

import org.apache.log4j.Logger;

public class Version {

	private static Logger log = Logger.getLogger(Version.class);
	
	/**
	 * These defaults give 1.0.0, which the single-string constructor keeps when its input does not
	 * split into exactly three parts.
	 */
	private int major = 1;
	private int minor = 0;
	private int build = 0;
	
	/**
	 * Wersja odwzorowująca format M.N.R
	 * gdzie
	 * M oznacza numer major
	 * N oznacza numer minor
	 * R oznacza numer build
	 * <br>
	 * Wartości nie mogą być mniejsze niż zero 
	 *  
	 * @param major
	 *            major value
	 * @param minor
	 *            minor value
	 * @param build
	 *            build value
	 */
	public Version(int major, int minor, int build) {
		 if (major < 0 || minor < 0 || build < 0) {
			 throw new IllegalArgumentException("Version cannot be negative");
		 }
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	public Version(String version) {
		// Parts are not trimmed one by one, so "1. 2.3" fails to parse and throws
		// IllegalArgumentException, while "2.3" quietly leaves 1.0.0.
		String [] splited = version.trim().split("\\.");
		try {
			if (splited.length == 3) {
				major = Integer.parseInt(splited[0]);
				minor = Integer.parseInt(splited[1]);
				build = Integer.parseInt(splited[2]);
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Cannot parse version: "+version);
		}
	}
	
	/**
	 * Each part is trimmed before parsing; a null argument throws NullPointerException, which is
	 * not converted.
	 */
	public Version(String major, String minor, String build) {
		try {
			this.major = Integer.parseInt(major.trim());
			this.minor = Integer.parseInt(minor.trim());
			this.build = Integer.parseInt(build.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Cannot parse version");
		}
	}

	public String toString() {
		return major + "." + minor + "." + build;
	}

	public String getVersion() {
		return toString();
	}

	public void setMajor(int major) {
		this.major = major;
	}

	/**
	 * A parse failure propagates as NumberFormatException, without the constructors' message.
	 */
	public void setMajor(String major) {
		setMajor(Integer.parseInt(major));
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public void setMinor(String minor) {
		setMinor(Integer.parseInt(minor));
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public void setBuild(String build) {
		setBuild(Integer.parseInt(build));
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getBuild() {
		return build;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any non-Version, including null, is unequal; two Versions are equal exactly when all
		// three parts match.
		if (obj instanceof Version) {
			Version v = (Version)obj;
			if (v.getMajor() == major && v.getMinor() == minor && v.getBuild() == build) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// In step with equals: all three parts.
		return (major * 31 + minor) * 31 + build;
	}
}
