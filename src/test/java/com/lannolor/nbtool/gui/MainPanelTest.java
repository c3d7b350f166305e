/*
 * Drives MainPanel on the Swing event thread, opening a copy of the sample project or a folder
 * that is not one, and saving through the whole panel. The tests check the eight tab titles, that
 * panels sharing a combo model stay hidden until shown, that showing every tab and then saving
 * keeps the build group and the active build configuration, and that removals and edits made in
 * the catalogue tabs reach the default configuration's keys, which carry no "configs.<name>."
 * prefix. Work that must run on the event thread goes through SwingUtilities.invokeAndWait, with
 * one-element arrays carrying results out of the anonymous classes.
 */
package com.lannolor.nbtool.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.properties.ProjectProperties;
import com.lannolor.nbtool.core.impl.NbProject;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.jdesktop.swingx.JXTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs under Xvfb (xvfb-run) like the program. */
public class MainPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void openFillsTheEightTabsAndSaveKeepsTheBuildGroupAfterEveryTabWasShown() throws Exception {
		final File dir = TestProject.copy(tmp);
		final MainPanel[] panel = new MainPanel[1];
		// The static dialog counter is read before opening so its growth can be checked
		// afterwards.
		final int id = MainPanel.GLOBAL_DIALOG_ID;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new MainPanel();
				assertTrue(panel[0].openProject(dir.getPath()));
				JTabbedPane tabs = panel[0].getTabs();
				String titles = "";
				for (int i = 0; i < tabs.getTabCount(); i++) {
					titles += tabs.getTitleAt(i) + ",";
				}
				assertEquals("Configurations,Abilities,Configuration abilities,Attributes,Midlets,Build,Resources,Languages,", titles);
				// the Build and Languages panels share one combo model: only the shown one may write
				assertFalse(tabs.getComponentAt(5).isVisible());
				assertFalse(tabs.getComponentAt(7).isVisible());
				// Every tab is selected once, from last to first, so each panel has been shown
				// before save and tab 0 ends up selected.
				for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
					tabs.setSelectedIndex(i);
				}
				panel[0].save();
			}
		});
		// Opening and saving together are expected to advance the global dialog id by exactly one.
		assertEquals(id + 1, MainPanel.GLOBAL_DIALOG_ID);

		String buildconf = new String(Files.readAllBytes(new File(dir, "nbconf/buildconf.xml").toPath()), "UTF-8");
		assertTrue(buildconf, buildconf.contains("<active-build-configuration name=\"release\""));
		assertTrue(buildconf, buildconf.contains("<build-group name=\"all\""));
		assertTrue(new File(dir, "nbconf/i18n.xml").isFile());
		assertEquals("nokia_6230,nokia_n95,se_k750",
				TestProject.load(new File(dir, "nbproject/private/private.properties")).getProperty("selected.configurations"));

		NbProject reopened = new NbProject(dir.getPath());
		reopened.init();
		assertEquals("release", BuildConfigurationList.getInstance(reopened).getActive().getName());
	}

	/**
	 * openProject on a plain temporary folder shows a modal message and returns false. While that
	 * modal dialog is up, Swing keeps dispatching events, so the 300 ms timer can fire, read the
	 * message from the showing JDialog's JOptionPane, dispose the dialog and stop itself.
	 */
	@Test
	public void aFolderThatIsNotAProjectShowsWhyAndOpensNothing() throws Exception {
		final boolean[] opened = new boolean[1];
		final String[] shown = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// closes the modal message dialog once it is up
				new Timer(300, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog && window.isShowing()) {
								shown[0] = String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
								window.dispose();
								((Timer) e.getSource()).stop();
							}
						}
					}
				}).start();
				MainPanel panel = new MainPanel();
				opened[0] = panel.openProject(tmp.getRoot().getPath());
				assertEquals(0, panel.getTabs().getTabCount());
			}
		});
		assertFalse(opened[0]);
		assertEquals(tmp.getRoot().getPath() + " is not a NetBeans project", shown[0]);
	}

	/**
	 * The test first adds a MIDlet-2 line to the default configuration, writing "\\n" so the file
	 * holds the Properties escape for a newline. It then removes CLDC, MIDlet-Name and MIDlet-2
	 * and renames MIDlet-1 to SampleX through the tabs, and expects the unprefixed abilities,
	 * manifest.others and manifest.midlets keys to show each change.
	 */
	@Test
	public void removeAndEditInTheCatalogueTabsReachTheDefaultConfiguration() throws Exception {
		final File dir = TestProject.copy(tmp);
		File file = new File(dir, "nbproject/project.properties");
		String midlet1 = "\nmanifest.midlets=MIDlet-1: Sample,/icon.png,com.example.SampleMidlet\\n";
		// the default configuration holds MIDlet-2 too
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "ISO-8859-1")
				.replace(midlet1, midlet1 + "MIDlet-2: Extra,/extra.png,com.example.ExtraMidlet\\n").getBytes("ISO-8859-1"));
		final MainPanel panel = new MainPanel();
		// The project is opened on the event thread, and the later clicks run on the test thread.
		SwingUtilities.invokeAndWait(() -> panel.openProject(dir.getPath()));
		Component abilities = panel.getTabs().getComponentAt(1);
		((JCheckBox) TestProject.field(abilities, "showAllCheckbox")).doClick();
		select(abilities, "currentTable", "CLDC");
		TestProject.inDialog(abilities, "removeAbility", () -> TestProject.press(abilities, "yesRemove"));
		Component attributes = panel.getTabs().getComponentAt(3);
		select(attributes, "currentTable", "MIDlet-Name");
		TestProject.inDialog(attributes, "removeAbility", () -> TestProject.press(attributes, "yesRemove"));
		Component midlets = panel.getTabs().getComponentAt(4);
		select(midlets, "midletsTable", "MIDlet-2");
		TestProject.press(midlets, "removeMidlet");
		select(midlets, "midletsTable", "MIDlet-1");
		TestProject.inDialog(midlets, "editMidlet", () -> {
			((JTextField) TestProject.field(midlets, "midletNameField")).setText("SampleX");
			return TestProject.press(midlets, "confirm");
		});
		panel.save();

		Properties saved = TestProject.load(file);
		assertEquals("MIDP=2.0", saved.getProperty("abilities"));
		assertEquals("MIDlet-Vendor: Lannolor\nMIDlet-Version: 1.0.0\n", saved.getProperty("manifest.others"));
		assertEquals("MIDlet-1: SampleX,/icon.png,com.example.SampleMidlet\n", saved.getProperty("manifest.midlets"));
		ProjectProperties reopened = TestProject.open(dir).getProjectProperties();
		assertNull(reopened.getReferenceCategoryAbilities().findAbilityByName("CLDC", "1.1"));
		assertNull(reopened.getReferenceCategoryAttributes().findAttribute("MIDlet-Name", "Sample"));
		assertEquals("[MIDlet-1: SampleX,/icon.png,com.example.SampleMidlet]", reopened.getReferenceMidlets().getData().toString());
	}

	/** Selects the row whose first column shows text, as a click on it does. */
	private static void select(Object panel, String table, String text) throws Exception {
		JXTable rows = (JXTable) TestProject.field(panel, table);
		for (int row = 0; row < rows.getRowCount(); row++) {
			if (text.equals(rows.getValueAt(row, 0))) {
				rows.setRowSelectionInterval(row, row);
			}
		}
	}
}
