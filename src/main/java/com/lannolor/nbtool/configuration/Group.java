/*
 * Holds a named, ordered collection of Configuration objects and builds new groups from two groups
 * by OR, AND and NOT through LogicalOperation. Each such result is an unmodifiable group tagged
 * with the groupset prefix. A one-letter prefix plus the name forms the full name that sorting and
 * rendering use, while toString and toFindNameString give the bare name used by search. The group
 * also serves as a String property whose value is the list of its elements joined with commas.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.Searchable;
import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.configuration.properties.NbPropertyNames;
import com.lannolor.nbtool.core.IProperty;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Klasa reprezentująca grupę Konfiguracji.
 *
 * @see Configuration
 */
public class Group extends SelectorModel<Configuration> implements Searchable<Group>, IProperty<String> {

    private static Logger log = Logger.getLogger(Group.class);
    public final static String ALL_GROUP = "all";
    public final static String EMPTY_GROUP = "empty";

    /**
     * One-letter tags stored in prefix; they appear before a colon in getFullName and decide both
     * how groups sort and which ones Set.marshal writes.
     */
    public final static String PREFIX_USER = "u";
    public final static String PREFIX_DEFINED = "d";
    public final static String PREFIX_GROUPSET = "g";
    public final static String PREFIX_ABILITY = "a";
    public final static String PREFIX_TEMPORARY = "t";
    /**
     * Groups made by the constructors without a prefix argument count as user groups.
     */
    private String prefix = PREFIX_USER;
    private String name;
    private boolean modifiable;

    /**
     * Tworzy pustą Grupę o podanej nazwie.
     *
     * @param name Nazwa grupy.
     * @param modifiable Czy Grupa edytowalna.
     */
    public Group(String name, boolean modifiable) {
        this.name = name;
        this.modifiable = modifiable;
    }

    public Group(String name, boolean modifiable, String prefix) {
        this.name = name;
        this.modifiable = modifiable;
        this.prefix = prefix;
    }

    /**
     * The raw cast lets a list computed by LogicalOperation, typed as Searchable, become the
     * Configuration contents of the superclass.
     */
    public Group(List<? extends Searchable> data, String name, boolean modifiable, String prefix) {
        super((List) data);
        this.name = name;
        this.modifiable = modifiable;
        this.prefix = prefix;
    }

    /**
     * A group created from a name alone is editable and carries the user prefix.
     */
    public Group(String name) {
        this(name, true);
    }

    /**
     * Zwraca nazwę grupy.
     *
     * @return Nazwa grupy.
     */
    public String getName() {
        return name;
    }

    /**
     * Ustawia nazwę Grupy.
     *
     * @param name Nowa nazwa grupy.
     */
    public void setPropertyName(String name) {
        this.name = name;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    /**
     * Dodaje nazwę Konfiguracji do Grupy.
     *
     * @param name Nazwa konfiguracji.
     */
    public boolean add(String name) {
        // Wraps the name in a new Configuration made here and returns whatever add reports.
        return add(new Configuration(name));
    }

    public Group or(Group g) {
        log.debug("OR operation: " + this.name + " || " + g.getName());
        List<Searchable> res = LogicalOperation.or(data, g.data);
        // Keeps this group's configurations in order, then appends those of g not already present;
        // for groups a and b the result is named [a_OR_b].
        return new Group(res, "[" + getName() + "_OR_" + g.getName() + "]", false, Group.PREFIX_GROUPSET);
    }

    public Group and(Group g) {
        log.debug("AND operation: " + this.name + " && " + g.getName());
        List<Searchable> res = LogicalOperation.and(data, g.data);
        // Keeps only this group's configurations that g also contains, each once, named [a_AND_b]
        // for groups a and b.
        return new Group(res, "[" + getName() + "_AND_" + g.getName() + "]", false, Group.PREFIX_GROUPSET);
    }

    /**
     * The result lists the configurations of referenceGroup that are absent from this group, so
     * the complement is always taken relative to the given reference and not to this group.
     */
    public Group not(Group referenceGroup) {
        log.debug("NOT operation: " + referenceGroup.getName() + " NOT " + this.name);
        List<Searchable> res = LogicalOperation.not(data, referenceGroup.data);

        return new Group(res, "NOT[" + getName() + "]", false, Group.PREFIX_GROUPSET);
    }

    public Group copy() {
        log.debug("COPY operation in group: " + this.name);
        // The copy is unmodifiable and tagged as a groupset whatever this group's own flag and
        // prefix are, and its name is wrapped as COPY[name].
        Group result = new Group("COPY[" + getName() + "]", false, Group.PREFIX_GROUPSET);

        int size = getSize();
        for (int i = 0; i < size; i++) {
            Configuration next = get(i);
            result.add(next);
        }
        return result;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * For example prefix u and name ala give u:ala.
     */
    public String getFullName() {
        return prefix + ":" + name;
    }

    /**
     * Comparing full names lets the prefix letter decide the order first, so d:x sorts before g:a,
     * which sorts before u:a.
     */
    public int compareTo(Group o) {
        return this.getFullName().compareTo(o.getFullName());
    }

    /**
     * Konwertuje Group do String.
     *
     * @return Nazwa grupy.
     */
    public String toString() {
        return name;
    }

    /**
     * Zwraca stringa u wykozystaniem którego wykonywana jest operacja
     * wyszukiwania i filtrowania listy.
     */
    public String toFindNameString() {
        return this.toString();
    }

    /**
     * Runs an OR of two small groups with trace logging sent to standard output.
     */
    public static void main(String args[]) {
        ApplicationConfig.setupStandardOutputTraceLogger();

        new Configuration("nokia_5500");
        Group test = new Group("ala");
        test.add("nokia_7210");
        test.add("nokia_6230");

        Group test2 = new Group("ala2");
        test2.add("nokia_7210");
        test2.add("nokia_6600");

        test.or(test2);
    }

    public String getPropertyValue() {
        return this.listAllElements(",");
    }

    public void setPropertyValue(String value) {
    }

    public String getAsPropertyValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Every group reports the same property name, whatever its own name.
     */
    public String getPropertyName() {
        return NbPropertyNames.ALL_CONFIGURATIONS.getName();
    }
}
