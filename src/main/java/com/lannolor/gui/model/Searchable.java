package com.lannolor.gui.model;

/**
 * An element of the list models that can be sorted and looked up by a name string.
 */
public interface Searchable<T> extends Comparable<T> {

    /**
     * @return the string used to search and filter the list (see findByName and match)
     */
    String toFindNameString();
}
