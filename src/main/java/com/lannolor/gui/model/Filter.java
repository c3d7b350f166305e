package com.lannolor.gui.model;

/**
 * Chooses the elements that {@link ArrayListModel#filter(Filter)} keeps.
 */
public interface Filter<T> {

    boolean accept(T element);
}
