package com.lannolor.nbtool.build;

import com.lannolor.gui.model.Filter;
import com.lannolor.gui.model.Searchable;
import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.configuration.ability.Abilities;
import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.attribute.Attributes;
import com.lannolor.nbtool.configuration.attribute.CategoryAttributes;
import com.lannolor.nbtool.configuration.midlet.Midlet;
import com.lannolor.nbtool.configuration.midlet.Midlets;
import com.lannolor.nbtool.configuration.properties.NbPropertyNames;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.gui.MainPanel;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class BuildConfigurationList extends SelectorModel<BuildConfiguration> implements Searchable<BuildConfigurationList>{
	private static Logger log = Logger.getLogger(BuildConfigurationList.class);
	
	/**
	 * Cache of lists by project, shared by all callers and emptied whenever the global dialog id
	 * changes.
	 */
	private static Map<NbProject, BuildConfigurationList> map = new HashMap<NbProject, BuildConfigurationList>();
	/**
	 * Compared with MainPanel.GLOBAL_DIALOG_ID to decide whether cached lists are stale; set after
	 * each new list is cached.
	 */
	private static int DIALOG_ID = -1;
	
	private NbProject nbProject;
	private String name;
	
	/**
	 * Used only by getInstance; every cached list carries the same fixed name, so equals and
	 * hashCode treat any two of them as equal.
	 */
	private BuildConfigurationList(NbProject nbProject) {
		this.name = "referenceBuildConfigurationList";
		this.nbProject = nbProject;
	}
	
	
	/**
	 * Returns the cached list for the project, or builds one: the default entry goes in first so
	 * that unmarshal can select it by name, then saved entries are appended from the build
	 * configuration file. A change in the global dialog id empties the whole cache first, so every
	 * project's list is rebuilt from disk on its next request.
	 */
	public static BuildConfigurationList getInstance(NbProject nbProject) {
		if(DIALOG_ID != MainPanel.GLOBAL_DIALOG_ID) {
			map.clear();
		}
		BuildConfigurationList instance = null;
		instance = map.get(nbProject);
		if (instance == null) {
			instance = new BuildConfigurationList(nbProject);
			
			// Built-in entry: not editable, so marshal never writes it and it is recreated here
			// each time a list is built; it uses group "all", languages "english" and a fixed
			// resource Java file path.
			BuildConfiguration defaultBuildConfiguration = new BuildConfiguration(BuildConfiguration.DEFAULT_BUILD_CONFIGURATION, false);
			defaultBuildConfiguration.setBuildGroup(nbProject.getConfigurationManager().getReferenceSet().findByName("all"));
			defaultBuildConfiguration.setLanguages(nbProject.getLanguagesList().findByName("english"));
			defaultBuildConfiguration.setResourceJavaFilePath("/com/lannolor/mof/" + NbProjectFile.DEFAULT_RESOURCES_JAVA_FILE.getPath());
			instance.add(defaultBuildConfiguration);

			instance.unmarshal(nbProject.createProjectFile(NbProjectFile.BUILD_CONF));
			
			map.put(nbProject, instance);
			// Updated only when a list is built; when the ids differ the cache was just cleared,
			// so a cache hit cannot happen then.
			DIALOG_ID = MainPanel.GLOBAL_DIALOG_ID;
		}
		return instance;
	}
	
	/**
	 * Public constructor for a list with an explicit name; it does not add the default entry and
	 * is not placed in the cache.
	 */
	public BuildConfigurationList(String name, NbProject nbProject) {
		this.name = name;
		this.nbProject = nbProject;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Writes a build-configurations root holding an optional active-build-configuration element
	 * and one build-configuration element per editable entry, creating parent directories when the
	 * file does not exist yet. Each entry stores its group and languages by name, the two flags as
	 * "true"/"false" text, its four add-on name sets as child elements, and both resource paths.
	 */
	public void marshal(File xmlFile) {
		log.debug("Saving BuildConfigurationList, name: " + name + " to " + xmlFile.getAbsolutePath());
		if(!xmlFile.exists()) {
			log.debug("File " + xmlFile.getAbsolutePath() + " does not exist, making parent dirs");
			xmlFile.getParentFile().mkdirs();
		}
		
		Element root = new Element("build-configurations");
		Document doc = new Document(root);
		
		// mark selected
		BuildConfiguration selected = (BuildConfiguration) getSelectedItem();
		// Omitted when nothing is selected; unmarshal then falls back to selecting the default
		// entry.
		if(selected != null) {
			Element activeBuildConfigurationElement = new Element("active-build-configuration");
			activeBuildConfigurationElement.setAttribute("name", selected.getName());
			root.addContent(activeBuildConfigurationElement);
		}
		
		// mark build configurations
		for (BuildConfiguration buildConfiguration : this) {
			// Non-editable entries, such as the built-in default, are skipped; getInstance
			// recreates the default instead.
			if (buildConfiguration.isEditable()) {
				log.trace("\tsaving build configuration: " + buildConfiguration.getName());
				Element buildConfigurationElement = new Element("build-configuration");
				buildConfigurationElement.setAttribute("name", buildConfiguration.getName());
				root.addContent(buildConfigurationElement);
				log.trace("adding build-configuration element, name: " + buildConfiguration.getName());
				
				Element buildGroupElement = new Element("build-group");
				// Group and languages are stored by name only and looked up again against the
				// project when reading.
				buildGroupElement.setAttribute("name", buildConfiguration.getBuildGroup().getName());
				buildConfigurationElement.addContent(buildGroupElement);
				
				Element languagesElement = new Element("languages");
				languagesElement.setAttribute("name", buildConfiguration.getLanguages().getName());
				buildConfigurationElement.addContent(languagesElement);
				
				Element finalBuildElement = new Element("final-build");
				finalBuildElement.setText(String.valueOf(buildConfiguration.isFinalBuild()));
				buildConfigurationElement.addContent(finalBuildElement);
	
				Element fullObfuscateElement = new Element("full-obfuscate");
				fullObfuscateElement.setText(String.valueOf(buildConfiguration.isFullObfuscate()));
				buildConfigurationElement.addContent(fullObfuscateElement);
				
				Element addonElements = new Element("active-addons");
				buildConfigurationElement.addContent(addonElements);
				// Ability add-ons come from a HashSet, so their element order may change between
				// saves.
				Iterator<String> iterator = buildConfiguration.getActiveAddons().iterator();
				while(iterator.hasNext()) {
					String addon = iterator.next();
					Element addonElement = new Element("ability");
					addonElement.setAttribute("name", addon);
					addonElements.addContent(addonElement);
				}

				// attribute active addons
				log.trace("\tsaving active attribute addons: " + buildConfiguration.getAttributeActiveAddons());
				Element attributeAddonElements = new Element("attribute-active-addons");
				buildConfigurationElement.addContent(attributeAddonElements);
				iterator = buildConfiguration.getAttributeActiveAddons().iterator();
				while(iterator.hasNext()) {
					String addon = iterator.next();
					Element addonElement = new Element("attribute");
					addonElement.setAttribute("name", addon);
					attributeAddonElements.addContent(addonElement);
				}
				
				// midlet active addons
				log.trace("\tsaving active midlet addons: " + buildConfiguration.getMidletActiveAddons());
				Element midletAddonElements = new Element("midlet-active-addons");
				buildConfigurationElement.addContent(midletAddonElements);
				iterator = buildConfiguration.getMidletActiveAddons().iterator();
				while(iterator.hasNext()) {
					String midlet = iterator.next();
					Element midletElement = new Element("midlet");
					midletElement.setAttribute("name", midlet);
					midletAddonElements.addContent(midletElement);
				}
				
				// library active addons
				log.trace("\tsaving active library addons: " + buildConfiguration.getLibraryActiveAddons());
				Element libraryAddonElements = new Element("library-active-addons");
				buildConfigurationElement.addContent(libraryAddonElements);
				iterator = buildConfiguration.getLibraryActiveAddons().iterator();
				while(iterator.hasNext()) {
					String library = iterator.next();
					Element libraryElement = new Element("library");
					libraryElement.setAttribute("name", library);
					libraryAddonElements.addContent(libraryElement);
				}
				
				// resource subdirectory
				Element resourceSubdirectoryElement = new Element("resource-subdirectory-path");
				// Both resource paths are written as element text; unmarshal treats either element
				// as optional.
				resourceSubdirectoryElement.setText(buildConfiguration.getResourceSubdirectory());
				buildConfigurationElement.addContent(resourceSubdirectoryElement);
				Element resourceJavaFilePath = new Element("resource-java-file-path");
				resourceJavaFilePath.setText(buildConfiguration.getResourceJavaFilePath());
				buildConfigurationElement.addContent(resourceJavaFilePath);
			}
		}
		
		JdomHelper.saveDocument(doc, xmlFile);
	}

	/**
	 * Appends the entries found in xmlFile to this list and selects the one the file marks active;
	 * a missing file leaves the list as it is. Stored add-on names are kept only while the project
	 * still defines them, and group and languages fall back to "all" and "english" when their
	 * names are no longer found. Parse and I/O errors are logged, and entries added before the
	 * failure stay in the list.
	 */
	public void unmarshal(File xmlFile) {
		log.debug("Reading BuildConfigurationList, name: " + name + " from " + xmlFile.getAbsolutePath());
		if(!xmlFile.exists()) {
			log.debug("File " + xmlFile.getAbsolutePath() + " does not exist");
			return;
		}
		try {
			Document doc = JdomHelper.readDocument(xmlFile);
			// A file saved with nothing selected has no active-build-configuration element; the
			// default is then selected.
			Element activeBuildConfigurationElement = JdomHelper.selectSingleElement(doc, "/build-configurations/active-build-configuration");
			String activeBuildConfigurationName = activeBuildConfigurationElement != null ? activeBuildConfigurationElement.getAttributeValue("name") : BuildConfiguration.DEFAULT_BUILD_CONFIGURATION;

			List<Element> buildConfigurationElements = JdomHelper.selectElementsNodes(doc, "/build-configurations/build-configuration");
			for (Element buildConfigurationElement : buildConfigurationElements) {
				// Entries read from the file are editable, unlike the built-in default.
				BuildConfiguration buildConfiguration = new BuildConfiguration(buildConfigurationElement.getAttributeValue("name"));
				log.trace("reading Build Configuration element, name: " + buildConfiguration);
				
				// active addons
				List<Element> addonsElements = JdomHelper.selectElementsNodes(buildConfigurationElement, "active-addons/ability");
				for (Element addonElement : addonsElements) {
					String addonName = addonElement.getAttributeValue("name");
					log.trace("\treading active addon, name: " + addonName);
					// check if addon really exists
					Abilities addonsAbilities = nbProject.getProjectProperties().getReferenceCategoryAbilities().findByName("Addons");
					if(addonsAbilities != null) {
						Ability addonAbility = addonsAbilities.findByName(addonName);
						if(addonAbility != null) {
							buildConfiguration.addActiveAddons(addonName);
						}
					}
				}
				
				// attribute active addons
				List<Element> attributeAddonsElements = JdomHelper.selectElementsNodes(buildConfigurationElement, "attribute-active-addons/attribute");
				for (Element addonElement : attributeAddonsElements) {
					String addonName = addonElement.getAttributeValue("name");
					log.trace("\treading attribute active addon, name: " + addonName);
					
					// check if addon really exists
					Attributes list = new Attributes("all");
					for(CategoryAttributes attributes : nbProject.getProjectProperties().getReferenceCategoryAttributes()) {
						list.addAll(attributes.getData());
					}
					Attributes addonsList = new Attributes("tmp");
					addonsList.addAll(list.filter(new Filter<Attribute>() {
						public boolean accept(Attribute a) {
							return a.isAddon();
						}
					}));
					Attribute attribute = addonsList.findByName(addonName);
					if(attribute != null) {
						buildConfiguration.addAttributeActiveAddons(addonName);
					}
				}

				// Midlet names are kept only while the project's reference midlets still contain
				// them.
				List<Element> midletAddonsElements = JdomHelper.selectElementsNodes(buildConfigurationElement, "midlet-active-addons/midlet");
				for (Element addonElement : midletAddonsElements) {
					String addonName = addonElement.getAttributeValue("name");
					log.trace("\treading midlet active addon, name: " + addonName);
					// check if addon really exists
					Midlets midlets = nbProject.getProjectProperties().getReferenceMidlets();
					Midlet midlet = midlets.findByName(addonName);
					if(midlet != null) {
						buildConfiguration.addMidletActiveAddons(addonName);
					}
				}
				
				// library active addons
				List<Element> libraryAddonsElements = JdomHelper.selectElementsNodes(buildConfigurationElement, "library-active-addons/library");
				// Library names are added as stored, without any lookup against the project.
				for (Element libraryElement : libraryAddonsElements) {
					buildConfiguration.addLibraryActiveAddons(libraryElement.getAttributeValue("name"));
				}
				
				// An unknown group name falls back to the reference group "all", matching the
				// default entry.
				String buildGroupName = JdomHelper.selectSingleElement(buildConfigurationElement, "build-group").getAttributeValue("name");
				Group group = nbProject.getConfigurationManager().getReferenceSet().findByName(buildGroupName);
				if(group != null) {
					buildConfiguration.setBuildGroup(group);
				} else {
					buildConfiguration.setBuildGroup(nbProject.getConfigurationManager().getReferenceSet().findByName("all"));
				}
				
				String languagesName = JdomHelper.selectSingleElement(buildConfigurationElement, "languages").getAttributeValue("name");
				Languages languages = nbProject.getLanguagesList().findByName(languagesName);
				if(languages != null) {
					buildConfiguration.setLanguages(languages);
				} else {
					buildConfiguration.setLanguages(nbProject.getLanguagesList().findByName("english"));
				}
				
				// Boolean.valueOf yields true only for the text "true" in any letter case;
				// anything else, including empty text, gives false.
				buildConfiguration.setFinalBuild(Boolean.valueOf(JdomHelper.selectSingleElement(buildConfigurationElement, "final-build").getText()));
				buildConfiguration.setFullObfuscate(Boolean.valueOf(JdomHelper.selectSingleElement(buildConfigurationElement, "full-obfuscate").getText()));
				
				// Optional elements: when absent, the entry keeps the constructor defaults, an
				// empty subdirectory and a null Java file path.
				Element e = JdomHelper.selectSingleElement(buildConfigurationElement,"resource-subdirectory-path");
				if(e != null) {
					buildConfiguration.setResourceSubdirectory(e.getText());
				}
				e = JdomHelper.selectSingleElement(buildConfigurationElement,"resource-java-file-path");
				if(e != null) {
					buildConfiguration.setResourceJavaFilePath(e.getText());
				}
				
				add(buildConfiguration);
				// Runs after each added entry and re-selects the named one once it exists; a file
				// with no build-configuration elements never sets the selection here.
				setSelectedItem(findByName(activeBuildConfigurationName));
			}
		} catch (JDOMException ex) {
			log.error("Exception reading BuildConfigurationList " + ex);
		} catch (IOException ex) {
			log.error("Exception reading BuildConfigurationList " + ex);
		}
	}
	
	public BuildConfiguration getActive() {
		return (BuildConfiguration) getSelectedItem();
	}
	
	/**
	 * Applies the selected entry to every configuration in the project's reference group and does
	 * nothing when no entry is selected. For each kind of add-on it first removes every known
	 * add-on from a configuration and only then adds the active ones, so add-ons switched off
	 * since the last call are taken out. For example, with add-on abilities A and B defined and
	 * only B active, the loops remove A and B from each configuration's abilities and then add B
	 * back.
	 */
	public void configureProjectToActiveConfiguration() {
		BuildConfiguration active = (BuildConfiguration) getSelectedItem();
		if(active != null) {
			// set build groups
			nbProject.getProjectProperties().getPrivateProperties().put(NbPropertyNames.SELECTED_CONFIGURATIONS.getName(), active.getBuildGroup().getPropertyValue());
			// remove all active addons
			Abilities addonsAbilities = nbProject.getProjectProperties().getReferenceCategoryAbilities().findByName("Addons");
			// As in unmarshal, a project may have no "Addons" category; it then has no add-ons.
			if(addonsAbilities == null) {
				addonsAbilities = new Abilities("Addons");
			}
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				for(Ability ability : addonsAbilities) {
					nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAbilities().remove(ability);
				}
			}
			// add active addons
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				Iterator<String> iterator = active.getActiveAddons().iterator();
				while(iterator.hasNext()) {
					String abilityName = iterator.next();
					Ability a = addonsAbilities.findByName(abilityName);
					if(a != null) {
						nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAbilities().add(a);
					}
				}
			}
			
			// attribute active addons
			Attributes list = new Attributes("all");
			for(CategoryAttributes categoryAttributes : nbProject.getProjectProperties().getReferenceCategoryAttributes()) {
				list.addAll(categoryAttributes.getData());
			}
			final Attributes addonsAttributes = new Attributes("tmp");
			addonsAttributes.addAll(list.filter(new Filter<Attribute>() {
				public boolean accept(Attribute a) {
					return a.isAddon();
				}
			}));
			// remove all active addons
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				for(Attribute attribute : addonsAttributes) {
					nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAttributes().removeAttribute(attribute);
				}
			}
			// add active addons
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				Iterator<String> iterator = active.getAttributeActiveAddons().iterator();
				while(iterator.hasNext()) {
					String attribute = iterator.next();
					Attribute a = addonsAttributes.findByName(attribute);
					if(a != null) {
						nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAttributes().addAttribute(a);
					}
				}
			}

			// midlet active addons
			Midlets referenceMidlets = nbProject.getProjectProperties().getReferenceMidlets();
			// For each configuration, every reference midlet is removed before the active ones are
			// added back, so midlets outside the active set are switched off.
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				Midlets midlets = nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationMidlets();
				for(Midlet midlet : referenceMidlets) {
					midlets.remove(midlet);
				}
				for(String midletName : active.getMidletActiveAddons()) {
					Midlet m = referenceMidlets.findByName(midletName);
					if(m != null) {
						midlets.add(m);
					}
				}
			}

			// select languages
			Languages languages = Languages.getDefaultLanguageList();
			Abilities languagesAbilities = nbProject.getProjectProperties().getReferenceCategoryAbilities().findByName("Language control");
			
			// remove all language abilities
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				for(Language language : languages) {
					Ability ability = languagesAbilities.findByName(language.getAbilityName());
					if(ability != null) {
						nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAbilities().remove(ability);
					} else {
						log.debug("Nie znaleziono ability o nazwie: " + language.getAbilityName());
					}
				}
			}
			// add abilities of the active languages
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				// Languages with no matching ability in "Language control" are skipped without a
				// log entry.
				for(Language language : active.getLanguages()) {
					Ability a = languagesAbilities.findByName(language.getAbilityName());
					if(a != null) {
						nbProject.getProjectProperties().getPropertiesFor(conf).getConfigurationAbilities().add(a);
					}
				}
			}

			// full obfuscate
			for(Configuration conf : nbProject.getConfigurationManager().getReferenceGroup()) {
				nbProject.getProjectProperties().getPropertiesFor(conf).getObfuscationSettings().getObfuscationLevel().setPropertyValue(active.isFullObfuscate() ? "9" : "0");
			}
		}
	}

	
	/**
	 * The list name serves as the search key for name lookups.
	 */
	public String toFindNameString() {
		return name;
	}


	/**
	 * Orders lists by name alone.
	 */
	public int compareTo(BuildConfigurationList o) {
		return name.compareTo(o.getName());
	}
	
	
	/**
	 * Two lists are equal when they have the same class and name, regardless of their entries;
	 * hashCode agrees by hashing only the name.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;

		if(obj != null && this.getClass() == obj.getClass()) {
			BuildConfigurationList other = (BuildConfigurationList)obj;
			result = name == null ? other.name == null : name.equals(other.name);
		}

		return result;
	}

	@Override
	public int hashCode() {
		return 679 + (name != null ? name.hashCode() : 0);
	}
}
