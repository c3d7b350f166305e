/*
 * Runs NtConversionFileNameGenerator on a three-line file and checks that the file is rewritten in
 * place.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NtConversionFileNameGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesGeneratedFileNamesForCompLines() throws Exception {
		File file = folder.newFile("b.txt");
		Files.write(file.toPath(), Arrays.asList("COMP;Brand Model X1 (Cam-Pro)", "S60;Nokia N95;n95", "a;b;c;d"));
		new NtConversionFileNameGenerator(file);
		// The COMP line gains a lower-case name with its first space made an underscore and the
		// other spaces, the dash and the parentheses dropped. A three-field line gets its third
		// field replaced by its second, and a four-field line is left untouched.
		assertEquals(Arrays.asList("COMP;Brand Model X1 (Cam-Pro);brand_modelx1campro;", "S60;Nokia N95;Nokia N95;", "a;b;c;d"),
				Files.readAllLines(file.toPath()));
	}
}
