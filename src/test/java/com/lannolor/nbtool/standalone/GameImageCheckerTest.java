/*
 * Drives the GameImageChecker window without a file chooser. The test sets the window's private
 * directory field by reflection, clicks the button labelled Validate and reads the report from the
 * first text area found. The report must start with an error count, list three files each with a
 * bracketed number and a message, and end with an empty line and Done!.
 */
package com.lannolor.nbtool.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameImageCheckerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void png(String name, int width, int height) throws IOException {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(tmp.getRoot(), name));
	}

	/**
	 * Walks the component tree depth first, parents before their children, so index 0 is the first
	 * component of the type in that order.
	 */
	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	@Test
	public void validateListsWrongNamesFrameSizesAndRepeatedShortNames() throws Exception {
		// 32x16 holds two 16x16 frames and 8x8 one 8x8 frame, but a width of 20 is no multiple of
		// 16; icon.png and readme.txt must appear in no report line.
		png("g_ok_16x16.png", 32, 16);
		png("m_ok_8x8.png", 8, 8);
		png("g_odd_16x16.png", 20, 16);
		png("badname.png", 4, 4);
		png("icon.png", 5, 5);
		tmp.newFile("readme.txt");

		GameImageChecker checker = new GameImageChecker();
		// the folder "Choose dir..." would pick
		Field directory = GameImageChecker.class.getDeclaredField("directory");
		directory.setAccessible(true);
		directory.set(checker, tmp.getRoot());
		for (JButton button : find(checker.getContentPane(), JButton.class)) {
			if (button.getText().equals("Validate")) {
				button.doClick();
			}
		}
		// The -1 limit keeps trailing empty strings, so six elements means nothing follows Done!.
		String[] lines = find(checker.getContentPane(), JTextArea.class).get(0).getText().split("\n", -1);
		checker.dispose();

		assertEquals(6, lines.length);
		assertEquals("Error files: 3", lines[0]);
		assertEquals("", lines[4]);
		assertEquals("Done!", lines[5]);
		// The three error lines come in no fixed order and are sorted first; full paths sort
		// badname before g_odd before either ok image.
		List<String> errors = new ArrayList<String>(Arrays.asList(lines).subList(1, 4));
		Collections.sort(errors);
		String root = tmp.getRoot() + File.separator;
		assertEquals(root + "badname.png [3] Name format invalid for: badname.png", errors.get(0));
		assertEquals(root + "g_odd_16x16.png [3] Inproper frame size: [width: 20, frame width: 16, height: 16, frame height: 16]", errors.get(1));
		// Both ok images share the short name ok, so whichever is checked second is the repeat,
		// flagged with [4].
		assertTrue(errors.get(2), errors.get(2).matches("\\Q" + root + "\\E(g_ok_16x16|m_ok_8x8)\\.png \\[4\\] File like this already exists!"));
	}
}
