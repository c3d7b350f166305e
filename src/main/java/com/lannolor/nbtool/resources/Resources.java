/*
 * Table model that lists ResourceFile entries in three columns (name, extension, path), plus a
 * factory for a sortable, single-selection JXTable over it. Every cell holds the whole
 * ResourceFile, and the shared renderer and the per-column comparators pick the field to show or
 * sort by.
 */
package com.lannolor.nbtool.resources;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.nbtool.resources.view.ResourcesListTableCellRendered;

import java.util.Comparator;

import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

public class Resources extends ArrayListTableModel<ResourceFile> {

    public final static String COLUMN_NAME = "File Name";
    public final static String COLUMN_EXTENSION = "Ext";
    public final static String COLUMN_PATH = "File Path";

    public Resources() {
    }

    /**
     * The flag goes to the base list model, and ConfigurationResources passes true for its pool of
     * rejected duplicates.
     */
    public Resources(boolean allowDuplicate) {
        super(allowDuplicate);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Any index other than 0 to 2 gets "unknownColumnName".
        return columnIndex == 0 ? COLUMN_NAME
                : columnIndex == 1 ? COLUMN_EXTENSION
                : columnIndex == 2 ? COLUMN_PATH : "unknownColumnName";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Ignores the column and returns the row's ResourceFile, so the renderer must choose the
        // field by column.
        return data.get(rowIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Reporting ResourceFile for every column sends all cells to the renderer registered in
        // createJXTable.
        return ResourceFile.class;
    }

    public static JXTable createJXTable(Resources model) {
        JXTable table = new JXTable();
        table.setModel(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(ResourceFile.class, new ResourcesListTableCellRendered());
        // Custom comparators are needed because cells hold ResourceFile objects, not the shown
        // strings. Each comparator orders rows by a plain String comparison of one field.
        Comparator nameComparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                ResourceFile rf1 = (ResourceFile) o1;
                ResourceFile rf2 = (ResourceFile) o2;

                return rf1.getName().compareTo(rf2.getName());
            }
        };

        Comparator pathComparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                ResourceFile rf1 = (ResourceFile) o1;
                ResourceFile rf2 = (ResourceFile) o2;

                return rf1.getPath().compareTo(rf2.getPath());
            }
        };

        Comparator extComparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                ResourceFile rf1 = (ResourceFile) o1;
                ResourceFile rf2 = (ResourceFile) o2;

                return rf1.getExtension().compareTo(rf2.getExtension());
            }
        };

        // Columns are looked up by header text, so these names must equal the values returned by
        // getColumnName.
        table.getColumnExt(COLUMN_NAME).setComparator(nameComparator);
        table.getColumnExt(COLUMN_EXTENSION).setComparator(extComparator);
        table.getColumnExt(COLUMN_PATH).setComparator(pathComparator);

        return table;
    }
}
