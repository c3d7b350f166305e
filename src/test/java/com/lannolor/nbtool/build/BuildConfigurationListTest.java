/*
 * Tests how BuildConfigurationList, read from the sample project's build configuration file,
 * shapes the saved project properties and how its own file reloads. Each test uses a fresh copy
 * and reads nbproject/project.properties back with java.util.Properties, so it checks what reaches
 * disk: JAD attribute add-ons of the active build configuration reaching every configuration, a
 * list saved with library add-ons or with nothing selected reopening as saved, and saving when
 * abilities.xml has no Addons category.
 */
package com.lannolor.nbtool.build;

import static org.junit.Assert.assertEquals;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildConfigurationListTest {

	/**
	 * The three configurations of the sample project, looped over by the save checks.
	 */
	private static final String[] CONFIGURATIONS = { "nokia_6230", "nokia_n95", "se_k750" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void attributeAddonsOfTheActiveBuildConfigurationReachEveryConfigurationOnSave() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = new NbProject(dir.getPath());
		project.init();
		BuildConfiguration active = BuildConfigurationList.getInstance(project).getActive();
		assertEquals("release", active.getName());

		// ticked in buildconf.xml: Nokia-MIDlet-Category: Game, a JAD attribute only nokia_n95 had
		project.getProjectProperties().save();
		Properties saved = TestProject.load(new File(dir, "nbproject/project.properties"));
		for (String c : CONFIGURATIONS) {
			assertEquals(c, "Nokia-MIDlet-Category: Game\n", saved.getProperty("configs." + c + ".manifest.jad"));
		}

		// unticked, it leaves every configuration, nokia_n95 included
		active.removeAttributeActiveAddons("Nokia-MIDlet-CategoryGame");
		project.getProjectProperties().save();
		saved = TestProject.load(new File(dir, "nbproject/project.properties"));
		for (String c : CONFIGURATIONS) {
			assertEquals(c, "", saved.getProperty("configs." + c + ".manifest.jad"));
		}
	}

	@Test
	public void aListSavedWithNothingSelectedOrWithLibraryAddonsReopensAsSaved() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		BuildConfigurationList list = BuildConfigurationList.getInstance(project);
		list.getActive().addLibraryActiveAddons("mmapi");
		// marshal writes the list to the project's build configuration file; a new NbProject
		// opened on dir rereads it, so the asserted value comes from disk.
		list.marshal(project.createProjectFile(NbProjectFile.BUILD_CONF));
		BuildConfiguration release = BuildConfigurationList.getInstance(TestProject.open(dir)).getActive();
		assertEquals("[mmapi]", release.getLibraryActiveAddons().toString());

		// With no selection saved, the reopened list holds two entries and the default build
		// configuration is active.
		list.setSelectedItem(null);
		list.marshal(project.createProjectFile(NbProjectFile.BUILD_CONF));
		BuildConfigurationList reopened = BuildConfigurationList.getInstance(TestProject.open(dir));
		assertEquals(2, reopened.getSize());
		assertEquals(BuildConfiguration.DEFAULT_BUILD_CONFIGURATION, reopened.getActive().getName());
	}

	@Test
	public void aProjectWithoutAnAddonsCategorySaves() throws Exception {
		File dir = TestProject.copy(tmp);
		File abilities = new File(dir, "nbconf/abilities.xml");
		String xml = new String(Files.readAllBytes(abilities.toPath()), StandardCharsets.UTF_8);
		// (?s) lets .* span lines, and the greedy match runs to the last </category> in the file.
		Files.write(abilities.toPath(), xml.replaceAll("(?s)<category name=\"Addons\">.*</category>", "").getBytes(StandardCharsets.UTF_8));
		NbProject project = TestProject.open(dir);
		BuildConfigurationList.getInstance(project).getActive().setFullObfuscate(true);

		project.getProjectProperties().save();
		assertEquals("9", TestProject.load(new File(dir, "nbproject/project.properties")).getProperty("configs.se_k750.obfuscation.level"));
	}
}
