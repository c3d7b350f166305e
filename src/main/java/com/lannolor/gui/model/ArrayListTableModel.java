package com.lannolor.gui.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A selector model that is also a table model, one element a row by default. Every change of the
 * elements fires a table data changed event as well as the list events.
 */
public abstract class ArrayListTableModel<T extends Searchable> extends SelectorModel<T> implements TableModel {

    public ArrayListTableModel() {
    }

    /**
     * @param allowDuplicate true lets add accept elements equal to ones already present
     */
    public ArrayListTableModel(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    public abstract int getColumnCount();

    public abstract Object getValueAt(int rowIndex, int columnIndex);

    public int getRowCount() {
        return getSize();
    }

    public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Does nothing: the cells show the elements, which editors change in place.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    public void addTableModelListener(TableModelListener l) {
        listenerList.add(TableModelListener.class, l);
    }

    public void removeTableModelListener(TableModelListener l) {
        listenerList.remove(TableModelListener.class, l);
    }

    public void fireTableDataChanged() {
        fireTableChanged(new TableModelEvent(this));
    }

    public void fireTableChanged(TableModelEvent e) {
        for (TableModelListener l : listenerList.getListeners(TableModelListener.class)) {
            l.tableChanged(e);
        }
    }

    @Override
    protected void fireIntervalAdded(Object source, int index0, int index1) {
        super.fireIntervalAdded(source, index0, index1);
        fireTableDataChanged();
    }

    @Override
    protected void fireIntervalRemoved(Object source, int index0, int index1) {
        super.fireIntervalRemoved(source, index0, index1);
        fireTableDataChanged();
    }

    /**
     * A selection change (index -1) fires no table event.
     */
    @Override
    protected void fireContentsChanged(Object source, int index0, int index1) {
        super.fireContentsChanged(source, index0, index1);
        if (index0 >= 0) {
            fireTableDataChanged();
        }
    }
}
