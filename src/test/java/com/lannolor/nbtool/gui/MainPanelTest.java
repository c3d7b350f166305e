package com.lannolor.nbtool.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.core.impl.NbProject;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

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
				for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
					tabs.setSelectedIndex(i);
				}
				panel[0].save();
			}
		});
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
}
