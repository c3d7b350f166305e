/*
 * Holds the midlets declared in one configuration property, whose value has one "MIDlet-n:
 * name,icon,class" entry per line. The constructor stores the raw text, then parses it into Midlet
 * objects. Each one is added both to this list and to the project's reference midlets, so the
 * project must already have its properties loaded. getPropertyValue rebuilds the text from the
 * parsed midlets rather than returning the stored string.
 */
package com.lannolor.nbtool.configuration.midlet;

import com.lannolor.nbtool.core.IProperty;
import com.lannolor.nbtool.core.impl.NbProject;

import org.apache.log4j.Logger;

/**
 *
 * Midlets read from a configuration property value, one midlet per line.
 */
public class ConfigurationMidlets extends Midlets implements IProperty<String> {

    private static Logger log = Logger.getLogger(Midlets.class);
    private String value;
    private NbProject nbProject;

    /**
     * The value and the project must both be assigned before parse runs, because parse reads both.
     */
    public ConfigurationMidlets(String name, String value, NbProject nbProject) {
        super(name);
        this.setPropertyValue(value);
        this.nbProject = nbProject;
        parse();
    }

    private void parse() {
        // Parse the value for Midlets - eg.:
//Midlet-1 : HelloMIDlet,/hello-32x32.png,com.lannolor.hello.HelloMainMIDlet
//Microedition-Configuration : CLDC-1.1
//Microedition-Profile : MIDP-2.0
//
        String[] splited = value.trim().split("\\n");
        for (int i = 0; i < splited.length; i++) {
            // create each midlet
            String[] midletSplited = splited[i].split(": ");
            if (midletSplited.length == 2) {
                Midlet midlet = new Midlet(midletSplited[0], midletSplited[1]);
                Midlets referenceMidlets = nbProject.getProjectProperties().getReferenceMidlets();
                referenceMidlets.add(midlet);
                this.add(midlet);
                log.debug("Read midlet from properties: " + midlet);
            } else {
                log.warn("Midlet format improper, possible : missplacement for midlet: " + splited[i]);
            }
        }
    }

    public String getPropertyName() {
        return getName();
    }

    public void setPropertyName(String name) {
        this.name = name;
    }

    public String getPropertyValue() {
        // Each midlet contributes its "key: value" line followed by a newline, so the result ends
        // with a trailing newline whenever the list is not empty.
        StringBuilder sb = new StringBuilder();
        for (Midlet elem : this) {
            sb.append(elem.getAsPropertyValue());
            sb.append("\n");
        }

        return sb.toString();
    }

    public void setPropertyValue(String value) {
        this.value = value;
    }

    /**
     * Unlike getPropertyValue, this uses the raw text given to the constructor or setter.
     */
    public String getAsPropertyValue() {
        return this.name + " - " + this.value;
    }

    /**
     * Prints the two parts of a sample line split the same way parse splits each line.
     */
    public static void main(String[] args) {
        String[] spited = "MIDlet-3: HelloMIDlet,/icon.png,hello.HelloMIDlet".split(": ");
        for (int i = 0; i < spited.length; i++) {
            String string = spited[i];
            System.out.println(string);
        }
    }

}
