/*
 * Models one midlet entry as a string property whose name is the midlet key and whose value is the
 * comma-separated "name,icon,class" text. The three constructors cover user input, XML reading and
 * property-line parsing. The first two build the value from the fields with updateValue, and the
 * last fills the fields from the value with parseValue. Every field setter except setSelected
 * rewrites the value, and equality, hashing and ordering rely on the four fields only.
 */
package com.lannolor.nbtool.configuration.midlet;

import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.core.impl.StringProperty;

public class Midlet extends StringProperty implements Searchable<Midlet> {

    public static final String MIDLET_PREFIX = "MIDlet-";
    /** state of the midlet's select checkbox when presented in a table */
    private boolean selected;
    private String midletNumber;
    private String midletName;
    private String midletClass;
    private String midletIcon;

    /**
     * Constructor used when creating a midlet from user input
     */
    public Midlet(int number, String midletName, String midletIcon, String midletClass) {
        super(Midlet.MIDLET_PREFIX + number, "");
        // name here is the property name just set by the superclass, so number 3 gives both name
        // and midletNumber the text "MIDlet-3".
        this.midletNumber = name;
        this.midletName = midletName;
        this.midletClass = midletClass;
        this.midletIcon = midletIcon;
        updateValue();

    }

    /**
     * Constructor used when reading values from xml tree
     * @param midletNumber
     * @param midletName
     * @param midletIcon
     * @param midletClass
     */
    public Midlet(String midletNumber, String midletName, String midletIcon, String midletClass) {
        super(midletNumber, "");

        this.midletNumber = midletNumber;
        this.midletName = midletName;
        this.midletClass = midletClass;
        this.midletIcon = midletIcon;
        updateValue();

    }

    /**
     *  Constructor used when reading line from properties, ie by parsing the elements from value
     * @param midletNumber
     * @param value
     */
    public Midlet(String midletNumber, String value) {
        super(midletNumber, value);

        this.midletNumber = midletNumber;
        parseValue();
    }

    private void parseValue() {
        // Pieces beyond the third are ignored, and missing pieces leave their field null. For
        // example, "Hello,/h.png" sets the name and icon but no class.
        String[] splited = value.split(",");
        for (int i = 0; i < splited.length; i++) {
            if (i == 0) {
                this.midletName = splited[i].trim();
            } else if (i == 1) {
                midletIcon = splited[i].trim();
            } else if (i == 2) {
                midletClass = splited[i].trim();
            }
        }
    }

    /**
     * Will update value 'name,icon,class' from other properties
     */
    private void updateValue() {
        // new StringBuilder(midletName) throws NullPointerException when the name is null, while a
        // null icon or class is appended as the text "null". The midlet number is not part of the
        // value.
        this.setPropertyValue(new StringBuilder(midletName).append(",").append(midletIcon).append(",").append(midletClass).toString());
    }

    public String getMidletClass() {
        return midletClass;
    }

    public void setMidletClass(String midletClass) {
        this.midletClass = midletClass;
        updateValue();
    }

    public String getMidletIcon() {
        return midletIcon;
    }

    public void setMidletIcon(String midletIcon) {
        this.midletIcon = midletIcon;
        updateValue();
    }

    public String getMidletName() {
        return midletName;
    }

    public void setMidletName(String midletName) {
        this.midletName = midletName;
        updateValue();
    }

    public String getMidletNumber() {
        return midletNumber;
    }

    public void setMidletNumber(String midletNumber) {
        // The property name keeps its earlier key and the rebuilt value does not contain the
        // number, so only midletNumber itself changes here.
        this.midletNumber = midletNumber;
        updateValue();
    }

    /**
     * state of the midlet's select checkbox when presented in a table
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * state of the midlet's select checkbox when presented in a table
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return this.getAsPropertyValue();
    }

    @Override
    public String getAsPropertyValue() {
        // Produces the line format that ConfigurationMidlets parses, for example "MIDlet-1:
        // Hello,/icon.png,hello.Hello"; toString returns the same text.
        StringBuilder sb = new StringBuilder(name);
        sb.append(": ").append(value);
        return sb.toString();
    }

    public String toFindNameString() {
        // Concatenates all four fields without separators so that a search can match text from any
        // of them.
        return midletNumber + midletName + midletIcon + midletClass;
    }

    public int compareTo(Midlet o) {
        // The comparison is by string, so "MIDlet-10" sorts before "MIDlet-2".
        return this.getMidletNumber().compareTo(o.getMidletNumber());
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Requires exactly the same class and compares the four fields null-safely. The selected
        // flag and the property value are not compared, which keeps equals consistent with
        // hashCode.
        if (obj != null && this.getClass().equals(obj.getClass())) {
            final Midlet other = (Midlet) obj;
            result = ((this.midletName == null) ? (other.midletName == null) : this.midletName.equals(other.midletName))
                    && ((this.midletClass == null) ? (other.midletClass == null) : this.midletClass.equals(other.midletClass))
                    && ((this.midletIcon == null) ? (other.midletIcon == null) : this.midletIcon.equals(other.midletIcon))
                    && ((this.midletNumber == null) ? (other.midletNumber == null) : this.midletNumber.equals(other.midletNumber));
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, each step multiplying by 83 and adding the
        // field's hash, or 0 for null.
        int hash = 5;
        hash = 83 * hash + (this.midletName != null ? this.midletName.hashCode() : 0);
        hash = 83 * hash + (this.midletClass != null ? this.midletClass.hashCode() : 0);
        hash = 83 * hash + (this.midletIcon != null ? this.midletIcon.hashCode() : 0);
        hash = 83 * hash + (this.midletNumber != null ? this.midletNumber.hashCode() : 0);
        return hash;
    }

}
