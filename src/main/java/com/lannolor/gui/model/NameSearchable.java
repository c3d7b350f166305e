/*
 * Name-keyed element for the list models: equality, hash, sort order, search string and printed
 * form all come from the one mutable name field. Renaming an element that already sits in a hash
 * set or a sorted list therefore changes where it belongs.
 */
package com.lannolor.gui.model;

/**
 * A searchable element identified by its name: it compares, equals and hashes by name and prints
 * as its name.
 */
public class NameSearchable implements Searchable<NameSearchable> {

    protected String name;

    public NameSearchable() {
    }

    public NameSearchable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toFindNameString() {
        return name;
    }

    /**
     * Orders by String.compareTo, case-sensitive; both names must be non-null, or this throws
     * NullPointerException.
     */
    public int compareTo(NameSearchable o) {
        return name.compareTo(o.name);
    }

    @Override
    public boolean equals(Object obj) {
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // NameSearchable with the same name, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        String other = ((NameSearchable) obj).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
