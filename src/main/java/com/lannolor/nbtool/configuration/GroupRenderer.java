/*
 * Renders Group objects in a Swing list as their prefixed full name, reconfiguring one shared
 * JLabel for every cell. Groups with the defined prefix get an explanatory tooltip, selection sets
 * the colors, and unmodifiable groups are drawn gray whether selected or not.
 */
package com.lannolor.nbtool.configuration;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

/**
 *
 * Klasa odpowiedzialna za wizualną prezentację grupy konfiguracji.
 */
public class GroupRenderer implements ListCellRenderer {

    private static Logger log = Logger.getLogger(GroupRenderer.class);
    /**
     * One label serves all cells, so every property it shows must be set again on each call.
     */
    private JLabel component = new JLabel();

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Group configurationList = (Group) value;

        component.setText(configurationList.getFullName());

        if (configurationList.getPrefix().equals(Group.PREFIX_DEFINED)) {
            component.setToolTipText("This group contains all defined configurations");
        } else {
            // Clearing is needed because the label is shared; otherwise the tooltip of an earlier
            // defined group would stay on later rows.
            component.setToolTipText(null);
        }


        component.setOpaque(true);

        /**
         * Ustawia kolory zaznaczenia.
         */
        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

        // Gray overrides the selection foreground set above, so a selected unmodifiable group
        // differs from an unselected one only in background.
        if (configurationList.isModifiable() == false) {
            component.setForeground(Color.GRAY);
        }

        return component;
    }
}
