/*
 * Ant task that writes the working copy's svn revision into the version of the active
 * configuration. It reads basedir and config.active, asks SVNRevision for the revision, and
 * retries once with setUsingSingleQuote when errors are reported. It stops with a warning unless
 * the revision parses as an integer. Otherwise it rewrites the MIDlet-Version attribute through
 * SVNVersionChangeStrategy and saves the project properties. For configurations with the android
 * ability it also sets the manifest's version name and code.
 */
package com.lannolor.nbtool.ant.svn;

import com.lannolor.nbtool.build.android.AndroidManifest;
import com.lannolor.nbtool.build.version.SVNVersionChangeStrategy;
import com.lannolor.nbtool.build.version.Version;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.attribute.CollectiveAttributes;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.tools.ant.Task;
import org.jdom.JDOMException;

/**
 * Changes manifest version.
 */
public class SVNVersionSetter extends Task {

    private static Logger log = Logger.getLogger(SVNVersionSetter.class);
	private Configuration configuration;
	private NbProject nbProject;
    
	public void execute() {
		// get project path and active configuration from properties
		String basedir = getProject().getProperty("basedir");
		String configActive = getProject().getProperty("config.active");
		
		// create nb project object
		nbProject = new NbProject(basedir);
		nbProject.init();
		
		// get active configuration
		this.configuration = new Configuration(configActive);
		
		// calculate svn revision
		SVNRevision svnRev = new SVNRevision(basedir, null);
		if (svnRev.hasErros()) {
			// retry, quoting the path only at its start
			svnRev.setUsingSingleQuote(true);
			// Reruns the tool and overwrites both the revision and the error text of the first
			// attempt.
			svnRev.obtainVersion();
		}
		
		String rev = svnRev.getRevision();
		// An error left after the retry does not stop the task; only the revision's validity
		// decides.
		boolean validRevision = svnRev.isValidRevision();

		if (validRevision) {
			// set MIDlet-Version
			CollectiveAttributes collectiveAttributes = nbProject.getProjectProperties().getPropertiesFor(configuration).getConfigurationAttributes();
			
			// Stays null when no MIDlet-Version attribute exists; the Android branch then derives
			// the version from the manifest's own version name.
			String ver = null;
			
			for (Attribute attribute : collectiveAttributes.getAllAttributes()) {
				
				if (! attribute.getPropertyName().equals("MIDlet-Version")) {
					continue;
				}
				
				log.debug(attribute.getPropertyName() + ": " + attribute.getPropertyValue());
				
				Version newVer = new SVNVersionChangeStrategy().changeVersion(new Version(attribute.getPropertyValue()), rev);
				
				log.debug("Setting new svn version: " + newVer.getVersion() + ", for " + this.configuration.getName() + ", revision: " + rev);
				
				attribute.setPropertyValue(newVer.getVersion());
				ver = newVer.getVersion();
				// Only the first MIDlet-Version attribute is changed.
				break;
			}

			// Properties are saved even when no attribute was changed.
			nbProject.getProjectProperties().save();
			
			if (nbProject.getProjectProperties().getPropertiesFor(this.configuration).getConfigurationAbilities().findByName("android") != null) {
				AndroidManifest manifest = new AndroidManifest(nbProject.createProjectFile(NbProjectFile.ANDROID_MANIFEST));
				try {
					manifest.retriveManifest();
					if (ver == null) {
						Version oldVersion = new Version(manifest.getManifestVersionName());
						ver = new SVNVersionChangeStrategy().changeVersion(oldVersion, rev).getVersion();
					}
					manifest.setManifestVersionName(ver);
					// The cleaned revision string, e.g. "9545", is stored unchanged as the version
					// code.
					manifest.setManifestVersionCode(rev);
					manifest.save();
				} catch (JDOMException ex) {
					 // Manifest read or save failures only log a warning; the properties saved
					 // above stay changed and the task still completes.
					 log.warn("Can't find AndroidManifest.xml file! Exception: " + ex);
				} catch (IOException ex) {
					 log.warn("Can't find AndroidManifest.xml file! Exception: " + ex);
				}
			}
			
		} else {
			log.warn("Cannot change version for " + this.configuration.getName() + ", revision: " + rev);
		}
	}
	
	/**
	 * Runs execute directly with the debug logger set up; execute reads basedir and config.active
	 * through getProject().
	 */
	public static void main(String[] args)  {
		ApplicationConfig.setupDebugLogger();
		SVNVersionSetter setter = new SVNVersionSetter();
		setter.execute();
	}	
}
