/*
 * Manages project.properties as a persistent object: the constructor loads it and
 * private.properties, and unmarshals the reference abilities, attributes and MIDlets from their
 * XML files. init, which the constructor does not call, creates a ConfigurationProperties for the
 * default configuration and for each configuration in the reference group; those objects register
 * their properties back through registerPropertyToSave. save marshals the three XML files, backs
 * up project.properties with a timestamp suffix, copies every registered property into it and
 * saves both properties files. The default configuration sits in the reference group only while
 * save collects values.
 */
package com.lannolor.nbtool.configuration.properties;

import com.lannolor.file.FileHelper;
import com.lannolor.file.properties.PropertiesFile;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ConfigurationManager;
import com.lannolor.nbtool.configuration.ability.AbilitiesList;
import com.lannolor.nbtool.configuration.attribute.AttributesList;
import com.lannolor.nbtool.configuration.midlet.Midlets;
import com.lannolor.nbtool.core.IProperty;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.persistence.Persistent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;

/**
 * Class represents netbeans project.properties file. Properties saved in
 * project.properties are divide to reference and configuration properties.
 * Reference properties are assign to all configurations. Configuration
 * properties may apply to concrete configuration. If not apply reference
 * property applies
 */
public class ProjectProperties implements Persistent {

	private static Logger log = Logger.getLogger(ProjectProperties.class);
	/**
	 * Registrations are only appended, never removed or deduplicated, so calling init twice
	 * registers every property again.
	 */
	private List<IProperty> propertieToSave;
	private PropertiesFile properties;
	private PropertiesFile propertiesCopy;
	private PropertiesFile privateProperties;
	private ConfigurationManager configurationManager;
	private NbProject nbProject;
	/**
	 * Keyed by Configuration, so lookups depend on that class's equals and hashCode.
	 */
	private Map<Configuration, ConfigurationProperties> configurationPropertiesMap;
	private AbilitiesList referenceCategoryAbilities;
	private AttributesList referenceCategoryAttributes;
	private Midlets referenceMidlets;

	public ProjectProperties(final NbProject nbProject) {
		super();
		nbProject.getPersistentManager().registerPersistent(this);

		this.propertieToSave = new ArrayList<IProperty>();
		this.properties = new PropertiesFile(nbProject
				.createProjectFile(NbProjectFile.PROPERTIES_PROP));
		this.propertiesCopy = properties.copy();
		this.privateProperties = new PropertiesFile(nbProject
				.createProjectFile(NbProjectFile.PRIVATE_PROPERTIES_PROP));
		this.configurationManager = nbProject.getConfigurationManager();
		this.nbProject = nbProject;
		configurationPropertiesMap = new HashMap<Configuration, ConfigurationProperties>();
		referenceCategoryAbilities = new AbilitiesList("reference", nbProject);
		// The file and root element name here match those used by save, so a load and save cycle
		// reads and writes the same structure.
		referenceCategoryAbilities.unmarshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_ABILITIES_XML),
				"abilities");
		referenceCategoryAttributes = new AttributesList("reference", nbProject);
		referenceCategoryAttributes.unmarshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_ATTRIBUTES_XML),
				"attributes");
		referenceMidlets = new Midlets("reference");
		referenceMidlets.unmarshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_MIDLETS_XML), "midlets");

	}

	/**
	 * The default configuration is built with a null default so its keys carry no prefix; every
	 * reference-group configuration then shares the default's ConfigurationProperties.
	 */
	public void init() {

		// Registering the group makes save write its value alongside the configuration properties.
		registerPropertyToSave(configurationManager.getReferenceGroup());

		Configuration defaultConfiguration = configurationManager
				.getDefaultConfiguration();
		ConfigurationProperties defaultConfigurationProperties = new ConfigurationProperties(
				defaultConfiguration, null, nbProject, properties);
		configurationPropertiesMap.put(defaultConfiguration,
				defaultConfigurationProperties);
		for (Configuration configuration : configurationManager
				.getReferenceGroup()) {
			ConfigurationProperties configurationProperties = new ConfigurationProperties(
					configuration, defaultConfigurationProperties, nbProject,
					properties);
			configurationPropertiesMap.put(configuration,
					configurationProperties);
		}

	}

	public AbilitiesList getReferenceCategoryAbilities() {
		return referenceCategoryAbilities;
	}

	public AttributesList getReferenceCategoryAttributes() {
		return referenceCategoryAttributes;
	}

	public Midlets getReferenceMidlets() {
		return referenceMidlets;
	}

	public Map<Configuration, ConfigurationProperties> getConfigurationPropertiesMap() {
		return configurationPropertiesMap;
	}

	/**
	 * Returns null for a configuration not in the map, including any call before init.
	 */
	public ConfigurationProperties getPropertiesFor(Configuration configuration) {
		return configurationPropertiesMap.get(configuration);
	}

	public void registerPropertyToSave(IProperty property) {
		propertieToSave.add(property);
	}

	/**
	 * Save properties and other xml files moved to project properties.
	 */
	@Override
	public void save() {
		referenceCategoryAbilities.marshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_ABILITIES_XML),
				"abilities");
		referenceCategoryAttributes.marshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_ATTRIBUTES_XML),
				"attributes");
		referenceMidlets.marshal(nbProject
				.createProjectFile(NbProjectFile.GLOBAL_MIDLETS_XML), "midlets");
		// The backup runs before any value is copied or saved, so it captures the file as it was
		// on disk before this save.
		backupPropertyFile();

		log.debug("Saving project properties");

		BuildConfigurationList.getInstance(nbProject)
				.configureProjectToActiveConfiguration();
		// the default configuration is part of the saved group only while saving
		configurationManager.getReferenceGroup().add(
				configurationManager.getDefaultConfiguration());
		// Sorting after the add places the default configuration by sort order instead of at the
		// end.
		configurationManager.getReferenceGroup().sort();

		log.trace("\n");
		log.trace("konfiguracje do zapisania: "
				+ configurationManager.getReferenceGroup().listAllElements(","));

		// Values are read at save time, so edits made to registered objects since init are
		// included.
		for (IProperty property : propertieToSave) {
			properties.put(property.getPropertyName(), property
					.getPropertyValue());

			log.trace("Property: " + property.getPropertyName() + ", value: "
					+ property.getPropertyValue());
		}

		// A failure saving private.properties is only logged; save continues, and no registered
		// value is written to that file.
		try {
			privateProperties.save();
		} catch (Exception ex) {
			log.warn("File private.properties not found! Exception: "
					+ ex);
		}
		// Removing the default restores the group to its state outside save.
		configurationManager.getReferenceGroup().remove(
				configurationManager.getDefaultConfiguration());

		// project.properties is written last, after the backup and all registered values.
		properties.save();
	}

	/**
	 * The copy is named <base>-<suffix>.<ext> from the original file's name and sits in the same
	 * directory.
	 */
	public void backupPropertyFile(String suffix) {

		File orgFile = properties.getPropertiesBasePath();
		StringBuilder sb = new StringBuilder();
		sb.append(FileHelper.getFileName(orgFile.getName()));
		sb.append("-");
		sb.append(suffix);
		sb.append(".");
		sb.append(FileHelper.getFileExt(orgFile.getName()));
		FileHelper.copyFile(orgFile, new File(orgFile.getParentFile(), sb.toString()));
	}

	public void backupPropertyFile() {

		// The suffix has one-second resolution, so two saves within the same second produce the
		// same backup name.
		String timeSuffix = DateFormatUtils.format(new Date(), "yyyyMMdd-HHmmss");
		backupPropertyFile(timeSuffix);
	}

	/**
	 * Loading happens in the constructor, so this does nothing.
	 */
	@Override
	public void load() {
	}

	public PropertiesFile getPrivateProperties() {
		return privateProperties;

	}
}
