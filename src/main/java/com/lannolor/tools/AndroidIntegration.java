/*
 * Command-line helpers for merging an Android project's build files with a J2ME project's.
 * compareProperties only logs, for each key of the Android properties file, whether the J2ME file
 * also defines it. compareBuildXml renames each Android build target whose name clashes with a
 * J2ME target, rewrites depends lists to the new names, and saves the Android file in place. main
 * sets up debug logging and runs only the properties comparison on two fixed paths.
 */
package com.lannolor.tools;

import com.lannolor.file.properties.PropertiesFile;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class AndroidIntegration {
	
	private static final Logger log = Logger.getLogger(AndroidIntegration.class);
	
	private static void compareProperties(String j2meProperties, String droidProperties) {
		PropertiesFile j2me = new PropertiesFile(j2meProperties);
		PropertiesFile droid = new PropertiesFile(droidProperties);

		for (Object key : droid.keySet()) {
			log.debug((j2me.containsKey(key)) 
					? "CONFLICT - EXISTS KEY: " + key
					: "DO NOT EXISTS KEY: " + key);
		}
	}
	
	/**
	 * With J2ME target "init", Android targets "init" and "build" depends="init,jar" become
	 * "android-init" and depends="android-init,jar".
	 */
	private static void compareBuildXml(String j2meXml, String droidXml) {

		String droidPrefix = "android-";
		
		try {
			Document j2me = JdomHelper.readDocument(new File(j2meXml));
			Document droid = JdomHelper.readDocument(new File(droidXml));
			
			List<Element> j2meElements = JdomHelper.selectElementsNodes(j2me, "/project/target");
			
			List<String> j2meTargetNames = new ArrayList<String>();
			for (Element element : j2meElements) {
				j2meTargetNames.add(element.getAttributeValue("name"));
			}
			
			List<Element> droidElements = JdomHelper.selectElementsNodes(droid, "/project/target");
			List<String> droidTargetNamesToChange = new ArrayList<String>();
			for (Element element : droidElements) {
				String name = element.getAttributeValue("name");
				if (j2meTargetNames.contains(name)) {
					droidTargetNamesToChange.add(name);
					log.debug("THIS NAME EXIST IN J2ME: " + name);
					// Renaming happens before the depends pass, which matches against the
					// collected old names.
					element.getAttribute("name").setValue(droidPrefix + name);
				}
			}
			
			for (Element element : droidElements) {
				Attribute attribute = element.getAttribute("depends");
				if (attribute != null) {
					log.debug("ORG: " + attribute.getValue());
					StringBuilder sb = new StringBuilder();
					// Entries are split on commas without trimming, so in "init, jar" the entry "
					// jar" keeps its space and only exact names match.
					String[] splited = attribute.getValue().split(",");
					for (int i = 0; i < splited.length; i++) {
						String target = splited[i];
						
						if (droidTargetNamesToChange.contains(target)) {
							sb.append(droidPrefix + target);
						} else {
							sb.append(target);
						}
						if (i < splited.length - 1) sb.append(",");
					}
					
					log.debug("NEW: " + sb + "\n");
					attribute.setValue(sb.toString());
				}
			}
			
			// Overwrites the Android file; if either read fails, the exception is logged and
			// nothing is saved.
			JdomHelper.saveDocument(droid, new File(droidXml));
		} catch (JDOMException ex) {
			log.error(ex);
		} catch (IOException ex) {
			log.error(ex);
		}
		
	}	
	
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    	ApplicationConfig.setupStandardOutputDebugLogger();
    	compareProperties(
    			"D:\\Mobile\\Projects\\ToolsProjects\\nbtool-core\\template_project\\j2meproject60\\nbproject\\private\\private.properties",
    			"D:\\Mobile\\Projects\\ToolsProjects\\android\\androidtest\\nbproject\\private\\private.properties");
    }
 
}
