package com.lannolor.nbtool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Properties;

import com.lannolor.nbtool.core.impl.NbProject;

import org.junit.rules.TemporaryFolder;

/**
 * The small NetBeans Mobility project of src/test/resources/project, copied so tests never write
 * into the sources.
 */
public final class TestProject {

	private TestProject() {
	}

	/** Copies the test project into a new folder of tmp and returns that folder. */
	public static File copy(TemporaryFolder tmp) throws IOException {
		try {
			File source = new File(TestProject.class.getResource("/project").toURI());
			File target = tmp.newFolder("project");
			copyDir(source, target);
			return target;
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/** Opens the project in dir as the program does. */
	public static NbProject open(File dir) {
		NbProject project = new NbProject(dir.getPath());
		project.init();
		return project;
	}

	/** A saved .properties file, read with java.util.Properties. */
	public static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		FileInputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}

	private static void copyDir(File source, File target) throws IOException {
		for (File file : source.listFiles()) {
			File copy = new File(target, file.getName());
			if (file.isDirectory()) {
				copy.mkdir();
				copyDir(file, copy);
			} else {
				Files.copy(file.toPath(), copy.toPath());
				copy.setWritable(true);
			}
		}
	}
}
