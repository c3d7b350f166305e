package com.lannolor.nbtool.build;

import com.lannolor.gui.model.NameSearchable;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.language.Languages;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class BuildConfiguration extends NameSearchable {
	/**
	 * Name of the built-in entry; BuildConfigurationList also uses it as the fallback selection
	 * when the saved file names no active entry.
	 */
	public static final String DEFAULT_BUILD_CONFIGURATION = "Default build configuration";
	private static Logger log = Logger.getLogger(BuildConfiguration.class);
	
	private Group buildGroup;	
	private boolean finalBuild;
	private boolean fullObfuscate;
	private Languages languages;
	private String resourceJavaFilePath;
	
	private boolean editable;
	
	/**
	 * Ability add-on names sit in a HashSet, so their saved order is not fixed; the three
	 * LinkedHashSet sets below keep insertion order.
	 */
	private Set<String> activeAddons;
	private Set<String> attributeActiveAddons;
	private Set<String> midletActiveAddons;
	private Set<String> libraryActiveAddons;
	
	private String resourceSubdirectory;
	
	/**
	 * Creates an editable entry with empty add-on sets, an empty resource subdirectory and a
	 * resource Java file path that stays null until set.
	 */
	public BuildConfiguration(String name) {
		super(name);
		editable = true;
		this.activeAddons = new HashSet<String>();
		this.attributeActiveAddons = new LinkedHashSet<String>();
		this.midletActiveAddons = new LinkedHashSet<String>();
		this.libraryActiveAddons = new LinkedHashSet<String>();
		this.resourceSubdirectory = new String();
	}

	/**
	 * Same defaults as the other constructor but with a chosen editable flag; the built-in default
	 * entry is created with false.
	 */
	public BuildConfiguration(String name, boolean editable) {
		super(name);
		this.editable = editable;
		this.activeAddons = new HashSet<String>();
		this.attributeActiveAddons = new LinkedHashSet<String>();
		this.midletActiveAddons = new LinkedHashSet<String>();
		this.libraryActiveAddons = new LinkedHashSet<String>();
		this.resourceSubdirectory = new String();
	}

	public boolean isEditable() {
		return editable;
	}
	
	public void clearActiveAddons() {
		this.activeAddons.clear();
	}

	public void addActiveAddons(String addonsName) {
		this.activeAddons.add(addonsName);
	}
	
	public void removeActiveAddons(String addonsName) {
		// Logs the set as it was before the removal.
		log.debug("inner: " + activeAddons);
		this.activeAddons.remove(addonsName);
	}
	
	public Set<String> getActiveAddons() {
		return activeAddons;
	}
	
	public void addAttributeActiveAddons(String addonsName) {
		this.attributeActiveAddons.add(addonsName);
	}
	
	public void removeAttributeActiveAddons(String addonsName) {
		this.attributeActiveAddons.remove(addonsName);
	}
	
	public Set<String> getAttributeActiveAddons() {
		return attributeActiveAddons;
	}
	
	public void addMidletActiveAddons(String midletName) {
		this.midletActiveAddons.add(midletName);
	}
	
	public void removeMidletActiveAddons(String midletName) {
		this.midletActiveAddons.remove(midletName);
	}
	
	public Set<String> getMidletActiveAddons() {
		return midletActiveAddons;
	}
	
	public void addLibraryActiveAddons(String libraryName) {
		this.libraryActiveAddons.add(libraryName);
	}

	public void removeLibraryActiveAddons(String libraryName) {
		this.libraryActiveAddons.remove(libraryName);
	}
	
	public Set<String> getLibraryActiveAddons() {
		return libraryActiveAddons;
	}
	
	
	public Group getBuildGroup() {
		return buildGroup;
	}

	public void setBuildGroup(Group buildGroup) {
		this.buildGroup = buildGroup;
	}

	public boolean isFinalBuild() {
		return finalBuild;
	}

	public void setFinalBuild(boolean finalBuild) {
		this.finalBuild = finalBuild;
	}

	public boolean isFullObfuscate() {
		return fullObfuscate;
	}

	public void setFullObfuscate(boolean fullObfuscate) {
		this.fullObfuscate = fullObfuscate;
	}

	public Languages getLanguages() {
		return languages;
	}

	public void setLanguages(Languages languages) {
		this.languages = languages;
	}

	public void setResourceSubdirectory(String resourceSubdirectory) {
		this.resourceSubdirectory = resourceSubdirectory;
	}
	
	public String getResourceSubdirectory() {
		return resourceSubdirectory;
	}
	
	public String getResourceJavaFilePath() {
		return resourceJavaFilePath;
	}

	public void setResourceJavaFilePath(String resourceJavaFilePath) {
		this.resourceJavaFilePath = resourceJavaFilePath;
	}
}
