package com.lannolor.nbtool;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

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

	/** A private field of a panel, such as one of its lists or text fields. */
	public static Object field(Object panel, String name) throws Exception {
		Field field = panel.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}

	/** Calls the panel's private handler name(ActionEvent) as its button does; returns null. */
	public static Object press(Object panel, String name) throws Exception {
		Method handler = panel.getClass().getDeclaredMethod(name, ActionEvent.class);
		handler.setAccessible(true);
		return handler.invoke(panel, (ActionEvent) null);
	}

	/**
	 * Presses opener on the event thread; once the modal dialog it opens shows, runs inDialog there
	 * (which ends with the dialog's Ok or Cancel) and waits for opener to return.
	 */
	public static void inDialog(Object panel, String opener, Callable<Object> inDialog) throws Exception {
		FutureTask<Object> open = new FutureTask<Object>(() -> press(panel, opener));
		EventQueue.invokeLater(open);
		for (int i = 0; i < 200 && !dialogShows(); i++) {
			Thread.sleep(50);
		}
		FutureTask<Object> step = new FutureTask<Object>(inDialog);
		EventQueue.invokeLater(step);
		step.get();
		open.get(10, TimeUnit.SECONDS);
	}

	private static boolean dialogShows() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return true;
			}
		}
		return false;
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
