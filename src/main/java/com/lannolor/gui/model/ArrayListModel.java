package com.lannolor.gui.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A Swing list model backed by an ArrayList. Every change fires list events, except
 * {@link #addWithNoEvent(Searchable)}. An element equal to one already present is not added
 * again unless {@link #allowDuplicate} is set.
 */
public class ArrayListModel<T extends Searchable> extends AbstractListModel<T> implements Iterable<T> {

    protected List<T> data;
    /** When true, add accepts elements equal to ones already present. */
    protected boolean allowDuplicate;

    public ArrayListModel() {
        data = new ArrayList<T>();
    }

    public ArrayListModel(Collection<? extends T> data) {
        this.data = new ArrayList<T>(data);
    }

    public int getSize() {
        return data.size();
    }

    public T getElementAt(int index) {
        return data.get(index);
    }

    public T get(int index) {
        return data.get(index);
    }

    /**
     * Appends the element. Returns false and adds nothing for null, or for an element equal to
     * one already present when duplicates are not allowed.
     */
    public boolean add(T element) {
        if (!append(element)) {
            return false;
        }
        int index = data.size() - 1;
        fireIntervalAdded(this, index, index);
        return true;
    }

    /**
     * Same as {@link #add(Searchable)} but fires no event (for bulk loading).
     */
    public boolean addWithNoEvent(T element) {
        return append(element);
    }

    private boolean append(T element) {
        if (element == null || (!allowDuplicate && data.contains(element))) {
            return false;
        }
        return data.add(element);
    }

    public void addAll(Collection<? extends T> elements) {
        for (T element : elements) {
            add(element);
        }
    }

    /**
     * Removes the first equal element; returns whether one was removed.
     */
    public boolean remove(Object element) {
        int index = data.indexOf(element);
        if (index < 0) {
            return false;
        }
        data.remove(index);
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public void removeAll() {
        int size = data.size();
        data.clear();
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public boolean contains(Object element) {
        return data.contains(element);
    }

    /**
     * @return the backing list itself
     */
    public List<T> getData() {
        return data;
    }

    public Iterator<T> iterator() {
        return data.iterator();
    }

    /**
     * Sorts the elements in their natural order (stable).
     */
    public void sort() {
        Collections.sort(data, new Comparator<T>() {
            @SuppressWarnings("unchecked")
            public int compare(T o1, T o2) {
                return o1.compareTo(o2);
            }
        });
        if (!data.isEmpty()) {
            fireContentsChanged(this, 0, data.size() - 1);
        }
    }

    /**
     * @return the first element whose toFindNameString() equals name exactly, or null
     */
    public T findByName(String name) {
        if (name == null) {
            return null;
        }
        for (T element : data) {
            if (name.equals(element.toFindNameString())) {
                return element;
            }
        }
        return null;
    }

    /**
     * @return the first element whose toFindNameString() matches the whole regular expression,
     *         or null
     */
    public T match(String regex) {
        for (T element : data) {
            String findName = element.toFindNameString();
            if (findName != null && findName.matches(regex)) {
                return element;
            }
        }
        return null;
    }

    /**
     * @return a new list of the accepted elements, in model order
     */
    public List<T> filter(Filter<T> filter) {
        List<T> result = new ArrayList<T>();
        for (T element : data) {
            if (filter.accept(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return the elements' toString() joined by separator
     */
    public String listAllElements(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(data.get(i));
        }
        return sb.toString();
    }
}
