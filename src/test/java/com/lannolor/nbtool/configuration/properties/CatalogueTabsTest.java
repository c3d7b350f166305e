/*
 * Drives the Abilities, Configuration abilities, Attributes and Midlets tabs through the same
 * model and panel calls their buttons make, then saves with PersistentManager.saveAll. Each test
 * works on its own copy of the sample project. It checks the result twice: in the raw
 * project.properties keys read by saved(), and in a second NbProject opened over the same folder.
 * Some tests press dialog buttons through TestProject.inDialog and TestProject.press and reach
 * panel components by field name with TestProject.field.
 */
package com.lannolor.nbtool.configuration.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ability.Abilities;
import com.lannolor.nbtool.configuration.ability.AbilitiesList;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.ability.AbilityCategory;
import com.lannolor.nbtool.configuration.ability.CategoryAbilities;
import com.lannolor.nbtool.configuration.ability.view.AbilitiesGui;
import com.lannolor.nbtool.configuration.ability.view.AddRemoveAbilityGui;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.attribute.AttributesList;
import com.lannolor.nbtool.configuration.attribute.CategoryAttributes;
import com.lannolor.nbtool.configuration.attribute.view.AttributesGui;
import com.lannolor.nbtool.configuration.midlet.Midlet;
import com.lannolor.nbtool.configuration.midlet.Midlets;
import com.lannolor.nbtool.core.impl.NbProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the Abilities, Configuration abilities, Attributes and Midlets tabs do, through the
 * model calls their panels make, saved by the project's PersistentManager.
 */
public class CatalogueTabsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set on the first open() of a test and reused by every later open() in it, so a reopen reads
	 * exactly what the earlier save wrote. JUnit 4 creates a new test instance per method, so each
	 * test starts with its own copy.
	 */
	private File dir;

	private NbProject open() throws Exception {
		if (dir == null) {
			dir = TestProject.copy(tmp);
		}
		// Each call constructs and initialises a new NbProject over the folder, so it rereads the
		// files on disk rather than sharing state with an earlier project.
		NbProject project = new NbProject(dir.getPath());
		project.init();
		return project;
	}

	private static ProjectProperties properties(NbProject project) {
		return project.getProjectProperties();
	}

	private static ConfigurationProperties of(NbProject project, String configuration) {
		return properties(project).getPropertiesFor(new Configuration(configuration));
	}

	/**
	 * Loads project.properties afresh and splits the value on commas and newlines, so comma-joined
	 * abilities and newline-joined manifest lines both become lists of entries. For example,
	 * "MIDP=2.0,CLDC=1.1" gives [MIDP=2.0, CLDC=1.1], and an empty value gives [""]. A key that is
	 * absent makes getProperty return null, and split then throws NullPointerException.
	 */
	private List<String> saved(String key) throws Exception {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(new File(dir, "nbproject/project.properties"));
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return Arrays.asList(properties.getProperty(key).split("[,\n]"));
	}

	/**
	 * Covers adding an ability, adding a category with an ability in it, moving and re-valuing an
	 * existing ability, and removing one everywhere, then checks the saved lines and a reopened
	 * project.
	 */
	@Test
	public void abilitiesAddEditRemoveAndAddCategory() throws Exception {
		NbProject project = open();
		AbilitiesList abilities = properties(project).getReferenceCategoryAbilities();
		// Add...
		CategoryAbilities screen = (CategoryAbilities) abilities.findByName("Screen");
		screen.add(new Ability("ScreenSize", "320x480", screen.getAbilityCategory(), "huge"));
		// Add Category..., then an ability in it
		CategoryAbilities input = new CategoryAbilities("Input", new AbilityCategory("Input"));
		abilities.add(input);
		input.add(new Ability("touch", "", input.getAbilityCategory(), "touch screen"));
		// Edit... in place, moved to another category: configurations hold the same instance
		Ability jsr82 = abilities.findAbilityByName("JSR82", "");
		((CategoryAbilities) abilities.findByName("Platform")).remove(jsr82);
		input.add(jsr82);
		jsr82.setPropertyValue("1.1");
		// The test changes both which category list holds the ability and the ability's own
		// category, and the reopened project must place JSR82 with value 1.1 under Input.
		jsr82.setAbilityCategory(input.getAbilityCategory());
		// Remove... from its category and every configuration
		Ability s40 = abilities.findAbilityByName("s40", "");
		abilities.findCategoryAbilities("s40", "").remove(s40);
		// Removal from the catalogue alone is not what the test relies on: each configuration of
		// the reference group also drops the same instance, so no saved abilities line keeps s40.
		for (Configuration configuration : project.getConfigurationManager().getReferenceGroup()) {
			of(project, configuration.getName()).getConfigurationAbilities().remove(s40);
		}
		project.getPersistentManager().saveAll();

		// List.contains matches whole entries, so "JSR82=1.1" shows that the value is written
		// after an equals sign, while an ability with an empty value such as s40 appears as its
		// bare name.
		assertTrue(saved("configs.nokia_n95.abilities").contains("JSR82=1.1"));
		assertFalse(saved("configs.nokia_6230.abilities").contains("s40"));
		AbilitiesList reopened = properties(open()).getReferenceCategoryAbilities();
		assertEquals("Screen", reopened.findCategoryAbilities("ScreenSize", "320x480").getName());
		assertEquals("Input", reopened.findCategoryAbilities("touch", "").getName());
		assertEquals("Input", reopened.findCategoryAbilities("JSR82", "1.1").getName());
		assertNull(reopened.findAbilityByName("s40", ""));
	}

	/**
	 * Opens the group editor twice on the nokia group and expects each Ok to push the group's
	 * abilities into every member configuration. After the first Ok, nokia_6230 holds JSR82. After
	 * the second Ok, neither nokia configuration saves JSR82 or CLDC=1.1, while se_k750, outside
	 * the group, keeps CLDC=1.1.
	 */
	@Test
	public void abilitiesEditedForAGroupReachEachOfItsConfigurationsAtEachOk() throws Exception {
		NbProject project = open();
		AbilitiesList abilities = properties(project).getReferenceCategoryAbilities();
		Ability jsr82 = abilities.findAbilityByName("JSR82", "");
		Ability cldc = abilities.findAbilityByName("CLDC", "1.1");
		AddRemoveAbilityGui gui = new AddRemoveAbilityGui(project);
		Object nokia = project.getConfigurationManager().getReferenceSet().findByName("nokia");
		((JXList) TestProject.field(gui, "groups")).setSelectedValue(nokia, false);
		// Edit...: JSR82 moved right and CLDC=1.1 left, Ok; Edit... again on the same group: JSR82 left, Ok
		TestProject.inDialog(gui, "edit", () -> {
			((Abilities) TestProject.field(gui, "andAbilities")).add(jsr82);
			((Abilities) TestProject.field(gui, "andAbilities")).remove(cldc);
			return TestProject.press(gui, "ok");
		});
		assertTrue(of(project, "nokia_6230").getConfigurationAbilities().contains(jsr82));
		TestProject.inDialog(gui, "edit", () -> {
			((Abilities) TestProject.field(gui, "andAbilities")).remove(jsr82);
			return TestProject.press(gui, "ok");
		});
		project.getPersistentManager().saveAll();

		for (String c : new String[] { "nokia_6230", "nokia_n95" }) {
			assertFalse(c, saved("configs." + c + ".abilities").contains("JSR82"));
			assertFalse(c, saved("configs." + c + ".abilities").contains("CLDC=1.1"));
		}
		assertTrue(saved("configs.se_k750.abilities").contains("CLDC=1.1"));
	}

	/**
	 * The Ok button of Add Category is disabled for an empty name and enabled for "Input". When
	 * the dialog opens again, the field still holds "Input", and because that name now exists the
	 * button is disabled.
	 */
	@Test
	public void addCategoryOkIsEnabledOnlyForANewName() throws Exception {
		AbilitiesGui gui = new AbilitiesGui(open());
		JButton ok = (JButton) TestProject.field(gui, "newCategoryOk");
		TestProject.inDialog(gui, "addCategory", () -> {
			assertFalse(ok.isEnabled());
			((JTextField) TestProject.field(gui, "categoryName")).setText("Input");
			assertTrue(ok.isEnabled());
			return TestProject.press(gui, "okNewCategory");
		});
		// the name is still in the field and is now taken
		TestProject.inDialog(gui, "addCategory", () -> {
			assertFalse(ok.isEnabled());
			return TestProject.press(gui, "cancelNewCategory");
		});
	}

	/**
	 * A value typed with no name leaves Ok disabled in both the abilities and the attributes add
	 * dialogs.
	 */
	@Test
	public void addOkNeedsANameWhicheverFieldIsTypedIn() throws Exception {
		NbProject project = open();
		AbilitiesGui abilities = new AbilitiesGui(project);
		TestProject.inDialog(abilities, "addAbility", () -> {
			((JTextField) TestProject.field(abilities, "abilityValue")).setText("2.1");
			assertFalse(((JButton) TestProject.field(abilities, "newAbilityOk")).isEnabled());
			return TestProject.press(abilities, "cancelNewAbility");
		});
		AttributesGui attributes = new AttributesGui(project);
		TestProject.inDialog(attributes, "addAbility", () -> {
			((JTextField) TestProject.field(attributes, "attributeValue")).setText("1.0");
			assertFalse(((JButton) TestProject.field(attributes, "newAbilityOk")).isEnabled());
			return TestProject.press(attributes, "cancelNewAttribute");
		});
	}

	/**
	 * Selecting row 0 from code, as a key press does and unlike a mouse click, must still fill the
	 * description field. With Show all ticked, row 0 is expected to be the ability described
	 * "sound add-on"; in the attributes panel it is the one described "vendor".
	 */
	@Test
	public void theDescriptionFollowsARowSelectedByKeyOrProgram() throws Exception {
		NbProject project = open();
		AbilitiesGui abilities = new AbilitiesGui(project);
		((JCheckBox) TestProject.field(abilities, "showAllCheckbox")).doClick();
		((JXTable) TestProject.field(abilities, "currentTable")).setRowSelectionInterval(0, 0);
		assertEquals("sound add-on", ((JTextField) TestProject.field(abilities, "abilityDesc")).getText());
		AttributesGui attributes = new AttributesGui(project);
		((JXTable) TestProject.field(attributes, "currentTable")).setRowSelectionInterval(0, 0);
		assertEquals("vendor", ((JTextField) TestProject.field(attributes, "attributeDesc")).getText());
	}

	@Test
	public void attributesAddAndRemove() throws Exception {
		NbProject project = open();
		AttributesList attributes = properties(project).getReferenceCategoryAttributes();
		// Add... as an add-on
		CategoryAttributes jad = (CategoryAttributes) attributes.findByName("JAD");
		// The last constructor argument marks the new attribute as an add-on, which the reopened
		// list must still report.
		jad.add(new Attribute("Nokia-MIDlet-On-Screen-Keypad", "no", jad.getAttributeCategory(), "keypad", true));
		// Remove... from its placement and every configuration
		Attribute vendor = attributes.findAttribute("MIDlet-Vendor", "Lannolor");
		attributes.findCategoryAttribiutes("MIDlet-VendorLannolor").remove(vendor);
		for (Configuration configuration : project.getConfigurationManager().getReferenceGroup()) {
			of(project, configuration.getName()).getConfigurationAttributes().removeAttribute(vendor);
		}
		project.getPersistentManager().saveAll();

		// Besides dropping out of nokia_n95's manifest line, the removed attribute must also
		// disappear from nbconf/attributes.xml.
		assertFalse(saved("configs.nokia_n95.manifest.others").contains("MIDlet-Vendor: Lannolor"));
		AttributesList reopened = properties(open()).getReferenceCategoryAttributes();
		assertTrue(reopened.findAttribute("Nokia-MIDlet-On-Screen-Keypad", "no").isAddon());
		assertEquals("JAD", reopened.findCategoryAttribiutes("Nokia-MIDlet-On-Screen-Keypadno").getName());
		String xml = new String(Files.readAllBytes(new File(dir, "nbconf/attributes.xml").toPath()), "UTF-8");
		assertFalse(xml, xml.contains("MIDlet-Vendor"));
	}

	@Test
	public void midletsAddAndRemove() throws Exception {
		NbProject project = open();
		Midlets midlets = properties(project).getReferenceMidlets();
		// Add... (catalogue only)
		midlets.add(new Midlet("MIDlet-3", "Third", "/third.png", "com.example.Third"));
		// Remove from the catalogue and every configuration
		Midlet sample = (Midlet) midlets.findByName("MIDlet-1Sample/icon.pngcom.example.SampleMidlet");
		midlets.remove(sample);
		for (Configuration configuration : project.getConfigurationManager().getReferenceGroup()) {
			of(project, configuration.getName()).getConfigurationMidlets().remove(sample);
		}
		project.getPersistentManager().saveAll();

		// se_k750 held only the removed midlet, so its saved value is empty and saved() returns
		// [""].
		assertEquals(Arrays.asList(""), saved("configs.se_k750.manifest.midlets"));
		String xml = new String(Files.readAllBytes(new File(dir, "nbconf/midlets.xml").toPath()), "UTF-8");
		assertFalse(xml, xml.contains("Sample"));
		Midlets reopened = properties(open()).getReferenceMidlets();
		assertNotNull(reopened.findByName("MIDlet-3Third/third.pngcom.example.Third"));
		assertNotNull(reopened.findByName("MIDlet-2Extra/extra.pngcom.example.ExtraMidlet"));
	}

	/**
	 * Expects save to copy project.properties to project-<8 digits>-<6 digits>.properties in the
	 * same folder before writing. The backup's bytes must equal the file as it was, and the file
	 * itself must differ afterwards even though nothing was edited.
	 */
	@Test
	public void saveBacksUpProjectPropertiesBesideItFirst() throws Exception {
		NbProject project = open();
		File original = new File(dir, "nbproject/project.properties");
		byte[] before = Files.readAllBytes(original.toPath());
		properties(project).save();

		File[] backups = new File(dir, "nbproject").listFiles();
		File backup = null;
		// If several files match the pattern, the loop keeps the last one that listFiles returns.
		for (File file : backups) {
			if (file.getName().matches("project-\\d{8}-\\d{6}\\.properties")) {
				backup = file;
			}
		}
		assertNotNull(Arrays.toString(backups), backup);
		assertArrayEquals(before, Files.readAllBytes(backup.toPath()));
		assertFalse(Arrays.equals(before, Files.readAllBytes(original.toPath())));
	}
}
