/*
 * Sets up log4j output and the Swing look and feel. Each public setup method attaches one or two
 * appenders to the root logger (a console appender, a writer appender into the "console"
 * TextComponentAppenderStream, or both), sets the root level and then calls initGui. Writer
 * appenders are recorded in a static list so that clearLogs can detach them. Setup calls add
 * appenders without removing earlier ones, so calling two of them duplicates every line unless
 * clearLogs runs in between.
 */
package com.lannolor.nbtool.config;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

public class ApplicationConfig {
	private static Logger log = Logger.getLogger(ApplicationConfig.class);
	
	
	private static List<Appender> appenders = new ArrayList<Appender>();
	private static boolean standardLogsConfigured = false;
	
	private static void configureStandardLogs() {
		System.out.println("Ustawienie logow");
		Logger rootLog = Logger.getRootLogger();
		PatternLayout layout = new PatternLayout();
		// The pattern gives elapsed milliseconds padded to 4, the level padded to 5, the class's
		// short name and the nested diagnostic context, then the message and a line break.
		layout.setConversionPattern("%-4r %-5p %C{1} %x :: %m%n");
		rootLog.addAppender(new ConsoleAppender(layout));
	}
	
	private static void configureStandardLogs(PatternLayout layout) {
		Logger rootLog = Logger.getRootLogger();
		rootLog.addAppender(new ConsoleAppender(layout));
	}
	
	private static void configureLoggerLevel(Level level) {
		Logger rootLog = Logger.getRootLogger();
		rootLog.setLevel(level);
		
	}
	
	private static void configureTraceLogs() {
		configureLoggerLevel(Level.TRACE);
	}
	
	private static void configureDebugLogs() {
		configureLoggerLevel(Level.toLevel(Level.DEBUG_INT));
	}
	
	private static void configureInfoLogs() {
		configureLoggerLevel(Level.toLevel(Level.INFO_INT));
	}
	
	private static void configureWarnLogs() {
		configureLoggerLevel(Level.toLevel(Level.WARN_INT));
	}
	
	private static void configureErrorLogs() {
		configureLoggerLevel(Level.toLevel(Level.ERROR_INT));
	}
	
	private static void configureFatalLogs() {
		configureLoggerLevel(Level.toLevel(Level.FATAL_INT));
	}
	
	 
	private static void configureGuiConsoleLogger() {
		Logger rootLog = Logger.getRootLogger();
		PatternLayout layout = new PatternLayout();
		// Only the message and a newline reach the GUI stream, with no level or class.
		layout.setConversionPattern("%m\n");
		WriterAppender writerAppender = new WriterAppender(layout, TextComponentAppenderStream.getInstance("console"));
		rootLog.addAppender(writerAppender);
		// Kept in the list so clearLogs can remove it; the console appenders are not listed and
		// are removed only through removeAllAppenders.
		appenders.add(writerAppender);
	}
	
	public static void clearLogs() {
		Logger rootLog = Logger.getRootLogger();
		for (Appender appender : appenders) {
			rootLog.removeAppender(appender);
		}
		appenders.clear();
		// Appenders that configureLocalLog attached to other loggers stay attached there; only the
		// list forgets them.
		rootLog.removeAllAppenders();
	}
	
	public static void setupGuiTraceLogger() {
		configureGuiConsoleLogger();
		configureTraceLogs();
		initGui();
	}
	
	public static void setupGuiDebugLogger() {
		configureGuiConsoleLogger();
		configureDebugLogs();
		initGui();
	}
	
	public static void setupGuiLogger(int level) {
		configureGuiConsoleLogger();
		// Level.toLevel(int) falls back to DEBUG for an unrecognised number, so an unknown level
		// here logs at DEBUG.
		configureLoggerLevel(Level.toLevel(level));
		initGui();
	}
	
	
	public static void setupStandardOutputTraceLogger() {
		configureStandardLogs();
		configureTraceLogs();
		initGui();
	}
	
	public static void setupStandardOutputDebugLogger() {
		configureStandardLogs();
		configureDebugLogs();
		initGui();
	}
	
	public static void setupStandardOutputInfoLogger() {
		configureStandardLogs();
		configureInfoLogs();
		initGui();
	}
	
	public static void setupStandardOutputLogger(int level) {
		configureStandardLogs();
		configureLoggerLevel(Level.toLevel(level));
		initGui();
	}
	
	public static void setupStandardOutputLogger(int level, PatternLayout layout) {
		configureStandardLogs(layout);
		configureLoggerLevel(Level.toLevel(level));
		initGui();
	}
	
	/**
	 * These three send each event to both the GUI stream and standard output.
	 */
	public static void setupTraceLogger() {
		configureGuiConsoleLogger();
		configureStandardLogs();
		configureTraceLogs();
		initGui();
	}
	
	public static void setupDebugLogger() {
		configureGuiConsoleLogger();
		configureStandardLogs();
		configureDebugLogs();
		initGui();
	}
	
	public static void setupInfoLogger() {
		configureGuiConsoleLogger();
		configureStandardLogs();
		configureInfoLogs();
		initGui();
	}
	
	public static void configureLocalLog(Logger logger, String appenderName, String pattern) {
		PatternLayout layout = new PatternLayout();
		layout.setConversionPattern(pattern);
		
		// Streams are shared by name, so every logger configured with the same appenderName writes
		// into the same text areas.
		TextComponentAppenderStream appenderStream = TextComponentAppenderStream.getInstance(appenderName);
		WriterAppender writerAppender = new WriterAppender(layout, appenderStream); 
		
		logger.addAppender(writerAppender);
		appenders.add(writerAppender);
	}
	
	
	public static void initGui() {
		// A failure to load the platform look and feel is ignored, and initIcon runs either way.
		String nativeLF = UIManager.getSystemLookAndFeelClassName();
	    try {
			UIManager.setLookAndFeel(nativeLF);
		} catch (InstantiationException e) {
			// keep the default look and feel
		} catch (ClassNotFoundException e) {
			// keep the default look and feel
		} catch (UnsupportedLookAndFeelException e) {
			// keep the default look and feel
		} catch (IllegalAccessException e) {
			// keep the default look and feel
		}
		initIcon();
	}
	
	public static void initIcon() {
	}
}
