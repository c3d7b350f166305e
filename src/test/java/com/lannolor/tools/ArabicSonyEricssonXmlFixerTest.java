/*
 * Writes a translation XML holding the same escaped text under two languages, runs
 * ArabicSonyEricssonXmlFixer on it and reads translation_fixed.xml from the same folder. The first
 * language's text must come back unchanged. The second's comes back with its space-separated
 * tokens in reverse order and its escape codes replaced.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArabicSonyEricssonXmlFixerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesReshapedArabicTextsToFixedFile() throws Exception {
		// The backslash-u sequences are literal text in the file, not decoded characters, and the
		// output is compared in the same form.
		String text = "\\u0641\\u064a Netlog . \\u064a\\u0645\\u0643\\u0646\\u0643";
		File xml = folder.newFile("translation.xml");
		Files.write(xml.toPath(), ("<translation><language name='en'><text id='0'><data>" + text + "</data></text></language>"
				+ "<language name='ar'><text id='0'><data>" + text + "</data></text></language></translation>").getBytes("UTF-8"));
		// The constructor alone reads the file and writes the fixed copy.
		new ArabicSonyEricssonXmlFixer(xml);
		Document fixed = new SAXBuilder().build(new File(folder.getRoot(), "translation_fixed.xml"));
		assertEquals(text, fixed.getRootElement().getChild("language").getChild("text").getChildText("data"));
		assertEquals("\\ufeda\\ufee8\\ufedc\\ufee4\\ufef3 . Netlog \\ufef2\\ufed3",
				((org.jdom.Element) fixed.getRootElement().getChildren("language").get(1)).getChild("text").getChildText("data"));
	}
}
