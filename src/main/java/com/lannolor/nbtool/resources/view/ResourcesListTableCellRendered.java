/*
 * Renders a ResourceFile cell as a label whose text depends on which column it sits in: File Name,
 * Ext or File Path. An invalid file's name is shown in red, with its message as the tooltip.
 */
package com.lannolor.nbtool.resources.view;

import com.lannolor.nbtool.resources.ResourceFile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class ResourcesListTableCellRendered implements TableCellRenderer {

    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_FULL = 1;
    private static Logger log = Logger.getLogger(ResourcesListTableCellRendered.class);
    private int type;
    private JLabel component;

    public ResourcesListTableCellRendered() {
        // One label serves every cell, so each call resets the colours and tooltip before setting
        // the text.
        component = new JLabel();
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        ResourceFile rf = (ResourceFile) value;
        // Set colors
        component.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
        component.setToolTipText(null);

        // Name
        if (table.getColumn("File Name") == table.getColumnModel().getColumn(column)) {
            component.setText(rf.getName());
            if (!rf.isValid()) {
                component.setForeground(Color.RED);
                component.setToolTipText(rf.getMessage());
            }
        } // Ext
        else if (table.getColumn("Ext") == table.getColumnModel().getColumn(column)) {
            component.setText(rf.getExtension());
        } // Path
        else if (table.getColumn("File Path") == table.getColumnModel().getColumn(column)) {
            component.setText(rf.getPath());
        }
        // A JLabel is not opaque by default, and without this the background colours set above
        // would not be painted.
        component.setOpaque(true);
        return component;
    }
}
