/*
 * Checks SVNVersionChangeStrategy: it keeps the major part and splits the revision into minor and
 * build, build being the last two digits and minor the rest, e.g. 1234 gives 12 and 34, 7 gives 0
 * and 7, 10000 gives 100 and 0.
 */
package com.lannolor.nbtool.build.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SVNVersionChangeStrategyTest {

	private static String change(String version, String revision) {
		return new SVNVersionChangeStrategy().changeVersion(new Version(version), revision).getVersion();
	}

	@Test
	public void keepsMajorAndSplitsTheRevisionIntoMinorAndBuild() {
		assertEquals("1.12.34", change("1.0.5", "1234"));
		assertEquals("2.0.7", change("2.9.9", "7"));
		assertEquals("3.100.0", change("3.1.1", "10000"));
		// a version not of the form M.N.R counts as 1.0.0
		assertEquals("1.0.42", change("2.0", "42"));
	}

	@Test(expected = NumberFormatException.class)
	public void revisionMustBeANumber() {
		// A revision with a letter suffix is not parsed and throws.
		change("1.0.0", "123M");
	}
}
