/*
 * Gathers the resource files that apply to one configuration from the project's res tree, and can
 * create the default folder layout there. collectResources walks the core folder first and then
 * each language folder. In each one it reads the configuration's own folder, or a series folder
 * when that is absent, and then the shared "all" folder. In every folder it takes the files of the
 * generic subfolder and of subfolders named after one of the configuration's abilities. Each file
 * goes into the collected pool, and a file the pool rejects goes into the duplicated pool, so
 * earlier folders take precedence over later ones.
 */
package com.lannolor.nbtool.resources;

import com.lannolor.file.CustomFileFilter;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.ability.Abilities;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;

import java.io.File;

import org.apache.log4j.Logger;

public class ConfigurationResources {

    public final static String ALL_DIR = "all";
    public final static String GENERIC_DIR = "generic";
    private static Logger log = Logger.getLogger(ConfigurationResources.class);
    private Configuration configuration;
    private NbProject nbProject;
    /**
     * Rebuilt on each collectResources call and holds the files in the order they were found.
     */
    private Resources collectedResources;
    /**
     * Created with duplicates allowed, so every rejected file is kept, even repeated ones.
     */
    private Resources duplicatedResources;

    public ConfigurationResources(Configuration configuration, NbProject nbProject) {
        this.configuration = configuration;
        this.nbProject = nbProject;
        this.collectedResources = new Resources();
        this.duplicatedResources = new Resources(true);
    }

    public Resources collectResources(Languages languageList) {
        // Fresh pools on each call keep a second call from mixing in the results of the first.
        collectedResources = new Resources();
        duplicatedResources = new Resources(true);
        log.debug("Collecting resources for configuration: " + configuration.getName() + ", for languages: " + languageList);
        // This is the configuration ability matching "s" plus two digits, e.g. "s03". It is null
        // when none matches, and then no series folder is read.
        Ability series = nbProject.getProjectProperties().getPropertiesFor(
                configuration).getConfigurationAbilities().match("[s]\\d\\d");
        // Core is read first, so its files win over any language file the pool treats as a
        // duplicate of them.
        collectResourcesForlanguage(NbProjectFile.CORE.getPath(), series);

        for (Language language : languageList) {
            collectResourcesForlanguage(language.getShortName(), series);
        }
        return collectedResources;
    }

    public Resources getDuplicatedResources() {
        return duplicatedResources;
    }

    public Resources getCollectedResources() {
        return collectedResources;
    }

    /**
     * Creates "all/generic/" under res, plus one "<ability>/generic/" for each series ability, for
     * the core folder and for each language. Folders that already exist are left as they are.
     */
    public final static void createDefaultDirs(NbProject nbProject, Languages languageList) {
        createDirs(NbProjectFile.CORE.getPath(), nbProject);
        for (Language language : languageList) {
            createDirs(language.getShortName(), nbProject);
        }
    }

    private final static void createDirs(String language, NbProject nbProject) {
        Abilities series = nbProject.getProjectProperties().getReferenceCategoryAbilities().findByName("Series managment");
        createDir(createPath(language, ALL_DIR, GENERIC_DIR), nbProject);
        for (Ability ability : series) {
            createDir(createPath(language, ability.getPropertyName(), GENERIC_DIR), nbProject);
        }
    }

    private final static void createDir(String path, NbProject nbProject) {
        File dir = nbProject.createProjectFile(NbProjectFile.RES, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void collectResourcesForlanguage(String language, Ability series) {

        // For language "en" and configuration "c1", this is "en/c1/".
        String configurationPath = createPath(language, configuration.getName());
        File configurationFile = nbProject.createProjectFile(NbProjectFile.RES, configurationPath);
        if (configurationFile.exists()) {
            collectResorcesForGeneric(new File(configurationFile, GENERIC_DIR));
            collectResorcesForAbilities(configurationFile);
        }

        // The series folder is a fallback, read only when the configuration has no folder of its
        // own.
        if (series != null && !configurationFile.exists()) {
            String seriesPath = createPath(language, series.getPropertyName());
            File seriesFile = nbProject.createProjectFile(NbProjectFile.RES, seriesPath);
            if (seriesFile.exists() && !configurationFile.exists()) {
                collectResorcesForGeneric(new File(seriesFile, GENERIC_DIR));
                collectResorcesForAbilities(seriesFile);
            }
        }

        // The "all" folder is read last for every language, so its files only fill in names that
        // were not already collected.
        String allPath = createPath(language, ALL_DIR);
        File allFolder = nbProject.createProjectFile(NbProjectFile.RES, allPath);
        if (allFolder.exists()) {

            log.debug("language: " + language);
            collectResorcesForGeneric(new File(allFolder, GENERIC_DIR));
            collectResorcesForAbilities(allFolder);
        }
    }

    private void collectResorcesForGeneric(File genericFolder) {
        log.trace("Collecting resources for generic folder: " + configuration.getName() + ", folder: "
                + genericFolder.getAbsolutePath());
        // A missing generic folder is created here and contributes no files.
        if (genericFolder.exists() && genericFolder.isDirectory()) {

            File files[] = genericFolder.listFiles(CustomFileFilter.FILES_ONLY_FILTER);
            for (File file : files) {
                try {
                    ResourceFile newRf = new ResourceFile(file);
                    boolean added = collectedResources.add(newRf);
                    if (!added) {
                        log.warn("File already exists in pool: " + file.getAbsolutePath() + ", OMITTING!");
                        duplicatedResources.add(newRf);
                    }
                } catch (Exception e) {
                    log.error(e);
                }
            }
        } else {
            log.warn("Folder generic does not exist: " + genericFolder.getAbsolutePath() + ", CREATING!");
            genericFolder.mkdirs();
        }
    }

    private void collectResorcesForAbilities(File parentFolder) {
        log.trace("Collecting resources for abilities folder: " + configuration.getName() + ", parent folder: "
                + parentFolder.getAbsolutePath());

        Abilities abilities = nbProject.getProjectProperties().getPropertiesFor(
                configuration).getConfigurationAbilities();
        File dirs[] = parentFolder.listFiles(CustomFileFilter.DIR_ONLY_FILTER);
        for (File dir : dirs) {
            // The generic folder is handled by collectResorcesForGeneric, so it is skipped here in
            // any letter case.
            if (dir.getName().toLowerCase().equals(GENERIC_DIR)) {
                continue;
            }

            // Only folders whose name matches one of the configuration's abilities are read, and
            // the others are ignored.
            if (abilities.match(dir.getName()) == null) {
                continue;
            }

            File files[] = dir.listFiles(CustomFileFilter.FILES_ONLY_FILTER);
            for (File file : files) {
                log.trace("\t- chcecking file: " + file.getAbsolutePath());
                try {
                    ResourceFile newRf = new ResourceFile(file);
                    boolean added = collectedResources.add(newRf);
                    if (!added) {
                        log.warn("File already exists in pool: " + file.getAbsolutePath() + ", OMITTING!");
                        duplicatedResources.add(newRf);
                    }
                } catch (Exception e) {
                    log.error(e);
                }
            }

        }
    }

    /**
     * Appends a slash after every element, e.g. ("en", "all", "generic") gives "en/all/generic/".
     * With no elements it returns an empty string.
     */
    public static String createPath(String... pathElements) {
        StringBuffer sb = new StringBuffer();
        for (String string : pathElements) {
            sb.append(string);
            sb.append("/");
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        boolean s = "ala".matches("ala");
        System.out.println("s = " + s);
    }
}
