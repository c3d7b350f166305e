/*
 * Checks that one configuration's manifest attributes keep their placement through a read, an
 * edit, a save into project.properties and a reopen, all on a copy of the sample project made by
 * TestProject. The test edits one value through a configuration's CollectiveAttributes and one
 * add-on flag through the reference list, then saves through ProjectProperties. It reads the
 * written file twice, once as raw text and once as Properties, and then reopens the folder to see
 * the reference list rebuilt from what was written.
 */
package com.lannolor.nbtool.configuration.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.properties.ProjectProperties;
import com.lannolor.nbtool.core.impl.NbProject;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationAttributesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a fresh Configuration key from the given name and asks the project's properties for
	 * that configuration's attributes.
	 */
	private static CollectiveAttributes attributesOf(NbProject project, String configuration) {
		return project.getProjectProperties().getPropertiesFor(new Configuration(configuration)).getConfigurationAttributes();
	}

	@Test
	public void manifestAttributesAreReadEditedAndSavedToBothFiles() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		ProjectProperties properties = project.getProjectProperties();
		AttributesList reference = properties.getReferenceCategoryAttributes();

		CollectiveAttributes n95 = attributesOf(project, "nokia_n95");
		// Attributes are found by name and value, so the value must match what the sample project
		// holds.
		Attribute category = n95.findAttribute("Nokia-MIDlet-Category", "Game");
		assertEquals("JAD", category.getAttributeCategory().getName());
		assertTrue(category.isAddon());
		Attribute version = n95.findAttribute("MIDlet-Version", "1.0.0");
		// the configuration's own copy of the reference attribute
		assertEquals("version", version.getDescription());
		// an attribute that attributes.xml lacks joins the reference list in its own placement
		assertEquals("MANIFEST", reference.findCategoryAttribiutes("MicroEdition-ConfigurationCLDC-1.1").getName());

		// The new value is set on the configuration's copy, and the test expects it to appear both
		// in the nokia_n95 manifest line and in the reopened reference list as 2.0.0.
		version.setPropertyValue("2.0.0");
		// an add-on the active build configuration does not tick leaves every configuration
		reference.findAttribute("MIDlet-Vendor", "Lannolor").setAddon(true);
		properties.save();

		// The file is read as ISO-8859-1 text, the encoding java.util.Properties uses, because a
		// Properties load would hide line order and escapes.
		File file = new File(dir, "nbproject/project.properties");
		// NetBeans' own lines keep their place and form, the default configuration's escaped space too
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1")
				.startsWith("all.configurations=\\ ,nokia_6230,nokia_n95,se_k750\nabilities=MIDP=2.0,CLDC=1.1\n"));
		Properties saved = TestProject.load(file);
		assertEquals("MIDlet-Name: Sample\nMIDlet-Version: 2.0.0\n", saved.getProperty("configs.nokia_n95.manifest.others"));
		assertEquals("Nokia-MIDlet-Category: Game\n", saved.getProperty("configs.nokia_n95.manifest.jad"));
		assertEquals("MicroEdition-Configuration: CLDC-1.1\n", saved.getProperty("configs.se_k750.manifest.manifest"));

		// Category lookups take the name followed by the value with nothing between them, as in
		// "MicroEdition-Configuration" plus "CLDC-1.1".
		AttributesList reopened = TestProject.open(dir).getProjectProperties().getReferenceCategoryAttributes();
		assertEquals("JAD and MANIFEST", reopened.findAttribute("MIDlet-Version", "2.0.0").getAttributeCategory().getName());
		assertTrue(reopened.findAttribute("MIDlet-Vendor", "Lannolor").isAddon());
		assertEquals("MANIFEST", reopened.findCategoryAttribiutes("MicroEdition-ConfigurationCLDC-1.1").getName());
	}
}
