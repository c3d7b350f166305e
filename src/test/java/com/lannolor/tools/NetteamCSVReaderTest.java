/*
 * Feeds NetteamCSVReader a one-line file of 21 quoted, semicolon-separated fields and captures
 * what it prints to System.out; the file must be left byte for byte as written.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetteamCSVReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsMainHandsetAndMotoHandsets() throws Exception {
		StringBuilder line = new StringBuilder("\"Nokia\";\"N95\";\"2\";\"3\";\"S60\"");
		// Fields 5 to 20 are filler except 16 and 17, a second brand and model, and 19, a copy of
		// field 0.
		for (int i = 5; i < 21; i++) {
			line.append(";\"").append(i == 16 ? "Motorola" : i == 17 ? "V3" : i == 19 ? "Nokia" : "f" + i).append('"');
		}
		File csv = folder.newFile("subm.csv");
		Files.write(csv.toPath(), line.toString().getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Autoflush is on, and the finally block puts the real System.out back even if the reader
		// throws.
		System.setOut(new PrintStream(out, true));
		try {
			new NetteamCSVReader(csv.getPath());
		} finally {
			System.setOut(stdout);
		}
		String n = System.getProperty("line.separator");
		// The expected output keeps one quote after the colon, then fields 0, 1 and 4, then fields
		// 16 and 17, then a lone \n and a final separator.
		assertEquals("Main handset: \"Nokia N95 (S60)" + n + "Motorola V3" + n + "\n" + n, out.toString());
		assertEquals(line.toString(), new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
	}
}
