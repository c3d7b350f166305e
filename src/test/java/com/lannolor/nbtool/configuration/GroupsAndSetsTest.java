/*
 * Tests the Configurations tab's model: groups of configurations, and sets, which are named
 * formulas over groups whose result is itself a group in the reference set. Each test opens a
 * fresh copy of the sample project. The first repeats the model calls ConfigurationGui makes for
 * new, copied, edited and removed groups and sets, then checks them after saveAll and a reopen;
 * the second drives the real dialogs on the Swing event thread through TestProject.inDialog. The
 * rest check how formulas are evaluated, which ones are refused and which names are accepted.
 */
package com.lannolor.nbtool.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannolor.name.NameHelper;
import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.swing.ModalSelectorJDialog;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the Configurations tab does, through the model calls ConfigurationGui makes. */
public class GroupsAndSetsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The reference set holds plain groups and set results alike; null when no group has the name.
	 */
	private static Group group(ConfigurationManager manager, String name) {
		return (Group) manager.getReferenceSet().findByName(name);
	}

	@Test
	public void newGroupNewSetCopyEditAndRemoveAreSavedAndReopened() throws Exception {
		File dir = TestProject.copy(tmp);
		NbProject project = TestProject.open(dir);
		ConfigurationManager manager = project.getConfigurationManager();
		Set referenceSet = manager.getReferenceSet();
		SetList sets = manager.getReferenceSetList();

		// New Group (selectorOk)
		Group small = new Group("small");
		small.add(manager.getReferenceGroup().findByName("nokia_6230"));
		referenceSet.add(small);
		// New Set (selectorOk): the default formula ORs the chosen groups
		Set smallOrBig = new Set("smallOrBig", manager.getReferenceGroup());
		smallOrBig.add(small);
		smallOrBig.add(group(manager, "big"));
		// The default formula joins the added groups with || in the order they were added.
		smallOrBig.setDefaultExpresion();
		assertEquals("small || big", smallOrBig.getExpresion());
		sets.add(smallOrBig);
		// Sets and their result groups live in two lists, so each is added to its own list.
		referenceSet.add(smallOrBig.getResult());
		// Copy of a group
		Group nokia2 = new Group("nokia2");
		// A copy lists the same configurations under a new name.
		for (Configuration configuration : group(manager, "nokia")) {
			nokia2.add(configuration);
		}
		referenceSet.add(nokia2);
		// Set formula of nokiaBig (formulaChanged)
		assertTrue(((Set) sets.findByName("nokiaBig")).setExpresion("nokia || big"));
		// Remove of a set takes its result group along
		Set notNokia = (Set) sets.findByName("notNokia");
		assertTrue(sets.remove(notNokia));
		// The result group is removed from the reference set as a separate step.
		referenceSet.remove(group(manager, "notNokia"));

		project.getPersistentManager().saveAll();

		ConfigurationManager reopened = TestProject.open(dir).getConfigurationManager();
		assertEquals("nokia_6230", group(reopened, "small").getPropertyValue());
		// A copied group reopens with prefix u, and its value lists its configuration names
		// separated by commas.
		assertEquals("u", group(reopened, "nokia2").getPrefix());
		assertEquals("nokia_6230,nokia_n95", group(reopened, "nokia2").getPropertyValue());
		assertEquals("small || big", ((Set) reopened.getReferenceSetList().findByName("smallOrBig")).getExpresion());
		// small is nokia_6230 and big holds the other two, so small || big has all 3; nokiaBig,
		// edited to nokia || big, also has 3.
		assertEquals(3, group(reopened, "smallOrBig").getSize());
		assertEquals(3, group(reopened, "nokiaBig").getSize());
		assertNull(reopened.getReferenceSetList().findByName("notNokia"));
		assertNull(group(reopened, "notNokia"));
	}

	@Test
	public void aCancelledOrClosedNewGroupOrSetIsNotAddedByTheNextOk() throws Exception {
		NbProject project = TestProject.open(TestProject.copy(tmp));
		ConfigurationGui gui = new ConfigurationGui(project);
		// The panel's private name field; its text names the group or set the next dialog creates.
		JTextField name = (JTextField) TestProject.field(gui, "nameFiled");
		name.setText("cancelled");
		// Cancel must leave no pending group that a later Ok could add.
		TestProject.inDialog(gui, "createNewGroup", () -> TestProject.press(gui, "selectorCancel"));
		name.setText("bigSmall");
		TestProject.inDialog(gui, "createNewSet", () -> TestProject.press(gui, "selectorOk"));
		// a new set whose selector is closed by its window, then Edit... of a group and Ok
		name.setText("closed");
		TestProject.inDialog(gui, "createNewSet", () -> {
			JDialog dialog = ((ModalSelectorJDialog) TestProject.field(gui, "modalSelectorJDialog")).getDialog();
			// Closing the window by its close event, not a button, must also discard the pending
			// set.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		ConfigurationManager manager = project.getConfigurationManager();
		((JXList) TestProject.field(gui, "groups")).setSelectedValue(group(manager, "nokia"), false);
		// Ok on Edit of a group must commit only that edit, not the cancelled or closed items, as
		// the assertions below check.
		TestProject.inDialog(gui, "edit", () -> TestProject.press(gui, "selectorOk"));

		assertNull(group(manager, "cancelled"));
		assertNotNull(manager.getReferenceSetList().findByName("bigSmall"));
		assertNull(manager.getReferenceSetList().findByName("closed"));
	}

	@Test
	public void formulaAppliesNotFirstThenLeftToRightAndParenthesesFirst() throws Exception {
		ConfigurationManager manager = TestProject.open(TestProject.copy(tmp)).getConfigurationManager();
		Set set = new Set("test", manager.getReferenceGroup());
		set.add(group(manager, "nokia"));
		set.add(group(manager, "big"));

		assertTrue(set.setExpresion("nokia && big"));
		// nokia is nokia_6230 and nokia_n95, big is nokia_n95 and se_k750, so && leaves nokia_n95.
		assertEquals("nokia_n95", set.getResult().getPropertyValue());
		// ! takes the complement within all configurations
		assertTrue(set.setExpresion("!nokia"));
		assertEquals("se_k750", set.getResult().getPropertyValue());
		// no precedence: (!big || nokia) && big, not !big || (nokia && big)
		assertTrue(set.setExpresion("!big || nokia && big"));
		// Left to right: !big is nokia_6230, || nokia adds nokia_n95, && big leaves nokia_n95;
		// with && first the result would be nokia_6230 and nokia_n95.
		assertEquals("nokia_n95", set.getResult().getPropertyValue());
		assertTrue(set.setExpresion("!nokia && (big || nokia)"));
		// The parentheses come first: big || nokia is all three, and !nokia && that is se_k750.
		assertEquals("se_k750", set.getResult().getPropertyValue());
	}

	@Test
	public void aWrongFormulaFailsAndKeepsTheLastResult() throws Exception {
		ConfigurationManager manager = TestProject.open(TestProject.copy(tmp)).getConfigurationManager();
		Set set = new Set("test", manager.getReferenceGroup());
		set.add(group(manager, "nokia"));
		set.add(group(manager, "big"));
		assertTrue(set.setExpresion("nokia || big"));

		// A dangling operator, a group not in the set, an unclosed parenthesis, a doubled operator
		// and empty text each return false; the text is still stored, yet the result keeps the 3
		// configurations of nokia || big.
		for (String wrong : new String[] { "nokia ||", "nokia && small", "(nokia || big", "nokia && && big", "" }) {
			assertFalse(wrong, set.setExpresion(wrong));
			assertEquals(wrong, wrong, set.getExpresion());
			assertEquals(wrong, 3, set.getResult().getSize());
		}
	}

	@Test
	public void aNewNameMustBeAJavaIdentifierThatNoGroupOrSetUses() throws Exception {
		Set referenceSet = TestProject.open(TestProject.copy(tmp)).getConfigurationManager().getReferenceSet();
		// the rule of ConfigurationGui.nameChanged
		for (String taken : new String[] { "nokia", "nokiaBig", "all", "empty" }) {
			// Taken names pass the identifier check, so only the lookup can refuse them.
			assertTrue(taken, NameHelper.isValidName(taken));
			assertTrue(taken, referenceSet.findByName(taken) != null);
		}
		// Spaces, operators, parentheses, a leading digit and the empty string all fail
		// NameHelper.isValidName.
		for (String invalid : new String[] { "", "a b", "a||b", "!a", "(a)", "1a", "a&&b" }) {
			assertFalse(invalid, NameHelper.isValidName(invalid));
		}
		// A name that passes the check and that no group or set uses is accepted.
		assertTrue(NameHelper.isValidName("small_2"));
		assertNull(referenceSet.findByName("small_2"));
	}
}
