/*
 * Tests generation of the game-image Java class. CodeGenerator writes one block per configuration,
 * opened by a //#if line naming it and closed by //#endif, into the resource Java file named by
 * the active build configuration. insertCodeFor replaces a single block in place. Further tests
 * check that generated font code keeps its //#if guards balanced, that an ImageCodeGenerator on a
 * folder names its block after the folder, and that a failing generation started from the
 * ResourcesGui's genAllCode button is logged as an error. All tests but the folder test copy the
 * shared test project into a temporary folder.
 */
package com.lannolor.nbtool.resources.gameimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.resources.view.ResourcesGui;

import java.awt.EventQueue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates dir if needed and writes a blank ARGB PNG of the given pixel size, which may be a
	 * whole multiple of the frame size in the name, as 64x16 for a 32x16 frame.
	 */
	static void png(File dir, String name, int width, int height) throws IOException {
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, name));
	}

	/**
	 * Cuts from the configuration's //#if line up to, but not including, the next //#endif; the
	 * line separator after the name stops a longer name with the same start from matching.
	 */
	private static String block(String code, String configuration) {
		int begin = code.indexOf("//#if " + configuration + System.lineSeparator());
		assertTrue(configuration, begin > 0);
		return code.substring(begin, code.indexOf("//#endif", begin));
	}

	/**
	 * Fails on the first missing part, with that part and the whole text as the message.
	 */
	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + text, text.contains(part));
		}
	}

	@Test
	public void writesOneBlockPerConfiguration() throws IOException {
		File project = TestProject.copy(tmp);
		File all = new File(project, "res/core/all/generic");
		png(all, "g_hero_32x16.png", 64, 16);
		png(all, "gm_btn_8x8_2.png", 8, 8);
		png(all, "s_logo_10x10.png", 20, 10);
		png(all, "icon.png", 5, 5);
		png(all, "g_bad_10x10.png", 15, 10);
		png(new File(project, "res/core/nokia_6230/generic"), "q_ask_4x4.png", 4, 4);
		NbProject nbProject = new NbProject(project.getAbsolutePath());
		nbProject.init();

		// Resolves the active build configuration's resource Java path under the project's SOURCE
		// folder; the check below pins it to src/com/lannolor/mof/Resources.java.
		File java = nbProject.createProjectFile(NbProjectFile.SOURCE,
				BuildConfigurationList.getInstance(nbProject).getActive().getResourceJavaFilePath());
		new CodeGenerator(nbProject, java).insertAllConfigurationCode();

		String code = new String(Files.readAllBytes(java.toPath()), StandardCharsets.UTF_8);
		assertEquals(new File(project, "src/com/lannolor/mof/Resources.java"), java);
		assertTrue(code, code.startsWith("package com.lannolor.mof;\npublic class Resources {"));
		assertTrue(code.indexOf("//#if nokia_6230") < code.indexOf("//#if nokia_n95"));
		assertTrue(code.indexOf("//#if nokia_n95") < code.indexOf("//#if se_k750"));
		// After trimming, the file must end with the last //#endif, a blank line,
		// END_IMAGE_GEN_CODE and then "\n\n}", written with \n rather than the platform separator.
		assertTrue(code, code.trim().endsWith("//#endif" + System.lineSeparator() + System.lineSeparator() + CodeGenerator.END_IMAGE_GEN_CODE + "\n\n}"));

		// states q, s, m, g, l; within a state the bigger heap first; gm_btn is listed under m and g
		assertContains(block(code, "nokia_6230"), "//q: 32 (0 kb), s: 400 (0 kb), m: 128 (0 kb), g: 2176 (2 kb), l: 0 (0 kb), ",
				"1,1,1,2,0,};", "\"q_ask_4x4\",", "\"gm_btn_8x8_2\",", "{4,4,-1},", "{32,16,-1},{8,8,2},", "-1,-1,4,};",
				"public static final int ASK = 0; ", "public static final int HERO = 3; ", "public static final int BTN = 4; ",
				"public static final String CONF_NAME = \"nokia_6230\"; ",
				"MAX_GAME_OBJECT_WIDTH = 32; ", "MAX_GAME_OBJECT_HEIGHT = 16; ");
		// Heaps are width*height*2 bytes per state, so the first block expects q 4*4*2 = 32, s
		// 20*10*2 = 400, m 8*8*2 = 128 for btn, and g 64*16*2 + 128 = 2176, shown as 2 kb; its
		// counts read 1,1,1,2,0. Entries run ask 0, logo 1, btn 2 under m, then hero 3 before btn
		// 4 under g, as hero's heap is bigger; btn's frame entry {8,8,2} takes its id from the _2
		// suffix. This block counts 0 q images, since q_ask_4x4.png lies only in the other
		// configuration's own folder.
		String seK750 = block(code, "se_k750");
		assertContains(seK750, "0,1,1,2,0,};", "-1,-1,3,};", "CONF_NAME = \"se_k750\"; ");
		// g_bad_10x10.png at 15x10 is no whole number of 10x10 frames and icon.png has no states
		// or frame size in its name; neither, nor ask, may appear in this block.
		assertTrue(seK750, !seK750.contains("ask") && !seK750.contains("bad") && !seK750.contains("icon"));
	}

	/**
	 * The generated code uses the platform line separator, so lines are matched and split with it.
	 */
	private static final String NL = System.lineSeparator();

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void insertCodeForReplacesTheBlockOfExactlyThatName() throws IOException {
		File project = TestProject.copy(tmp);
		NbProject nbProject = TestProject.open(project);
		File java = new File(project, "src/com/lannolor/mof/Resources.java");
		CodeGenerator generator = new CodeGenerator(nbProject, java);
		generator.insertAllConfigurationCode();
		// a block of a configuration whose name starts with nokia_n95, before nokia_n95's own
		Files.write(java.toPath(), read(java).replace("//#if nokia_n95" + NL, "//#if nokia_n95_touch" + NL + "//#endif" + NL + "//#if nokia_n95" + NL)
				.getBytes(StandardCharsets.UTF_8));

		// The edit above puts an empty block, whose name extends the target's name, right before
		// the target's own block. insertCodeFor must leave that block alone and replace only the
		// target's, so the target's //#if line, separator included, occurs exactly once.
		generator.insertCodeFor((Configuration) nbProject.getConfigurationManager().getReferenceGroup().findByName("nokia_n95"));
		String code = read(java);
		assertContains(code, "//#if nokia_n95_touch" + NL + "//#endif");
		assertEquals(code.indexOf("//#if nokia_n95" + NL), code.lastIndexOf("//#if nokia_n95" + NL));
	}

	@Test
	public void fontCodeOpensEachGuardItCloses() throws IOException {
		// Called with null and an empty new file as target; only the returned text is checked.
		String font = new CodeGenerator(TestProject.open(TestProject.copy(tmp)), tmp.newFile()).generateFontCode(null).toString();
		// depth counts open guards: each //#if opens one, lines starting //#el need an open guard
		// but close none, and //#endif needs one and closes it, so a final 0 means every guard was
		// closed.
		int depth = 0;
		for (String line : font.split(NL)) {
			String directive = line.trim();
			if (directive.startsWith("//#if ")) {
				depth++;
			} else if (directive.startsWith("//#el") || directive.startsWith("//#endif")) {
				assertTrue(font, depth > 0);
				depth -= directive.startsWith("//#endif") ? 1 : 0;
			}
		}
		assertEquals(0, depth);
	}

	@Test
	public void aGeneratorOfAFolderWritesTheBlockOfTheFolderName() throws IOException {
		// No project is involved: the folder name alone gives the configuration name, and the
		// single hero image becomes entry 0.
		File dir = new File(tmp.getRoot(), "nokia_6230");
		png(dir, "g_hero_32x16.png", 64, 16);
		String code = new ImageCodeGenerator(dir).generateCode().toString();
		assertTrue(code, code.startsWith("//#if nokia_6230" + NL));
		assertContains(code, "public static final int HERO = 0; ", "CONF_NAME = \"nokia_6230\"; ");
	}

	@Test
	public void genAllCodeLogsAFailedGeneration() throws Exception {
		File project = TestProject.copy(tmp);
		// a build configuration without its optional resource-java-file-path
		File buildconf = new File(project, "nbconf/buildconf.xml");
		// Removes the element together with its content; the pattern's .* matches within one line
		// only.
		Files.write(buildconf.toPath(), read(buildconf).replaceAll("<resource-java-file-path>.*</resource-java-file-path>", "").getBytes(StandardCharsets.UTF_8));
		ResourcesGui panel = new ResourcesGui(TestProject.open(project));
		StringWriter log = new StringWriter();
		// The pattern %p %m%n puts the level before each message, which gives the ERROR line
		// checked below.
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);
		Logger.getLogger(ResourcesGui.class).addAppender(appender);
		try {
			// The press runs on the AWT event thread; get waits at most 10 seconds, throwing
			// TimeoutException past that or ExecutionException if the press itself threw.
			FutureTask<Object> press = new FutureTask<Object>(() -> TestProject.press(panel, "genAllCode"));
			EventQueue.invokeLater(press);
			press.get(10, TimeUnit.SECONDS);
		} finally {
			// Detaching the appender in finally keeps later tests from writing into this log.
			Logger.getLogger(ResourcesGui.class).removeAppender(appender);
		}
		assertContains(log.toString(), "ERROR Generating resources code failed");
	}
}
