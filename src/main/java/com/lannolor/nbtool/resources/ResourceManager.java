/*
 * For each configuration of the project's reference group, logs its name and builds a
 * ConfigurationResources for it. That constructor only stores its arguments and creates empty
 * pools, so no files are read here.
 */
package com.lannolor.nbtool.resources;

import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.impl.NbProject;

import org.apache.log4j.Logger;

public class ResourceManager {

    private static Logger log = Logger.getLogger(ResourceManager.class);
    private NbProject nbProject;

    public ResourceManager(NbProject nbProject) {
        this.nbProject = nbProject;
    }

    public void show() {
        Group group = nbProject.getConfigurationManager().getReferenceGroup();
        for (Configuration configuration : group) {
            log.debug("Resources for: " + configuration.getName());
            new ConfigurationResources(configuration, nbProject);
        }
    }
}
