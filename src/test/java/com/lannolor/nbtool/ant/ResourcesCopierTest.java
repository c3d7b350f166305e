/*
 * Tests the ResourcesCopier Ant task against a fresh copy of the sample project. Each test writes
 * resource files under res and runs the task through an Ant Project whose config.active names a
 * configuration. The first test checks which files land in build/<configuration>/compiled: the
 * extension include and exclude filters, a configuration folder's file taking the place of the all
 * folder's one, image filtering, and output redirected by setDestDir. The second checks that an
 * unknown configuration fails the build.
 */
package com.lannolor.nbtool.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lannolor.nbtool.TestProject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourcesCopierTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a blank transparent PNG of the given pixel size, creating parent folders first so
	 * deep res paths in a fresh project can be used.
	 */
	static void png(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
	}

	static void text(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds the task as Ant would run it: an initialised Project based at the copied project,
	 * with config.active naming the configuration to copy for.
	 */
	private ResourcesCopier task(File project, String configActive) {
		Project p = new Project();
		p.init();
		p.setBaseDir(project);
		p.setProperty("config.active", configActive);
		ResourcesCopier task = new ResourcesCopier();
		task.setProject(p);
		return task;
	}

	@Test
	public void copiesTheValidResourcesOfTheConfiguration() throws IOException {
		File project = TestProject.copy(tmp);
		File res = new File(project, "res");
		text(new File(res, "core/all/generic/level.txt"), "all");
		text(new File(res, "core/nokia_6230/generic/level.txt"), "nokia_6230");
		text(new File(res, "core/all/generic/old.bak"), "old");
		text(new File(res, "core/all/generic/notes.doc"), "doc");
		// Of these two images only the 64x16 one named 32x16 is expected in the output; the 15x10
		// one named 10x10 is dropped.
		png(new File(res, "core/all/generic/g_hero_32x16.png"), 64, 16);
		png(new File(res, "core/all/generic/g_bad_10x10.png"), 15, 10);

		ResourcesCopier task = task(project, "nokia_6230");
		// The space after the first comma still yields png and txt, since both kinds are copied;
		// the exclude filter then removes bak, and notes.doc was never included.
		task.setExtIncludeFilter("png, txt,bak");
		task.setExtExcludeFilter("bak");
		task.execute();

		File compiled = new File(project, "build/nokia_6230/compiled");
		// Both level.txt files share one name in a single flat folder, so exactly two files are
		// expected.
		assertEquals(new TreeSet<String>(Arrays.asList("g_hero_32x16.png", "level.txt")),
				new TreeSet<String>(Arrays.asList(compiled.list())));
		// The content proves the nokia_6230 folder's copy is the one kept over the all folder's.
		assertEquals("nokia_6230", new String(Files.readAllBytes(new File(compiled, "level.txt").toPath()), StandardCharsets.UTF_8));

		// A relative destDir resolves against the project base dir and receives the same two
		// files.
		task.setDestDir("out/res");
		task.execute();
		assertEquals(2, new File(project, "out/res").list().length);
	}

	@Test
	public void unknownConfigurationFailsTheBuild() throws IOException {
		try {
			task(TestProject.copy(tmp), "nokia_3310").execute();
			fail();
		} catch (BuildException e) {
			// The exact message text is asserted, so rewording it in the task breaks this test.
			assertEquals("Could not found configuration: nokia_3310", e.getMessage());
		}
	}
}
