/*
 * Writes a device-name list and a conversion file at fixed paths, runs the NameMatcher
 * constructor, and checks its doubled and nomatch lists and the conversion file it rewrites.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * NameMatcher reads and rewrites fixed Windows paths, on Linux plain file names in the working
 * folder.
 */
public class NameMatcherTest {

	private File names = new File("d:\\Publisher_Device_Naming_Convention_20090629.csv");

	private File conversion = new File("d:\\battletrno.txt");

	@After
	public void deleteFiles() {
		names.delete();
		conversion.delete();
	}

	@Test
	public void rewritesFileNamesFromDeviceNames() throws Exception {
		Files.write(names.toPath(), Arrays.asList("Name", "Nokia_N95", "Nokia_N95_8GB", "Samsung_E250"));
		Files.write(conversion.toPath(), Arrays.asList("COMP;Nokia N95;;b", "S;BS_Nokia_N95;;a", "S;BS_Samsung_E250;samsung;c;x", "S;BS_Moto_V3;;d"));
		NameMatcher matcher = new NameMatcher();
		// The second line's name matches two device names and lands in doubled; the last line's
		// name matches none and lands in nomatch.
		assertEquals(Arrays.asList("BS_Nokia_N95"), matcher.doubled);
		assertEquals(Arrays.asList("BS_Moto_V3"), matcher.nomatch);
		// The suffix that each matched name carries in the rewritten third field.
		String f = "_EN-FR-IT-DE-ES_GEN_1-13-5";
		List<String> lines = Files.readAllLines(conversion.toPath());
		assertEquals("COMP;Nokia N95;battleships_Nokia_N95" + f + ";b", lines.get(0));
		// Both matched names go into the third field, comma-separated and in no fixed order, so
		// they are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("battleships_Nokia_N95" + f, "battleships_Nokia_N95_8GB" + f)),
				new HashSet<String>(Arrays.asList(lines.get(1).split(";")[2].split(","))));
		// The existing third field gets the suffix appended and the fifth field is dropped; the
		// unmatched line stays as written.
		assertEquals("S;BS_Samsung_E250;samsung" + f + ";c", lines.get(2));
		assertEquals("S;BS_Moto_V3;;d", lines.get(3));
	}
}
