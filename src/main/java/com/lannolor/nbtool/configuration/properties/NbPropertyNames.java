/*
 * Lists the keys of the NetBeans project.properties file, each constant carrying its dotted key
 * text. toString returns that text rather than the constant name, so a constant can be appended or
 * concatenated straight into a key. CONFIGS is the prefix used to build configuration-specific
 * keys of the form configs.<name>.<key>.
 */
package com.lannolor.nbtool.configuration.properties;

/**
 * Properties names from netbeans nbproject/project.properties file. If Netbeans
 * add new property to file must modify that enum class.
 * 
 */
public enum NbPropertyNames {
	/**
	 * Prefix for per-configuration keys rather than a value key.
	 */
	CONFIGS("configs"),
	ALL_CONFIGURATIONS("all.configurations"),
	ABILITIES("abilities"),
	DEBUG_LEVEL("debug.level"),
	DIST_JAD("dist.jad"),
	DIST_JAR("dist.jar"),
	EXCLUDE_TESTS("filter.exclude.tests"),
	EXCLUDES("filter.excludes"),
	FILTER_STANDARD("filter.use.standard"),
	JAR_COMPRESS("jar.compress"),
	JAVAC_DEBUG("javac.debug"),
	JAVAC_DEPRECATION("javac.deprecation"),
	JAVAC_ENCODING("javac.encoding"),
	JAVAC_OPTIMIZE("javac.optimize"),
	LIBS_CLASSPATH("libs.classpath"),
	LIBS_EXTRA_CLASSPATH("extra.classpath"),
	FILE_REFERENCE("file.reference"),
	MANIFEST_JAD("manifest.jad"),
	MANIFEST_MANIFEST("manifest.manifest"),
	MANIFEST_MIDLETS("manifest.midlets"),
	MANIFEST_OTHERS("manifest.others"),
	OBF_CUSTOM("obfuscation.custom"),
	OBF_LEVEL("obfuscation.level"),
	PLATFORM_ACTIVE("platform.active"),
	PLATFORM_DESCRIPTION("platform.active.description"),
	PLATFORM_APIS("platform.apis"),
	PLATFORM_BOOTCLASSPATH("platform.bootclasspath"),
	PLATFORM_CLDC("platform.configuration"),
	PLATFORM_DEVICE("platform.device"),
	PLATFORM_MIDP("platform.profile"),
	SELECTED_CONFIGURATIONS("selected.configurations");

	private final String name;

	private NbPropertyNames(final String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

}
