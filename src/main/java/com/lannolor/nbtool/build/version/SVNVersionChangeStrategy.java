/*
 * Builds a version from a revision number: the major part is kept, and the revision is split into
 * minor and build by DIVIDE_FACTOR, which getRevision reverses.
 */
package com.lannolor.nbtool.build.version;

import org.apache.log4j.Logger;

public class SVNVersionChangeStrategy implements ChangeVersionStrategy {

	private static final int DIVIDE_FACTOR = 100;
	
	private static Logger log = Logger.getLogger(SVNVersionChangeStrategy.class);
	@Override
	public Version changeVersion(Version currentVersion, String changeFactor) {
		int major = currentVersion.getMajor();
		// For 1.0.0 and "9999", minor is 99 and build is 99, giving 1.99.99; a non-numeric factor
		// throws NumberFormatException.
		int minor = Integer.parseInt(changeFactor) / DIVIDE_FACTOR;
		int build = Integer.parseInt(changeFactor) % DIVIDE_FACTOR;
		return new Version(major, minor, build);
	}
	
	public int getRevision(Version ver) {
		return ver.getMinor() * DIVIDE_FACTOR + ver.getBuild();
	}
	

	public static void main(String[] args) {
		Version v = new Version("1.0.0");
		System.out.println("v: "+v);
		System.out.println(new SVNVersionChangeStrategy().changeVersion(v, "9999"));
	}
}
