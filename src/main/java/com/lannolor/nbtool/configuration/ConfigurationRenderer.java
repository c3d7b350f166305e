/*
 * Draws each list cell as one reused label showing the configuration's name, in the list's
 * selection colours when selected and black on white otherwise; setOpaque is needed because a
 * JLabel paints no background by default.
 */
package com.lannolor.nbtool.configuration;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ConfigurationRenderer implements ListCellRenderer {
    
    private JLabel component;
    
    public ConfigurationRenderer() {
      component = new JLabel();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Configuration configuration = (Configuration) value;
        component.setText(configuration.getName());
        component.setOpaque(true);
        component.setForeground (isSelected ? list.getSelectionForeground() : Color.BLACK);
        component.setBackground (isSelected ? list.getSelectionBackground() : Color.WHITE);
        return  component;
    }
    
}
