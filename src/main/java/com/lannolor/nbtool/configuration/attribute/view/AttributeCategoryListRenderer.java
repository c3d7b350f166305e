/*
 * Each call rewrites the text, opacity and both colours of the single label, so nothing from the
 * previously painted row carries over.
 */
package com.lannolor.nbtool.configuration.attribute.view;

import com.lannolor.nbtool.configuration.attribute.CategoryAttributes;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a CategoryAttributes by its name on one reused JLabel, black on white unless selected.
 */
public class AttributeCategoryListRenderer implements ListCellRenderer {

    private JLabel component = new JLabel();

    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // Every list item must be a CategoryAttributes: any other type throws ClassCastException
        // here, and a null item throws on getName.
        CategoryAttributes categoryAttributes = (CategoryAttributes)value;
        component.setText(categoryAttributes.getName());
        // A JLabel is transparent by default, so without this the background colour would not be
        // painted.
        component.setOpaque(true);
        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

        return component;
    }
    

}
