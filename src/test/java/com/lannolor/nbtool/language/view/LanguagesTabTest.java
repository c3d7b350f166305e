/*
 * Checks the Languages tab against a copy of the sample project: a new or renamed language
 * configuration must survive saveAll and a reopen, its languages must reach the saved abilities
 * through the active build configuration, and Ok with no language picked must not close the New
 * dialog. Further tests check that a broken nbconf/i18n.xml is logged through log4j and that the
 * default Greek character list has no duplicate entries.
 */
package com.lannolor.nbtool.language.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.language.DiacriticalCharacter;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.nbtool.language.LanguagesList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.jdesktop.swingx.JXList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the Languages tab does: I18nConfigurationPanel on an opened project, saved by save-all. */
public class LanguagesTabTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewLanguageConfigurationIsSavedAndTheBuildAppliesItsLanguages() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		new I18nConfigurationPanel(project);

		// New...: the languages picked in the selector, then the two combo boxes
		Languages european = new Languages("european");
		european.add(Languages.getDefaultLanguageList().findByName("pl"));
		european.add(Languages.getDefaultLanguageList().findByName("de"));
		european.setOneLanguageGroup((Group) project.getConfigurationManager().getReferenceSet().findByName("nokia"));
		// Index 1 is "de", the second language added, which the reopened configuration must report
		// as its default.
		european.setDefaultLanguage((Language) european.get(1));
		project.getLanguagesList().add(european);
		// the Build tab's Languages combo
		BuildConfigurationList.getInstance(project).getActive().setLanguages(european);
		project.getPersistentManager().saveAll();

		Properties saved = new Properties();
		InputStream in = new FileInputStream(new File(dir, "nbproject/project.properties"));
		try {
			saved.load(in);
		} finally {
			in.close();
		}
		// the language abilities follow the active build configuration's languages
		assertEquals("MIDP=2.0,CLDC=1.1,s40,ScreenSize=128x128,sound=on,polish,german",
				saved.getProperty("configs.nokia_6230.abilities"));

		NbProject reopened = TestProject.open(dir);
		Languages read = (Languages) reopened.getLanguagesList().findByName("european");
		assertEquals(2, read.getSize());
		assertEquals("nokia", read.getOneLanguageGroup().getName());
		assertEquals("de", read.getDefaultLanguage().getShortName());
	}

	@Test
	public void editRenamesTheLanguageConfiguration() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		Languages european = new Languages("european");
		european.add(Languages.getDefaultLanguageList().findByName("pl"));
		european.setOneLanguageGroup((Group) project.getConfigurationManager().getReferenceSet().findByName("nokia"));
		european.setDefaultLanguage((Language) european.get(0));
		project.getLanguagesList().add(european);
		I18nConfigurationPanel panel = new I18nConfigurationPanel(project);
		((JXList) TestProject.field(panel, "languageConfiguration")).setSelectedValue(european, false);
		// The rename goes through the Edit dialog on the selected configuration, and afterwards
		// only the new name "eu" is found, still with pl as its default.
		TestProject.inDialog(panel, "editConfiguration", () -> {
			((JTextField) TestProject.field(panel, "nameFiled")).setText("eu");
			return TestProject.press(panel, "okAction");
		});
		project.getPersistentManager().saveAll();

		NbProject reopened = TestProject.open(dir);
		assertNull(reopened.getLanguagesList().findByName("european"));
		assertEquals("pl", ((Languages) reopened.getLanguagesList().findByName("eu")).getDefaultLanguage().getShortName());
	}

	@Test
	public void okWithNoLanguagePickedKeepsTheNewConfigurationDialogOpen() throws Exception {
		NbProject project = TestProject.open(TestProject.copy(tmp));
		I18nConfigurationPanel panel = new I18nConfigurationPanel(project);
		int size = project.getLanguagesList().getSize();
		// Ok is pressed with a name but no language, so the name field must still be showing.
		// Cancel then closes the dialog, and the list size must be unchanged.
		TestProject.inDialog(panel, "createNewConfiguration", () -> {
			((JTextField) TestProject.field(panel, "nameFiled")).setText("eu");
			TestProject.press(panel, "okAction");
			assertTrue(((JTextField) TestProject.field(panel, "nameFiled")).isShowing());
			return TestProject.press(panel, "cancelAction");
		});
		assertEquals(size, project.getLanguagesList().getSize());
	}

	@Test
	public void aMalformedLanguageConfigurationFileIsLogged() throws Exception {
		File dir = TestProject.copy(tmp);
		// The file is cut down to an unclosed root element, so it cannot be parsed as XML.
		Files.write(new File(dir, "nbconf/i18n.xml").toPath(), "<i18n-configuration>".getBytes("UTF-8"));
		StringWriter log = new StringWriter();
		// The "%p %m%n" layout puts the level before the message, which is why the check looks for
		// "ERROR Exception reading LanguagesList". The appender is removed in finally so it does
		// not outlive the test.
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);
		Logger.getLogger(LanguagesList.class).addAppender(appender);
		try {
			TestProject.open(dir);
		} finally {
			Logger.getLogger(LanguagesList.class).removeAppender(appender);
		}
		assertTrue(log.toString(), log.toString().contains("ERROR Exception reading LanguagesList"));
	}

	@Test
	public void greekListsItsQuestionMarkAndCapitalXiOnce() {
		List<Integer> codes = new ArrayList<Integer>();
		for (DiacriticalCharacter c : Languages.getDefaultLanguageList().findByName("el").getCharacters()) {
			codes.add(c.getNativeCharacterDec());
		}
		// Collections.frequency counts the occurrences of each code in the Greek list, and each of
		// the two must appear exactly once.
		assertEquals(1, Collections.frequency(codes, 0x037e));
		assertEquals(1, Collections.frequency(codes, 0x039e));
	}
}
