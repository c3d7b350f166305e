/*
 * Represents a named configuration whose equality, hash code and ordering all follow its name
 * alone, and builds the list component that displays such configurations filtered and in ascending
 * order.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.Searchable;

import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.SortOrder;

public class Configuration implements Searchable<Configuration> {

    private static Logger log = Logger.getLogger(Configuration.class);
    
    private String name;
    
    public Configuration(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        return name;
    }

    public String toFindNameString() {
        return toString();
    }
    
    /**
     * The new list becomes the scroll pane's view and is drawn by ConfigurationRenderer.
     */
    public static JXList createJXList(JScrollPane configurationsScrollPanel) {
        JXList configurations = new JXList();
        configurationsScrollPanel.setViewportView(configurations);
        configurations.setCellRenderer(new ConfigurationRenderer());
        configurations.setFilterEnabled(true);
        configurations.setSortOrder(SortOrder.ASCENDING);
        return configurations;
    }

    @Override
    public boolean equals(Object obj) {
        // Two configurations are equal exactly when their names are equal, which keeps equals
        // consistent with hashCode and compareTo so the name acts as the key in collections and
        // sorting.
        return (obj instanceof Configuration) ? ((Configuration)obj).getName().equals(name) : false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int compareTo(Configuration o) {
        return name.compareTo(o.getName());
    }
}
