package com.lannolor.nbtool.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.language.Languages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;

import org.jdesktop.swingx.JXList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the Build tab does: BuildConfigurationGui on an opened project, saved by save-all. */
public class BuildTabTest {

	/**
	 * Manifest lines of the sample project's own MIDlet and of the extra one the add-on adds;
	 * saved values end with a newline.
	 */
	private static final String MIDLET_1 = "MIDlet-1: Sample,/icon.png,com.example.SampleMidlet";
	private static final String MIDLET_2 = "MIDlet-2: Extra,/extra.png,com.example.ExtraMidlet";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewActiveBuildConfigurationIsSavedAndAppliedToTheProject() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		BuildConfigurationGui gui = new BuildConfigurationGui(project);
		gui.refresh();
		BuildConfigurationList list = BuildConfigurationList.getInstance(project);

		// Add... and its settings, as the panel's controls and add-on grids set them
		BuildConfiguration debug = new BuildConfiguration("debug");
		// The nokia group decides the selected configurations, expected below as nokia_6230 and
		// nokia_n95.
		debug.setBuildGroup((Group) project.getConfigurationManager().getReferenceSet().findByName("nokia"));
		debug.setLanguages((Languages) project.getLanguagesList().findByName("english"));
		list.add(debug);
		list.setSelectedItem(debug);
		debug.setFullObfuscate(true);
		// The soundon ability add-on is saved in each configuration's abilities as sound=on.
		debug.addActiveAddons("soundon");
		// A MIDlet add-on key joins the attribute name, MIDlet name, icon and class with no
		// separators.
		debug.addMidletActiveAddons("MIDlet-2Extra/extra.pngcom.example.ExtraMidlet");
		// One saveAll writes private.properties, project.properties and the build configuration
		// file, all read back below.
		project.getPersistentManager().saveAll();

		assertEquals("nokia_6230,nokia_n95", TestProject.load(new File(dir, "nbproject/private/private.properties")).getProperty("selected.configurations"));
		Properties saved = TestProject.load(new File(dir, "nbproject/project.properties"));
		for (String c : new String[] { "nokia_6230", "nokia_n95", "se_k750" }) {
			assertEquals(c, "9", saved.getProperty("configs." + c + ".obfuscation.level"));
			// abilities is a comma-separated list, so it is split and searched rather than
			// compared whole.
			assertTrue(c, Arrays.asList(saved.getProperty("configs." + c + ".abilities").split(",")).contains("sound=on"));
			// the ticked midlet add-on replaces the unticked MIDlet-1
			assertEquals(c, MIDLET_2 + "\n", saved.getProperty("configs." + c + ".manifest.midlets"));
		}
		// the default configuration is left as it was
		assertEquals(MIDLET_1 + "\n", saved.getProperty("manifest.midlets"));

		BuildConfiguration reopened = BuildConfigurationList.getInstance(TestProject.open(dir)).getActive();
		assertEquals("debug", reopened.getName());
		assertEquals("nokia", reopened.getBuildGroup().getName());
		assertTrue(reopened.isFullObfuscate());
		// Only the ticked MIDlet-2 add-on is active after reopening.
		assertEquals(1, reopened.getMidletActiveAddons().size());
	}

	@Test
	public void tickingAndUntickingMidletAddonsAddsAndRemovesThem() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		BuildConfiguration release = BuildConfigurationList.getInstance(project).getActive();

		release.addMidletActiveAddons("MIDlet-2Extra/extra.pngcom.example.ExtraMidlet");
		project.getProjectProperties().save();
		// Ticking MIDlet-2 appends its line after the existing MIDlet-1 for nokia_n95.
		assertEquals(MIDLET_1 + "\n" + MIDLET_2 + "\n",
				TestProject.load(new File(dir, "nbproject/project.properties")).getProperty("configs.nokia_n95.manifest.midlets"));

		release.removeMidletActiveAddons("MIDlet-1Sample/icon.pngcom.example.SampleMidlet");
		release.removeMidletActiveAddons("MIDlet-2Extra/extra.pngcom.example.ExtraMidlet");
		project.getProjectProperties().save();
		// With both unticked the entry is saved as an empty string, not left out.
		assertEquals("", TestProject.load(new File(dir, "nbproject/project.properties")).getProperty("configs.nokia_n95.manifest.midlets"));
	}

	@Test
	public void removeSelectsTheDefaultBuildConfigurationAndTheProjectStillOpens() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		BuildConfigurationGui gui = new BuildConfigurationGui(project);
		gui.refresh();
		BuildConfigurationList list = BuildConfigurationList.getInstance(project);

		// Manage Configurations...: "release" chosen in the list, then Remove...
		Field field = BuildConfigurationGui.class.getDeclaredField("configurationList");
		field.setAccessible(true);
		((JXList) field.get(gui)).setSelectedValue(list.getActive(), false);
		Method remove = BuildConfigurationGui.class.getDeclaredMethod("removeBuildConfiguration", ActionEvent.class);
		remove.setAccessible(true);
		remove.invoke(gui, (ActionEvent) null);

		// Only the default build configuration is left, and it is active at once.
		assertEquals(1, list.getSize());
		assertSame(list.getElementAt(0), list.getActive());
		// Close with nothing chosen in the list keeps the default
		((JXList) field.get(gui)).clearSelection();
		TestProject.press(gui, "closeBuildConfigurationManager");
		// Close with nothing selected must not clear the active build configuration.
		assertSame(list.getElementAt(0), list.getActive());
		gui.refresh();
		project.getPersistentManager().saveAll();

		BuildConfigurationList reopened = BuildConfigurationList.getInstance(TestProject.open(dir));
		assertEquals(BuildConfiguration.DEFAULT_BUILD_CONFIGURATION, reopened.getActive().getName());
		// After save and reopen the default build configuration is active and not editable.
		assertFalse(reopened.getActive().isEditable());
	}
}
