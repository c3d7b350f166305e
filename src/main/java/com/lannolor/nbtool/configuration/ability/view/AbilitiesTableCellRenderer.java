/*
 * Renders an Ability in a JTable cell, choosing the text by which named column is being painted.
 * The "Ability" column shows the property name, "Value (optional)" shows the property value, and
 * "Category" is left blank. One reused label is returned, in the table's selection colors or black
 * on white.
 */
package com.lannolor.nbtool.configuration.ability.view;

import com.lannolor.nbtool.configuration.ability.Ability;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class AbilitiesTableCellRenderer implements TableCellRenderer {

    private static Logger log = Logger.getLogger(AbilitiesTableCellRenderer.class);
    
    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_FULL = 1;

    private int type;

    private JLabel component = new JLabel();
    
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        Ability ability = (Ability)value;

        // Each test looks up a column by its header identifier and compares it by identity with
        // the column at the painted view index. JTable.getColumn throws IllegalArgumentException
        // when no column has the identifier, so every identifier the chain reaches must exist. A
        // column matching none of the three keeps the previous cell's text.
        if (table.getColumn("Ability") == table.getColumnModel().getColumn(column)) {
            component.setText(ability.getPropertyName());
        } else if (table.getColumn("Value (optional)") == table.getColumnModel().getColumn(column)) {
            component.setText(ability.getPropertyValue());
        } else if (table.getColumn("Category") == table.getColumnModel().getColumn(column)) {
            component.setText("");
        }
        // Opaque so the background color is actually painted.
        component.setOpaque(true);
        component.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);

        return component;
    }

}
