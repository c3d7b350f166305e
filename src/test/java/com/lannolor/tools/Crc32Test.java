/*
 * Checks that generateCrc32 equals java.util.zip.CRC32 over the string's default-charset bytes,
 * cast to int, and that encodeCrc32 with the given string yields a two-character code.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.util.zip.CRC32;

import org.junit.Test;

public class Crc32Test {

	@Test
	public void codesTheTestStringByItsCrc() {
		String msg = "nl G 3dbd4023-0072d1-0008 SK=['1']";
		CRC32 crc = new CRC32();
		crc.update(msg.getBytes());
		assertEquals((int) crc.getValue(), Crc32.generateCrc32(msg));
		assertEquals("yQ", Crc32.encodeCrc32(msg, "72y42XdFbko8Gz2ImQkdD2MFjfbZVdUXuu6KIEb5tjLKmixsLHFDINZ5xLZTYZ"));
	}
}
