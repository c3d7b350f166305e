/*
 * Renders each Languages entry of a JList as a label with its name, in the list's selection colors
 * when selected, and with gray text for entries that are not editable.
 */
package com.lannolor.nbtool.language.view;

import com.lannolor.nbtool.language.Languages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class LanguageListListCellRenderer implements ListCellRenderer {

    
    private static Logger log = Logger.getLogger(LanguageListListCellRenderer.class);
    private JLabel component;

    public LanguageListListCellRenderer() {
        // A single label is reused for every cell, and each call resets its text and colors.
        this.component = new JLabel();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Languages l = (Languages) value;

        component.setText(l.getName());
        component.setOpaque(true);

        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
        // This runs after the selection colors are set, so a non-editable entry stays gray even
        // when selected.
        if (!l.isEditable()) {
            component.setForeground(Color.GRAY);
        }
        return component;
    }
}
