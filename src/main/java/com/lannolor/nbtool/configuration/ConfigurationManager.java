/*
 * Holds a project's reference group, reference set of groups, list of sets and default
 * configuration, and hands them to the GUI. It registers itself with the project's persistent
 * manager on construction. save writes the groups and the sets to two project files.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.persistence.Persistent;

import org.apache.log4j.Logger;

public class ConfigurationManager implements Persistent {
    
    public final static String DEFAULT_CONFIGURATION = "defaultConfiguration";
    
    private static Logger log = Logger.getLogger(ConfigurationManager.class);
    
    private NbProject nbProject;
    
    private Group referenceGroup;
    private Set referenceSet;
    private SetList referenceSetList;
    private Configuration defaultConfiguration;

    public ConfigurationManager(NbProject nbProject, Configuration defaultConfiguration, Group referenceGroup, Set referenceSet, SetList referenceSetList) {
        nbProject.getPersistentManager().registerPersistent(this);
        
        this.nbProject = nbProject;
        
        this.referenceGroup = referenceGroup;
        this.referenceSet = referenceSet;
        this.referenceSetList = referenceSetList;

        this.defaultConfiguration = defaultConfiguration;
    }
    
    /**
     * Adds the reference group to the new set so it appears among the groups; referenceGroup comes
     * from the constructor.
     */
    public void initReferenceSet(Set referenceSet) {
        this.referenceSet = referenceSet;
        referenceSet.add(referenceGroup);
    }

    public void initReferenceSetList(SetList referenceSetList) {
        this.referenceSetList = referenceSetList;
    }
    
    public Group getReferenceGroup(){
        return referenceGroup;
    }
    
    public Set getReferenceSet() {
        return referenceSet;
    }
    
    public SetList getReferenceSetList() {
        return referenceSetList;
    }    
    
    public Configuration getDefaultConfiguration() {
        return defaultConfiguration;
    }
    
    public void save() {
        // Because each set's result group is kept in referenceSet, it is written to the groups
        // file along with the ordinary groups.
        referenceSet.marshal(nbProject.createProjectFile(NbProjectFile.GROUPS_XML));
        referenceSetList.marshal(nbProject.createProjectFile(NbProjectFile.SETS_XML));
    }
    
    public void load() {
    }
    
}
