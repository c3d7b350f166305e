/*
 * Renders each CategoryAbilities list entry as its name on one reused label. Selected entries take
 * the list's selection colors, and others are black on white.
 */
package com.lannolor.nbtool.configuration.ability.view;

import com.lannolor.nbtool.configuration.ability.CategoryAbilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class AbilityCategoryListRenderer implements ListCellRenderer {

    private JLabel component = new JLabel();

    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        CategoryAbilities categoryAbilities = (CategoryAbilities)value;
        // A null value, such as an empty selection, shows empty text instead of failing on
        // getName.
        component.setText(categoryAbilities == null ? "" : categoryAbilities.getName());
        component.setOpaque(true);
        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

        return component;
    }
    

}
