package com.lannolor.nbtool.core.impl;

import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ConfigurationManager;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.configuration.Set;
import com.lannolor.nbtool.configuration.SetList;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.ability.ConfigurationAbilities;
import com.lannolor.nbtool.configuration.properties.ProjectProperties;
import com.lannolor.nbtool.core.INbConfigurationReader;
import com.lannolor.nbtool.core.INbConfigurator;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.nbtool.language.LanguagesList;
import com.lannolor.nbtool.resources.ConfigurationResources;
import com.lannolor.persistence.PersistentManager;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * A NetBeans project on disk. The constructor only validates the root; init must run before name,
 * configurations, properties or languages are available.
 */
public class NbProject {
    private static Logger log = Logger.getLogger(NbProject.class);
    /**
     * Directories under the project root that the project expects to exist.
     */
    public static final String[] DIR_MUST_EXISTS = {
	    NbProjectFile.NBCONF.getPath(), NbProjectFile.TRANSLATION.getPath(), NbProjectFile.RESOURCES.getPath(),
	    NbProjectFile.SPECIFIC_RESOURCES.getPath(), NbProjectFile.FONTS.getPath(), NbProjectFile.SPLASH.getPath(),
	    NbProjectFile.ADDONS.getPath() };
    public static final String[] TQM_SERIES = {
	    "s30", "s40", "s45", "s60", "s70", "s75" };

    private BuildConfigurationList buildConfigurationList;
    private ConfigurationManager configurationManager;
    private String projectName;
    private String projectRoot;
    private PersistentManager persistentManager;
    private ProjectProperties projectProperties;
    private LanguagesList languagesList;
    private INbConfigurationReader configurationReader;

    /**
     * The reader is set after delegation; the other constructor leaves it null, so its callers
     * must set one before init.
     */
    public NbProject(String path) {
		this(new NbConfigurator(path));
		setConfigurationReader(new Nb60ConfigurationReader());
    }
    
    public NbProject(INbConfigurator configurator) {
    	log.debug("create NbProject object, path: " + configurator.getPath());
    	this.projectRoot = configurator.getPath();
	if (this.projectRoot == null) {
	    throw new IllegalArgumentException("Project path null");
	}
	// The root counts as a NetBeans project only when nbproject, nbproject/build-impl.xml and
	// nbproject/project.properties all exist.
	if (!createProjectFile(NbProjectFile.NBPROJECT).exists() || !createProjectFile(
		NbProjectFile.BUILD_IMPL_XML).exists() || !createProjectFile(NbProjectFile.PROPERTIES_PROP).exists()) {
	    throw new IllegalArgumentException(this.projectRoot + " is not a NetBeans project");
	}
	constructorInit();
    }

    private void constructorInit() {
	persistentManager = new PersistentManager();
    }
    
    public void setConfigurationReader(INbConfigurationReader reader) {
    	configurationReader = reader;
    }

    public void init() {
	// Setup configuration stuff
	Group referenceGroup = configurationReader.readConfigurations(createProjectFile(NbProjectFile.PROPERTIES_PROP));
	projectName = configurationReader.readProjectName(createProjectFile(NbProjectFile.PROJECT_XML));
	// The entry named by a single space is the default configuration; removing it from the
	// reference group keeps it out of the ability loop below.
	Configuration defaultConfiguration = referenceGroup.findByName(" ");
	referenceGroup.remove(defaultConfiguration);
	configurationManager = new ConfigurationManager(this, defaultConfiguration, referenceGroup, null, null);
	// Properties must be initialised before the loop, which reads each configuration's abilities.
	projectProperties = new ProjectProperties(this);
	projectProperties.init();
	Set referenceSet = new Set("all", referenceGroup);
	// The empty group stays in the reference set and is reused as the one-language group of the
	// default languages.
	Group empty = new Group("empty", false, "d");
	referenceSet.add(empty);
	// Groups saved in groups.xml are read after the defaults are added.
	referenceSet.unmarshal(createProjectFile(NbProjectFile.GROUPS_XML));
	// Using values from the ProjectProperties add predefined groups to the
	// configurations
	for (Configuration configuration : referenceGroup) {
	    for (Ability ability : projectProperties.getPropertiesFor(configuration).getConfigurationAbilities()) {
			// Local abilities get no group; any other ability maps to a group named after its
			// property value.
			if (!ability.getAbilityCategory().equals(ConfigurationAbilities.LOCAL_CATEGORY)) {
			    String name = ability.getAsPropertyValue();
			    Group group = referenceSet.findByName(name);
	
			    if (group == null) {
				group = new Group(name, false, "a");
				referenceSet.add(group);
			    }
	
			    // Only groups with prefix a receive configurations, so a same-named group with
			    // another prefix, such as one read from groups.xml, stays untouched.
			    if (group.getPrefix().equals("a")) {
				group.add(configuration);
			    }
			}
	    }
	}

	// Handed over only after the ability groups are filled, and before sets.xml is read, since the
	// SetList is built on this set.
	configurationManager.initReferenceSet(referenceSet);
	SetList referenceSetList = new SetList("all", referenceSet, referenceGroup);
	referenceSetList.unmarshal(createProjectFile(NbProjectFile.SETS_XML));
	configurationManager.initReferenceSetList(referenceSetList);

	// Language initializations
	this.languagesList = new LanguagesList("refenerce", this);
	// English is added as the built-in default before the localization file is read.
	Languages languages = new Languages("english", false);
	Language english = Languages.getDefaultLanguageList().findByName("en");
	languages.add(english);
	languages.setDefaultLanguage(english);
	languages.setOneLanguageGroup(empty);
	languagesList.add(languages);
	languagesList.unmarshal(createProjectFile(NbProjectFile.LOCALIZATION_XML));

	// Makes sure the default resource directories exist
	ConfigurationResources.createDefaultDirs(this,Languages.getDefaultLanguageList());

    }

    // / Functions for constructing project files

    /**
     * Constructs a File object from this project's root and a given path
     * 
     * @param file
     *            One of the relative file paths as an element of
     *            NbProjectFile
     * @return a File object
     */
    public File createProjectFile(NbProjectFile file) {
	return new File(this.projectRoot, file.getPath());
    }

    /**
     * Constructs a File object from this project's root, a given path, and a
     * file in the path
     * 
     * @param dir
     *            One of the relative file paths as an element of
     *            NbProjectFile
     * @param childFile
     *            The relative path of a file in the relative path "dir"
     * @return a File object
     */
    public File createProjectFile(NbProjectFile dir, String childFile) {
	return new File(new File(this.projectRoot, dir.getPath()), childFile);
    }

    /**
     * Constructs a File object for the given build file of the project
     * 
     * @param dir
     *            Named build file as it is in normal netbeans project
     * @param configuration
     *            Configuration needed for getting a the directory of a build
     *            file (build/{configuration}/{name})
     * 
     * @return a File object
     */
    public File createProjectBuildFile(NbProjectFile dir, String configuration) {
	// Example: BUILD_COMPILED with configuration cfg gives root/build/cfg/compiled.
	return new File(new File(new File(this.projectRoot, "build"), configuration), dir.getPath());
    }

    /**
     * Constructs a File object of a file in a given build file directory
     * 
     * @param dir
     *            Named build directory in normal netbeans project
     * @param configuration
     *            Configuration needed for getting a the directory of a build
     *            file (build/{configuration}/{name})
     * @param child
     *            The relative path of a file in the build directory
     * @return a File object that is file in the relative directory
     *         build/{configuration}/{name}
     */
    public File createProjectBuildFile(NbProjectFile dir, String configuration, String child) {
	// Example: BUILD_COMPILED, cfg and child a.class give root/build/cfg/compiled/a.class.
	return new File(new File(new File(new File(this.projectRoot, "build"), configuration), dir.getPath()), child);
    }

    // / Getter Functions
    public String getProjectName() {
	return this.projectName;
    }

    public String getProjectRoot() {
	return this.projectRoot;
    }

    public ConfigurationManager getConfigurationManager() {
	return this.configurationManager;
    }

    public ProjectProperties getProjectProperties() {
	return this.projectProperties;
    }

    public PersistentManager getPersistentManager() {
	return this.persistentManager;
    }

    public LanguagesList getLanguagesList() {
	return languagesList;
    }

    /**
     * Only sets up trace logging to standard output.
     */
    public static void main(String args[]) {
	ApplicationConfig.setupStandardOutputTraceLogger();
    }
}
