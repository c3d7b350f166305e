package com.lannolor.nbtool.language;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LangToolTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsCharacterLines() throws Exception {
		File file = folder.newFile("arabic.html");
		Files.write(file.toPath(), "0627;ARABIC LETTER ALEF\r\n<p>\r\n0628;ARABIC LETTER BEH\r\n".getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is swapped for the buffer and restored in finally, so a failure does not
		// leave later tests printing into it.
		System.setOut(new PrintStream(out, true));
		try {
			new LangTool(file.getPath());
		} finally {
			System.setOut(stdout);
		}
		assertEquals("<character desc=\"Arabic letter alef\">\\u0627</character>\n<character desc=\"Arabic letter beh\">\\u0628</character>\n"
				+ System.getProperty("line.separator"), out.toString());
	}
}
