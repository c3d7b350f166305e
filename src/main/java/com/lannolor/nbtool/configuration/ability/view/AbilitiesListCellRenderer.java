/*
 * Renders each Ability in a Swing list on one reused label. The text depends on the mode fixed at
 * construction: the property name, the property value, or the as-property value followed by the
 * category name in parentheses. Selected cells take the list's selection colors, and other cells
 * are black on white.
 */
package com.lannolor.nbtool.configuration.ability.view;

import com.lannolor.nbtool.configuration.ability.Ability;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class AbilitiesListCellRenderer implements ListCellRenderer {

    private static Logger log = Logger.getLogger(AbilitiesListCellRenderer.class);
    
    /**
     * Display modes passed to the constructor. A type matching none of these three leaves the
     * label with the text of whatever cell was painted before.
     */
    public static final int NAME_ONLY = 0;
    public static final int VALUE_ONLY = 1;
    public static final int NAME_AND_VALUE = 2;

    /**
     * The one label returned for every cell, so all text and colors are reset on each call.
     */
    private JLabel component = new JLabel();

    private int type;

    public AbilitiesListCellRenderer(int type) {
        this.type = type;
    }

    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // The cast assumes every list element is an Ability.
        Ability ability = (Ability)value;
        // The parenthesized category name is built on every call but only appended in
        // NAME_AND_VALUE mode.
        StringBuilder sb = new StringBuilder("(");
        sb.append(ability.getAbilityCategory().getName());
        sb.append(")");
        if (type == NAME_ONLY) {
            component.setText(ability.getPropertyName());
        } else if (type == VALUE_ONLY) {
            component.setText(ability.getPropertyValue());
        } else if (type == NAME_AND_VALUE) {
            // For example, an as-property value "x" in category "Foo" gives "x (Foo)".
            StringBuilder sb2 = new StringBuilder(ability.getAsPropertyValue());
            sb2.append(" ");
            sb2.append(sb);
            component.setText(sb2.toString());
        }
        // Opaque is required for the white or selection background to be painted at all.
        component.setOpaque(true);
        component.setForeground(isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

        return component;
    }
    

}
