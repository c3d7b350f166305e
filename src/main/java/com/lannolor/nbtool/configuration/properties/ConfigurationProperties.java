package com.lannolor.nbtool.configuration.properties;

import com.lannolor.file.properties.PropertiesFile;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ability.ConfigurationAbilities;
import com.lannolor.nbtool.configuration.attribute.CollectiveAttributes;
import com.lannolor.nbtool.configuration.attribute.ConfigurationAttributes;
import com.lannolor.nbtool.configuration.midlet.ConfigurationMidlets;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.StringProperty;

import org.apache.log4j.Logger;

/**
 * Class represents nb properties for one configuration
 * 
 */
public class ConfigurationProperties {

	private static Logger log = Logger
			.getLogger(ConfigurationProperties.class);

	private ConfigurationAbilities configurationAbilities;
	private CollectiveAttributes configurationAttributes;
	private ConfigurationMidlets configurationMidlets;
	private ConfigurationAttributes jadAttributes;
	private ConfigurationAttributes manifestAttributes;
	private ConfigurationAttributes othersAttributes;
	/**
	 * Holds this instance for the default configuration, otherwise the default configuration's
	 * properties passed to the constructor.
	 */
	private ConfigurationProperties defaultConfigurationProperties;
	private Configuration configuration;
	/**
	 * Decides whether keys carry the configs.<name>. prefix.
	 */
	private boolean isDefault;
	private NbProject nbProject;
	private ObfuscationSettings obfuscationSettings;

	private PropertiesFile propertiesFile;

	/**
	 * @param defaultConfigurationProperties
	 *            if this param is null the properties belong to the default
	 *            configuration and their names carry no prefix. Otherwise the
	 *            path in nb properties file looks like:
	 *            configs.>>Configuration name<<.>>property name<<
	 */
	public ConfigurationProperties(final Configuration configuration,
			final ConfigurationProperties defaultConfigurationProperties,
			final NbProject nbProject, final PropertiesFile propertiesFile) {
		super();

		// Substituting this for null means the field itself is never null, so default-ness is
		// tracked separately in isDefault.
		this.defaultConfigurationProperties = (defaultConfigurationProperties == null) ? this
				: defaultConfigurationProperties;
		this.configuration = configuration;
		// Derived from the parameter, not the field, because the field was just made non-null.
		this.isDefault = defaultConfigurationProperties == null;
		this.nbProject = nbProject;
		this.propertiesFile = propertiesFile;

		// init must run last since it reads configuration, isDefault, nbProject and
		// propertiesFile, and nbProject must already return a ProjectProperties to register with.
		init();
	}

	private String createPropertyName(final NbPropertyNames name) {

		final StringBuilder sb = new StringBuilder();
		if (!isDefault) {
			sb.append(NbPropertyNames.CONFIGS);
			sb.append(".");
			sb.append(configuration.getName());
			sb.append(".");
		}
		sb.append(name);

		log.trace("Created property name: " + sb.toString());

		return sb.toString();
	}

	/**
	 * Looks up the configuration's own key first and, if tryDefault is set and that is absent, the
	 * plain key; returns null when neither exists. For the default configuration both keys are
	 * identical, so the second lookup repeats the first.
	 */
	private String getProperty(final NbPropertyNames name,
			final boolean tryDefault) {
		String value = propertiesFile.getProperty(createPropertyName(name));
		if (tryDefault && value == null) {
			value = propertiesFile.getProperty(name.getName());
		}
		return value;
	}

	private void init() {
		log.trace("Init properties for: " + configuration);
		log.trace("\n");
		log.trace("Reading abilities for: " + configuration);

		// Abilities are read without fallback, so a configuration lacking its own key gets a null
		// value here.
		String abilityPropertyName = createPropertyName(NbPropertyNames.ABILITIES);
		configurationAbilities = new ConfigurationAbilities(
				abilityPropertyName, propertiesFile
						.getProperty(abilityPropertyName), nbProject);
		nbProject.getProjectProperties().registerPropertyToSave(
				configurationAbilities);

		log.trace("\n");
		log.trace("Reading attributes for: " + configuration);

		// The text argument labels which section each attribute set belongs to; the three sets
		// differ only in key and label.
		String attributesPropertyName = createPropertyName(NbPropertyNames.MANIFEST_JAD);
		jadAttributes = new ConfigurationAttributes(attributesPropertyName,
				propertiesFile.getProperty(attributesPropertyName), "JAD",
				nbProject);
		nbProject.getProjectProperties().registerPropertyToSave(jadAttributes);

		attributesPropertyName = createPropertyName(NbPropertyNames.MANIFEST_MANIFEST);
		manifestAttributes = new ConfigurationAttributes(
				attributesPropertyName, propertiesFile
						.getProperty(attributesPropertyName), "MANIFEST",
				nbProject);
		nbProject.getProjectProperties().registerPropertyToSave(
				manifestAttributes);

		attributesPropertyName = createPropertyName(NbPropertyNames.MANIFEST_OTHERS);
		othersAttributes = new ConfigurationAttributes(attributesPropertyName,
				propertiesFile.getProperty(attributesPropertyName),
				"JAD and MANIFEST", nbProject);
		nbProject.getProjectProperties().registerPropertyToSave(othersAttributes);
		
		// The combined view is not registered itself; its three parts were registered individually
		// above.
		configurationAttributes = new CollectiveAttributes(nbProject,
				jadAttributes, manifestAttributes, othersAttributes);

		log.trace("Reading midlets for: " + configuration);

		String midletPropertyName = createPropertyName(NbPropertyNames.MANIFEST_MIDLETS);
		configurationMidlets = new ConfigurationMidlets(midletPropertyName,
				propertiesFile.getProperty(midletPropertyName), nbProject);
		nbProject.getProjectProperties().registerPropertyToSave(
				configurationMidlets);

		// The value may come from the unprefixed key while the object is built with the
		// configuration-specific key, so an inherited default value is tied to this
		// configuration's own key.
		StringProperty obfLevel = 
			new StringProperty(createPropertyName(NbPropertyNames.OBF_LEVEL), getProperty(NbPropertyNames.OBF_LEVEL, true));
		StringProperty obfCustom = 
			new StringProperty(createPropertyName(NbPropertyNames.OBF_CUSTOM), getProperty(NbPropertyNames.OBF_CUSTOM, true));
		obfuscationSettings = new ObfuscationSettings(obfLevel, obfCustom);
		nbProject.getProjectProperties().registerPropertyToSave(obfLevel);
		nbProject.getProjectProperties().registerPropertyToSave(obfCustom);
	}

	/**
	 * @return the configurationAbilities
	 */
	public ConfigurationAbilities getConfigurationAbilities() {
		return configurationAbilities;
	}

	/**
	 * @return the configurationAttributes
	 */
	public CollectiveAttributes getConfigurationAttributes() {
		return configurationAttributes;
	}

	/**
	 * @return the configurationMidlets
	 */
	public ConfigurationMidlets getConfigurationMidlets() {
		return configurationMidlets;
	}

	/**
	 * @return obfuscationSettings
	 */
	public ObfuscationSettings getObfuscationSettings() {
		return obfuscationSettings;
	}
}
