/*
 * Tests the SVNVersionSetter Ant task on a real Subversion working copy made with the svnadmin and
 * svn command-line tools, which must be on the PATH. workingCopy loads 122 empty revisions into a
 * new repository, checks the copied sample project out into its own folder and commits an
 * AndroidManifest.xml, so the working copy is at r123. execute runs the task for one
 * config.active, and midletVersion reopens the project from disk to read the MIDlet-Version the
 * task saved. The tests check that only the active configuration and, with the android ability,
 * the manifest change, and that a path with a space or a folder outside svn is handled.
 */
package com.lannolor.nbtool.ant.svn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannolor.nbtool.TestProject;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.core.impl.NbProject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SVNVersionSetterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs a command in dir with stderr merged into stdout, so a single stream has to be drained;
	 * that output becomes the assertion message, so a failing svn call shows its error. input,
	 * when given, becomes the process's stdin.
	 */
	private static void run(File dir, File input, String... command) throws IOException, InterruptedException {
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		if (input != null) {
			pb.redirectInput(input);
		}
		Process p = pb.start();
		// Output is read to its end before waitFor, so a process writing much text cannot stall on
		// a full pipe.
		String output = new String(readAll(p), StandardCharsets.UTF_8);
		assertEquals(output, 0, p.waitFor());
	}

	private static byte[] readAll(Process p) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = p.getInputStream().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The test project as an svn working copy: 122 empty revisions loaded, then one commit (r123). */
	private File workingCopy() throws IOException, InterruptedException {
		File repo = tmp.newFolder("repo");
		run(repo, null, "svnadmin", "create", repo.getAbsolutePath());
		// Each record declares a 10-byte property block holding only "PROPS-END\n", which makes an
		// empty revision; 122 of them bring the repository to r122 before the commit.
		StringBuilder dump = new StringBuilder("SVN-fs-dump-format-version: 2\n\n");
		for (int i = 1; i <= 122; i++) {
			dump.append("Revision-number: ").append(i).append("\nProp-content-length: 10\nContent-length: 10\n\nPROPS-END\n\n");
		}
		File dumpFile = tmp.newFile("dump");
		write(dumpFile, dump.toString());
		run(repo, dumpFile, "svnadmin", "load", "-q", repo.getAbsolutePath());

		File project = TestProject.copy(tmp);
		// The checkout goes into the already copied project folder, so the project files stay
		// unversioned inside the working copy and only the manifest is added and committed.
		run(project, null, "svn", "checkout", "-q", "file://" + repo.getAbsolutePath(), project.getAbsolutePath());
		// The manifest starts at versionCode 1 and versionName 4.5.6, so the tests can see whether
		// the task rewrote it.
		write(new File(project, "AndroidManifest.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example\""
				+ " android:versionCode=\"1\" android:versionName=\"4.5.6\"/>\n");
		run(project, null, "svn", "add", "-q", "AndroidManifest.xml");
		run(project, null, "svn", "commit", "-q", "-m", "manifest");
		return project;
	}

	private static void execute(File project, String configActive) {
		Project p = new Project();
		p.init();
		// The project location reaches the task only through the basedir property.
		p.setProperty("basedir", project.getAbsolutePath());
		p.setProperty("config.active", configActive);
		SVNVersionSetter task = new SVNVersionSetter();
		task.setProject(p);
		task.execute();
	}

	/**
	 * Opens a new NbProject from disk so the value is what the task saved; returns null when the
	 * configuration has no MIDlet-Version attribute.
	 */
	private static String midletVersion(File project, String configuration) {
		NbProject nbProject = new NbProject(project.getAbsolutePath());
		nbProject.init();
		for (Attribute attribute : nbProject.getProjectProperties().getPropertiesFor(new Configuration(configuration))
				.getConfigurationAttributes().getAllAttributes()) {
			if (attribute.getPropertyName().equals("MIDlet-Version")) {
				return attribute.getPropertyValue();
			}
		}
		return null;
	}

	@Test
	public void setsMidletVersionAndAndroidManifestFromTheRevision() throws Exception {
		File project = workingCopy();
		File properties = new File(project, "nbproject/project.properties");
		// Two edits: se_k750 gains the android ability, so running for it also rewrites the
		// manifest, and nokia_6230 starts from major 3 instead of 1.
		write(properties, read(properties).replace("configs.se_k750.abilities=MIDP=2.0,", "configs.se_k750.abilities=android,MIDP=2.0,")
				.replace("configs.nokia_6230.manifest.others=MIDlet-Vendor: Lannolor\\nMIDlet-Name: Sample\\nMIDlet-Version: 1.0.0",
						"configs.nokia_6230.manifest.others=MIDlet-Vendor: Lannolor\\nMIDlet-Name: Sample\\nMIDlet-Version: 3.0.0"));

		execute(project, "nokia_6230");
		// Revision 123 with major 3 gives 3.1.23, minor 1 and build 23 from the revision; se_k750,
		// not active, keeps 1.0.0.
		assertEquals("3.1.23", midletVersion(project, "nokia_6230"));
		assertEquals("1.0.0", midletVersion(project, "se_k750"));
		String manifest = read(new File(project, "AndroidManifest.xml"));
		// nokia_6230 has no android ability here, so the manifest keeps 4.5.6.
		assertTrue(manifest, manifest.contains("android:versionName=\"4.5.6\""));

		execute(project, "se_k750");
		// Major 1 and revision 123 give 1.1.23; se_k750 has the android ability, so the manifest
		// gets that versionName and versionCode 123, the bare revision.
		assertEquals("1.1.23", midletVersion(project, "se_k750"));
		// only the active configuration: another one with the same version and the catalogue keep it
		assertEquals("1.0.0", midletVersion(project, "nokia_n95"));
		// The shared attribute catalogue must not receive the new version; it is written for the
		// active configuration only.
		String attributes = read(new File(project, "nbconf/attributes.xml"));
		assertFalse(attributes, attributes.contains("1.1.23"));
		manifest = read(new File(project, "AndroidManifest.xml"));
		assertTrue(manifest, manifest.contains("android:versionName=\"1.1.23\""));
		assertTrue(manifest, manifest.contains("android:versionCode=\"123\""));
	}

	@Test
	public void aProjectPathWithASpaceIsReadAndAFolderOutsideSvnKeepsItsVersion() throws Exception {
		// Renaming the folder moves its .svn metadata along, so it is still a working copy at
		// r123, now under a path with a space.
		File project = new File(tmp.getRoot(), "my project");
		assertTrue(workingCopy().renameTo(project));
		execute(project, "nokia_6230");
		// This test leaves the properties unedited, so nokia_6230 has major 1 and becomes 1.1.23.
		assertEquals("1.1.23", midletVersion(project, "nokia_6230"));

		// no longer a working copy: a warning, and the version stays
		assertTrue(new File(project, ".svn").renameTo(new File(tmp.getRoot(), "svn")));
		execute(project, "nokia_6230");
		assertEquals("1.1.23", midletVersion(project, "nokia_6230"));
	}
}
