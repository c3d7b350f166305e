/*
 * Runs AndroidIntegration.main on two private.properties files, one under a template project and
 * one under an android test project, and checks what it logs about their keys. A key in both files
 * is logged as a conflict, a key only in the android file as missing, and the key only in the
 * template file is not logged. Whatever main changes on the root logger is put back afterwards.
 */
package com.lannolor.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

/**
 * main reads fixed Windows paths, on Linux plain file names in the working folder.
 */
public class AndroidIntegrationTest {

	private String dir = "D:\\Mobile\\Projects\\ToolsProjects\\";

	private File j2me = new File(dir + "nbtool-core\\template_project\\j2meproject60\\nbproject\\private\\private.properties");

	private File droid = new File(dir + "android\\androidtest\\nbproject\\private\\private.properties");

	@After
	public void deleteFiles() {
		// Deleting after each run leaves no files behind, even when the test fails.
		j2me.delete();
		droid.delete();
	}

	@Test
	public void logsConflictingAndMissingAndroidKeys() throws Exception {
		Files.write(j2me.toPath(), Arrays.asList("javac.debug=true", "deployment.method=NONE"));
		Files.write(droid.toPath(), Arrays.asList("javac.debug=false", "sdk.dir=/opt/android"));
		StringWriter log = new StringWriter();
		// Only the messages are logged, one per line, so they can be compared as plain text.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getLogger(AndroidIntegration.class).addAppender(appender);
		// main adds a console appender to the root logger and sets it to DEBUG: both are undone
		Logger root = Logger.getRootLogger();
		// Saved before main runs, so that the finally block can remove only the appenders added
		// and restore the level.
		Level level = root.getLevel();
		List<?> appenders = Collections.list(root.getAllAppenders());
		try {
			AndroidIntegration.main(new String[0]);
		} finally {
			Logger.getLogger(AndroidIntegration.class).removeAppender(appender);
			for (Object added : Collections.list(root.getAllAppenders())) {
				if (!appenders.contains(added)) {
					root.removeAppender((Appender) added);
				}
			}
			root.setLevel(level);
		}
		String[] lines = log.toString().split(System.getProperty("line.separator"));
		// Sorting frees the check from log order; CONFLICT sorts before DO.
		Arrays.sort(lines);
		assertEquals(Arrays.asList("CONFLICT - EXISTS KEY: javac.debug", "DO NOT EXISTS KEY: sdk.dir"), Arrays.asList(lines));
	}
}
