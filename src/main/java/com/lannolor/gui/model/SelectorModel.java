package com.lannolor.gui.model;

import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * A list model that is also a combo box model. The selection lives in the model and may be null;
 * as in DefaultComboBoxModel, the first element added while nothing is selected becomes selected.
 */
public class SelectorModel<T extends Searchable> extends ArrayListModel<T> implements ComboBoxModel<T> {

    private Object selectedItem;

    public SelectorModel() {
    }

    public SelectorModel(List<T> data) {
        super(data);
        if (!this.data.isEmpty()) {
            selectedItem = this.data.get(0);
        }
    }

    @Override
    public boolean add(T element) {
        boolean added = super.add(element);
        if (added && selectedItem == null && data.size() == 1) {
            setSelectedItem(element);
        }
        return added;
    }

    @Override
    public boolean addWithNoEvent(T element) {
        boolean added = super.addWithNoEvent(element);
        if (added && selectedItem == null && data.size() == 1) {
            selectedItem = element;
        }
        return added;
    }

    /**
     * Removes the element; the selection is cleared when the selected element is removed.
     */
    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(element);
        if (removed && selectedItem != null && selectedItem.equals(element) && !contains(selectedItem)) {
            setSelectedItem(null);
        }
        return removed;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        setSelectedItem(null);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Selects any object, null included, and fires contentsChanged(-1, -1) when it changes.
     */
    public void setSelectedItem(Object item) {
        if (item == null ? selectedItem != null : !item.equals(selectedItem)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    /**
     * @return the selected item, typed
     */
    @SuppressWarnings("unchecked")
    public T getSelectedObject() {
        return (T) selectedItem;
    }
}
