/*
 * Lays out resource files in a copied test project, opens the project, and checks which files
 * ConfigurationResources collects for a named configuration and which it sets aside as duplicates.
 * All files are written before the NbProject is created and initialised. collect() then finds the
 * configuration by name and passes it the active build configuration's languages. Results are
 * compared as sorted sets of slash-separated paths.
 */
package com.lannolor.nbtool.resources;

import static org.junit.Assert.assertEquals;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.core.impl.NbProject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationResourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File res;
	private NbProject nbProject;

	/**
	 * Parent folders are made first; .png names get a 16x16 RGB PNG, any other name an empty file.
	 */
	private void file(String path) throws IOException {
		File file = new File(res, path);
		file.getParentFile().mkdirs();
		if (path.endsWith(".png")) {
			ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
		} else {
			file.createNewFile();
		}
	}

	/**
	 * Turning separators into '/' and sorting makes the expected sets read the same on any system
	 * and ignore collection order.
	 */
	private static Set<String> paths(Resources resources) {
		Set<String> paths = new TreeSet<String>();
		for (ResourceFile rf : resources) {
			paths.add(rf.getPath().replace(File.separatorChar, '/'));
		}
		return paths;
	}

	private static Set<String> set(String... paths) {
		return new TreeSet<String>(Arrays.asList(paths));
	}

	/**
	 * Each call builds a new ConfigurationResources for the named configuration and collects into
	 * it.
	 */
	private ConfigurationResources collect(String configuration) {
		Configuration conf = (Configuration) nbProject.getConfigurationManager().getReferenceGroup().findByName(configuration);
		ConfigurationResources cr = new ConfigurationResources(conf, nbProject);
		cr.collectResources(BuildConfigurationList.getInstance(nbProject).getActive().getLanguages());
		return cr;
	}

	@Test
	public void configurationThenSeriesThenAllFirstFileWins() throws IOException {
		File project = TestProject.copy(tmp);
		res = new File(project, "res");
		file("core/all/generic/a.txt");
		file("core/s40/generic/a.txt");
		file("en/all/generic/a.txt");
		file("core/all/JSR82/x.txt");
		file("core/all/generic/g_hero_16x16.png");
		file("core/nokia_n95/generic/b.txt");
		file("core/nokia_n95/generic/m_hero_8x8.png");
		file("core/s60/generic/c.txt");
		nbProject = new NbProject(project.getAbsolutePath());
		nbProject.init();

		// nokia_6230 (s40) has no folder of its own: its series folder comes before all
		ConfigurationResources cr = collect("nokia_6230");
		// Only the series copy of a.txt is kept; the core/all and en/all copies are duplicates,
		// and x.txt, b.txt, c.txt and m_hero_8x8.png appear in neither set.
		assertEquals(set("/core/s40/generic/a.txt", "/core/all/generic/g_hero_16x16.png"), paths(cr.getCollectedResources()));
		assertEquals(set("/core/all/generic/a.txt", "/en/all/generic/a.txt"), paths(cr.getDuplicatedResources()));

		// nokia_n95 has a folder: its series folder s60 is skipped; JSR82 is one of its abilities;
		// game images are told apart by their short name
		cr = collect("nokia_n95");
		assertEquals(set("/core/nokia_n95/generic/b.txt", "/core/nokia_n95/generic/m_hero_8x8.png",
				"/core/all/generic/a.txt", "/core/all/JSR82/x.txt"), paths(cr.getCollectedResources()));
		// m_hero_8x8.png in the configuration's own folder shares the short name hero with
		// g_hero_16x16.png, so the all-folder image becomes the duplicate; c.txt again appears in
		// neither set.
		assertEquals(set("/core/all/generic/g_hero_16x16.png", "/en/all/generic/a.txt"), paths(cr.getDuplicatedResources()));
	}
}
