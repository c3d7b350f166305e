/*
 * Checks how GameImageNameParser splits names of the form states_short_WxH, with an optional _id
 * before .png, and how GameImage checks the pixel size against the frame and compares images.
 * Names outside the form, and sizes that are no whole number of frames, throw
 * IllegalArgumentException with the messages asserted here.
 */
package com.lannolor.nbtool.resources.gameimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameImageNameParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsesStatesShortNameFrameAndId() {
		GameImageNameParser parser = new GameImageNameParser("gm_hero_32x48_03.png");
		assertEquals("gm", parser.getGameStates());
		assertEquals("hero", parser.getShortName());
		assertEquals(32, parser.getFrameWidth());
		assertEquals(48, parser.getFrameHeight());
		assertEquals(3, parser.getObjectId());
		// The id is read as a number, so _03 comes back as 3 and the rebuilt full name loses the
		// leading zero.
		assertEquals("gm_hero_32x48_3.png", parser.getFullName());
		assertTrue(parser.containsState("m"));
		assertFalse(parser.containsState("q"));
		// With no id suffix the object id is -1.
		assertEquals(-1, new GameImageNameParser("q_hero_32x48.png").getObjectId());
	}

	@Test
	public void rejectsNamesOutsideThePattern() {
		// Each name breaks one rule: an underscore in the short name, an unknown state letter, no
		// parts at all, a non-numeric id, an upper-case extension, a missing height.
		for (String name : new String[] {"g_my_hero_32x32.png", "x_a_1x1.png", "a.PNG", "g_t_10x10_pl.png", "g_a_10x10.PNG", "g_a_10.png"}) {
			try {
				new GameImageNameParser(name);
				fail(name);
			} catch (IllegalArgumentException e) {
				assertEquals("Name format invalid for: " + name, e.getMessage());
			}
		}
	}

	@Test
	public void imageSizeMustBeAMultipleOfTheFrame() throws IOException {
		File file = new File(tmp.getRoot(), "g_a_16x8.png");
		ImageIO.write(new BufferedImage(48, 16, BufferedImage.TYPE_INT_RGB), "png", file);
		// 48x16 holds 3x2 frames of 16x8 exactly; the heap is two bytes per pixel, 48*16*2 = 1536.
		assertEquals(48 * 16 * 2, new GameImage(file).getHeap());
		// 12 is no multiple of the frame height 8, so the same file rewritten at 48x12 is
		// rejected.
		ImageIO.write(new BufferedImage(48, 12, BufferedImage.TYPE_INT_RGB), "png", file);
		try {
			new GameImage(file);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Inproper frame size: [width: 48, frame width: 16, height: 12, frame height: 8]", e.getMessage());
		}
	}

	@Test
	public void imagesOfOneShortNameAreOneSetEntry() throws IOException {
		File g = new File(tmp.getRoot(), "g_a_8x8.png");
		File m = new File(tmp.getRoot(), "m_a_16x16.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", g);
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", m);
		// Both images have the short name a but differ in states and frame size, yet the set keeps
		// one, so the two count as equal.
		assertEquals(1, new HashSet<GameImage>(Arrays.asList(new GameImage(g), new GameImage(m))).size());
	}
}
