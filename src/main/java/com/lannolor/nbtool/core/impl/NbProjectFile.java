package com.lannolor.nbtool.core.impl;

/**
 * Enum for specifying files within a NetBeans project with respect to NB
 * project root project
 * 
 */
public enum NbProjectFile {
    SOURCE("src"), 
    NBPROJECT("nbproject"),
    NBPROJECT_PRIVATE("nbproject/private"),
    NBCONF("nbconf"),
    GROUPS_XML("nbconf/groups.xml"),
    SETS_XML("nbconf/sets.xml"),
    GLOBAL_ABILITIES_XML("nbconf/abilities.xml"),
    GLOBAL_ATTRIBUTES_XML("nbconf/attributes.xml"),
    GLOBAL_MIDLETS_XML("nbconf/midlets.xml"),
    GLOBAL_LIBRARIES_XML("nbconf/libraries.xml"),
    LOCALIZATION_XML("nbconf/i18n.xml"),
    BUILD_CONF("nbconf/buildconf.xml"),
    TRANSLATION("translations"),
    TRANSLATION_XML("translations/translation.xml"),
    TRANSLATION_XLS("translations/translation.xls"),
    BUILD_XML("build.xml"),
    BUILD_IMPL_XML("nbproject/build-impl.xml"),
    PROPERTIES_PROP("nbproject/project.properties"),
    PRIVATE_PROPERTIES_PROP("nbproject/private/private.properties"),
    PROJECT_XML("nbproject/project.xml"),
    RES("res"),
    RESOURCES("res/resources"),
    /**
     * A bare file name, not a path from the project root; pair it with a directory.
     */
    DEFAULT_RESOURCES_JAVA_FILE("Resources.java"),
    CORE("core"),
    SPECIFIC_RESOURCES("res/specific_resources"),
    FONTS("res/font"),
    SPLASH("res/splash"),
    ADDONS("res/addons"),
    ADDONS_XML("nbconf/addons.properties"),
    OTHER_PROP("nbconf/other.properties"),
    LANGS_PROP("nbproject/langs.properties"),
    GAME_LOGIC("GameLogic.java"),
    /**
     * Build stage directories, resolved under build/{configuration} by createProjectBuildFile
     * rather than under the project root.
     */
    BUILD_PREPROCESSED("preprocessed"),
    BUILD_COMPILED("compiled"),
    BUILD_OBFUSCATED("obfuscated"),
    BUILD_PREVERIFIED("preverified"),
    STRING_FILE_RESOURCES_STATE("nbproject/private/resources.xml"),
    ANDROID_MANIFEST("AndroidManifest.xml");
    
    
    /**
     * Paths use forward slashes; java.io.File accepts them on Windows as well.
     */
    private final String path;
    private NbProjectFile(String path) {
	this.path = path;
    }

    /**
     * Gets the relative path of a NB project file
     * 
     * @return The project path as a String regarding the original location of
     *         the file
     */
    public String getPath() {
	return this.path;
    }
}
